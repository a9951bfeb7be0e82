/*
 * Presents a grid of colors from the application's integer array, reports the position of the
 * tapped cell through a SelectionListener, then dismisses itself. The constructor shows the dialog
 * partway through setup and then swaps in the dialog_grid_picker layout. Attach the listener with
 * setItemListener before a tap can arrive.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.adapter.ColorGridAdapter;
import com.torvodex.assitivetouchs.model.SelectionListener;

/**
 * Grid picker dialog that reports the position of the chosen item
 */

public class ColorPickerDialog extends Dialog {

    private SelectionListener itemListener;
    private EasyTouchApplication app;

    /**
     * color goes to ColorGridAdapter unchanged, together with app.toIntegerArray() as the palette.
     */
    public ColorPickerDialog(Context context, int themeResId, int color) {
        super(context, themeResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window animation is set on the attributes before show(), so the dialog's appearance
        // uses the DialogAnimation style.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // requestWindowFeature must come before any setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_options_id);
        setCanceledOnTouchOutside(true);
        show();

        app = (EasyTouchApplication) context.getApplicationContext();

        // This replaces the earlier content view. The title and grid below are looked up in this
        // layout, not in menu_options_id.
        setContentView(R.layout.dialog_grid_picker);

        TextView dialogTitle = (TextView) findViewById(R.id.grid_picker_title);
        dialogTitle.setTypeface(MainActivity.fontPrimary);

        GridView itemGrid = (GridView) findViewById(R.id.dialog_grid);
        ColorGridAdapter itemGridAdapter = new ColorGridAdapter(context, 0, app.toIntegerArray(),color);
        itemGrid.setAdapter(itemGridAdapter);

        itemGrid.setOnItemClickListener(new ActionGridItemClickListener());

    }

    public void setItemListener(SelectionListener itemListener) {
        this.itemListener = itemListener;
    }

    class ActionGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes app.toIntegerArray() as it was handed to the adapter. The
            // listener must already be set, because it is called without a null check.
            itemListener.onSelected(position);
            ColorPickerDialog.this.dismiss();
        }
    }
}
