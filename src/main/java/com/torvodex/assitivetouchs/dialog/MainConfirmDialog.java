/*
 * Confirms a MainActivity action. OK calls the activity's deactivateDeviceAdmin and then
 * dismisses, while cancel only dismisses. The dialog is built from dialog_confirm and shown from
 * the constructor, so creating it is enough to display it.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.MainActivity;

/**
 * This class is responsible for opening confirmation dialog in Main Activity
 */

public class MainConfirmDialog extends Dialog {

    private MainActivity activity;

    public MainConfirmDialog(Activity activity, int themeResId) {
        super(activity, themeResId);

        // The Activity passed in must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // PromptDialog also uses dialog_confirm but overwrites its texts. This dialog keeps the
        // texts the layout defines.
        setContentView(R.layout.dialog_confirm);

        TextView cancel = (TextView) findViewById(R.id.confirm_cancel);
        TextView ok = (TextView) findViewById(R.id.confirm_ok);

        ok.setTypeface(MainActivity.fontPrimary);
        cancel.setTypeface(MainActivity.fontPrimary);

        TextView msg = (TextView) findViewById(R.id.confirm_msg);
        msg.setTypeface(MainActivity.fontSecondary);

        cancel.setOnClickListener(new CancelClickListener());
        ok.setOnClickListener(new ConfirmClickListener());

        show();
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel calls no activity method and leaves the device admin state as it was.
            MainConfirmDialog.this.dismiss();
        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Runs the activity's action first, so the dialog is still showing while
            // deactivateDeviceAdmin executes.
            activity.deactivateDeviceAdmin();
            MainConfirmDialog.this.dismiss();
        }
    }
}
