/*
 * Hosts the panel settings as pages of a TabPagerAdapter inside a ViewPager, with the same ad
 * banner, premium check and interstitial as the gesture settings screen. onCreate first sets up
 * the ads, then releases any existing adapter, builds a new one on the support fragment manager
 * and opens page 0. One CloseClickListener handles both the ad banner, which opens the rate page,
 * and the back layout, which finishes the activity with the exit animation.
 */
package com.torvodex.assitivetouchs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.util.AdHider;
import com.torvodex.assitivetouchs.pager.TabPagerAdapter;
import com.torvodex.assitivetouchs.anim.ActivityTransitions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PanelSettingActivity extends FragmentActivity {
    private TabPagerAdapter pagerAdapter;
    View.OnClickListener clickListener = new CloseClickListener();
    private ViewPager viewPager;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;

    /**
     * Routes clicks by view id; only ad_container and layout_back are registered with it in
     * onCreate.
     */
    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ad_container:
                    MainActivity.openRatePage(PanelSettingActivity.this);
                    break;
                case R.id.layout_back:
                    finish();
                    ActivityTransitions.exitTransition(PanelSettingActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    public void applyTypeface() {
        TextView textView = (TextView) findViewById(R.id.title_text_view);
        textView.setTypeface(MainActivity.fontPrimary);

    }

    /**
     * Calls release() on the current adapter if there is one. In onCreate this runs before any
     * adapter is assigned on a fresh instance, so the null check skips it there.
     */
    public void releasePages() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
    }

    /**
     * Default back handling runs first, then the interstitial is shown if it has finished loading.
     * Unlike the gesture screen, no new interstitial is requested here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        ActivityTransitions.exitTransition(PanelSettingActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_setting);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        adContainer.setOnClickListener(clickListener);
        TextView adTextView = (TextView) findViewById(R.id.ad_text_view);
        adTextView.startAnimation(AnimationUtils.loadAnimation(PanelSettingActivity.this, R.anim.anim2));

        if (MainActivity.premiumUnlocked) {
            AdHider.hideAds(this);
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }

        // The interstitial must be created before any back press, because onBackPressed calls
        // isLoaded() on it without a null check.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.ad_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        releasePages();
        this.viewPager = (ViewPager) findViewById(R.id.pager_view);
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Page 0 is selected explicitly so the first tab is always shown when the screen opens.
        this.viewPager.setCurrentItem(0);

        ((RelativeLayout) findViewById(R.id.layout_back)).setOnClickListener(clickListener);
        applyTypeface();
    }
}
