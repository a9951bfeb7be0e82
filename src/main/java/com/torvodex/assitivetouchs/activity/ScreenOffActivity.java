package com.torvodex.assitivetouchs.activity;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.os.Bundle;

import com.torvodex.assitivetouchs.service.NavigationService;
import com.torvodex.assitivetouchs.util.AccessibilityUtils;

/**
 * Locks the screen through NavigationService, or opens the accessibility settings when that
 * service is not running, and closes.
 */
public class ScreenOffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NavigationService.instance != null) {
            NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
        } else {
            AccessibilityUtils.openAccessibilitySettings(this);
        }
        finish();
    }
}
