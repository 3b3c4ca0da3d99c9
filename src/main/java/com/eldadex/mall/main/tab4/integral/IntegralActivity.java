/*
 * Shows the user's points total and a paged list of point records. Pull-to-refresh reloads page 1,
 * and the adapter's load-more requests the next page. pageno and pageTotal are shared state:
 * refresh resets pageno, and load-more advances it until it reaches the pageTotal reported by the
 * last response. Whether the spinner is showing decides if a response replaces the list or extends
 * it.
 */
package com.eldadex.mall.main.tab4.integral;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.IntegraEntity;
import com.eldadex.mall.main.tab4.adapter.IntegralAdapter;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class IntegralActivity  extends BaseMVPActivity<IntegralPresenter,IntegralMode> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener ,IntegralContract.View {
    private TextView mTvIntegral;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private IntegralAdapter mAdapter;
    /**
     * This is the 1-based page to request. pageTotal comes from the last response and limits
     * load-more.
     */
    private int pageno = 1;
    private int pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_integral);
    }

    @Override
    public void initViews() {
        ((TextView)getView(R.id.mTvTitle)).setText("我的积分");
        mTvIntegral = getView(R.id.mTvIntegral);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);

        mAdapter = new IntegralAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The spinner is shown before the first load so that getIntegralList treats the first
        // response as a refresh and replaces the data.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (checkedWifi()) {
            pageno =1;
            initList();
        } else {
            mSwipeRefresh.setRefreshing(false);
            // When checkedWifi() is false the spinner stops, and the toast appears only when a
            // list is already shown.
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // Example: if a response reports pageTotal 3, load-more requests pages 2 and then 3. At
        // pageno 3 it calls loadMoreEnd instead. Swipe refresh is disabled while this branch runs.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    private void initList() {
        mPresenter.getIntegralList(mContext,pageno+"");
    }

    @Override
    public void getIntegralList(List<IntegraEntity.DatalistBean> mList, int PageTotal, String totalCredits) {
        mTvIntegral.setText(totalCredits);
        mRecyclerView.setVisibility(View.VISIBLE);
        pageTotal = PageTotal;
        // A refresh replaces the data and re-enables load-more. A load-more page is appended and
        // marked complete.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFailure() {
        // On failure the total is reset to "0", the list is cleared, the load-more footer is set
        // to its failed state, and the no-data view is shown.
        mTvIntegral.setText("0");
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }
}
