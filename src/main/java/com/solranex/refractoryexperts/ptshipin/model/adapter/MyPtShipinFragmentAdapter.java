/*
 * Supplies a fixed two-page pager: page 0 is a JieshaoFragment and page 1 a CommitShipinFragment,
 * both built from textContent. Whenever the comment page is produced, a CommitShipinPresenter is
 * constructed with that fragment as its view and id parsed as an integer. instantiateItem also
 * covers a comment page that comes back with its view already present. getTabView and getPageTitle
 * give matching labels for the two positions.
 */
package com.solranex.refractoryexperts.ptshipin.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.refractoryexperts.ptshipin.contract.CommitShipinContract;
import com.solranex.refractoryexperts.ptshipin.presenter.CommitShipinPresenter;
import com.solranex.refractoryexperts.ptshipin.view.CommitShipinFragment;
import com.solranex.refractoryexperts.ptshipin.view.JieshaoFragment;

public class MyPtShipinFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Passed to both pages' newInstance. It stays null with either shorter constructor.
     */
    private String textContent;
    /**
     * Numeric id held as text and parsed for each comment-page presenter.
     */
    private String id;


    public MyPtShipinFragmentAdapter(FragmentManager fm, Context context, String textContent, String id) {
        super(fm);
        this.context = context;
        this.textContent = textContent;
        this.id = id;
    }

    /**
     * With this constructor or the next, id stays null, so Integer.parseInt throws
     * NumberFormatException as soon as the comment page is produced.
     */
    public MyPtShipinFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Here context is null as well, so getTabView returns null.
     */
    public MyPtShipinFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment ;
        // Any position other than 0 builds the comment page, and getCount limits positions to 0
        // and 1.
        if (position == 0) {
            fragment = JieshaoFragment.newInstance(textContent, "");
        } else {
            fragment = CommitShipinFragment.Companion.newInstance(textContent, "");
            // Unlike instantiateItem, this does not call start() on the presenter.
            new CommitShipinPresenter((CommitShipinContract.View) fragment, Integer.parseInt(id));
        }
        return fragment;
    }

    /**
     * A comment tab the system restored (its view already made) comes back without getItem, so it
     * gets its presenter here and loads.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the FragmentManager already holds for this position,
        // and only otherwise calls getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof CommitShipinFragment && fragment.getView() != null) {
            new CommitShipinPresenter((CommitShipinContract.View) fragment, Integer.parseInt(id)).start();
        }
        return fragment;
    }

    public View getTabView(int position) {


        // Returns null when the adapter was built without a context.
        if (context != null) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Color.parseColor("#5d5d5d"));
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // setPadding takes pixels, so the label sits 23 px above the bottom edge.
            textView.setPadding(0, 0, 0, 23);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Every position other than 0 gets the second label, matching getPageTitle for
            // position 1.
            switch (position) {
                case 0:
                    textView.setText("介绍");
                    break;


                default:
                    textView.setText("评论");
                    break;
            }

            return textView;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "介绍";
        } else if (position == 1) {
            return "评论";
        }
        // Only positions outside 0 and 1 reach this and get an empty title.
        return "";
    }
}
