// Stands in for android.support.v4.app.FragmentActivity (support library): an Activity with a fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class g extends Activity {
    private final k fragmentManager = new k();

    public k f() {
        return fragmentManager;
    }
}
