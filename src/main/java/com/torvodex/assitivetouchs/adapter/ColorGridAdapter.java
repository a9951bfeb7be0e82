/*
 * Builds each colour cell as a TextView in code. Its fill and mark are set again on every bind, so
 * a recycled cell never keeps an old check mark.
 */
package com.torvodex.assitivetouchs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One cell per colour, filled with it; the cell of the current colour carries a check mark.
 */
public class ColorGridAdapter extends ArrayAdapter<Integer> {
    /**
     * The ARGB colour int that gets the check mark.
     */
    private int current;

    public ColorGridAdapter(Context context, int resource, Integer[] colors, int current) {
        super(context, resource, colors);
        this.current = current;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(getContext());
            // The cell is 56dp tall, for example 168 px at density 3.0.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (56 * getContext().getResources().getDisplayMetrics().density)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(24);
        }
        // The Integer is unboxed here, so a null element would throw.
        cell.setBackgroundColor(getItem(position));
        // The Integer item is compared with the int by value after unboxing. An item equal to
        // current gets the check mark.
        cell.setText(getItem(position) == current ? "\u2713" : "");
        return cell;
    }
}
