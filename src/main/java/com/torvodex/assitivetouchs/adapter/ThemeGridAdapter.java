/*
 * Shows each drawable id as an image cell. Recycled ImageViews are reused, and only their image is
 * swapped.
 */
package com.torvodex.assitivetouchs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One cell per drawable id: the button icon to choose.
 */
public class ThemeGridAdapter extends ArrayAdapter<Integer> {

    public ThemeGridAdapter(Context context, int resource, List<Integer> drawables) {
        super(context, resource, drawables);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            int size = (int) (56 * getContext().getResources().getDisplayMetrics().density);
            cell = new ImageView(getContext());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // An eighth of the cell height on every side. At density 2.0 the cell is 112 px tall
            // with 14 px of padding.
            cell.setPadding(size / 8, size / 8, size / 8, size / 8);
        }
        // The item is unboxed as a resource id, so it must name a real drawable.
        cell.setImageResource(getItem(position));
        return cell;
    }
}
