/*
 * Shows a paged, pull-to-refresh list of bonus-pool records with a header holding a total, a date
 * range and two buttons that pick pro_type. Every reload resets pageno to 1 and reads the dates
 * from the header labels, while load-more steps pageno up to the page count from the last reply.
 * Replies come back through the BonusPoolsContract.View methods, where the refresh spinner's state
 * decides whether rows replace or extend the list, so every reload turns the spinner on before
 * calling onRefresh. The header total is fetched separately, only at start and when pro_type
 * changes.
 */
package com.eldadex.mall.main.tab1.bonusPools.gold;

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
import com.eldadex.mall.main.tab1.adapter.GoldAdapter;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsContract;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsModel;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsPresenter;
import com.eldadex.mall.mvp.BaseMVPFragment;
import com.webxh.common.tool.UtilHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GoldFragment extends BaseMVPFragment<BonusPoolsPresenter, BonusPoolsModel> implements BonusPoolsContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * pageno is the last page requested; pageTotal comes from each reply's page info and starts at
     * 1, so load-more before any reply ends the list.
     */
    private int pageno = 1, pageTotal = 1;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private GoldAdapter mAdapter;
    private View mView;

    private TextView mTvText, mTvAmount;

    private TextView mTvTotal_amount, mTvStart_Time, mTvEnd_Time, mTvEarnings, mTvExpend;
    private int selectPosition;
    /**
     * The two times are overwritten from the header labels on every list request. pro_type is "1"
     * or "2" depending on which header button was last tapped, starting at "1".
     */
    private String start_time = "", end_time = "", pro_type = "1";
    /**
     * Bounds handed to the date picker; set in initData.
     */
    private Calendar startDate, endDate;


    @Override
    public View loadXml(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.fragment_tab1_profit, null);
        return mView;
    }

    @Override
    protected void initView() {

        // The header is inflated on its own and attached to the adapter at the end of initView, so
        // it scrolls with the rows.
        final View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_gold, null);
        mTvTotal_amount = headView.findViewById(R.id.mTvTotal_amount);
        mTvStart_Time = headView.findViewById(R.id.mTvStart_Time);
        mTvEnd_Time = headView.findViewById(R.id.mTvEnd_Time);
        headView.findViewById(R.id.mLayStart_Time).setOnClickListener(this);
        headView.findViewById(R.id.mLayEnd_Time).setOnClickListener(this);
        mTvEarnings = headView.findViewById(R.id.mTvEarnings);
        mTvExpend = headView.findViewById(R.id.mTvExpend);
        mTvEarnings.setOnClickListener(this);
        mTvExpend.setOnClickListener(this);


        mTvText = getViewById(mView, R.id.mTvText);
        mTvAmount = getViewById(mView, R.id.mTvAmount);

        mRecyclerView = getViewById(mView, R.id.mRecyclerView);
        mSwipeRefresh = getViewById(mView, R.id.mSwipeRefresh);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts empty; rows arrive only through setNewData and addData in
        // getProfitList.
        mAdapter = new GoldAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only when the first visible child's top is at or
                // below the list's top edge. For example, a top of -40 after scrolling disables
                // it, and an empty list counts as 0 and keeps it enabled.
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
        mTvText.setText("合计");
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        startDate.set(2000, 1, 1);
        // The picker's upper bound is today, taken from a separate Calendar instance.
        endDate.set(year, month, day);

        // The total and the first page are requested one after the other without waiting, so
        // either reply may land first.
        mPresenter.getProfitTotal(mActivity,"2",pro_type);
        // The spinner must be on before onRefresh, because getProfitList replaces rows only while
        // it is refreshing; otherwise page 1 would be appended to old rows.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (UtilHelper.IsHaveInternet(mActivity)) {
            // A reload always restarts at page 1, whatever page load-more had reached.
            pageno = 1;
            initList();
        } else {
            // Offline, no request is sent and pageno keeps its old value; the list is hidden
            // behind the no-network layout.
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

            case R.id.mTvEarnings:
                // Switching pro_type restyles both buttons, then refetches the total and reloads
                // the list from page 1 under the new type.
                pro_type = "1";
                mTvEarnings.setBackgroundResource(R.drawable.homepage_buttons);
                mTvExpend.setBackgroundResource(R.drawable.homepage_buttons_t_line);
                mTvEarnings.setTextColor(getResources().getColor(R.color.white));
                mTvExpend.setTextColor(getResources().getColor(R.color.theme_bg));
                mPresenter.getProfitTotal(mActivity,"2",pro_type);
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;

            case R.id.mTvExpend:
                pro_type = "2";
                mTvExpend.setBackgroundResource(R.drawable.homepage_buttons);
                mTvEarnings.setBackgroundResource(R.drawable.homepage_buttons_t_line);
                mTvExpend.setTextColor(getResources().getColor(R.color.white));
                mTvEarnings.setTextColor(getResources().getColor(R.color.theme_bg));
                mPresenter.getProfitTotal(mActivity,"2",pro_type);
                mSwipeRefresh.setRefreshing(true);
                onRefresh();

                break;
        }
    }

    private void selectTime(final TextView textView, final String title) {
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The date is written as yyyy-MM-dd into the label, and that label text is what
                // initList sends.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(sdf.format(date));

                // Only picking an end date reloads; a new start date only changes its label and
                // applies at the next reload.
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
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTextColorOut(getResources().getColor(R.color.c_999))
                .setTextColorCenter(getResources().getColor(R.color.black))
                .setOutSideCancelable(true)
                .setSubmitColor(getResources().getColor(R.color.theme_bg))
                .setCancelColor(getResources().getColor(R.color.black))
                .setRangDate(startDate, endDate)
                .build();
        // The picker opens on today, which is also the upper end of its range.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private void initList() {
        // Label text is sent exactly as shown, so whatever the labels hold before a date is picked
        // goes to the server too.
        start_time = mTvStart_Time.getText().toString();
        end_time = mTvEnd_Time.getText().toString();
        mPresenter.getProfitList(mActivity, "2",pro_type,start_time, end_time, pageno + "");
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // With pageTotal 3, pageno 3 ends the list, while pageno 2 becomes 3 and that page is
        // requested.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    @Override
    public void getProfitList(BonusPoolsEntity data) {
        mRecyclerView.setVisibility(View.VISIBLE);
        // The list reply carries its own total, shown beside the list with a suffix, separate from
        // the header total.
        mTvAmount.setText(data.getTotal_amount() + " 金币");
        getViewById(mView, R.id.layNoData).setVisibility(View.GONE);
        getViewById(mView, R.id.layNoWifi).setVisibility(View.GONE);

        // pageTotal is refreshed from every reply, so a filter change that shrinks the result set
        // also shrinks the load-more limit.
        pageTotal = data.getPage().getTp();
        stopLoading();
        // A spinning refresh means this reply is page 1 of a reload; otherwise it answers a
        // load-more and is appended.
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
            // If page 3 fails, pageno returns to 2, and the next load-more raises it to 3 again.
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
        // A null reply leaves the previous header total in place.
        if (data!=null){
            // The header shows total_amount as-is, with no suffix, unlike the amount beside the
            // list.
            mTvTotal_amount.setText(data.getTotal_amount());
        }
    }
}
