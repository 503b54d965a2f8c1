/*
 * Fills a navigation drawer list with category titles. On a tap, it replaces the fragment in the
 * main container with a new ListFragment that carries the tapped category's id. The title text
 * depends on the "lang_pref" preference, which is read again at each bind, so a language change
 * shows up on the next rebind. The click handler reaches the drawer through a static field on
 * ListActivity and casts the stored context to Activity, so the adapter must be built with an
 * Activity as its context.
 */
package com.solbeno.newbook.bookname.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.fragment.ListFragment;
import com.solbeno.newbook.bookname.model.Category;

import java.util.ArrayList;

public class DrawerListAdapter extends RecyclerView.Adapter<DrawerListAdapter.ItemRowHolder> {

    private Context mcontext;
    private ArrayList<Category> categoryList;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment fragment = null;
    private SharedPreferences preferences;

    public DrawerListAdapter(Context mcontext, ArrayList<Category> cList) {
        this.mcontext = mcontext;
        categoryList = cList;

    }

    @Override
    public DrawerListAdapter.ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.drawer_list_layout, viewGroup, false);

        ItemRowHolder mh = new ItemRowHolder(v);

        return mh;
    }


    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int i) {


        final Category category = categoryList.get(i);

        preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        // With no stored preference the English title is used, and any stored value other than the
        // two known ones sets no text on this row.
        if (preferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
            itemRowHolder.txttitle.setText(category.getTitle_eng());
        } else if (preferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
            itemRowHolder.txttitle.setText(category.getTitle_french());

        }

        itemRowHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed first, so the new list appears without the drawer over it.
                ListActivity.drawer.closeDrawers();
                fragmentManager = ((Activity) mcontext).getFragmentManager();
                fragment = new ListFragment();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Every back-stack entry is popped before this transaction is committed, so the
                // stack ends up holding only this single replacement. Pressing back then undoes
                // just this one replace, not a chain of earlier category picks.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.addToBackStack(null);
                Bundle args = new Bundle();
                // The category is looked up by the index i captured when the row was bound, not by
                // the holder's current adapter position.
                args.putInt("cat_id", categoryList.get(i).getCat_id());
                fragment.setArguments(args);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        RelativeLayout layout;
        ImageView imgIcon;

        public ItemRowHolder(View view) {
            super(view);
            this.txttitle = (TextView) view.findViewById(R.id.lblListItemText);
            this.layout = (RelativeLayout) view.findViewById(R.id.lyt_drawerlist);
        }
    }
}
