/*
 * Shows a paged profit list under a header that holds a total and a start/end date filter.
 * initData sets the picker range, asks the presenter for the total once and starts a refresh.
 * onRefresh and onLoadMoreRequested both go through initList, which reads the two date labels and
 * the page number into a list request. The presenter answers through getProfitList or
 * getListFailure, and whether the swipe spinner is showing decides if an answer replaces the rows
 * or is appended. pageno and pageTotal are shared between these calls and carry paging state from
 * one request to the next.
 */
package com.eldadex.mall.main.tab1.bonusPools.profit;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.BonusPoolsEntity;
import com.eldadex.mall.main.tab1.adapter.ProfitAdapter;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsContract;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsModel;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsPresenter;
import com.eldadex.mall.mvp.BaseMVPFragment;
import com.webxh.common.tool.UtilHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description ：盈利分红
 */
public class ProfitFragment extends BaseMVPFragment<BonusPoolsPresenter, BonusPoolsModel>
        implements BonusPoolsContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ProfitAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private View mView;
    /**
     * Current 1-based page. It is reset to 1 on refresh, raised before each load-more request, and
     * lowered again when that page fails.
     */
    private int pageno = 1;
    /**
     * Page count from the last list answer (its page tp). Together with pageno it decides when
     * load-more stops; for example, pageno 3 and pageTotal 3 ends paging.
     */
    private int pageTotal = 1;
    /**
     * Lower and upper bounds handed to the date picker, set once in initData.
     */
    private Calendar startDate, endDate;
    private TextView mTvStart_Time, mTvEnd_Time, mTvTotal_amount;
    /**
     * Copies of the two date label texts, taken at each request. The labels themselves hold the
     * filter.
     */
    private String start_time = "";
    private String end_time = "";
    private TextView mTvAmount;

    @Override
    public View loadXml(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.fragment_tab1_profit, null);
        return mView;
    }

    @Override
    protected void initView() {
        // Header row with the total and the two date pickers. It is added to the adapter last, so
        // it scrolls with the list as its first item.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_profit, null);
        mTvTotal_amount = headView.findViewById(R.id.mTvTotal_amount);
        mTvStart_Time = headView.findViewById(R.id.mTvStart_Time);
        mTvEnd_Time = headView.findViewById(R.id.mTvEnd_Time);
        headView.findViewById(R.id.mLayStart_Time).setOnClickListener(this);
        headView.findViewById(R.id.mLayEnd_Time).setOnClickListener(this);
        mTvAmount = getViewById(mView, R.id.mTvAmount);
        mRecyclerView = getViewById(mView, R.id.mRecyclerView);
        mSwipeRefresh = getViewById(mView, R.id.mSwipeRefresh);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ProfitAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only while the first visible child's top is at or
                // below the list's top edge. A null or empty list counts as 0, so refresh stays
                // enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mAdapter.addHeaderView(headView);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so this lower bound is 1 February 2000. The upper bound set
        // next is today.
        startDate.set(2000, 1, 1);
        endDate.set(year, month, day);
        // The total is requested only here, not on later refreshes.
        mPresenter.getProfitTotal(mActivity, "1", "");
        // The spinner is switched on first so that getProfitList treats the first answer as a
        // replacement rather than an append.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a connection no request is made. Instead the spinner stops and the no-network
        // layout takes the list's place.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayStart_Time:
                selectTime(mTvStart_Time, "开始时间");
                break;
            case R.id.mLayEnd_Time:
                selectTime(mTvEnd_Time, "结束时间");
                break;
            default:
                break;
        }
    }

    private void selectTime(final TextView textView, final String title) {
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen day is written as yyyy-MM-dd into the label, which initList later
                // sends as the filter. Only picking an end time starts a refresh; a picked start
                // time waits for it.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                if (title.equals("结束时间")) {
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleColor(getResources().getColor(R.color.black))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确定按钮文字
                .setTitleSize(20)//标题文字大小
                .setTextColorOut(getResources().getColor(R.color.c_999))
                .setTextColorCenter(getResources().getColor(R.color.black))
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setSubmitColor(getResources().getColor(R.color.theme_bg))
                .setCancelColor(getResources().getColor(R.color.black))
                .setRangDate(startDate, endDate)
                .build();
        // The picker always opens on today, not on the day already shown in the label.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private void initList() {
        start_time = mTvStart_Time.getText().toString();
        end_time = mTvEnd_Time.getText().toString();
        // Whatever text the labels show is sent as the two dates, and the page number is sent as
        // text.
        mPresenter.getProfitList(mActivity, "1", "", start_time, end_time, pageno + "");
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // Once the last known page is shown, the adapter is told there is no more data and no
        // request is sent.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }

        mSwipeRefresh.setEnabled(true);
    }

    @Override
    public void getProfitList(final BonusPoolsEntity data) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvAmount.setText("¥ " + data.getTotal_amount());
        getViewById(mView, R.id.layNoData).setVisibility(View.GONE);
        getViewById(mView, R.id.layNoWifi).setVisibility(View.GONE);
        // pageTotal is taken from every answer, so a refresh that returns fewer pages also
        // shortens paging.
        pageTotal = data.getPage().getTp();
        stopLoading();
        // A showing spinner marks a refresh (a swipe, initData or an end-date pick), so the rows
        // are replaced and load-more is switched on again. Otherwise the answer is a load-more
        // page and is appended.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(data.getDatalist());
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(data.getDatalist());
            mAdapter.loadMoreComplete();
        }
    }


    @Override
    public void getListFailure() {
        // A failed later page keeps the rows shown, and its retry asks for that page again. Any
        // other failure clears the whole list and shows the no-data layout.
        if (!mSwipeRefresh.isRefreshing() && pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        getViewById(mView, R.id.layNoData).setVisibility(View.VISIBLE);
    }

    @Override
    public void getProfitTotal(BonusPoolsEntity data) {
        // A null total leaves the header text as it was.
        if (data != null) {
            mTvTotal_amount.setText(data.getTotal_amount() + "");
        }
    }
}
