/*
 * Each page is a prebuilt view from the list: instantiateItem adds it to the pager, destroyItem
 * removes it, and the view itself serves as the page key.
 */
package com.solranex.refractoryexperts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.MainActivity;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;

import java.util.List;

import javax.inject.Inject;

/**
 * The first-run guide's pages. The last page's enter button records the current versionCode in
 * ACache (WelcomeActivity then skips the guide for this version) and opens MainActivity.
 */
public class ViewPagerAdapter extends PagerAdapter {
    @Inject
    ACache aCache;
    private List<View> views;
    private Activity activity;

    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
        // Fills aCache from the application component, so BaseApplication.instance must be set up
        // before any adapter is built.
        BaseApplication.instance.component().inject(this);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough, because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        if (position == views.size() - 1) {
            // The last page's layout must contain btn_enter, or findViewById returns null and this
            // line throws. The listener is set again each time the page is re-created.
            view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enter();
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void enter() {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // The key and the value are both the version code as text; for example, versionCode 12
            // stores "12" under "12". ACache.put does not report a failed write.
            aCache.put(String.valueOf(versionCode), String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish removes the guide from the back stack, so Back from MainActivity does not return
        // to it.
        activity.finish();
    }
}
