/*
 * Shows a paged news feed with pull-to-refresh and load-more, and opens the comment screen for a
 * chosen item. initData calls onRefresh, which resets pageno to 1 and asks DynamicPresenter for a
 * page. The presenter answers through getTnewsList or getListFailure. Whether the refresh spinner
 * is showing decides if a reply replaces the list or is appended to it, so pageno, pageTotal and
 * the spinner state must stay in step. Scrolling turns pull-to-refresh on or off and shows or
 * hides a back-to-top button.
 */
package com.eldadex.mall.main.tab2.dynamic;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.NewsEntity;
import com.eldadex.mall.main.tab2.adapter.DynamicAdapter;
import com.eldadex.mall.main.tab2.dynamic.interact.InteractActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.FastScrollManger;

import java.util.List;

public class DynamicActivity extends BaseMVPActivity<DynamicPresenter, DynamicModel> implements DynamicContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private DynamicAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mIvTop;

    /**
     * Page last requested, counted from 1. It is sent to the server as a string, and
     * getListFailure steps it back when a later page fails.
     */
    private int pageno = 1;
    /**
     * Page count from the last reply; load-more stops once pageno reaches it. It starts at 1, so
     * nothing past the first page is asked for before a reply arrives.
     */
    private int pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_dynamic);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("动态");
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        getView(R.id.mIvTitleBack).setVisibility(View.GONE);
        mIvTop = getView(R.id.mIvTop);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mAdapter = new DynamicAdapter(null);
        mRecyclerView.setLayoutManager(new FastScrollManger(mContext));

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The spinner is set before the first load so that the first reply takes the replace
        // branch in getTnewsList.
        mSwipeRefresh.setRefreshing(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first attached child; a value below zero means the list is not
                // at its very top. For example, a first row at -40 px turns pull-to-refresh off,
                // so a downward drag scrolls the list instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);

                // The back-to-top button hides once the list cannot scroll up any further, and it
                // appears only on a downward scroll. Scrolling up anywhere else leaves it as it
                // is.
                if (!recyclerView.canScrollVertically(-1)) {
                    mIvTop.setVisibility(View.GONE);
                } else if (dy > 0) {
                    mIvTop.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped position; its share fields or its id drive the action
                // below.
                NewsEntity entity = (NewsEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayTranspond://转发
                        ShareHelper.openShare(mContext, view, entity.getShare_title(), entity.getShare_url(), entity.getShare_content(), entity.getShare_img1(), true);
                        break;
                    // Both this view and mLayAll open the comment screen. Each passes the item id
                    // under news_id, which InteractActivity reads in initData.
                    case R.id.mLayInteract:
                        startActivity(new Intent(mContext, InteractActivity.class).putExtra("news_id", entity.getId()));
                        break;
                    case R.id.mLayAll:
                        startActivity(new Intent(mContext, InteractActivity.class).putExtra("news_id", entity.getId()));
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mIvTop:
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void getTnewsList(List<NewsEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        pageTotal = PageTotal;
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the loaded items and steps pageno back, so load-more asks for
        // it again. A failed first page empties the list and shows the empty state.
        if (pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    @Override
    public void onRefresh() {
        // When checkedWifi returns false, nothing is requested. Existing items stay and a toast is
        // shown, or an empty list is hidden.
        if (checkedWifi()) {
            pageno = 1;
            initList();
        } else {
            mSwipeRefresh.setRefreshing(false);
            if (mAdapter.getData().size() > 0)
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            else
                mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initList() {
        mPresenter.getTnewsList(mContext, "" + pageno);
    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 3: at pageno 3 the adapter is told the end is reached; at pageno 2 it
        // becomes 3 and page 3 is requested. Pull-to-refresh is off only while this method runs
        // and is switched back on before it returns.
        mSwipeRefresh.setEnabled(false);
        if (pageno >= pageTotal)
            mAdapter.loadMoreEnd();
        else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }
}
