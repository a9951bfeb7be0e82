/*
 * Shows an informational dialog using the shared dialog_close layout. It fills the title, the
 * message and both buttons from string resources and applies the app's typefaces. Both buttons
 * only dismiss the dialog, and a tap outside also cancels it. The constructor does not call
 * show(), so the caller must.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.MainActivity;

/**
 * This class is responsible for opening dialog in Main activity
 */

public class InfoDialog extends Dialog {

    private MainActivity activity;

    public InfoDialog(MainActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_close);
        setCanceledOnTouchOutside(true);

        TextView title = (TextView) findViewById(R.id.dialog_title);
        TextView msg = (TextView) findViewById(R.id.dialog_message);

        TextView cancelButton = (TextView) findViewById(R.id.dialog_exit);
        TextView helpButton = (TextView) findViewById(R.id.dialog_rate);

        // The texts are set in code, overriding the layout's own texts, because RateAppDialog uses
        // the same dialog_close layout with different content.
        title.setText(activity.getString(R.string.app_name_long));
        msg.setText(activity.getString(R.string.app_desc_long));

        cancelButton.setText(activity.getString(R.string.cancel));
        helpButton.setText(activity.getString(R.string.get_help));

        title.setTypeface(MainActivity.fontPrimary);
        msg.setTypeface(MainActivity.fontSecondary);

        cancelButton.setTypeface(MainActivity.fontPrimary);
        helpButton.setTypeface(MainActivity.fontPrimary);

        // Both listeners only dismiss, so the help button and the cancel button behave the same.
        helpButton.setOnClickListener(new InfoCloseClickListener());
        cancelButton.setOnClickListener(new InfoOkClickListener());
    }

    class InfoOkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            InfoDialog.this.dismiss();
        }
    }
    class InfoCloseClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            InfoDialog.this.dismiss();
        }
    }
}
