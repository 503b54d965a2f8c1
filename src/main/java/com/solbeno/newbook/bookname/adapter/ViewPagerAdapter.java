/*
 * Builds one ViewPager page per story, showing its title and description in the language chosen by
 * "lang_pref". instantiateItem inflates a page, fills it, passes both text views to
 * Utility.DisplayTitleDescription and adds the page to the container. destroyItem removes that
 * same view. The page view itself is the key, so isViewFromObject compares by identity.
 * getItemPosition always answers POSITION_NONE, so notifyDataSetChanged makes the pager rebuild
 * every page.
 */
package com.solbeno.newbook.bookname.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.Utility;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.helper.DBHelper;
import com.solbeno.newbook.bookname.model.Story;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private DBHelper dba = ListActivity.dba;
    /**
     * These views belong to whichever page was instantiated last, because each instantiateItem
     * call overwrites them.
     */
    private TextView tvDescription;
    private TextView tvTitle;
    private String description,title;
    private List<Story> storyList;
    private Context context;
    private LayoutInflater inflater;
    private SharedPreferences preferences;


    public ViewPagerAdapter(Context context, List<Story> storyList) {
        this.context = context;
        this.storyList = storyList;
    }


    @Override
    public int getCount() {
        return storyList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.viewpager_layout, container, false);

        tvDescription = (TextView) view.findViewById(R.id.description);
        tvTitle = (TextView) view.findViewById(R.id.title);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored preference the English title and description are used.
        if (preferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
            title = storyList.get(position).getEnglish();
            description = storyList.get(position).getDes_eng();

        } else if (preferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
            title = storyList.get(position).getFrench();
            description = storyList.get(position).getDes_french();


        }
        tvTitle.setText(title);
        tvDescription.setText(description);
        Utility.DisplayTitleDescription(context, tvDescription, tvTitle);


        // The page has to be in the container before it is returned as its own key; destroyItem
        // later removes this same view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
