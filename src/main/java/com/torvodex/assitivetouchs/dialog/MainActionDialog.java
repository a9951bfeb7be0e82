/*
 * Asks the user to confirm an action in MainActivity. Confirm calls the activity's uninstallApp
 * and then dismisses, while cancel only dismisses. The dialog shows itself from the constructor.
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
 * This class is responsible for opening confirmation dialog for a Main activity action
 */

public class MainActionDialog extends Dialog {

    private MainActivity activity;

    public MainActionDialog(Activity activity, int themeResId) {
        super(activity, themeResId);

        // The passed Activity must be a MainActivity, or this cast throws ClassCastException
        // during construction.
        this.activity = (MainActivity) activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_main_action);

        TextView cancel = (TextView) findViewById(R.id.confirm_cancel);
        TextView ok = (TextView) findViewById(R.id.confirm_ok);

        ok.setTypeface(MainActivity.fontPrimary);
        cancel.setTypeface(MainActivity.fontPrimary);

        TextView msg = (TextView) findViewById(R.id.main_action_msg);
        msg.setTypeface(MainActivity.fontSecondary);

        cancel.setOnClickListener(new ActionCancelClickListener());
        ok.setOnClickListener(new ActionConfirmClickListener());

        // The dialog is shown at the end of the constructor, after both listeners are attached, so
        // every button already has a handler when it becomes visible.
        show();
    }

    class ActionCancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MainActionDialog.this.dismiss();
        }
    }

    class ActionConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // uninstallApp runs before dismiss, so the dialog is still attached while that call
            // starts.
            activity.uninstallApp();
            MainActionDialog.this.dismiss();
        }
    }
}
