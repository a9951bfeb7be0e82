/*
 * Shows an untitled dialog with a transparent background whose grid lists
 * ButtonRegistry.basicActions(), and reports the position of the tapped item through an
 * ActionSelectListener. The constructor builds the views and shows the dialog at once, so a caller
 * attaches its listener with setItemListener right after construction. A tap then calls that
 * listener and dismisses the dialog.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.adapter.ActionListAdapter;

/**
 * This class is responsible for opening dialog with different actions to choose from
 */

public class ActionListDialog extends Dialog {

    /**
     * Set through setItemListener. The click handler calls it without a null check, so it must be
     * set before the user can tap an item.
     */
    private ActionSelectListener itemListener;

    public ActionListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_basic_list);

        TextView dialogTitle = (TextView) findViewById(R.id.list_title);
        dialogTitle.setTypeface(MainActivity.fontPrimary);

        GridView itemGrid = (GridView) findViewById(R.id.dialog_list);
        Log.d("TEST", "Action list : " + ButtonRegistry.basicActions().size());
        // The grid's positions come from this adapter over basicActions(), so a reported position
        // is read against that same list.
        ActionListAdapter itemGridAdapter = new ActionListAdapter(context, 0, ButtonRegistry.basicActions());
        itemGrid.setAdapter(itemGridAdapter);

        itemGrid.setOnItemClickListener(new ActionItemClickListener());

        // The dialog is shown from the constructor, so it is visible as soon as it is created.
        show();
    }

    public void setItemListener(ActionSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    class ActionItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener runs before dismiss, so it gets the position while the dialog is still
            // showing.
            itemListener.onItemSelected(position);
            ActionListDialog.this.dismiss();
        }
    }

    public interface ActionSelectListener {
        void onItemSelected(int position);
    }
}
