/*
 * Inflates the given layout only when no view is recycled, then fills in the icon and label for
 * each position.
 */
package com.torvodex.assitivetouchs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.model.ParcelableItem;

import java.util.List;

/**
 * One cell per app: its icon and label in the given layout (app_icon, app_label).
 */
public class AppGridAdapter extends ArrayAdapter<ParcelableItem> {
    /**
     * Kept so that getView can inflate the same layout the constructor was given.
     */
    private int resource;

    public AppGridAdapter(Context context, int resource, List<ParcelableItem> apps) {
        super(context, resource, apps);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // app is used without a null check, so the list must hold no null items.
        ParcelableItem app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.app_label)).setText(app.getLabel());
        return convertView;
    }
}
