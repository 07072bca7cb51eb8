/*
 * Supplies the four tabs of the consultation list, each a new MyZixunListFragment tied to its own
 * MyZixunPresenter. Position 0 to 3 maps to list type 1 to 4 and to the tab titles, so the count,
 * the titles and the type offset must change together.
 */
package com.solranex.refractoryexperts.zjmyzixun.model.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solranex.refractoryexperts.zjmyzixun.presenter.MyZixunPresenter;
import com.solranex.refractoryexperts.zjmyzixun.view.MyZixunListFragment;

public class MyzixunFragmentAdapter extends FragmentPagerAdapter {
    public MyzixunFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MyZixunListFragment fragment = new MyZixunListFragment();
        // Nothing here keeps the presenter; its constructor hands itself to the fragment through
        // setPresenter. Position 1, for example, gives type 2.
        new MyZixunPresenter(position+1, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 gets an empty title.
        String title = "";
        if (position == 0) {
            title = "待定价";
        } else if (position == 1) {
            title = "待付款";
        } else if (position == 2) {
            title = "待回复";
        } else if (position == 3) {
            title = "已回复";
        }
        return title;
    }
}
