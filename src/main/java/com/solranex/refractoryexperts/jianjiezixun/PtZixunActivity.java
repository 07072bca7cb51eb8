/*
 * Hosts a PtZixunPublishFragment, made with two empty arguments, in the activity_pt_zixun
 * container and hands that fragment to a new PublishPresent.
 */
package com.solranex.refractoryexperts.jianjiezixun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.jianjiezixun.presenter.PublishPresent;
import com.solranex.refractoryexperts.jianjiezixun.view.PtZixunPublishFragment;

public class PtZixunActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_zixun);
        PtZixunPublishFragment fragment = PtZixunPublishFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_pt_zixun, fragment).commit();
        // commit() only schedules the transaction, so this presenter is built with the fragment
        // before the fragment's views exist.
        PublishPresent present = new PublishPresent(fragment);
    }
}
