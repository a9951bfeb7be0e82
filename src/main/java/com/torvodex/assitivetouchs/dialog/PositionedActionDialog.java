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
 * Action list dialog that reports the chosen position together with the index it was opened for
 */

public class PositionedActionDialog extends Dialog {

    private PositionSelectListener listener;

    public void setListener(PositionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * slotId is captured and echoed back unchanged with every selection, telling the caller
     * which slot the dialog was opened for.
     */
    public PositionedActionDialog(final Context context, final int slotId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_basic_list);

        TextView dialogTitle = (TextView) findViewById(R.id.list_title);
        dialogTitle.setTypeface(MainActivity.fontPrimary);

        GridView itemGrid = (GridView) findViewById(R.id.dialog_list);
        Log.d("TEST", "Action list : " + ButtonRegistry.gestureActions().size());
        // Positions index ButtonRegistry.gestureActions(), not the basic action list.
        ActionListAdapter itemGridAdapter = new ActionListAdapter(context, 0, ButtonRegistry.gestureActions());
        itemGrid.setAdapter(itemGridAdapter);

        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setListener must run before the first tap, which can happen as soon as show()
                // returns in the constructor.
                listener.onPositionSelected(slotId, position);
                PositionedActionDialog.this.dismiss();
            }
        });

        show();
    }

    public interface PositionSelectListener {
        void onPositionSelected(int slotId, int position);
    }
}
