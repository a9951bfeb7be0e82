package com.torvodex.assitivetouchs.pager;

import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.p;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class TabPagerAdapter extends p {
    private final ArrayList<f> pages = new ArrayList<>(2);

    public TabPagerAdapter(k fm) {
        super(fm);
    }

    // POSITION_NONE
    @Override
    public int a(Object object) {
        return -2;
    }

    // Builds the page fragment, passing its index as the "page" argument
    @Override
    public f a(final int position) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", position);
        fragment.g(bundle);
        pages.add(fragment);
        return fragment;
    }


    /**
     * Detaches the page view from the pager directly. object must be the page View and container a
     * ViewPager, or the casts throw.
     */
    @Override
    public void a(View container, int position, Object object) {
        Log.d("TEST", "remove");
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Removes the view of every page made so far from its pager and forgets the pages.
     */
    public void release() {
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i).getView();
            a((View) page.getParent(), i, page);
        }
        pages.clear();
    }

    @Override
    public int b() {
        // The page count is fixed at two.
        return 2;
    }
}
