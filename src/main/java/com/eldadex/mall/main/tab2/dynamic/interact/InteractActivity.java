/*
 * Shows the comments for one news item with pull-to-refresh and load-more, and posts new comments.
 * initData reads news_id from the launching intent and starts onRefresh. Replies arrive through
 * getTnewsCommentList or getListFailure, and the title shows the total comment count. A successful
 * post clears the input and reloads the list from page 1.
 */
package com.eldadex.mall.main.tab2.dynamic.interact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.InteractEntity;
import com.eldadex.mall.main.tab1.adapter.InteractAdapter;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class InteractActivity extends BaseMVPActivity<InteractPresenter, InteractModel> implements InteractContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private InteractAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private EditText mEtContents;
    /**
     * Id of the item whose comments are shown; it is sent with every list and post request.
     */
    private String news_id = "";
    private String contents = "";

    private int pageno = 1;
    private int pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_interact);
    }

    @Override
    public void initViews() {
        mEtContents = getView(R.id.mEtContents);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mAdapter = new InteractAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Set before the first load so that the first reply replaces the list rather than being
        // appended to it.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Read here, before onRefresh, so that the first request already carries the item id.
        news_id = getIntent().getStringExtra("news_id");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSend:
                // Posting needs a logged-in user. Only an empty string is rejected, so text made
                // only of spaces is still sent.
                if (App.checkLogin(mContext)) {
                    contents = mEtContents.getText().toString();
                    if (contents.isEmpty()){
                        ToastUtil.showShortToast("输入内容不能为空");
                        return;
                    }
                    mPresenter.addTnewsComment(mContext, news_id, contents);
                }
                break;
        }
    }

    @Override
    public void getTnewsCommentList(List<InteractEntity> mList, int PageTotal, int RecordTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        pageTotal = PageTotal;
        ((TextView) getView(R.id.mTvTitle)).setText("互动( " + RecordTotal + " )");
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
        // A failed later page keeps the loaded comments and the count, and steps pageno back so
        // load-more asks for it again.
        if (pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
        ((TextView) getView(R.id.mTvTitle)).setText("互动(0)");
    }

    @Override
    public void addTnewsComment() {
        mEtContents.setText("");
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Offline, no request is made. Loaded comments stay and a toast is shown, or an empty list
        // is hidden.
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
        mPresenter.getTnewsCommentList(mContext, news_id, "" + pageno);
    }

    @Override
    public void onLoadMoreRequested() {
        // Same paging rule as the feed: when pageno equals pageTotal the end is shown; otherwise
        // the next page number is requested.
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
