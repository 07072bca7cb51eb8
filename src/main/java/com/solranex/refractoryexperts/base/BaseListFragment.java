/*
 * Base fragment for lists shown in a RecyclerView, with an optional SwipeRefreshLayout and
 * BaseQuickAdapter load-more. Subclasses assign recyclerView, plus swrefresh if they use it,
 * before calling initView. They use noResult, netFail and noMore to add placeholder views to their
 * adapter, and override loadMore, which onLoadMoreRequested runs after a one-second delay.
 */
package com.solranex.refractoryexperts.base;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.utils.ACache;

/**
 * 功能：加载更多基类
 */

public class BaseListFragment extends Fragment  implements BaseQuickAdapter.RequestLoadMoreListener{

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swrefresh;
    private ACache aCache;

    public void initView(View view) {
        // recyclerView must already be assigned or this line throws; swrefresh may be null.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if(swrefresh!=null){
            swrefresh.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
            //设置向下拉多少出现刷新
            swrefresh.setDistanceToTriggerSync(300);
            swrefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
            swrefresh.setSize(SwipeRefreshLayout.LARGE);
        }

    }

    /**
     * 无数据
     *
     * @param adapter
     */

    public void noResult( BaseQuickAdapter adapter) {
        // Built on the application context, so it does not rely on the fragment still being
        // attached.
        TextView textView = new TextView(BaseApplication.instance);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无内容");
        adapter.setEmptyView(textView);
    }

    /**
     * 网络错误
     *
     * @param adapter
     */

    public void netFail( BaseQuickAdapter adapter) {
        // Adds the message as a footer only when the adapter has no items, and each such call adds
        // another footer.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无内容");
            adapter.addFooterView(textView);
        }
    }

    /**
     * 已经加载完所有数据
     *
     * @param adapter
     */

    public void noMore(BaseQuickAdapter adapter) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("没有了");
        adapter.addFooterView(textView);

    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMoreRequested() {
        // Runs loadMore 1000 ms later on the RecyclerView's message queue.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        }, 1000);
    }

    /**
     * Empty hook that subclasses override; the base class does nothing when more items are
     * requested.
     */
    public void loadMore() {

    }
}
