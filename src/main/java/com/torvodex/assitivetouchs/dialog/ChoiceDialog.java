/*
 * Shows a two-button choice dialog built from the dialog_choice layout and passes each button tap
 * to the ChoiceListener given at construction. It neither shows nor dismisses itself. The caller
 * calls show() and decides in onPositive or onNegative whether to close it.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.MainActivity;

/**
 * This class is responsible for showing choice dialog
 */

public class ChoiceDialog extends Dialog {

    private Activity activity;
    private ChoiceListener listener;

    public ChoiceDialog(Activity activity, ChoiceListener choiceListener) {
        // The Holo no-action-bar dialog theme is fixed here rather than passed in by the caller.
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.activity = activity;
        this.listener = choiceListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choice);

        TextView negative = (TextView) findViewById(R.id.confirm_cancel);
        TextView positive = (TextView) findViewById(R.id.confirm_ok);

        positive.setTypeface(MainActivity.fontPrimary);
        negative.setTypeface(MainActivity.fontPrimary);

        TextView title = (TextView) findViewById(R.id.choice_title);
        title.setTypeface(MainActivity.fontPrimary);

        TextView msg1 = (TextView) findViewById(R.id.choice_msg1);
        msg1.setTypeface(MainActivity.fontSecondary);

        TextView msg2 = (TextView) findViewById(R.id.choice_msg2);
        msg2.setTypeface(MainActivity.fontSecondary);

        TextView msg3 = (TextView) findViewById(R.id.choice_msg3);
        msg3.setTypeface(MainActivity.fontSecondary);

        // The three message views hold markup as plain text in their layout. Parsing it with
        // Html.fromHtml turns tags into styled spans. getText().toString() drops any spans already
        // present, so the raw layout string is what gets parsed.
        msg1.setText(Html.fromHtml(msg1.getText().toString()));
        msg2.setText(Html.fromHtml(msg2.getText().toString()));
        msg3.setText(Html.fromHtml(msg3.getText().toString()));

        negative.setOnClickListener(new NegativeClickListener());
        positive.setOnClickListener(new PositiveClickListener());
    }

    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Neither click handler dismisses the dialog, so closing it is left to the listener.
     */
    class NegativeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            listener.onNegative();
        }
    }

    class PositiveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            listener.onPositive();
        }
    }
}
