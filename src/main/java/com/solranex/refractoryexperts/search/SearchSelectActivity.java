/*
 * Shows the search-select screen the same way: the layout, then a SearchSelectFragment placed in
 * the activity_search_select container, then a SearchSelectPresenter built around that fragment.
 */
package com.solranex.refractoryexperts.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.search.presenter.SearchSelectPresenter;
import com.solranex.refractoryexperts.search.view.SearchSelectFragment;

public class SearchSelectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_select);
        SearchSelectFragment select = SearchSelectFragment.newInstance("","");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_search_select,select).commit();
        // Built right after commit(), which is asynchronous, so the fragment may not be attached
        // yet when the presenter is created.
        new SearchSelectPresenter(select);
    }
}
