/*
 * Hosts a single JianjieFragment whose title is chosen from the intent's position extra, and
 * connects it to a JJZXPresenter.
 */
package com.solranex.refractoryexperts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.solranex.refractoryexperts.base.BaseActivity;
import com.solranex.refractoryexperts.jianjiezixun.presenter.JJZXPresenter;
import com.solranex.refractoryexperts.jianjiezixun.view.JianjieFragment;

//专家见解，专家咨询，专家培训
public class JianJieActivity extends BaseActivity {

    private FrameLayout fragment;
    int position = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianjie);
        fragment = (FrameLayout)findViewById(R.id.fragment);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        JianjieFragment jianjieFragment;
        // Position 1 or a missing extra gives the insight title, 2 gives the consultation title,
        // and any other value gives the training title.
        int type = getIntent().getIntExtra("position", 1);
        if (type==1) {
            jianjieFragment = JianjieFragment.newInstance("专家见解", "");
        }else if(type==2){
            jianjieFragment = JianjieFragment.newInstance("专家咨询", "");
        }else {
            jianjieFragment = JianjieFragment.newInstance("专家培训", "");
        }
        // The presenter receives the same type, the fragment and the eid extra, which may be null;
        // this activity keeps no reference to it.
        new JJZXPresenter(type,jianjieFragment,getIntent().getStringExtra("eid"));

        // replace removes any fragment already in the container before adding this one.
        beginTransaction.replace(R.id.fragment,jianjieFragment)
                .commit();
    }
}
