/*
 * Supplies a ViewPager with exactly two PageFragment pages, each given its index as a "page"
 * argument, and keeps every fragment it builds so release can later detach their views. Returning
 * POSITION_NONE makes the pager drop and re-instantiate every page whenever the adapter is
 * notified of a change.
 */
package com.torvodex.assitivetouchs.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> pages = new ArrayList<>(2);

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // Builds the page fragment, passing its index as the "page" argument
    @Override
    public Fragment getItem(final int position) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", position);
        fragment.setArguments(bundle);
        // Each call adds to the list, so the list grows across rebuilds until release clears it.
        pages.add(fragment);
        return fragment;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        Log.d("TEST", "remove");
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Removes the view of every page made so far from its pager and forgets the pages.
     */
    public void release() {
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i).getView();
            // Assumes each kept fragment still has a created view attached to the pager, since its
            // parent is used as the container.
            destroyItem((View) page.getParent(), i, page);
        }
        pages.clear();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
