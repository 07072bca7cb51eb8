/*
 * Puts WodePeixunFragment into the activity's root container and builds a Zjwodepeixunpresenter
 * around it.
 */
package com.solranex.refractoryexperts.zjshipin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.zjshipin.presenter.Zjwodepeixunpresenter;
import com.solranex.refractoryexperts.zjshipin.view.WodePeixunFragment;

public class WodePeixunActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_peixun);
        WodePeixunFragment wodePeixunFragment = WodePeixunFragment.newInstance("", "");
        // commit() only schedules the transaction, so the fragment's view is created after
        // onCreate returns, once the presenter below exists.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_wode_peixun, wodePeixunFragment).commit();
       new Zjwodepeixunpresenter(wodePeixunFragment);

    }


}
