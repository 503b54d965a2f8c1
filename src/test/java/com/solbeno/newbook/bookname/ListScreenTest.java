/*
 * Drives the list screen as a user: start-up with the banner, filtering by a drawer category,
 * search with highlighting that ignores case and accents, the bookmark list with its own search
 * and row taps, and the Rate Us menu item. Started screens are checked through the intent the
 * shadow records, and rows are read as the titles laid out.
 */
package com.solbeno.newbook.bookname;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solbeno.newbook.bookname.activity.BookmarkListActivity;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.activity.ReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.solbeno.newbook.bookname.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    @Test
    public void startListsEveryStoryWithTheBanner() {
        ListActivity activity = startList();
        // The static field must be the very fragment placed in frame_container.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) == ListActivity.fragment);
        assertEquals(Arrays.asList("The Fox", "The Owl", "Summer", "Winter"), titles((RecyclerView) activity.findViewById(R.id.list)));
        // The banner in the layout is built from the AdView class on the test classpath.
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void drawerCategoryListsOnlyItsStories() {
        ListActivity activity = startList();
        ListActivity.drawer.openDrawer(GravityCompat.START);
        // Opening is animated, so the looper is advanced before the rows are read.
        settle();
        RecyclerView drawerList = (RecyclerView) activity.findViewById(R.id.drawer_list);
        assertEquals(Arrays.asList("Animals", "Seasons"), texts(drawerList, R.id.lblListItemText));
        // Child 1 is the second category, Seasons; tapping it closes the drawer and leaves only
        // its two stories.
        drawerList.getChildAt(1).performClick();
        settle();
        assertFalse(ListActivity.drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(Arrays.asList("Summer", "Winter"), titles((RecyclerView) activity.findViewById(R.id.list)));
    }

    @Test
    public void searchFiltersAndHighlightsAccentsAside() {
        // Saved before start so the list comes up in French.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lang_pref", "lang_french").commit();
        ListActivity activity = startList();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        SearchView searchView = search(activity, "été");
        assertEquals(Arrays.asList("L'Été"), titles(list));
        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText();
        BackgroundColorSpan highlight = title.getSpans(0, title.length(), BackgroundColorSpan.class)[0];
        // In "L'Été" the match is at indices 2 to 4, so the span runs from 2 to the exclusive end
        // 5.
        assertEquals(2, title.getSpanStart(highlight));
        assertEquals(5, title.getSpanEnd(highlight));
        // A query without accents still finds the accented title.
        searchView.setQuery("ete", false);
        settle();
        assertEquals(Arrays.asList("L'Été"), titles(list));
        // An empty query brings back all four stories.
        searchView.setQuery("", false);
        settle();
        assertEquals(4, titles(list).size());
    }

    @Test
    public void bookmarkButtonOpensTheBookmarkList() {
        ListActivity activity = startList();
        ListActivity.bookmarkDbHelper.setBookmark(2, "insert", 1, "The Owl", "Le Hibou", "An owl.", "Un hibou.");
        ListActivity.bookmarkDbHelper.setBookmark(4, "insert", 2, "Winter", "L'Hiver", "Snow at the café.", "La neige.");
        activity.findViewById(R.id.bm_list_fab).performClick();
        BookmarkListActivity bookmarks = open(activity, BookmarkListActivity.class);
        RecyclerView list = (RecyclerView) bookmarks.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("The Owl", "Winter"), titles(list));
        // Lower-case "snow" matches "Snow" in Winter's description, so the bookmark search ignores
        // case and reads descriptions.
        search(bookmarks, "snow");
        assertEquals(Arrays.asList("Winter"), titles(list));
        // "cafe" matches "café", so accents are ignored on the bookmark list too.
        search(bookmarks, "cafe");
        assertEquals(Arrays.asList("Winter"), titles(list));
        tapRow(list, 0);
        // The tap only queues the reading screen; the shadow reports it as the next started
        // activity.
        assertEquals(ReadingActivity.class.getName(), shadowOf(bookmarks).getNextStartedActivity().getComponent().getClassName());
        bookmarks.onBackPressed();
        assertTrue(bookmarks.isFinishing());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        ListActivity activity = startList();
        // Rate Us must start a view intent whose data is the app's store page.
        tapMenu(activity, R.id.RateUs);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solbeno.newbook.bookname", intent.getDataString());
    }
}
