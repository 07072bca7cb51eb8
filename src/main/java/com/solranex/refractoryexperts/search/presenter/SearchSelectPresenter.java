/*
 * Loads the search-select entries from SearchModel and hands them to the view wrapped in a new
 * SearchSelectAdapter. The presenter acts as the model's callback through SearchSelectBack. Saving
 * or clearing history writes through the model and then calls start again, so the list is reloaded
 * after each change.
 */
package com.solranex.refractoryexperts.search.presenter;

import com.solranex.refractoryexperts.search.contarst.SearchSearchContarst;
import com.solranex.refractoryexperts.search.model.SearchModel;
import com.solranex.refractoryexperts.search.model.SearchSelectBack;
import com.solranex.refractoryexperts.search.model.adapter.SearchSelectAdapter;
import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;

import java.util.List;

public class SearchSelectPresenter implements SearchSearchContarst.Presenter, SearchSelectBack {
    private SearchModel model;
    private SearchSearchContarst.View view;
    private SearchSelectAdapter adapter;

    /**
     * The view receives this presenter before the model exists, so start must not be triggered
     * from inside setPresenter.
     */
    public SearchSelectPresenter(SearchSearchContarst.View view) {
        this.view = view;
        view.setPresenter(this);
        model = new SearchModel();


    }

    @Override
    public void start() {
        model.getSearchSelectData(this);
    }

    @Override
    public void onSuccess(List<SearchSelectBeans> data) {
        adapter = new SearchSelectAdapter(data);
        // The clear-history header only appears when there are at least two entries; a list of
        // size 1 is shown without it.
        if (data.size() > 1)
            view.showhead(adapter);
        view.showList(adapter);


    }


    @Override
    public void onFail(int code) {
    }

    @Override
    public void savahistroy(String word) {
        model.saveHistory(word);
        // The list is reloaded first, then the view is asked to move on with the word now in its
        // search bar.
        start();
        view.gopage();

    }

    @Override
    public void clearhistroy() {
        model.clearhistroy();
        start();
    }
}
