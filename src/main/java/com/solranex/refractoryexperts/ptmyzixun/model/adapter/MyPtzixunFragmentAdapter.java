/*
 * Supplies four tab pages and their titles. Each page is a new consultation list fragment paired
 * with a presenter for one type.
 */
package com.solranex.refractoryexperts.ptmyzixun.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solranex.refractoryexperts.ptmyzixun.presenter.PtZixunPresenter;
import com.solranex.refractoryexperts.ptmyzixun.view.PtMyZixunFragment;

public class MyPtzixunFragmentAdapter extends FragmentPagerAdapter {
    public MyPtzixunFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        PtMyZixunFragment fragment = new PtMyZixunFragment();

        // Page positions 0 to 3 become types 1 to 4, matching the type branches in the list
        // adapter. The presenter is not kept here.
        new PtZixunPresenter(fragment, position + 1);

        return fragment;
    }


    @Override
    public int getCount() {
        // This count must agree with the title branches below. A position outside 0 to 3 gets an
        // empty title.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return "待定价";
        } else if (position == 1) {
            return "待付款";
        } else if (position == 2) {
            return "待回复";
        } else if (position == 3) {
            return "已回复";
        }

        return "";
    }
}
