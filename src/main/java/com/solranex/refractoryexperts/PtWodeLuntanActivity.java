/*
 * Sets up a two-page ViewPager and binds the TabLayout to it, so each tab's text comes from
 * getPageTitle and tapping a tab switches the page.
 */
package com.solranex.refractoryexperts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * 我的论坛: the user's own topics and replies, two WodeLunTanFragment tabs.
 */
public class PtWodeLuntanActivity extends AppCompatActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_wode_luntan);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new LuntanPagerAdapter(getSupportFragmentManager()));
        // This runs after setAdapter, so the tabs are built from the adapter's titles.
        tablayout.setupWithViewPager(viewpager);
    }

    private class LuntanPagerAdapter extends FragmentPagerAdapter {

        public LuntanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the page's fragment is not already held by
         * the FragmentManager. Since getCount is 2, position is only ever 0 or 1.
         */
        @Override
        public Fragment getItem(int position) {
            // "0" lists my topics, "1" my replies
            return WodeLunTanFragment.newInstance(position == 0 ? "0" : "1", "");
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same order as getItem, so tab 0 shows the topics list.
            return position == 0 ? "我的帖子" : "我的回复";
        }
    }
}
