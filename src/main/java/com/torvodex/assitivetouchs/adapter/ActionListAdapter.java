/*
 * Builds each action cell in code instead of inflating the layout resource. A recycled cell is
 * reused, and only its icon and title are filled in again for the new position.
 */
package com.torvodex.assitivetouchs.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodex.assitivetouchs.model.FunctionItem;

import java.util.List;

/**
 * One cell per action: its icon above its title. A null item gives the same cell left empty.
 */
public class ActionListAdapter extends ArrayAdapter<FunctionItem> {

    public ActionListAdapter(Context context, int resource, List<FunctionItem> actions) {
        super(context, resource, actions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView must be a LinearLayout made below, because the cast and the child
        // indexes depend on it.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // 48dp in pixels. At density 2.0 this gives 96 px, and the top and bottom padding of
            // icon / 6 is then 16 px.
            int icon = (int) (48 * getContext().getResources().getDisplayMetrics().density);
            cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, icon / 6, 0, icon / 6);
            // The image must stay child 0 and the title child 1, because the refill below finds
            // them by those indexes.
            cell.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(icon, icon));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setTextColor(0xFF212121);
            cell.addView(title);
        }
        FunctionItem action = getItem(position);
        ((ImageView) cell.getChildAt(0)).setImageDrawable(action == null ? null : action.getIcon());
        ((TextView) cell.getChildAt(1)).setText(action == null ? "" : action.getTitle());
        return cell;
    }
}
