/*
 * Hosts the consultation pages as tabs joined to a ViewPager through MyPtzixunFragmentAdapter. It
 * also listens on the default EventBus for DeleteEvent, which moves both the pager and the tab
 * strip to the page index the event carries.
 */
package com.solranex.refractoryexperts.ptmyzixun;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.ptmyzixun.model.adapter.MyPtzixunFragmentAdapter;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PtZixunActivity extends AppCompatActivity  {

    private TabLayout tablayout;
    private ViewPager viewpager;

    private void assignViews() {
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_zixun2);
        // Registered here and unregistered in onDestroy, so events reach it only while it exists.
        EventBus.getDefault().register(this);
        assignViews();
        MyPtzixunFragmentAdapter myPtzixunFragmentAdapter=new MyPtzixunFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myPtzixunFragmentAdapter);
        tablayout.setupWithViewPager(viewpager);

    }
    /**
     * The event's getCaozuo value is used as a page index. It must be within the adapter's page
     * count, or getTabAt returns null.
     */
    @Subscribe
    public void gotiaopage(DeleteEvent event){
        viewpager.setCurrentItem(event.getCaozuo());
        tablayout.getTabAt(event.getCaozuo()).select();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
