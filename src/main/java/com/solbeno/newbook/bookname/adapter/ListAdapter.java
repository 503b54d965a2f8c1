package com.solbeno.newbook.bookname.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeno.newbook.bookname.R;
import com.solbeno.newbook.bookname.activity.ReadingActivity;
import com.solbeno.newbook.bookname.model.Story;

import java.text.Normalizer;
import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemRowHolder> {


    /**
     * This field is static, so every ListAdapter instance and setFilter share one list, and each
     * constructor overwrites it.
     */
    public static ArrayList<Story> list;
    public String title;
    Typeface font;
    String search;
    SharedPreferences preferences;
    private Activity context;

    public ListAdapter(Activity context, ArrayList<Story> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_layout, viewGroup, false);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getString("lang_pref", "lang_eng").equals("lang_eng")) {
            // Any language value other than the two handled ones keeps the title from the previous
            // bind.
            title = list.get(position).getEnglish();
        } else if (preferences.getString("lang_pref", "lang_eng").equals("lang_french")) {
            title = list.get(position).getFrench();

        }

        holder.id.setText(list.get(position).getId() + "");


//        Check if the search string is set
        if (search != null && !search.equalsIgnoreCase("")) {      //If you search
            // Matching runs on a lowercased copy with accents removed. For example, "Été" becomes
            // "ete", so a search for "ete" or "été" finds it. setFilter strips the search string
            // the same way.
            String text = stripAccents(title).toLowerCase();
            int start = text.indexOf(search);   //Get position of text and convert string to lower because you search it with lowercase

            if (start < 0) { //If you do not see the text
                holder.title.setText(title);
            } else {  //If you see the text, assign with spannable
                Spannable spannable = new SpannableString(title);

                while (start >= 0) {
                    // The indices come from the stripped copy but the spans go on title. Clamping
                    // to title.length() keeps setSpan within bounds.
                    int spanStart = Math.min(start, title.length());
                    int spanEnd = Math.min(start + search.length(), title.length());

                    spannable.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.off_white)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searching again from spanEnd moves past the current match, so matches never
                    // overlap and the loop ends.
                    start = text.indexOf(search, spanEnd);   //Go to the next text
                }
                holder.title.setText(spannable);
            }

        } else {
            holder.title.setText(title);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ReadingActivity.class);
                // "pos" is the index in the current list, which may be filtered.
                i.putExtra("id", list.get(position).getId());
                i.putExtra("pos", position);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing ReadingActivity instead of
                // stacking a new one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });

    }

    /**
     * Copies newList into a fresh list. The search string must be non-null, and it is lowercased
     * and stripped of accents here to match the stripped text in onBindViewHolder.
     */
    public void setFilter(ArrayList<Story> newList, String search) {
        list = new ArrayList<>();
        list.addAll(newList);
        this.search = stripAccents(search).toLowerCase();
        notifyDataSetChanged();

    }

    /**
     * Returns text with its accents removed, case kept. For example, "L'Été" becomes "L'Ete".
     */
    public static String stripAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView title, id;
        LinearLayout layout;

        public ItemRowHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.id = (TextView) view.findViewById(R.id.id);
            this.layout = (LinearLayout) view.findViewById(R.id.table_lay);
        }
    }

}
