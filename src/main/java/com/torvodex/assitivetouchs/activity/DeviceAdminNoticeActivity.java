/*
 * Shows a notice that can only be left through its accept button. Back presses are ignored, and
 * accepting closes the screen and stores "isAccept" as true in shared preferences.
 */
package com.torvodex.assitivetouchs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.utils.SharedPreferenceUtils;

public class DeviceAdminNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_admin_notice);

        findViewById(R.id.accept).setOnClickListener(new AcceptClickListener());
    }

    class AcceptClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // finish() only schedules the close, so the preference write below still runs.
            DeviceAdminNoticeActivity.this.finish();
            SharedPreferenceUtils.getInstance(DeviceAdminNoticeActivity.this).putBoolean("isAccept",true);
        }
    }

    // Back is ignored until the notice is accepted.
    @Override
    public void onBackPressed() {

    }
}
