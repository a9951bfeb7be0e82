/*
 * Shows an instruction text chosen by comparing Build.BRAND, ignoring case, against four fixed
 * brand names, each with its own HTML string resource rendered through Html.fromHtml. On any other
 * brand, the text view keeps whatever text its layout gives it. Tapping OK stores 3 under
 * MainActivity.launchTimeKey through SharedPreferenceUtils and closes the screen.
 */
package com.torvodex.assitivetouchs.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.utils.SharedPreferenceUtils;

public class GuildActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);

        TextView textView = (TextView) findViewById(R.id.guild_text_view);
        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            textView.setText(Html.fromHtml(getString(R.string.xiaomi_text)));
        } else if (Build.BRAND.equalsIgnoreCase("Huawei")) {
            textView.setText(Html.fromHtml(getString(R.string.huawei_text)));
        } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            textView.setText(Html.fromHtml(getString(R.string.oppo_text)));
        } else if (Build.BRAND.equalsIgnoreCase("samsung")) {
            textView.setText(Html.fromHtml(getString(R.string.samsung_text)));
        }

        TextView okTextView = (TextView) findViewById(R.id.ok_text_view);
        okTextView.setOnClickListener(new OkClickListener());
    }

    /**
     * The value is written only through this button; leaving by the back key finishes the activity
     * without storing anything.
     */
    class OkClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            SharedPreferenceUtils.getInstance(GuildActivity.this).putInt(MainActivity.launchTimeKey, 3);
            finish();
        }
    }
}
