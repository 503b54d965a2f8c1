/*
 * Lists stories from the database, either all of them or those of one category, with actions for
 * bookmarks, language choice, rating and search. onCreateView stores the category id from its
 * arguments in Constants.CAT_ID, loads an ad and calls init. init reads the language preference,
 * queries DBHelper and installs a new ListAdapter, and onResume calls init again so the list
 * reloads each time the fragment comes back. The static searchFilter and filter rely on the static
 * context and listAdapter set by the most recent instance, so they work only after onCreateView
 * and init have run.
 */
package com.solbeno.newbook.bookname.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solbeno.newbook.bookname.Constants;
import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.Utility;
import com.solbeno.newbook.bookname.activity.BookmarkListActivity;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.adapter.ListAdapter;
import com.solbeno.newbook.bookname.helper.BookmarkDbHelper;
import com.solbeno.newbook.bookname.helper.DBHelper;
import com.solbeno.newbook.bookname.model.Story;

import java.util.ArrayList;

public class ListFragment extends Fragment {
    /**
     * This is copied from ListActivity when the class is initialized, so
     * ListActivity.bookmarkDbHelper must already be set by then.
     */
    public static BookmarkDbHelper bookmarkDbHelper = ListActivity.bookmarkDbHelper;
    /**
     * Like menu, title, des and listAdapter, this static field is shared by every instance, and
     * each newly created fragment overwrites it.
     */
    public static Context context;
    public static Menu menu;
    /**
     * These are scratch values that filter overwrites for each story it checks.
     */
    public static String title, des;
    public static ListAdapter listAdapter;
    LinearLayoutManager layoutManager;
    ArrayList<Story> storyList;
    SearchView searchView;
    private RecyclerView recyclerView;
    private FloatingActionButton bookmarkListFab;
    private SharedPreferences preferences;
    private View view;
    AlertDialog alertDialog;
    RadioGroup lang_select;

