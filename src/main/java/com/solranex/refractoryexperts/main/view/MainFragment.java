/*
 * Shows the main list in a RecyclerView under a SwipeRefreshLayout and adds a search field that
 * opens SearchSelectActivity. The presenter sets itself through setPresenter, and both the first
 * load in onCreateView and each pull to refresh call presenter.start(). The presenter answers with
 * showList, and a tapped item comes back as goDetail, which picks the target activity and its
 * intent extras from the item type. A presenter has to be attached before onCreateView, or the
 * first load does not happen.
 */
package com.solranex.refractoryexperts.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.main.contarst.MainContrast;
import com.solranex.refractoryexperts.main.model.entity.SOERBeans;
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.search.SearchSelectActivity;

public class MainFragment extends BaseListFragment implements MainContrast.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView textSearch;


    private String mParam1;
    private String mParam2;

    private MainContrast.Presenter presenter;

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        // The values go into the argument bundle rather than fields, so Android hands them back
        // when it recreates the fragment.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-argument constructor instead
        // of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // initView has to run before start, because results land in recyclerView and swrefresh,
        // which initView assigns.
        initView(view);
        Timber.d("okhttp");
        // With no presenter yet, nothing loads until the user pulls to refresh after one is set.
        if (presenter != null)
            presenter.start();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        swrefresh.canChildScrollUp();
    }

    @Override
    public void initView(View view) {
        // recyclerView and swrefresh are fields inherited from BaseListFragment.
        recyclerView = view.findViewById(R.id.recyclerview);
        swrefresh = view.findViewById(R.id.swip);
        textSearch = view.findViewById(R.id.textsearch);
        textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchSelectActivity.class));
            }
        });
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null)
                    presenter.start();
            }
        });
        // The base initView runs last, after the inherited fields have been assigned.
        super.initView(view);
    }

    @Override
    public void showList(BaseQuickAdapter adapter) {
        // null comes from a failed request, which leaves the shown list as it is
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        // The spinner stops on both success and failure.
        swrefresh.setRefreshing(false);
    }

    @Override
    public void goDetail(int type, int tid, String extra) {
        // ZJZX and ZJJJ return right away; a type that matches no branch starts no activity.
        if (type == SOERBeans.ZJZX) {
            startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class)
                    .putExtra("eid", tid)
                    .putExtra("exid", extra));
            return;
        }
        if (type == SOERBeans.ZJJJ) {
            startActivity(new Intent(getActivity(), DetailWebActivity.class)
                    .putExtra("id", tid)
                    .putExtra("money", extra));
            return;
        }
        // ZTPX passes only the id, and the extra string is ignored.
        if (type == SOERBeans.ZTPX) {
            startActivity(new Intent(getActivity(), PtShipinActivity.class)
                    .putExtra("id", tid));
        }
        // ZJLT opens the same detail screen as ZJZX, but with fromType 3 and an empty title
        // instead of exid.
        if (type == SOERBeans.ZJLT) {
            startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class)
                    .putExtra("eid", tid)
                    .putExtra("fromType", 3)
                    .putExtra("title", ""));
        }
    }

    @Override
    public void setPresenter(MainContrast.Presenter presenter) {
        // Called from the presenter's constructor, so this field is set as soon as the presenter
        // is built.
        this.presenter = presenter;
    }
}
