/*
 * Checks under Robolectric that a language chosen in the toolbar dialog changes titles, category
 * names, search results and the reading page on the list screen, and titles on the bookmark list.
 * Each test drives the screens through the Screens helpers and reads only the rows shown.
 */
package com.solbeno.newbook.bookname;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.solbeno.newbook.bookname.activity.BookmarkListActivity;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.activity.ReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.solbeno.newbook.bookname.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void languageChosenFromTheListShowsEverywhere() {
        ListActivity activity = startList();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        choose(activity, R.id.lang_french);
        // All four stories, now in French, in their stored order.
        assertEquals(Arrays.asList("Le Renard", "Le Hibou", "L'Été", "L'Hiver"), titles(list));
        assertEquals(Arrays.asList("Animaux", "Saisons"), texts((RecyclerView) activity.findViewById(R.id.drawer_list), R.id.lblListItemText));
        // The word is in a French description, not a title, and leaves one story.
        search(activity, "neige");
        assertEquals(Arrays.asList("L'Hiver"), titles(list));
        tapRow(list, 0);
        // Row 0 of the filtered list opens on that story, so the reader pages the filtered list.
        ReadingActivity reading = open(activity, ReadingActivity.class);
        assertEquals("L'Hiver", ((android.widget.TextView) reading.findViewById(R.id.title)).getText().toString());
        // Switching back on the list screen while the reading screen is open brings all four
        // English titles back to the list.
        choose(activity, R.id.lang_eng);
        assertEquals(Arrays.asList("The Fox", "The Owl", "Summer", "Winter"), titles(list));
    }

    @Test
    public void languageChosenFromTheBookmarkListShowsThere() {
        ListActivity activity = startList();
        // The bookmark is written straight through the helper, skipping the reading screen.
        ListActivity.bookmarkDbHelper.setBookmark(1, "insert", 1, "The Fox", "Le Renard", "A fox.", "Un renard.");
        activity.findViewById(R.id.bm_list_fab).performClick();
        BookmarkListActivity bookmarks = open(activity, BookmarkListActivity.class);
        choose(bookmarks, R.id.lang_french);
        assertEquals(Arrays.asList("Le Renard"), titles((RecyclerView) bookmarks.findViewById(R.id.recyclerView)));
    }

    private static void choose(Activity activity, int languageId) {
        // Opens the language dialog from the toolbar; its radio and OK button are found in the
        // newest alert dialog.
        tapMenu(activity, R.id.language);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(languageId).performClick();
        dialog.findViewById(R.id.lang_ok).performClick();
        // Lets the lists redraw before the caller reads them.
        settle();
    }
}
