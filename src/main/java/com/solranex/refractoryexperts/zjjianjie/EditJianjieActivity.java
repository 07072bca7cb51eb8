/*
 * Hosts the publish fragment for creating or editing an entry. The integer extra "id" picks the
 * mode: 0, which is also the value when the extra is absent, builds a presenter for a new entry,
 * and any other value builds one for that id. The fragment is passed to the presenter's
 * constructor.
 */
package com.solranex.refractoryexperts.zjjianjie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.zjjianjie.presenter.PublishPresent;
import com.solranex.refractoryexperts.zjjianjie.view.PublishJianjieFragment;

/**
 * 编辑建言
 */

public class EditJianjieActivity extends AppCompatActivity {
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_jianjie);

        id = getIntent().getIntExtra("id",0);
        PublishJianjieFragment fragment = PublishJianjieFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_edit_jianjie, fragment).commit();
        if (id==0)
        new PublishPresent(fragment);
        else
            new PublishPresent(fragment,id);
    }
}
