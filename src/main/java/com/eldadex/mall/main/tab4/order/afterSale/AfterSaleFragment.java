/*
 * Shows after-sale records as a paged list with pull-to-refresh and load-more. A refresh resets to
 * page 1 and asks the presenter for it, and load-more asks for the next page until pageTotal is
 * reached. The presenter answers with saleReturnList or getListFaiture. In both callbacks, a
 * running swipe spinner means the answer is a first page that replaces the list, and no spinner
 * means a later page that is appended. Opening an order and getting RESULT_OK back reloads every
 * tab through OrderActivity.
 */
package com.eldadex.mall.main.tab4.order.afterSale;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.main.tab4.adapter.AfterSaleAdapter;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.main.tab4.order.orderDetails.OrderDetailsActivity;
import com.eldadex.mall.mvp.BaseMVPFragment;
import com.webxh.common.tool.UtilHelper;

import java.util.List;

public class AfterSaleFragment extends BaseMVPFragment<AfterSalePresenter, AfterSaleModel> implements AfterSaleContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private View mView;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private AfterSaleAdapter mAdapter;
    /**
     * Page most recently requested, counting from 1.
     */
    private int pageno = 1;
    /**
     * Page count from the last successful response. It stays 1 until a response arrives, so
     * load-more ends at once before then.
     */
    private int pageTotal = 1;

    @Override
    public View loadXml(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.fragment_order, null);
        return mView;
    }

    @Override
    protected void initView() {
        mRecyclerView = getViewById(mView, R.id.mRecyclerView);
        mSwipeRefresh = getViewById(mView, R.id.mSwipeRefresh);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts with no rows. Rows arrive later through setNewData or addData.
        mAdapter = new AfterSaleAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    public void initListeners() {
        getViewById(mView, R.id.btnReload).setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SaleReturnEntity entity = (SaleReturnEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        // Request code 1001 is matched in onActivityResult.
                        startActivityForResult(new Intent(mActivity, OrderDetailsActivity.class).putExtra("id", entity.getOrder_id()), 1001);
                        break;

                }

            }
        });
    }

    @Override
    public void initData() {
        // Starting the spinner first marks the next response as a first page, so saleReturnList
        // replaces the rows instead of appending them.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReload:
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    private void initList() {
        mPresenter.saleReturnList(mActivity, "" + pageno);
    }

    @Override
    public void onRefresh() {
        // With no connection, no request is made: the spinner stops and the no-network layout
        // takes the list's place.
        if (UtilHelper.IsHaveInternet(mActivity)) {
            pageno = 1;
            initList();
        } else {
            mSwipeRefresh.setRefreshing(false);
            mRecyclerView.setVisibility(View.GONE);
            getViewById(mView, R.id.layNoWifi).setVisibility(View.VISIBLE);
            getViewById(mView, R.id.layNoData).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // With pageTotal 3, a request at pageno 3 ends load-more. At pageno 2, the count moves to
        // 3 and page 3 is requested.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    @Override
    public void getListFaiture() {
        // A failed later page keeps the rows shown, and its retry asks for that page again.
        if (!mSwipeRefresh.isRefreshing() && pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        // A failed first page, or any failure while the spinner runs, empties the list and shows
        // the no-data layout.
        getViewById(mView, R.id.layNoData).setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only an OK result from the details screen reloads all six tabs, this one
                // included, through the host OrderActivity.
                if (resultCode == Activity.RESULT_OK) {
                    ((OrderActivity) mActivity).getNewData();
                }
                break;
        }
    }

    @Override
    public void saleReturnList(List<SaleReturnEntity> list, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        getViewById(mView, R.id.layNoData).setVisibility(View.GONE);
        getViewById(mView, R.id.layNoWifi).setVisibility(View.GONE);
        pageTotal = PageTotal;
        stopLoading();
        // A running spinner means page 1 was requested by a refresh, by initData or by the reload
        // button, so the rows are replaced and load-more is enabled again. Otherwise this is a
        // later page, so it is appended and the load-more state is closed.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(list);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }
}
