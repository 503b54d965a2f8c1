/*
 * Checks the reading screen: opening at the tapped row, paging, bookmarking that lasts into a new
 * list screen, the font size dialog with its bounds, the colour grid, and the reset dialog.
 * Settings are seeded and read through the default shared preferences, and what the reader sees is
 * read from the title view of the page the pager shows.
 */
package com.solbeno.newbook.bookname;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solbeno.newbook.bookname.activity.BookmarkListActivity;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.activity.ReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.solbeno.newbook.bookname.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * The test application's default preferences, where the tests seed and read fontSizePref,
     * textColorPref and lang_pref.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void tappedStoryOpensAtItsPageInSizeAndColourAndBackLeaves() {
        // Row 2 of the full list is Summer; with nothing saved the page shows size 18 in black.
        ReadingActivity reading = read(startList(), 2);
        assertEquals("Summer", shownTitle(reading).getText().toString());
        assertEquals(18f, shownTitle(reading).getTextSize(), 0f);
        assertEquals(Color.BLACK, shownTitle(reading).getCurrentTextColor());
        // Jumping without animation lets one settle bring Winter into view.
        pager(reading).setCurrentItem(3, false);
        settle();
        assertEquals("Winter", shownTitle(reading).getText().toString());
        reading.onBackPressed();
        assertTrue(reading.isFinishing());
    }

    @Test
    public void bookmarkIsAddedKeptOverARestartAndRemoved() {
        ReadingActivity reading = read(startList(), 1);
        // Bookmarking The Owl flips the menu title at once.
        tapMenu(reading, R.id.bookmark);
        assertEquals("Remove bookmark", bookmarkItemTitle(reading));
        // Page 2, Summer, is not bookmarked, so the title goes back.
        pager(reading).setCurrentItem(2);
        settle();
        assertEquals("Bookmark", bookmarkItemTitle(reading));

        // A new list screen keeps the bookmark database, which is copied only when missing, so The
        // Owl is still listed.
        ListActivity restarted = startList();
        restarted.findViewById(R.id.bm_list_fab).performClick();
        BookmarkListActivity bookmarks = open(restarted, BookmarkListActivity.class);
        assertEquals(Arrays.asList("The Owl"), titles((RecyclerView) bookmarks.findViewById(R.id.recyclerView)));
        // From the bookmark list the reader pages the bookmark rows, and row 0 is The Owl.
        ReadingActivity again = read(bookmarks, 0);
        assertEquals("The Owl", shownTitle(again).getText().toString());
        tapMenu(again, R.id.bookmark);
        assertEquals("Bookmark", bookmarkItemTitle(again));
        // Removing the only bookmark leaves the bookmark list empty.
        assertTrue(ListActivity.bookmarkDbHelper.getBookmarkList().isEmpty());
    }

    @Test
    public void fontSizeIsSavedOnReleaseOrOkWithinItsBounds() {
        ReadingActivity reading = read(startList(), 0);
        tapMenu(reading, R.id.font_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.skBar_value);
        EditText field = (EditText) dialog.findViewById(R.id.edt_font_size_value);
        // Progress 6 is saved as 24, so the size is 18 plus the progress.
        bar.setProgress(6);
        release(bar);
        assertEquals("24", preferences.getString("fontSizePref", null));
        assertEquals(24f, shownTitle(reading).getTextSize(), 0f);
        // On release the typed value wins over the bar and is clamped: 40 is stored as 35, and 10
        // as 18.
        field.setText("40");
        release(bar);
        assertEquals("35", preferences.getString("fontSizePref", null));
        field.setText("10");
        release(bar);
        assertEquals("18", preferences.getString("fontSizePref", null));
        field.setText("30");
        // OK stores a value inside 18 to 35 unchanged and the page takes it.
        dialog.findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals("30", preferences.getString("fontSizePref", null));
        assertEquals(30f, shownTitle(reading).getTextSize(), 0f);
    }

    @Test
    public void colourTappedInTheGridColoursThePage() {
        ReadingActivity reading = read(startList(), 0);
        tapMenu(reading, R.id.text_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridViewColors);
        // Clicks the fifth colour; the page takes that colour and the dialog closes.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        settle();
        assertEquals(Color.parseColor("#004D40"), shownTitle(reading).getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetYesRestoresDefaultsAndNoKeepsSettings() {
        // Non-default values are stored first so the two answers of the reset dialog can be told
        // apart.
        preferences.edit().putString("fontSizePref", "30").putInt("textColorPref", Color.RED)
                .putString("lang_pref", "lang_french").commit();
        ReadingActivity reading = read(startList(), 0);
        tapMenu(reading, R.id.reset);
        // The negative button leaves all three values as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("30", preferences.getString("fontSizePref", null));
        assertEquals(Color.RED, preferences.getInt("textColorPref", 0));
        assertEquals("lang_french", preferences.getString("lang_pref", null));
        tapMenu(reading, R.id.reset);
        // The positive button brings back English, size 18 and black on the open page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("The Fox", shownTitle(reading).getText().toString());
        assertEquals(18f, shownTitle(reading).getTextSize(), 0f);
        assertEquals(Color.BLACK, shownTitle(reading).getCurrentTextColor());
    }

    private static ReadingActivity read(android.app.Activity from, int row) {
        // The list screen and the bookmark screen hold their rows under different view ids.
        int list = from instanceof ListActivity ? R.id.list : R.id.recyclerView;
        tapRow((RecyclerView) from.findViewById(list), row);
        return open(from, ReadingActivity.class);
    }

    private static ViewPager pager(ReadingActivity reading) {
        return (ViewPager) reading.findViewById(R.id.viewPager);
    }

    /** The title of the page that the pager shows now. */
    private static TextView shownTitle(ReadingActivity reading) {
        // The pager also keeps neighbouring pages as children, and child order need not match item
        // order, so the shown page is the one whose left edge sits at the pager's scroll offset.
        ViewPager pager = pager(reading);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (TextView) page.findViewById(R.id.title);
            }
        }
        // Reached when no page lines up with the scroll offset, for example while a scroll is
        // still moving.
        throw new AssertionError("no page shown");
    }

    private static String bookmarkItemTitle(ReadingActivity reading) {
        // The activity made the toolbar its action bar, so the menu is read from the toolbar.
        return ((Toolbar) reading.findViewById(R.id.toolbar)).getMenu().findItem(R.id.bookmark).getTitle().toString();
    }

    private static void release(SeekBar bar) {
        // setProgress alone does not call onStopTrackingTouch, so the listener is taken from the
        // shadow and told the touch ended.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
    }
}
