/*
 * Search entry screen with a search bar and a list of entries from SearchSelectAdapter. A typed
 * keyword, a tapped row and a tapped hot word all end in presenter.savahistroy, and the presenter
 * then calls back into gopage. gopage reads the keyword from the search bar. If the launching
 * intent had no "tag", it opens SearchActivity with that keyword. Otherwise it closes this screen
 * and posts a SearchWordKeyEvent carrying the keyword and the tag. showhead and showList run when
 * the presenter delivers data, and they wire the clear-history button and the click listeners.
 */
package com.solranex.refractoryexperts.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.uislister.Searchable;
import com.solranex.commonlib.view.BLSearchTitleSearch;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.base.SearchWordKeyEvent;
import com.solranex.refractoryexperts.search.SearchActivity;
import com.solranex.refractoryexperts.search.contarst.SearchSearchContarst;
import com.solranex.refractoryexperts.search.model.adapter.SearchSelectAdapter;
import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;
import com.solranex.refractoryexperts.uis.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;

public class SearchSelectFragment extends BaseListFragment implements SearchSearchContarst.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private SearchSearchContarst.Presenter presenter;
    private BLSearchTitleSearch blSearchTitleSearch;
    /**
     * Read from the launching intent; null selects the open-SearchActivity path in gopage.
     */
    private String tag;

    public SearchSelectFragment() {
        // Required empty public constructor
    }

    public static SearchSelectFragment newInstance(String param1, String param2) {
        SearchSelectFragment fragment = new SearchSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before presenter.start, because a reload can lead to gopage, which depends on this
        // value.
        tag = getActivity().getIntent().getStringExtra("tag");
        View view = inflater.inflate(R.layout.fragment_search_select, container, false);
        initView(view);
        // With no presenter set yet, the list is not loaded here and stays empty until start is
        // called later.
        if (presenter != null) {
            presenter.start();
        }
        return view;
    }


    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        blSearchTitleSearch = (BLSearchTitleSearch) view.findViewById(R.id.blsearch);

        blSearchTitleSearch.setOnSearch(new Searchable() {
            @Override
            public void changeText(String text) {

            }

            @Override
            public void keysearch(String wordkey) {
                presenter.savahistroy(wordkey);

            }

            @Override
            public void clean() {

            }
        });
        super.initView(view);
        // Adds a horizontal divider after the base setup.
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
    }

    @Override
    public void showhead(BaseQuickAdapter adapter) {
        // Inflated with the list's parent for layout params but not attached (false); the adapter
        // adds it as a header below.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_headclearhistroy, (ViewGroup) recyclerView.getParent(), false);
        ImageButton imgbtndele = (ImageButton) inflate.findViewById(R.id.imgbtndele);
        imgbtndele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.clearhistroy();
            }
        });
        // Adds the header only when this adapter has none yet, so repeated calls on one adapter
        // add a single header.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(inflate);

        }

    }

    @Override
    public void showList(final BaseQuickAdapter adapter) {
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapte, View view, int position) {
                // Reads the name from the adapter captured by showList, not from the listener's
                // own adapter argument.
                String name = ((SearchSelectBeans) adapter.getData().get(position)).getName();
                // The bar is updated before saving, because gopage later reads the keyword from
                // the bar, not from this argument.
                blSearchTitleSearch.setKeyWord(name);
                presenter.savahistroy(name);
            }
        });
        ((SearchSelectAdapter )adapter).setListener(new SearchSelectAdapter.HotWordListener() {
            @Override
            public void onClick(String hotword) {
                blSearchTitleSearch.setKeyWord(hotword);
                presenter.savahistroy(hotword);
            }
        });

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void gopage() {
        if (tag == null) {
            // The keyword is trimmed, so "  brick " is sent as "brick".
            startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("wordkey", blSearchTitleSearch.getKeyWord().toString().trim()));

        } else {
            // Closes this screen and then posts the event, so subscribers get the trimmed keyword
            // along with the tag that opened this screen.
            getActivity().finish();
            EventBus.getDefault().post(new SearchWordKeyEvent(blSearchTitleSearch.getKeyWord().toString().trim(),tag));

        }
    }


    @Override
    public void setPresenter(SearchSearchContarst.Presenter presenter) {
        this.presenter = presenter;

    }
}
