/*
 * Shows one story per page of a ViewPager and keeps the bookmark menu title in step with the page
 * shown. The pages come from ListAdapter's static list as it stands at creation, and the pos extra
 * picks the first page. Menu actions toggle the bookmark through ListActivity's static helper or
 * hand the settings work to Utility.
 */
package com.solbeno.newbook.bookname.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.Utility;
import com.solbeno.newbook.bookname.adapter.ListAdapter;
import com.solbeno.newbook.bookname.adapter.ViewPagerAdapter;
import com.solbeno.newbook.bookname.model.Story;

import java.util.ArrayList;

/**
 * Pages through the list that was tapped, from the tapped position, with the bookmark and
 * reading settings in its menu.
 */
public class ReadingActivity extends AppCompatActivity {
    /**
     * Static, so it is reachable without this activity; each onCreate replaces it with the newest
     * reading screen's adapter.
     */
    public static ViewPagerAdapter viewPagerAdapter;
    private ArrayList<Story> storyList;
    private ViewPager viewPager;
    private MenuItem bookmarkItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Taken from ListAdapter's static field now, so the pages and the pos extra follow
        // whatever list was shown last, filtered or not.
        this.storyList = ListAdapter.list;
        viewPagerAdapter = new ViewPagerAdapter(this, this.storyList);
        this.viewPager.setAdapter(viewPagerAdapter);
        // Without a pos extra the first page opens.
        this.viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        // Refreshes the bookmark title each time the reader lands on another page.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ReadingActivity.this.showBookmarkState();
            }
        });
    }

    private Story shownStory() {
        // Indexes by the pager's current item, so storyList must be the very list the adapter
        // pages through.
        return this.storyList.get(this.viewPager.getCurrentItem());
    }

    private void showBookmarkState() {
        // The item exists only after onCreateOptionsMenu, so page changes before then skip the
        // update; onCreateOptionsMenu calls this itself once the item is found.
        if (this.bookmarkItem != null) {
            boolean bookmarked = ListActivity.bookmarkDbHelper.isBookmarked(shownStory().getId());
            this.bookmarkItem.setTitle(bookmarked ? "Remove bookmark" : "Bookmark");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reading_menu, menu);
        this.bookmarkItem = menu.findItem(R.id.bookmark);
        showBookmarkState();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.bookmark:
                Story story = shownStory();
                // The action flips the stored state: a bookmarked story gets "delete", any other
                // "insert". Tapping on an unmarked page inserts it, and the title then reads
                // Remove bookmark.
                String status = ListActivity.bookmarkDbHelper.isBookmarked(story.getId()) ? "delete" : "insert";
                // The id and category go along with all four text fields of the story.
                ListActivity.bookmarkDbHelper.setBookmark(story.getId(), status, story.getCategoryId(),
                        story.getEnglish(), story.getFrench(), story.getDes_eng(), story.getDes_french());
                showBookmarkState();
                return true;
            case R.id.font_size:
                Utility.fontSizeDialog(this);
                return true;
            case R.id.text_color:
                Utility.colorPickerDialog(this);
                return true;
            case R.id.reset:
                // The fragment is ListActivity's static field, so it is the one from the last list
                // screen created.
                Utility.setDefaultSetting(this, this.viewPager, ListActivity.fragment);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first and only then is an interstitial asked for.
        super.onBackPressed();
        Utility.displayInterstitial();
    }
}
