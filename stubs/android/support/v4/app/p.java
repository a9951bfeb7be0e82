// Stands in for android.support.v4.app.FragmentPagerAdapter (support library): one fragment per page.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class p {
    public p(k fragmentManager) {
    }

    /** The fragment of a page. */
    public abstract f a(int position);

    /** The page count. */
    public abstract int b();

    /** The position of a page object after a data change. */
    public abstract int a(Object object);

    /** Removes a page made by instantiateItem. */
    public abstract void a(View container, int position, Object object);

    /** Makes the fragment of a page and returns its view, the page object. */
    public View instantiateItem(ViewGroup container, int position) {
        return a(position).attach(container);
    }
}
