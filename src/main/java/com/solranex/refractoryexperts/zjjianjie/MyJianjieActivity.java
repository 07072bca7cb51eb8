/*
 * Shows the user's own list of entries by placing a MyJianjieFragment in the activity layout and
 * building a MyJianjieListPresent around it. The presenter is not kept in a field, so the fragment
 * handed to its constructor is the only link made here.
 */
package com.solranex.refractoryexperts.zjjianjie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.zjjianjie.presenter.MyJianjieListPresent;
import com.solranex.refractoryexperts.zjjianjie.view.MyJianjieFragment;

public class MyJianjieActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jianjie);

        MyJianjieFragment fragment = MyJianjieFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_my_jianjie, fragment).commit();
        new MyJianjieListPresent(fragment);

    }
}
