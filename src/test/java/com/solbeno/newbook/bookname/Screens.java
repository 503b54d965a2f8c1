/*
 * Helpers the tests share: each action goes through the views a user touches and then runs the
 * main looper, so the next read sees the updated screen. A screen opened by a tap is built from
 * the intent the previous activity queued, since Robolectric does not launch it on its own.
 */
package com.solbeno.newbook.bookname;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.solbeno.newbook.bookname.activity.ListActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: start the app, tap a toolbar menu item, read a list. */
final class Screens {

    static ListActivity startList() {
        // setup takes the activity through create, start and resume.
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the last tap started. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next queued intent of from, so each call consumes one started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static void tapMenu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** Opens the search action view and types the query into it. */
    static SearchView search(Activity activity, String query) {
        // Tapping the search item first expands its action view, as a user would.
        tapMenu(activity, R.id.menu_search);
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // Not submitted, so only the text-change path of the search view runs.
        searchView.setQuery(query, false);
        settle();
        return searchView;
    }

    static void tapRow(RecyclerView list, int row) {
        // The row is a child index among the rows laid out now, not an adapter position.
        list.getChildAt(row).performClick();
        settle();
    }

    static List<String> titles(RecyclerView list) {
        return texts(list, R.id.title);
    }

    /** The text of view textId in each row shown. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only rows attached to the RecyclerView are read, so rows scrolled out of view are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void settle() {
        // Runs the tasks due within the next second of looper time, so posted and short delayed UI
        // work has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
