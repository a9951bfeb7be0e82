// Stands in for android.support.v4.app.FragmentManager (support library); the pager adapter p attaches its fragments.
package android.support.v4.app;

public class k {
}
