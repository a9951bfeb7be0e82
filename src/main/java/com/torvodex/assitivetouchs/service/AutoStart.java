/*
 * Starts EasyTouchService with a fixed start-foreground action on any broadcast this receiver
 * gets, without checking the received intent's action.
 */
package com.torvodex.assitivetouchs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, EasyTouchService.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        context.startService(serviceIntent);
    }
}
