/*
 * Shows a MyShipinListFragment in the activity's root container and binds a PtMyShipinPresenter to
 * that fragment.
 */
package com.solranex.refractoryexperts.ptshipin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.ptshipin.presenter.PtMyShipinPresenter;
import com.solranex.refractoryexperts.ptshipin.view.MyShipinListFragment;

public class PtMyPeixunActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pt_my_peixun);

    MyShipinListFragment fragment = MyShipinListFragment.newInstance("" ,"");
    getSupportFragmentManager().beginTransaction().replace(R.id.activity_pt_my_peixun,fragment).commit();

    // The presenter is not stored here; it only receives the fragment as its view.
    new PtMyShipinPresenter(fragment);
  }
}
