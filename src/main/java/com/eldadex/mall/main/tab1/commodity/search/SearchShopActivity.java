/*
 * Shows a paged product search list with pull-to-refresh, load-more, per-row actions and a live
 * countdown on each row. A search starts from the keyboard search action or the search button, and
 * both set the refresh spinner first. The result callback uses that spinner to tell a fresh first
 * page, which replaces the list, from a later page, which is appended. pageno and PageTotal are
 * shared between the refresh, load-more and failure paths. After the first list arrives, a
 * background thread ticks every row's countdown once a second and posts to a main-thread Handler
 * that redraws the list.
 */
package com.eldadex.mall.main.tab1.commodity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.tab1.adapter.HomePageAdapter;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.ClearEditText;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.List;

public class SearchShopActivity extends BaseMVPActivity<SearchShopPresenter, SearchShopModel> implements SearchShopContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ClearEditText mEtSearch;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Page last requested, starting at 1. onLoadMoreRequested raises it before asking, and
     * getListFailure lowers it again when that page fails.
     */
    private int pageno = 1;
    /**
     * Page count reported by the last list response; load-more ends once pageno reaches it.
     */
    private int PageTotal = 1;
    private HomePageAdapter mAdapter;
    /**
     * Adapter position of the row last tapped. The collection result and the details screen's
     * result both update the row at this position.
     */
    private int selectPosition = 0;
    /**
     * Follow value the tapped row had before the collection request, used to flip it once the
     * request succeeds.
     */
    private String follow = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_search_shop);
    }

    @Override
    public void initViews() {
        mEtSearch = getView(R.id.mEtSearch);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mAdapter = new HomePageAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The spinner is set before initData runs onRefresh, so the first response counts as a
        // refresh and replaces the empty list.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Hides the keyboard and sets the spinner first, so the results replace the
                // current list rather than being appended.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                return false;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View firstVisibleItem = recyclerView.getChildAt(0);
                    topRowVerticalPosition = firstVisibleItem.getTop();
                }
                // The first attached child's top goes negative once the list is scrolled down.
                // Pull-to-refresh is therefore enabled only when the list is at its top or empty.
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;
                ProductEntity entity = (ProductEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        // Request code 1001 makes onActivityResult copy the follow value from the
                        // details screen back to this row.
                        startActivityForResult(new Intent(mContext, ShopDetailsActivity.class).putExtra("id", entity.getId()), 1001);
                        break;
                    case R.id.mLayChat:// 客服
                        if (App.checkLogin(mContext)) {
                            Information info = new Information();
                            info.setAppkey("YOUR_SOBOT_APP_KEY");
                            info.setUname(PreferencesManager.getInstance().getUserName());
                            SobotApi.startSobotChat(mContext, info);
                        }
                        break;
                    case R.id.mLayTransmit:
                        if (App.checkLogin(mContext)) {
                            ShareHelper.transmit(mContext, view, entity);
                        }
                        break;
                    case R.id.mLayAddShopCar:
                        if (App.checkLogin(mContext)) {
                            // Unlike the row tap, this opens details without a request code, so no
                            // follow value comes back.
                            startActivity(new Intent(mContext, ShopDetailsActivity.class).putExtra("id", entity.getId()).putExtra("isadd", "1"));
                        }
                        break;
                    case R.id.mLayCollect:
                        if (App.checkLogin(mContext)) {
                            // The old follow value is saved before the request because the row is
                            // flipped only later, in getTaddCollection.
                            follow = entity.getFollow();
                            mPresenter.getTaddCollection(mContext, entity.getId());
                        }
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
            case R.id.mTvSearch:
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    @Override
    public void getTProductdigitalList(List<ProductEntity> mList, int pageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        PageTotal = pageTotal;
        // The spinner is the only sign of a refresh: every refresh path sets it before requesting,
        // and a page that arrives while it is off is appended.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
        // The countdown thread is created once, on the first list that arrives, and keeps running
        // across later refreshes until onDestroy.
        if (mMyThread == null) {
            mMyThread = new MyThread();
            new Thread(mMyThread).start();
        }
    }

    @Override
    public void getListFailure() {
        // A failed load-more keeps the rows and steps pageno back, so the retry asks for that
        // page again. A failed refresh clears the list and shows the no-data view.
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
    public void getTaddCollection() {
        App.isCollect = true;
        // Flips the saved value: a row that was "1" becomes "0", and any other value becomes "1".
        mAdapter.getItem(selectPosition).setFollow(follow.equals("1") ? "0" : "1");
        mAdapter.notifyItemChanged(selectPosition);
    }

    private void initList() {
        // The search box text is read for every page, so editing it without searching again
        // changes the keyword sent with the next load-more page.
        mPresenter.getTProductdigitalList(mContext, mEtSearch.getText().toString(), pageno + "");
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1. If checkedWifi() returns false, the spinner stops.
        // With rows present a network toast is shown; with none, the list is hidden.
        if (checkedWifi()) {
            pageno = 1;
            initList();
        } else {
            mSwipeRefresh.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // Example: with PageTotal 3, pages 2 and 3 are requested; once pageno is 3, the next call
        // ends load-more instead.
        if (pageno >= PageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    // The details screen's follow extra replaces the row's value only when it
                    // differs, so an unchanged result causes no redraw.
                    if (!mAdapter.getItem(selectPosition).getFollow().equals(data.getStringExtra("follow"))) {
                        mAdapter.getItem(selectPosition).setFollow(data.getStringExtra("follow"));
                        mAdapter.notifyItemChanged(selectPosition);
                    }
                }
                break;
        }
    }

    private MyThread mMyThread;
    private class MyThread implements Runnable {
        public boolean endThread;

        @Override
        public void run() {
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    // Each row's count_down_time is a number of seconds left. The loop splits it
                    // into day, hour, minute and second, then lowers it by one.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        long counttime = mAdapter.getData().get(i).getCount_down_time();
                        // A row at zero gets special status "3", and its split fields keep their
                        // last values.
                        if (counttime == 0) {
                            mAdapter.getData().get(i).setSpecial_status("3");
                        } else {
                            // Example: 90061 seconds gives day 1 (86400), hour 1 (3600), minute 1
                            // and second 1.
                            long day = counttime / (24 * 3600);
                            long hour = (counttime - day * 24 * 3600) / 3600;
                            long minute = (counttime - day * 24 * 3600 - hour * 3600) / 60;
                            long second = counttime - day * 24 * 3600 - hour * 3600 - minute * 60;
                            mAdapter.getData().get(i).setDay(day);
                            mAdapter.getData().get(i).setHour(hour);
                            mAdapter.getData().get(i).setMinute(minute);
                            mAdapter.getData().get(i).setSecond(second);
                        }
                        // Decrementing stops at zero, so the count never goes negative.
                        if (counttime >= 1) {
                            mAdapter.getData().get(i).setCount_down_time(counttime - 1L);
                        }
                    }
                    // The thread only changes the data. The redraw is posted to handler because
                    // views must be updated on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown thread, so it stops ticking the rows of a closed screen.
        if (mMyThread != null) {
            mMyThread.endThread = true;
        }
        super.onDestroy();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
