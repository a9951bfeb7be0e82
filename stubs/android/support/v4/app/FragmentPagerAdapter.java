// Stands in for android.support.v4.app.FragmentPagerAdapter (support library): one fragment per page.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    /** getItemPosition: the page is gone and is made again. */
    public static final int POSITION_NONE = -2;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
    }

    /** The fragment of a page. */
    public abstract Fragment getItem(int position);

    /** The page count. */
    public abstract int getCount();

    /** The position of a page object after a data change. */
    public abstract int getItemPosition(Object object);

    /** Removes a page made by instantiateItem. */
    public abstract void destroyItem(View container, int position, Object object);

    /** Makes the fragment of a page and returns its view, the page object. */
    public View instantiateItem(ViewGroup container, int position) {
        return getItem(position).attach(container);
    }
}
