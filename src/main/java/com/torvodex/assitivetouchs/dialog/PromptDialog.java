/*
 * Explains why the overlay permission is needed and, when the user taps allow, calls
 * MainActivity.requestOverlayPermission and dismisses. It reuses the dialog_confirm layout with
 * its own texts. Back and outside taps cannot close it, so the user must press one of its two
 * buttons.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.MainActivity;

/**
 * This class is responsible for showing prompt dialog in Main activity
 */

public class PromptDialog extends Dialog {

    private MainActivity activity;

    public PromptDialog(MainActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // Both flags are off, so only the buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        TextView cancel = (TextView) findViewById(R.id.confirm_cancel);
        TextView ok = (TextView) findViewById(R.id.confirm_ok);

        ok.setTypeface(MainActivity.fontPrimary);
        cancel.setTypeface(MainActivity.fontPrimary);

        TextView msg = (TextView) findViewById(R.id.confirm_msg);
        msg.setTypeface(MainActivity.fontSecondary);
        // These replace the layout's texts so the shared confirm layout reads as a permission
        // prompt instead of a plain confirmation.
        msg.setText(R.string.permission_rationale);
        ok.setText(R.string.permission_allow);
        cancel.setText(R.string.cancel);

        cancel.setOnClickListener(new PromptCancelClickListener());
        ok.setOnClickListener(new PromptConfirmClickListener());

        show();
    }

    class PromptCancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PromptDialog.this.dismiss();
        }
    }

    class PromptConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The permission request starts before dismiss, while the dialog is still attached.
            activity.requestOverlayPermission();
            PromptDialog.this.dismiss();
        }
    }
}
