/*
 * Shows a grid of square color swatches. The constructor turns the nested hex table into parsed
 * color ints, row by row, and getView paints one new or reused ImageView per position with the
 * color at that index.
 */
package com.solbeno.newbook.bookname.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbeno.newbook.bookname.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends BaseAdapter {


    /**
     * Each entry is a six-digit hex string without the leading '#', which the constructor adds
     * before parsing. Rows are read in order, so position 3 is the first entry of the second row.
     */
    public static String[][] colors = {{"000000","3E2723","880203"}, {"880E4F","004D40","1A237E"}};

    private List<Integer> colorList = new ArrayList<>();
    private Context context;

    public ColorPickerAdapter(Context context) {
        this.context = context;
        // This is read before any view is built, since getView uses it as both the width and the
        // height of each new swatch.
        colorGridColumnWidth = this.context.getResources().getInteger(R.integer.colorGridColumnWidth);

        colorList = new ArrayList<Integer>();
        for (int j = 0; j < colors.length; j++) {
            for (int i = 0; i < colors[j].length; i++) {
                colorList.add(Color.parseColor("#" + colors[j][i]));

            }
        }
    }
    int colorGridColumnWidth;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(colorGridColumnWidth, colorGridColumnWidth));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setBackgroundColor(colorList.get(position));
        // Each swatch view's id is set to its position, which ties the view to its index in
        // colorList.
        imageView.setId(position);
        return imageView;
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
