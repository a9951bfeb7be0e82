package com.torvodex.assitivetouchs.activity;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.os.Bundle;

import com.torvodex.assitivetouchs.service.NavigationService;
import com.torvodex.assitivetouchs.util.AccessibilityUtils;

/**
 * Takes a screenshot through NavigationService, or opens the accessibility settings when that
 * service is not running, and closes.
 */
public class ScreenShotActivitySample extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NavigationService.instance != null) {
            NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
        } else {
            AccessibilityUtils.openAccessibilitySettings(this);
        }
        finish();
    }
}
