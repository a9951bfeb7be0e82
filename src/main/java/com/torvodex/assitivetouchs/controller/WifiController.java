/*
 * Reports and toggles Wi-Fi through WifiManager, using 1 for enabled and 0 for disabled, and can
 * open the system Wi-Fi settings screen.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public class WifiController {
    private Context context;
    private WifiManager wifiManager;

    public WifiController(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public int getWifiState() {
        return wifiManager.isWifiEnabled() ? 1 : 0;
    }

    public void setState(int i) {
        // Any nonzero value enables Wi-Fi; only 0 disables it.
        wifiManager.setWifiEnabled(i == 0 ? false : true);
    }

    public void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK is required when the context is not an activity, such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
