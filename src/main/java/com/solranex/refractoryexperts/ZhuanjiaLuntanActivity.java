/*
 * Hosts ZhuanJiaLunTanFragment in the layout's R.id.fragment container. The intent's "id" extra
 * becomes the fragment's first argument, the user id its forum list is loaded for, and the second
 * argument is empty.
 */
package com.solranex.refractoryexperts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class ZhuanjiaLuntanActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanjialuntan);
        FrameLayout frameLayout = findViewById(R.id.fragment);
        ZhuanJiaLunTanFragment fragment = ZhuanJiaLunTanFragment.newInstance(getIntent().getStringExtra("id"), "");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }
}
