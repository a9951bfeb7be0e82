package com.torvodex.assitivetouchs;

/**
 * The app as robolectric.properties starts it for every test: its singletons are cleared first, so each test
 * begins on a fresh install.
 */
public class TestEasyTouchApplication extends EasyTouchApplication {
    @Override
    public void onCreate() {
        AppDriver.freshInstall();
        super.onCreate();
    }
}
