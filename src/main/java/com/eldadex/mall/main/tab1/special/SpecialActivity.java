/*
 * Shows the paged product list of one topic, under a header with a notice and a live countdown,
 * plus a markup panel that sets the amount sent when sharing. initData reads the topic id, share
 * fields, status and remaining seconds from the launching Intent. It starts a background runnable
 * that ticks the countdown once a second and posts messages to the handler, then calls onRefresh
 * to load page 1. The presenter answers through getSpecialDetailID or getListFailure:
 * pull-to-refresh resets pageno to 1, and load-more moves it forward until pageTotal. The field
 * status is shared by the ticking thread, the handler and the item click listener, which blocks
 * every item action once status reads "3".
 */
package com.eldadex.mall.main.tab1.special;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.main.tab1.adapter.SpecialAdapter;
import com.eldadex.mall.main.tab1.batch.BatchActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab3.ShopCarActivity;
import com.eldadex.mall.main.transmit.TransmitActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.List;

/**
 * 专题
 */
public class SpecialActivity extends BaseMVPActivity<SpecialPresenter, SpecialModel>
        implements SpecialContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayout mLayNotice;
    private TextView mTvNotice;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private SpecialAdapter mAdapter;
    private LinearLayout mLayRaise;
    private EditText mEditText;
    private Button mBtnRaises;


    /**
     * pageno is the page last requested; pageTotal is replaced by each successful response and is
     * the limit that load-more checks against.
     */
    private int pageno = 1;
    private int pageTotal = 1;
    private int selectPosition = 0;

    /**
     * status "3" is treated as ended: the countdown sets it at zero, and the item click listener
     * refuses all actions while it holds.
     */
    private String id = "", follow = "", status = "";
    private LinearLayout mLayCountdown, mLayEndTime;
    private TextView mTvDay, mTvHour, mTvMinute, mTvSecond, mTvShipCartNum, mTvEndTimeS;
    /**
     * countdown holds the remaining seconds; the worker thread splits it into day, hour, minute
     * and second, and the handler reads those on the main thread.
     */
    private long countdown, day, hour, minute, second;
    private TextView mTv0, mTv5, mTv10, mTv15, mTv20;
    /**
     * The markup amount as text, sent as "amount" with the share request and shown on the confirm
     * button.
     */
    private String raise = "0";
    /**
     * While true, the next edit of mEditText first calls changeNumber(5) to highlight the edit box
     * and then clears the flag; picking a preset with changeNumber 0 to 4 sets it again.
     */
    private boolean isNotify = true;
    private String share_url, share_content, share_img, share_title;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_special);
    }

    @Override
    public void initViews() {
        // The header is inflated with no parent and attached as an adapter header, so its views
        // are looked up through headView rather than getView.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_special, null);
        mLayNotice = headView.findViewById(R.id.mLayNotice);
        mTvNotice = headView.findViewById(R.id.mTvNotice);
        mLayCountdown = headView.findViewById(R.id.mLayCountdown);
        mLayEndTime = headView.findViewById(R.id.mLayEndTime);
        mTvDay = headView.findViewById(R.id.mTvDay);
        mTvHour = headView.findViewById(R.id.mTvHour);
        mTvMinute = headView.findViewById(R.id.mTvMinute);
        mTvSecond = headView.findViewById(R.id.mTvSecond);
        // Unlike its neighbours, the cart badge belongs to the activity layout, so it is found
        // with getView.
        mTvShipCartNum = getView(R.id.mTvShipCartNum);
        mTvEndTimeS = headView.findViewById(R.id.mTvEndTimeS);


        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);

        mLayRaise = getView(R.id.mLayRaise);
        mTv0 = getView(R.id.mTv0);
        mTv5 = getView(R.id.mTv5);
        mTv10 = getView(R.id.mTv10);
        mTv15 = getView(R.id.mTv15);
        mTv20 = getView(R.id.mTv20);
        mEditText = getView(R.id.mEditText);
        mBtnRaises = getView(R.id.mBtnRaises);

        mSwipeRefresh.setOnRefreshListener(SpecialActivity.this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);

        // The adapter starts empty; the first response fills it with setNewData because refreshing
        // is switched on just below.
        mAdapter = new SpecialAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);

        mAdapter.setOnLoadMoreListener(SpecialActivity.this, mRecyclerView);
        // The refreshing flag doubles as the marker for replacing data: getSpecialDetailID checks
        // isRefreshing to choose replacing over appending.
        mSwipeRefresh.setRefreshing(true);

        //解决SwipeRefreshLayout与RecycleView滑动冲突
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top of the first visible child goes negative once the list has scrolled.
                // Pull-to-refresh is enabled only at 0 or above, so dragging down mid-list scrolls
                // the list instead of refreshing. An empty list yields 0 and keeps refresh
                // enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;
                ProductEntity entity = (ProductEntity) adapter.getItem(position);
                // Once the topic has ended, every child tap, including opening details, shows a
                // toast and does nothing else.
                if (status.equals("3")) {
                    ToastUtil.showShortToast("该活动已结束");
                    return;
                }
                switch (view.getId()) {
                    case R.id.mLayout:
                        // Request code 1001 is checked in onActivityResult, which may finish this
                        // screen as well.
                        startActivityForResult(new Intent(mContext, ShopDetailsActivity.class)
                                .putExtra("id", entity.getId()), 1001);
                        break;

                    case R.id.mLayChat:
                        if (App.checkLogin(mContext)) {
                            Information info = new Information();
                            // Chat is opened with the logged-in user's name from preferences; the
                            // mTvChat branch of onClick repeats this setup.
                            info.setAppkey("YOUR_SOBOT_APP_KEY");
                            info.setUname(PreferencesManager.getInstance().getUserName());
                            SobotApi.startSobotChat(mContext, info);
                        }
                        break;

                    case R.id.mLayTransmit:
                        if (App.checkLogin(mContext)) {
                            // Forwarding passes the topic id, not the tapped product.
                            startActivity(new Intent(mContext, TransmitActivity.class).putExtra("specialId", id));
                        }
                        break;

                    case R.id.mLayAddShopCar:
                        if (App.checkLogin(mContext)) {
                            startActivityForResult(new Intent(mContext, ShopDetailsActivity.class)
                                    .putExtra("id", entity.getId()).putExtra("isadd", "1"), 1001);
                        }
                        break;

                    case R.id.mLayCollect:
                        if (App.checkLogin(mContext))
                            mPresenter.getTaddCollection(mContext, entity.getId());
                        break;
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first keystroke after a preset moves the highlight to the edit box; the
                // raise value of "0" set by changeNumber(5) is overwritten further down.
                if (isNotify) {
                    changeNumber(5);
                    isNotify = false;
                }
                // Keeps at most two decimals. For "12.345", the dot is at index 2 and 6 - 1 - 2 =
                // 3 > 2, so the text is cut to "12.34". setText runs this watcher again with the
                // shorter text, which passes the check, and the cursor goes to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mEditText.setText(s);
                        mEditText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it; substring(0) returns the
                // trimmed string unchanged.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEditText.setText(s);
                    mEditText.setSelection(2);
                }

                // An empty field maps to "0", so the button label and the share amount never go
                // blank.
                if (TextUtils.isEmpty(s.toString())) {
                    raise = "0";
                } else {
                    raise = s.toString();
                }
                mBtnRaises.setText("确认加价(+" + raise + "元)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        share_url = getIntent().getStringExtra("share_url");
        share_content = getIntent().getStringExtra("share_content");
        share_img = getIntent().getStringExtra("share_img");
        share_title = getIntent().getStringExtra("share_title");
        status = getIntent().getStringExtra("status");
        // count_down_time is in seconds and defaults to 0. With 0, the first tick ends the thread
        // and shows the end-time layout.
        countdown = getIntent().getLongExtra("count_down_time", 0);
        mTvEndTimeS.setText(getIntent().getStringExtra("endTime"));

        // Guarded so that only one ticking thread runs for this activity instance.
        if (mMyThread == null) {
            mMyThread = new MyThread();
            new Thread(mMyThread).start();
        }

        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText(getIntent().getStringExtra("title"));

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;

            // Tapping the panel backdrop or the close icon hides the markup panel without sending
            // anything.
            case R.id.mLayRaise:
            case R.id.mIvCloses:
                mLayRaise.setVisibility(View.GONE);
                break;

            // The preset tiles map to changeNumber states 0 to 4, which set amounts of 0, 5, 10,
            // 15 and 20.
            case R.id.mTv0:
                changeNumber(0);
                break;

            case R.id.mTv5:
                changeNumber(1);
                break;

            case R.id.mTv10:
                changeNumber(2);
                break;

            case R.id.mTv15:
                changeNumber(3);
                break;

            case R.id.mTv20:
                changeNumber(4);
                break;

            case R.id.mBtnRaises:
                // Sends the current raise with the topic id; the share sheet opens later, when the
                // presenter calls back getSpecialShare.
                mPresenter.getSpecialShare(mContext, v, id, raise);
                mLayRaise.setVisibility(View.GONE);
                break;

            case R.id.mIvShopCar:
                if (App.checkLogin(mContext))
                    startActivity(new Intent(mContext, ShopCarActivity.class).putExtra("back", "back"));
                break;

            case R.id.mTvTranspond:
                startActivity(new Intent(mContext, TransmitActivity.class).putExtra("specialId", id));
                break;

            case R.id.mTvTotal:
                mLayRaise.setVisibility(View.VISIBLE);
                break;

            case R.id.mTvBatch:
                startActivity(new Intent(mContext, BatchActivity.class)
                        .putExtra("id", id)
                        .putExtra("share_title",share_title)
                        .putExtra("share_content",share_content)
                        .putExtra("share_img",share_img)
                        .putExtra("share_url",share_url));
                break;

            case R.id.mTvChat:
                if (App.checkLogin(mContext)) {
                    Information info = new Information();
                    info.setAppkey("YOUR_SOBOT_APP_KEY");
                    info.setUname(PreferencesManager.getInstance().getUserName());
                    SobotApi.startSobotChat(mContext, info);
                }
                break;
        }
    }

    /**
     * 切换价格分组
     */
    private void changeNumber(int state) {
        // Clears all six highlights first, so at most one option is highlighted after the switch
        // below.
        mTv0.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv5.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv10.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv15.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv20.setBackgroundResource(R.drawable.raise_no_select_bg);
        mEditText.setBackgroundResource(R.drawable.raise_no_select_bg);

        // States 0 to 4 set isNotify again, so typing afterwards moves the highlight to the edit
        // box; states 5 and 6 leave the flag as it is.
        if (state <= 4)
            isNotify = true;

        switch (state) {
            case 0:
                raise = "0";
                mTv0.setBackgroundResource(R.drawable.raise_selected_bg);
                break;

            case 1:
                raise = "5";
                mTv5.setBackgroundResource(R.drawable.raise_selected_bg);
                break;

            case 2:
                raise = "10";
                mTv10.setBackgroundResource(R.drawable.raise_selected_bg);
                break;

            case 3:
                raise = "15";
                mTv15.setBackgroundResource(R.drawable.raise_selected_bg);
                break;

            case 4:
                raise = "20";
                mTv20.setBackgroundResource(R.drawable.raise_selected_bg);
                break;

            case 5:
                raise = "0";
                mEditText.setBackgroundResource(R.drawable.raise_selected_bg);
                break;

            // State 6 resets the amount to "0" and leaves no option highlighted.
            case 6:
                raise = "0";
                break;
        }
        mBtnRaises.setText("确认加价(+" + raise + "元)");
    }


    @Override
    public void getSpecialShare(View v, ShareProductEntity entity) {
        // Only the link comes from the server response; the title, text and image are the ones
        // passed in the launching Intent.
        ShareHelper.openShare(mContext, v, share_title,
                entity.getLink_url(), share_content, share_img);
    }


    @Override
    public void getSpecialDetailID(List<ProductEntity> mList, int PageTotal, String announcement) {
        // A null announcement hides the notice bar; any non-null text, even empty, shows it.
        if (announcement == null) {
            mLayNotice.setVisibility(View.GONE);
        } else {
            mLayNotice.setVisibility(View.VISIBLE);
            mTvNotice.setText(announcement);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        this.pageTotal = PageTotal;
        // A refresh or the first load replaces the data and enables load-more again; otherwise the
        // page is appended and the load-more spinner is finished.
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
        // A failure on any page clears the whole list, stops both indicators and shows the no-data
        // view.
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }


    @Override
    public void getTaddCollection() {
    }


    @Override
    protected void onResume() {
        // Reread on every resume so the cart count picks up changes made on other screens.
        setNum(PreferencesManager.getInstance().getCarNum());
        super.onResume();
    }

    public void setNum(String number) {
        if (number == null)
            number = "0";
        // null counts as "0"; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException. Only counts above zero show the badge.
        if (Integer.valueOf(number) > 0) {
            mTvShipCartNum.setText(number);
            mTvShipCartNum.setVisibility(View.VISIBLE);
        } else {
            mTvShipCartNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // pageno is reset only when a request is actually made. When the check fails, a non-empty
        // list stays with a toast, and an empty one is hidden.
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
        mPresenter.getSpecialDetailID(mContext, id, "" + pageno);
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // Example: with pageTotal 3, pageno 3 ends load-more, while pageno 1 requests page 2.
        // Pull-to-refresh is switched off around this step.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            ++pageno;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    /**
     * Ticks once a second on a plain thread. endThread is volatile so that the true set by
     * onDestroy on the main thread is seen by the loop.
     */
    private class MyThread implements Runnable {
        public volatile boolean endThread;

        @Override
        public void run() {
            while (!endThread) {
                try {
                    Thread.sleep(1000);

                    // Zero ends the loop, and so does leaving the screen (onDestroy).
                    if (countdown == 0) {
                        status = "3";
                        endThread = true;
                        // Message 2 switches to the end-time layout. continue returns to the loop
                        // test, and the loop exits because endThread is now true.
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        continue;
                    } else {
                        // Splits the seconds into parts, for example 90061 gives day 1, hour 1,
                        // minute 1, second 1.
                        day = countdown / (60 * 60 * 24);
                        hour = (countdown - day * 24 * 60 * 60) / (60 * 60);
                        minute = (countdown - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
                        second = countdown - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
                    }
                    // The decrement comes after the split, so each message shows the value from
                    // before this tick.
                    if (countdown >= 1) {
                        countdown = countdown - 1;
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // All parts at zero marks the topic ended and swaps the countdown for the end
                    // time; otherwise each part is padded to two digits, so 7 shows as "07".
                    if (day == 0 && hour == 0 && minute == 0 && second == 0) {
                        status = "3";
                        mLayCountdown.setVisibility(View.GONE);
                        mLayEndTime.setVisibility(View.VISIBLE);
                    } else {
                        mLayCountdown.setVisibility(View.VISIBLE);
                        mLayEndTime.setVisibility(View.GONE);

                        mTvDay.setText((day < 10 ? ("0" + day) : day) + "");
                        mTvHour.setText((hour < 10 ? ("0" + hour) : hour) + "");
                        mTvMinute.setText((minute < 10 ? ("0" + minute) : minute) + "");
                        mTvSecond.setText((second < 10 ? ("0" + second) : second) + "");
                    }
                    break;

                case 2:
                    mLayCountdown.setVisibility(View.GONE);
                    mLayEndTime.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private MyThread mMyThread;

    @Override
    protected void onDestroy() {
        // The countdown thread ends with the screen.
        mMyThread.endThread = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After the details screen, an App.isBackHome of "0" makes this screen return
            // RESULT_OK and finish too, and the flag is reset to "1".
            case 1001:
                if (App.isBackHome.equals("0")) {
                    setResult(RESULT_OK);
                    finish();
                    App.isBackHome = "1";
                }
                break;
        }
    }
}
