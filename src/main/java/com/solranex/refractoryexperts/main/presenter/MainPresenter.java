/*
 * Loads a list of SOERBeans through MainModel, either the full list or a keyword search, and hands
 * it to the view wrapped in a MainAdapter. The constructor registers this presenter with the view
 * and passes it to the model as the callback, so results come back through onSuccess or onFail.
 * Item clicks are routed to view.goDetail with an id and an extra string chosen by item type.
 * Search mode is fixed at construction, and searchWordkey changes the keyword that later start
 * calls reuse.
 */
package com.solranex.refractoryexperts.main.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.main.contarst.MainContrast;
import com.solranex.refractoryexperts.main.model.MainBack;
import com.solranex.refractoryexperts.main.model.MainModel;
import com.solranex.refractoryexperts.main.model.adapter.MainAdapter;
import com.solranex.refractoryexperts.main.model.entity.SOERBeans;

import java.util.List;

public class MainPresenter implements MainContrast.Presenter, MainBack {


    private MainContrast.View view;
    private MainModel mainModel;
    /**
     * Chooses both the model call in start and the adapter constructor in onSuccess; false unless
     * the second constructor sets it.
     */
    private boolean searchState = false;
    /**
     * Starts as "" in search mode; searchWordkey replaces it, so a later start call (such as a
     * pull to refresh) repeats the last search.
     */
    private String keyword;

    public MainPresenter(MainContrast.View view) {
        this.view = view;
        view.setPresenter(this);
        mainModel = new MainModel();
    }

    public MainPresenter(MainContrast.View view, boolean searchState) {
        this.view = view;
        view.setPresenter(this);
        mainModel = new MainModel();
        this.searchState = searchState;
        keyword = "";
    }

    @Override
    public void start() {
        if (searchState) {
            mainModel.getSearchList(keyword, this);
        } else {
            mainModel.getList(this);
        }
    }

    @Override
    public void onSuccess(List<SOERBeans> beans) {
        BaseQuickAdapter adapter;
        if (searchState) {
            // In search mode the adapter also receives the current keyword.
            adapter = new MainAdapter(beans, true, keyword);
        } else {
            adapter = new MainAdapter(beans);
        }
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The four type checks are independent ifs, and each sends a different id field;
                // for ZJZX the eid becomes the extra string through concatenation, so eid 12 gives
                // "12".
                if (beans.get(position).getItemType() == SOERBeans.ZJZX) {
                    // MainPresenter.this.view is needed because the click callback's own view
                    // parameter shadows the field.
                    MainPresenter.this.view.goDetail(beans.get(position).getItemType(), beans.get(position).getUid(), beans.get(position).getEid() + "");
                }
                if (beans.get(position).getItemType() == SOERBeans.ZJJJ) {
                    // For ZJJJ the item title is stored in BaseApplication.sharecontent before
                    // navigating, and the extra is d_money.
                    BaseApplication.sharecontent = beans.get(position).getNvc_title();
                    MainPresenter.this.view.goDetail(beans.get(position).getItemType(), beans.get(position).getOid(), beans.get(position).getD_money());
                }
                if (beans.get(position).getItemType() == SOERBeans.ZTPX) {
                    MainPresenter.this.view.goDetail(beans.get(position).getItemType(), beans.get(position).getTid(), "");
                }
                if (beans.get(position).getItemType() == SOERBeans.ZJLT) {
                    MainPresenter.this.view.goDetail(beans.get(position).getItemType(), beans.get(position).getId(), "");
                }
            }
        });
        view.showList(adapter);
    }

    @Override
    public void onFail(int errorCode) {
        // No new list: the view keeps the one it shows and stops its refresh spinner.
        view.showList(null);
    }

    @Override
    public void searchWordkey(String key) {
        // The key is stored before the request so later start calls search with the same word.
        this.keyword = key;
        mainModel.getSearchList(key, this);
    }
}
