/*
 * Fills the activity_zhuanjia_detail container with a ZhuanjiaDetailkFragment built by its
 * companion's newInstance from two empty strings.
 */
package com.solranex.refractoryexperts.jianjiezixun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.jianjiezixun.view.ZhuanjiaDetailkFragment;

public class ZhuanjiaDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhuanjia_detail);
        ZhuanjiaDetailkFragment zhuanjia = ZhuanjiaDetailkFragment.Companion.newInstance("","");
        // replace removes any fragment already in that container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_zhuanjia_detail,zhuanjia).commit();
    }
}
