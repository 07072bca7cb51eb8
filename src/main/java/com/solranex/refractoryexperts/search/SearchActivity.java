/*
 * Shows the search screen: sets the layout, swaps a SearchFragment into the activity_search
 * container and constructs a MainPresenter with that fragment and true, keeping no reference to
 * the presenter.
 */
package com.solranex.refractoryexperts.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.main.presenter.MainPresenter;
import com.solranex.refractoryexperts.search.view.SearchFragment;

public class SearchActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        SearchFragment select = SearchFragment.newInstance("","");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_search,select).commit();
        new MainPresenter(select, true);
    }
}
