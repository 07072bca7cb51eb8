/*
 * Shows the registration screen by placing a new RegisitrationFragment in the
 * activity_registration container, then building a RegistrationPresenter for that fragment.
 */
package com.solranex.refractoryexperts.registration;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.registration.presenter.RegistrationPresenter;
import com.solranex.refractoryexperts.registration.view.RegisitrationFragment;

public class RegistrationActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_registration);
    RegisitrationFragment registrationFragment = RegisitrationFragment.newInstance("", "");
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.activity_registration, registrationFragment)
        .commit();
    // The activity keeps no reference to the presenter, which is built right after the committed
    // transaction is scheduled.
    new RegistrationPresenter(registrationFragment);
  }
}
