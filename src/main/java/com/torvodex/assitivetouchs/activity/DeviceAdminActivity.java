/*
 * Offers to enable device admin for EasyTouchDeviceAdminReceiver and starts EasyTouchService
 * whatever the answer. A ChoiceDialog is shown on creation. The positive choice opens the system
 * admin request with request code 1000, and onActivityResult starts the service once that screen
 * returns. The negative choice starts the service at once. Dismissing the dialog also finishes the
 * activity.
 */
package com.torvodex.assitivetouchs.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.dialog.ChoiceDialog;
import com.torvodex.assitivetouchs.service.EasyTouchDeviceAdminReceiver;
import com.torvodex.assitivetouchs.service.EasyTouchService;

public class DeviceAdminActivity extends Activity {

    /**
     * Sends the same foreground-start action that the other screens in this package use to start
     * EasyTouchService.
     */
    public void startEasyTouch(){
        Intent serviceIntent = new Intent(DeviceAdminActivity.this, EasyTouchService.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(serviceIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the service is started whether admin was granted or
        // refused.
        if(requestCode == 1000){
             startEasyTouch();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChoiceDialog dialog = new ChoiceDialog(DeviceAdminActivity.this, new AdminCallback());
        dialog.setOnDismissListener(new DismissListener());
        dialog.show();
    }

    class AdminCallback implements ChoiceDialog.ChoiceListener{

        @Override
        public void onPositive() {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(DeviceAdminActivity.this, EasyTouchDeviceAdminReceiver.class));
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,getString(R.string.device_device_explain_msg));
            // The 1000 here must match the request code checked in onActivityResult, or the
            // service would never be started on return.
            startActivityForResult(intent,1000);
        }

        @Override
        public void onNegative() {
            startEasyTouch();
            finish();
        }
    }

    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            finish();
        }
    }
}
