/*
 * Shows a grid of the application's theme drawables, reports the position of the tapped item
 * through a SelectionListener, then dismisses itself. The dialog is shown from the constructor
 * before the grid is filled. setItemListener must be called before a tap arrives, because the
 * click handler calls the listener directly.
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
import com.torvodex.assitivetouchs.adapter.ThemeGridAdapter;
import com.torvodex.assitivetouchs.model.SelectionListener;

/**
 * Grid picker dialog over the application's drawables that reports the chosen position
 */

public class ThemePickerDialog extends Dialog {

    private SelectionListener itemListener;
    private EasyTouchApplication app;

    public ThemePickerDialog(Context context, int themeResId) {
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

        setContentView(R.layout.menu_options_id);

        TextView dialogTitle = (TextView) findViewById(R.id.options_title);
        dialogTitle.setTypeface(MainActivity.fontPrimary);

        GridView itemGrid = (GridView) findViewById(R.id.dialog_grid);
        // Positions index app.getThemeDrawables(), so callers resolve a choice against that same
        // collection.
        ThemeGridAdapter itemGridAdapter = new ThemeGridAdapter(context, 0, app.getThemeDrawables());
        itemGrid.setAdapter(itemGridAdapter);

        itemGrid.setOnItemClickListener(new GridItemClickListener());
    }

    public void setItemListener(SelectionListener itemListener) {
        this.itemListener = itemListener;
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener is called before dismiss, without a null check, so it must be set
            // before the first tap.
            itemListener.onSelected(position);
            ThemePickerDialog.this.dismiss();
        }
    }

}
