/*
 * Shows search results for a keyword and opens a detail screen for a tapped row. initView reads
 * "wordkey" from the host activity's intent, puts it in the search bar and asks the presenter to
 * search. Pull-to-refresh and searches typed in the bar also go to the presenter. The presenter
 * answers through showList with a ready adapter, and through goDetail, which picks the target
 * activity by row type. setPresenter must run before onCreateView, because initView calls the
 * presenter without checking it for null.
 */
package com.solranex.refractoryexperts.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.uislister.Searchable;
import com.solranex.commonlib.utils.Timber;
import com.solranex.commonlib.view.BLSearchTitleSearch;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.main.contarst.MainContrast;
import com.solranex.refractoryexperts.main.model.entity.SOERBeans;

public class SearchFragment extends BaseListFragment implements MainContrast.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private BLSearchTitleSearch blSearchTitleSearch;
    private MainContrast.Presenter presenter;
    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the fragment's arguments and are read back in onCreate.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor rather than
        // newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_search, container, false);
       initView(inflate);
        Timber.d("okhttp");
        return inflate;
    }


    @Override
    public void onStart() {
        super.onStart();
        swrefresh.canChildScrollUp();
    }





    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        blSearchTitleSearch = (BLSearchTitleSearch) view.findViewById(R.id.blsearch);
        // A refresh reruns the presenter's start; if no presenter is set yet, the refresh does
        // nothing.
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.start();
                }
            }
        });
        // The keyword may be null when the launching intent has no "wordkey" extra, and it is
        // passed on unchanged to both the bar and the search.
        String wordkey = getActivity().getIntent().getStringExtra("wordkey");
        blSearchTitleSearch.setKeyWord(wordkey);
        blSearchTitleSearch.setOnSearch(new Searchable() {
            @Override
            public void changeText(String text) {

            }

            @Override
            public void keysearch(String wordkey) {
                // A new keyword typed into the bar replaces the current results by searching again
                // through the same presenter.
                presenter.searchWordkey(wordkey);
            }

            @Override
            public void clean() {

            }
        });
         presenter.searchWordkey(wordkey);

        // The base class setup runs last, after recyclerView and swrefresh have been assigned
        // above.
        super.initView(view);
    }

    @Override
    public void showList(BaseQuickAdapter adapter) {

        recyclerView.setAdapter(adapter);
        // Hides the refresh spinner once results arrive, whether the search was started by a pull
        // or by a keyword.
        swrefresh.setRefreshing(false);
        noResult(adapter);
    }

    @Override
    public void goDetail(int requestType, int id, String extra) {
        // Each row opens its page as on the home feed: an expert's page gets the id as "eid" and the
        // expert's eid (extra) as "exid".
        if (requestType == SOERBeans.ZJZX) {
            getActivity().startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).putExtra("eid",id).putExtra("exid",extra));

        } else if (requestType == SOERBeans.ZJJJ) {
            // SOERBeans.ZJJJ rows open DetailWebActivity, with the row id as "id" and extra as
            // "money".
            startActivity(new Intent(getActivity(), DetailWebActivity.class).putExtra("id", id).putExtra("money", extra));
        } else if (requestType == SOERBeans.ZTPX) {
            // SOERBeans.ZTPX rows pass only the id; extra is not used.
            startActivity(new Intent(getActivity(), PtShipinActivity.class).putExtra("id", id));
        } else if (requestType == SOERBeans.ZJLT) {
            // SOERBeans.ZJLT rows reuse ZhuanjiaDetailActivity with "fromType" 3 and an empty
            // "title". Any other request type opens nothing.
            startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).putExtra("eid", id).putExtra("fromType", 3).putExtra("title", ""));
        }
    }

    @Override
    public void setPresenter(MainContrast.Presenter presenter) {
        this.presenter = presenter;


    }
}