    private Fragment subFragment = null;
    private FragmentTransaction ft = null;
    /**
     * Holds the first fully visible row saved in onPause. onResume scrolls back to it and then
     * resets it to 0.
     */
    long currentVisiblePosition = 0;
    /**
     * This is copied from ListActivity at construction, so ListActivity.dba must be set before the
     * fragment is created.
     */
    private DBHelper dba = ListActivity.dba;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment_layout, container, false);
        setHasOptionsMenu(true);
        this.view = view;

        context = getActivity();

        if (getArguments() != null) {
            // The id goes into a global so that later init calls, including those from onResume,
            // keep the same category. With no arguments, the earlier global value is reused.
            Constants.CAT_ID = getArguments().getInt("cat_id");
        }

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        bookmarkListFab = (FloatingActionButton) view.findViewById(R.id.bm_list_fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        storyList = new ArrayList<>();
        // init needs recyclerView and context, so they must be assigned before this call.
        init();


        bookmarkListFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, BookmarkListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });
        return view;
    }
    /**
     * Opens a language dialog. Each radio change stores the chosen id in Constants.radio and calls
     * Utility.languageChangeMethod with this fragment. The OK button only closes the dialog.
     */
    public void LanguageChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.language_dialog, null);
        builder.setView(view);

        builder.setTitle("Select Language");

        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        colorDrawable.setAlpha(200);

        lang_select = (RadioGroup) view.findViewById(R.id.language_selection);

        lang_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = lang_select.getCheckedRadioButtonId();

                switch (selectedId) {

                    case R.id.lang_eng:
                        Constants.radio = R.id.lang_eng;
                        Utility.languageChangeMethod(getActivity(), subFragment, selectedId);
                        break;
                    case R.id.lang_french:
                        Constants.radio = R.id.lang_french;
                        Utility.languageChangeMethod(getActivity(), subFragment, selectedId);
                        break;
                }

            }
        });
        // The listener is already attached, so this check can fire onCheckedChanged and call
        // languageChangeMethod for the current language.
        lang_select.check(Constants.radio);


        Button button = (Button) view.findViewById(R.id.lang_ok);
        alertDialog = builder.create();
        // The button's listener is set after show(); the button only dismisses, because the choice
        // is applied on each radio change.
        alertDialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sets Constants.radio from the stored preference, then loads the stories for Constants.CAT_ID
     * and installs a new adapter. Any exception is printed, and the RecyclerView keeps whatever
     * adapter it had.
     */
    public void init() {

        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
                Constants.radio = R.id.lang_eng;
            } else if (preferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
                Constants.radio = R.id.lang_french;
            }

            // Kept so the language dialog can hand this fragment to languageChangeMethod.
            subFragment = this;
            // Category 0 means all stories
            if (Constants.CAT_ID == 0) {
                storyList = dba.getAllStory();
            } else {
                storyList = dba.getStoryByCategory(Constants.CAT_ID);
            }
            listAdapter = new ListAdapter(getActivity(), storyList);
            recyclerView.setAdapter(listAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast holds because onCreateView installed a LinearLayoutManager.
        linearLayoutManager.scrollToPosition((int) currentVisiblePosition);
        // It is reset so that a later resume without a pause in between starts from the top.
        currentVisiblePosition = 0;
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // This is RecyclerView.NO_POSITION (-1) when no row is fully visible.
        currentVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // Home is not handled here; the break passes it on to the superclass.
                case android.R.id.home:
                    break;
                case R.id.language:
                    LanguageChangeDialog();
                    return true;
                case R.id.RateUs:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    startActivity(intent);
                    return true;
                case R.id.menu_search:
                    // The query listener is attached each time the search item is selected. Each
                    // text change filters the full storyList rather than the last result, so
                    // deleting characters widens the list again.
                    searchView = (SearchView) MenuItemCompat.getActionView(item);
                    searchView.setIconified(true);
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {

                            searchFilter(s, storyList);
                            return true;
                        }
                    });
                    break;
            }
            // Items not handled above, and the search item, fall through to the superclass.
            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            return super.onOptionsItemSelected(item);
        }


    }

    /**
     * A null list does nothing. The raw query goes to setFilter, which strips accents and
     * lowercases it itself.
     */
    public static void searchFilter(String newText, ArrayList<Story> listData) {
        if (listData != null) {
            ArrayList<Story> filteredNames = filter(listData, newText);
            listAdapter.setFilter(filteredNames, newText);
        }
    }

    public static ArrayList<Story> filter(ArrayList<Story> listData, String text) {
        // The query is lowercased once, both for storing and for every comparison below.
        text = text.toLowerCase();
        ArrayList<Story> filteredNames = new ArrayList<>();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("txtsearch", text);
        // The lowercased query is saved under "txtsearch", and commit writes it before the loop
        // runs.
        editor.commit();


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // For example, the query "Été" becomes "été" and then "ete". A title "L'Été" becomes
        // "l'été" and then "l'ete", which contains "ete", so the story is kept.
        String plainText = ListAdapter.stripAccents(text);
        for (Story s : listData) {
            if (preferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
                // Both title and description are lowercased before accents are stripped, so their
                // case matches the lowercased query.
                title = s.getEnglish().toLowerCase();
                des = s.getDes_eng().toLowerCase();
            } else if (preferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
                title = s.getFrench().toLowerCase();
                des = s.getDes_french().toLowerCase();

            }

            // A story matches on its title or description, accents aside as in ListAdapter. An
            // empty query matches every story because contains("") is true. The order of
            // listData is kept.
            if (ListAdapter.stripAccents(title).contains(plainText)
                    || ListAdapter.stripAccents(des).contains(plainText)) {
                // Each story is added at most once, even when both its title and its description
                // match.
                filteredNames.add(s);
            }
        }
        // A new list is returned, and listData itself is left unchanged.
        return filteredNames;
    }

}
