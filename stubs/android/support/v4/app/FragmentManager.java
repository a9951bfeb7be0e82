// Stands in for android.support.v4.app.FragmentManager (support library); the pager adapter attaches its fragments.
package android.support.v4.app;

public class FragmentManager {
}
