/*
 * Shows the bookmarked stories from BookmarkDbHelper in a RecyclerView through ListAdapter, and
 * reloads them on each resume. The toolbar menu opens a language dialog, a store page, and a
 * search that filters the full bookmark list as the text changes. Constants.radio tracks which
 * language radio button matches the stored lang_pref. The static listAdapter is replaced on every
 * init, and the search pushes its results into that current adapter. Leaving by back asks for an
 * interstitial ad.
 */
package com.solbeno.newbook.bookname.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solbeno.newbook.bookname.Constants;
import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.Utility;
import com.solbeno.newbook.bookname.adapter.ListAdapter;
import com.solbeno.newbook.bookname.helper.BookmarkDbHelper;
import com.solbeno.newbook.bookname.model.Story;

import java.util.ArrayList;

/**
 * Screen listing the bookmarked stories; it is rebuilt from the database each time it comes to the
 * front.
 */
public class BookmarkListActivity extends AppCompatActivity {
    /**
     * Replaced on every init; searchFilter writes its results into whichever adapter is current.
     */
    public static ListAdapter listAdapter;
    private static SharedPreferences preferences;
    public AlertDialog alertDialog;
    /**
     * Copies ListActivity's helper reference when this activity object is built. If it is null
     * then, init throws and the catch there leaves the list as it was.
     */
    public BookmarkDbHelper bookmarkDbHelper = ListActivity.bookmarkDbHelper;
    /**
     * Scratch fields for one story's lowercased title and description inside filter.
     */
    String des;
    private LinearLayoutManager layoutManager;
    private AlertDialog.Builder lang_dialog;
    public RadioGroup lang_select;
    public Context mContext;
    public InterstitialAd mInterstitialAd;
    public Menu menu;
    private RecyclerView recyclerView;
    public SearchView searchView;
    /**
     * The full bookmark list from the last init; search always filters this list, not the filtered
     * one on screen.
     */
    public ArrayList<Story> storyList;
    String title;
    Toolbar toolbar;
    public View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bookmark List");
        this.mContext = this;
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.storyList = new ArrayList<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Maps the stored language to its radio id; an unknown value leaves Constants.radio as it
        // was.
        if (preferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
            Constants.radio = R.id.lang_eng;
        } else if (preferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
            Constants.radio = R.id.lang_french;
        }
        // Fills the list before the ad setup, so the screen does not wait on it.
        init();
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Starts loading at creation so the ad may be ready when the user presses back.
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reloads the bookmarks and builds a new adapter each call; any failure is printed and the
     * previous list stays on screen.
     */
    public void init() {
        try {
            this.storyList = this.bookmarkDbHelper.getBookmarkList();
            listAdapter = new ListAdapter(this, this.storyList);
            this.recyclerView.setAdapter(listAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume so bookmarks changed on another screen show up here.
        init();
    }

    /**
     * Shows the language radio group. A change stores the language through Utility, updates
     * Constants.radio and reloads the list; OK closes the dialog and reloads again.
     */
    public void LanguageChangeDialog() {
        this.lang_dialog = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.language_dialog, null);
        this.lang_dialog.setView(v);
        this.lang_dialog.setTitle("Select Language");
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        colorDrawable.setAlpha(200);
        this.lang_select = (RadioGroup) v.findViewById(R.id.language_selection);
        this.lang_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the id from the group, which matches checkedId after the change.
                int selectedLang = BookmarkListActivity.this.lang_select.getCheckedRadioButtonId();
                if (selectedLang == R.id.lang_eng) {
                    // Passes ListActivity's current fragment so that the main list is refreshed as
                    // well as this one.
                    Utility.languageChangeMethod(BookmarkListActivity.this, ListActivity.fragment, selectedLang);
                    Constants.radio = R.id.lang_eng;
                    BookmarkListActivity.this.init();
                } else if (selectedLang == R.id.lang_french) {
                    Utility.languageChangeMethod(BookmarkListActivity.this, ListActivity.fragment, selectedLang);
                    Constants.radio = R.id.lang_french;
                    BookmarkListActivity.this.init();
                }
            }
        });
        // The listener is already attached, so this call also runs it whenever it changes the
        // checked button, saving the current language again.
        this.lang_select.check(Constants.radio);
        Button ok = (Button) v.findViewById(R.id.lang_ok);
        // Created before the OK listener so that the listener can dismiss this dialog.
        this.alertDialog = this.lang_dialog.create();
        this.alertDialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BookmarkListActivity.this.alertDialog.dismiss();
                BookmarkListActivity.this.init();
            }
        });
    }

    /**
     * Same flow as Utility.displayInterstitial but with this activity's own ad. A failed isLoaded
     * starts a load that completes later, so the second check seldom shows anything.
     */
    public void displayInterstitial() {
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        } else if (!this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            if (this.mInterstitialAd.isLoaded()) {
                this.mInterstitialAd.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // Home falls through to super after going back, and its result is returned.
                case android.R.id.home:
                    onBackPressed();
                    break;
                case R.id.language:
                    LanguageChangeDialog();
                    return true;
                case R.id.RateUs:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for this app's package id. If no app handles the
                    // intent, startActivity throws, and the catch below returns super's result.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                    return true;
                case R.id.menu_search:
                    // The query listener is attached only when the search item is selected.
                    this.searchView = (SearchView) MenuItemCompat.getActionView(item);
                    this.searchView.setIconified(true);
                    this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit handling to the SearchView; filtering
                            // already happens on each text change.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Each keystroke filters the full storyList, so deleting characters
                            // brings stories back.
                            BookmarkListActivity.this.searchFilter(newText, BookmarkListActivity.this.storyList);
                            return true;
                        }
                    });
                    return super.onOptionsItemSelected(item);
            }
            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            return super.onOptionsItemSelected(item);
        }
    }

    public void searchFilter(String newText, ArrayList<Story> stories) {
        // The adapter must already exist, which init ensures unless loading failed.
        if (stories != null) {
            ArrayList<Story> filteredModelList = filter(stories, newText);
            listAdapter.setFilter(filteredModelList, newText);
        }
    }

    /**
     * Keeps stories whose title or description in the current language contains the query,
     * ignoring case and accents. The query is also saved under txtsearch.
     */
    public ArrayList<Story> filter(ArrayList<Story> models, String query) {
        // Lowercased with the default locale, the same call used on the titles below.
        String lowerQuery = query.toLowerCase();
        ArrayList<Story> filteredModelList = new ArrayList<>();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("txtsearch", lowerQuery);
        // Written synchronously on every keystroke.
        editor.commit();
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String plainQuery = ListAdapter.stripAccents(lowerQuery);
        for (Story model : models) {
            // The language is read again for each story. A value other than the two known ones
            // leaves title and des as they were for the previous story or call.
            if (defaultPreferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
                this.title = model.getEnglish().toLowerCase();
                this.des = model.getDes_eng().toLowerCase();
            } else if (defaultPreferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
                this.title = model.getFrench().toLowerCase();
                this.des = model.getDes_french().toLowerCase();
            }
            // Accents are set aside on both sides, as in ListAdapter. An empty query is contained
            // in every string, so it keeps every story.
            if (ListAdapter.stripAccents(this.title).contains(plainQuery)
                    || ListAdapter.stripAccents(this.des).contains(plainQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has already begun closing this screen.
        displayInterstitial();
    }
}
