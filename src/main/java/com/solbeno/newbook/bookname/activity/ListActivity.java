/*
 * Starts the app: it prepares the story database through DBHelper, and the bookmark database only
 * when its file is absent, then wires the toolbar's drawer toggle, fills the drawer with
 * categories and puts a fresh list fragment in the frame. The static fields hold the helpers, the
 * drawer and the fragment so other screens and tests reach them without an instance. Each onCreate
 * replaces them, so they always point at the objects of the last list screen created.
 */
package com.solbeno.newbook.bookname.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.solbeno.newbook.bookname.Constants;
import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.Utility;
import com.solbeno.newbook.bookname.adapter.DrawerListAdapter;
import com.solbeno.newbook.bookname.fragment.ListFragment;
import com.solbeno.newbook.bookname.helper.BookmarkDbHelper;
import com.solbeno.newbook.bookname.helper.DBHelper;

import java.io.IOException;

/**
 * The launcher screen: the story list in frame_container and the categories in the drawer.
 */
public class ListActivity extends AppCompatActivity {
    public static DBHelper dba;
    public static BookmarkDbHelper bookmarkDbHelper;
    public static DrawerLayout drawer;
    public static Fragment fragment;
    private static RecyclerView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        dba = new DBHelper(this);
        bookmarkDbHelper = new BookmarkDbHelper(this);
        // A failed copy is only printed and start-up goes on, so later queries run against
        // whatever database file is there.
        try {
            dba.createDB();
            // Copied only when missing, so bookmarks survive a restart.
            if (!getDatabasePath("bookmark_db").exists()) {
                bookmarkDbHelper.createDB();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Utility(this).InterstitialAds();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();
        drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // Must come after dba and drawerList are set above, since initData reads both statics.
        initData();
        // Reset before the fragment is built, so a category chosen earlier does not carry over and
        // all stories show.
        Constants.CAT_ID = 0;
        fragment = new ListFragment();
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    /**
     * Reloads the categories and hands the drawer a new adapter, so titles follow the saved
     * language.
     */
    public static void initData() {
        // Works only after some onCreate has set drawerList and dba; before that both are null.
        drawerList.setAdapter(new DrawerListAdapter(drawerList.getContext(), dba.getAllCategory()));
    }
}
