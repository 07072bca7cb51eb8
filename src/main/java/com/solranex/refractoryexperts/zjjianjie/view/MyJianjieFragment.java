/*
 * A list screen for the user's entries, with a title-bar action that opens EditJianjieActivity,
 * pull-to-refresh and a header that shows a money figure. The presenter is handed in through
 * setPresenter, and its start() runs on every onStart and on every pull-to-refresh. So returning
 * from the edit screen reloads the list. The fragment only renders: showSum builds the header, and
 * showList attaches the adapter and ends the refresh animation.
 */
package com.solranex.refractoryexperts.zjjianjie.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.zjjianjie.EditJianjieActivity;
import com.solranex.refractoryexperts.zjjianjie.contarct.MyJianjieListContarct;

public class MyJianjieFragment extends BaseListFragment implements MyJianjieListContarct.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private BackTitle backTitle;
    private MyJianjieListContarct.Presenter presenter;
    private String mParam1;
    private String mParam2;

    public MyJianjieFragment() {
        // Required empty public constructor
    }

    public static MyJianjieFragment newInstance(String param1, String param2) {
        MyJianjieFragment fragment = new MyJianjieFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_jianjie, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setPresenter may not have been called yet, in which case nothing loads until a later
        // start or refresh.
        if(presenter!=null){
            presenter.start();
        }
    }

    @Override
    public void initView(View v) {
        // recyclerView and swrefresh are fields inherited from BaseListFragment; they are assigned
        // here before super.initView(v) runs.
        recyclerView=v.findViewById(R.id.rcyview);
        backTitle=v.findViewById(R.id.backtitle);
        swrefresh=v.findViewById(R.id.swip);
        backTitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                // When EditJianjieActivity closes, this fragment's onStart fires again and reloads
                // the list.
                startActivity(new Intent(getActivity(), EditJianjieActivity.class));
            }
        });
        backTitle.setOther("发布");
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(presenter!=null){
                    presenter.start();
                }
            }
        });
        super.initView(v);
    }

    @Override
    public void setPresenter(MyJianjieListContarct.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void showSum(BaseQuickAdapter adapter,String money) {
        // The header is inflated against the list's parent only for its layout parameters;
        // attachToRoot is false, so it is not added there.
        View recyclerViewparent = (View) recyclerView.getParent();
        View header = LayoutInflater.from(BaseApplication.instance).inflate(R.layout.view_jianjiehead,(ViewGroup)recyclerViewparent,false);
        TextView textView=header.findViewById(R.id.txtsum);
        textView.setText(money);
        // An adapter that already has a header keeps its first one, and this freshly inflated
        // view, with its money text, is then dropped.
        if(adapter.getHeaderLayoutCount()==0){
            adapter.addHeaderView(header);
        }
    }

    @Override
    public void showList(BaseQuickAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // Called on both success and failure, so the pull-to-refresh spinner always stops once a
        // load ends.
        swrefresh.setRefreshing(false);
    }
}
