/*
 * Shows the home tab: a header with a square banner carousel, a guide image and five shortcut
 * entries sits above a paged product list with pull-to-refresh and load-more. initViews builds the
 * views, then initData asks the presenter for the banner, the specials and the first product page.
 * The presenter answers through the getTBannerList, getSpecialList, getTProductdigitalList,
 * getSpecialShare and getListFailure callbacks. pageno and PageTotal are shared by onRefresh,
 * onLoadMoreRequested and the list callbacks, and whether the refresh spinner is showing decides
 * whether a result replaces the rows or is appended to them. After the first list arrives, a
 * background thread counts each row down once a second and posts to the handler to redraw, until
 * onDestroy stops it.
 */
package com.eldadex.mall.main.tab1;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.BannerParentEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.main.tab1.adapter.HomePageAdapter;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsActivity;
import com.eldadex.mall.main.tab1.classify.ClassifyActivity;
import com.eldadex.mall.main.tab1.commodity.CommodityActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab1.commodity.search.SearchShopActivity;
import com.eldadex.mall.main.tab1.special.SpecialActivity;
import com.eldadex.mall.main.transmit.TransmitActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.GlideImageLoader;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ScreenUtils;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.web.MyWebViewActivity;
import com.eldadex.mall.widget.FastScrollManger;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseMVPActivity<HomePagePresenter, HomePageModel> implements HomePageContract.View,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnBannerListener {
    private Banner mBanner;
    private ImageView mIvGuidelines;
    private LinearLayout mLayRaise;
    private TextView mTv0;
    private TextView mTv5;
    private TextView mTv10;
    private TextView mTv15;
    private TextView mTv20;
    private EditText mEditText;
    private Button mBtnRaises;
    private ImageView mIvTop;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private HomePageAdapter mAdapter;
    /**
     * Markup amount sent with the share request, kept as the text the user chose or typed; it is
     * "0" when nothing is picked or the custom field is empty.
     */
    private String raise = "0";
    /**
     * True when the next keystroke in the custom field should move the highlight onto that field
     * through changeNumber(5). The first keystroke clears it, and picking a preset sets it again.
     */
    private boolean isNotify = true;
    /**
     * First special from getSpecialList. The raise button and the share callback read it, so it
     * must be set before either runs.
     */
    private ProductEntity mEntity;
    /**
     * Guide image link and title from the banner response; while url is empty, tapping the guide
     * image does nothing.
     */
    private String url = "";
    private String title = "";
    /**
     * 1-based page last requested; onLoadMoreRequested advances it and getListFailure steps it
     * back after a failed next page.
     */
    private int pageno = 1;
    /**
     * Page count from the latest list response; load-more ends once pageno reaches it.
     */
    private int PageTotal = 1;
    /**
     * Banner entries in the same order as the carousel images, so a carousel position indexes this
     * list directly.
     */
    private List<BannerParentEntity.DatalistBean> mBannerEntityList;
    /**
     * Web links for the first two header shortcuts; they stay empty until the banner response
     * arrives, and until then the taps do nothing.
     */
    private String xby_url="";
    private String djz_url="";
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_homepage);
    }

    @Override
    public void initViews() {
        // The header is inflated on its own and added to the adapter as a header view, so it
        // scrolls together with the rows.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_home, null);
        mBanner = headView.findViewById(R.id.mBanner);
        mIvGuidelines = headView.findViewById(R.id.mIvGuidelines);
        mIvGuidelines.setOnClickListener(this);
        headView.findViewById(R.id.mLayHead1).setOnClickListener(this);
        headView.findViewById(R.id.mLayHead2).setOnClickListener(this);
        headView.findViewById(R.id.mLayHead3).setOnClickListener(this);
        headView.findViewById(R.id.mLayHead4).setOnClickListener(this);
        headView.findViewById(R.id.mLayHead5).setOnClickListener(this);
        // Makes the banner a square as wide as the screen, e.g. 1080 px wide gives a 1080 x 1080
        // banner.
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = params.width;
        mBanner.setLayoutParams(params);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The remaining views come from the activity layout itself, not from the header.
        mLayRaise = getView(R.id.mLayRaise);
        mTv0 = getView(R.id.mTv0);
        mTv5 = getView(R.id.mTv5);
        mTv10 = getView(R.id.mTv10);
        mTv15 = getView(R.id.mTv15);
        mTv20 = getView(R.id.mTv20);
        mEditText = getView(R.id.mEditText);
        mBtnRaises = getView(R.id.mBtnRaises);
        mIvTop = getView(R.id.mIvTop);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        // The adapter starts with no rows; the first list result fills it.
        mAdapter = new HomePageAdapter(null);
        mAdapter.addHeaderView(headView);
        mRecyclerView.setLayoutManager(new FastScrollManger(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The spinner starts on so that the first list result, requested by onRefresh in initData,
        // takes the replace branch in getTProductdigitalList rather than being appended.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // At the top of the list the back-to-top button hides. It shows only while
                // scrolling down, and scrolling up away from the top leaves it as it is.
                if (!recyclerView.canScrollVertically(-1)) {
                    mIvTop.setVisibility(View.GONE);
                } else if (dy > 0) {
                    mIvTop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's product is read at the clicked position; every action below first
                // needs App.checkLogin to pass.
                ProductEntity entity = (ProductEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayTransmit:
                        if (App.checkLogin(mContext))
                            ShareHelper.transmit(mContext, view, entity);
                        break;
                    case R.id.mLayChat:
                        if (App.checkLogin(mContext)) {
                            // Opens the support chat with the logged-in user's name from
                            // preferences.
                            Information info = new Information();
                            info.setAppkey("YOUR_SOBOT_APP_KEY");
                            info.setUname(PreferencesManager.getInstance().getUserName());
                            SobotApi.startSobotChat(mContext, info);
                        }
                        break;
                    // Opens the product details in add-to-cart mode ("isadd" = "1"), with request
                    // code 1001.
                    case R.id.mLayAddShopCar:
                        if (App.checkLogin(mContext))
                            startActivityForResult(new Intent(mContext, ShopDetailsActivity.class)
                                    .putExtra("id", entity.getId()).putExtra("isadd", "1"), 1001);
                        break;
                    default:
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
                // The first keystroke after a preset was picked highlights the custom field.
                // changeNumber(5) sets raise to "0", and the lines below then replace it with the
                // typed text.
                if (isNotify) {
                    changeNumber(5);
                    isNotify = false;
                }
                // Cuts the text to two decimals: for "3.456" the dot is at 1, and 5 - 1 - 1 = 3 >
                // 2, so it keeps "3.45". The setText call fires this watcher again with the
                // shorter text, which then passes.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    mEditText.setText(s);
                    mEditText.setSelection(s.length());
                }
                // substring(0) is the whole trimmed text, so this fires only when the text is
                // exactly ".", turning it into "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEditText.setText(s);
                    mEditText.setSelection(2);
                }
                // An empty field means no markup; otherwise the raw text, e.g. "12.5", becomes the
                // amount shown on the button.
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
        // Banner and specials (page "1") are requested first, then onRefresh asks for the first
        // product page.
        mPresenter.getTBannerList(mContext);
        mPresenter.getSpecialList(mContext, "1");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvGuidelines:
                if(!TextUtils.isEmpty(url))
                    startActivity(new Intent(mContext,MyWebViewActivity.class).putExtra("url",url).putExtra("title",title));
                break;
            case R.id.mLayHead1:
                // The two web shortcuts stay inert until getTBannerList has stored their links.
                if(!TextUtils.isEmpty(xby_url)) {
                    startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", xby_url).putExtra("title", "新兵营"));
                }
                break;
            case R.id.mLayHead2:
                if(!TextUtils.isEmpty(djz_url)) {
                    startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", djz_url).putExtra("title", "大家赚"));
                }
                break;
            case R.id.mLayHead3:
                // Both list shortcuts open the same screen and differ only in the "recommend"
                // value, "1" or "2".
                startActivity(new Intent(mContext, CommodityActivity.class).putExtra("recommend", "1").putExtra("title", "必推品"));
                break;
            case R.id.mLayHead4:
                startActivity(new Intent(mContext, CommodityActivity.class).putExtra("recommend", "2").putExtra("title", "上新啦"));
                break;
            case R.id.mLayHead5:
                startActivity(new Intent(mContext, BonusPoolsActivity.class));
                break;
            // Tapping the panel background or its close icon hides the raise panel without
            // sharing.
            case R.id.mLayRaise:
            case R.id.mIvCloses:
                mLayRaise.setVisibility(View.GONE);
                break;
            // The preset buttons map to changeNumber indexes 0 to 4, which set 0, 5, 10, 15 or 20.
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
                // Sends the chosen amount with the current special's id; the share sheet opens
                // later in getSpecialShare. The panel hides at once.
                mPresenter.getSpecialShare(mContext, v, mEntity.getId(), raise);
                mLayRaise.setVisibility(View.GONE);
                break;
            case R.id.mIvTop:
                mRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.mLaySearch:
                startActivity(new Intent(mContext, SearchShopActivity.class));
                break;
            case R.id.mLayClassify:
                startActivity(new Intent(mContext, ClassifyActivity.class));
                break;
            case R.id.mTvTranspond:
                startActivity(new Intent(mContext, TransmitActivity.class).putExtra("specialId", ""));
            default:
                break;
        }
    }

    /**
     * Clears the highlight on all five presets and the custom field, then highlights the chosen
     * one and sets raise. Index 0 to 4 picks a preset and re-arms isNotify, so that typing
     * highlights the custom field again. Index 5 highlights the custom field with raise "0" until
     * text arrives, and 6 sets "0" with nothing highlighted. Any other index only clears the
     * highlights. The button label always ends up showing raise.
     */
    private void changeNumber(int index) {
        mTv0.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv5.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv10.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv15.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv20.setBackgroundResource(R.drawable.raise_no_select_bg);
        mEditText.setBackgroundResource(R.drawable.raise_no_select_bg);
        if (index <= 4)
            isNotify = true;
        switch (index) {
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
            case 6:
                raise = "0";
                break;
            default:
                break;
        }
        mBtnRaises.setText("确认加价(+" + raise + "元)");
    }


    @Override
    public void getSpecialList(List<ProductEntity> mList, int PageTotal) {
        // Only the first special is used, and it opens SpecialActivity straight away with its
        // share, status, countdown and end-time fields. An empty list does nothing, so mEntity
        // keeps its earlier value.
        if (mList.size() > 0) {
            ProductEntity special = mList.get(0);
            // The raise panel shares this special.
            mEntity = special;
            startActivity(new Intent(mContext, SpecialActivity.class).putExtra("id", special.getId()).putExtra("title", special.getTitle())
                    .putExtra("share_url", special.getShare_url()).putExtra("share_content", special.getShare_content())
                    .putExtra("share_img", special.getShare_img()).putExtra("share_title", special.getShare_title())
                    .putExtra("status", special.getSpecial_status()).putExtra("count_down_time", special.getCount_down_time())
                    .putExtra("endTime", special.getEnd_time_str()));
        }
    }

    @Override
    public void getTBannerList(BannerParentEntity data) {
        // A missing link_info or a status of "2" hides the guide image. Otherwise its link and
        // title are stored and its picture is loaded.
        if (data.getLink_info()==null||data.getLink_info().getStatus().equals("2")) {
            mIvGuidelines.setVisibility(View.GONE);
        } else {
            mIvGuidelines.setVisibility(View.VISIBLE);
            url = data.getLink_info().getLink_url();
            title = data.getLink_info().getCategory_name();
            GlideApp.with(mContext).load(data.getLink_info().getPic_url()).into(mIvGuidelines);
        }
        mBannerEntityList = data.getDatalist();
        // Image URLs are collected in the same order as the datalist, so carousel position i
        // matches mBannerEntityList index i in OnBannerClick.
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < mBannerEntityList.size(); i++) {
            picList.add(mBannerEntityList.get(i).getPic_url());
        }
        // The carousel shows a centered circle indicator and turns every 3000 ms.
        mBanner.setImages(picList).setImageLoader(new GlideImageLoader(R.mipmap.icon_shopdetails_default))
                .setIndicatorGravity(BannerConfig.CENTER).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setDelayTime(3000)
                .setOnBannerListener(this)
                .start();
        mBanner.startAutoPlay();
        // Links for the two web shortcuts; the service phone number is saved to preferences for
        // use elsewhere.
        xby_url=data.getLink_info_xby().getLink_url();
        djz_url=data.getLink_info_djz().getLink_url();
        PreferencesManager.getInstance(mContext).setPhone(data.getService_tel());
    }

    @Override
    public void getSpecialShare(View v, ShareProductEntity entity) {
        // Builds the share from the current special's title, content and image, plus the link the
        // server returned for the chosen amount.
        ShareHelper.openShare(mContext, v, mEntity.getShare_title(), entity.getLink_url(), mEntity.getShare_content(), mEntity.getShare_img());
    }

    @Override
    public void getListFailure() {
        // A failed refresh clears the list and shows the empty state. A failed next page keeps the
        // rows and steps pageno back, so that a retry asks for that page again. Either way the
        // spinner stops and load-more is marked as failed.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(null);
            showNodata(0);
        } else if (pageno > 1) {
            pageno--;
        }
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
    }

    @Override
    public void getTProductdigitalList(List<ProductEntity> mList, int pageTotal) {
        // The spinner tells the two cases apart. During a refresh the result replaces the rows and
        // load-more is re-enabled after an earlier loadMoreEnd. Otherwise this was a next page, so
        // the rows are appended and the load-more footer is reset.
        this.PageTotal = pageTotal;
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
        // The countdown thread starts only once, on the first list result; later results reuse it.
        if (mMyThread == null) {
            mMyThread = new MyThread();
            new Thread(mMyThread).start();
        }
    }

    @Override
    public void onRefresh() {
        // When checkedWifi() passes, paging restarts at page 1. Otherwise the spinner stops; with
        // rows on screen a toast explains, and with none the list is hidden.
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

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // Once pageno reaches PageTotal the footer shows the end, e.g. with PageTotal 3, pageno 3
        // stops here. Otherwise the next page is requested, and getListFailure steps pageno back
        // if that request fails.
        if (pageno >= PageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    private void initList() {
        // No category filter is sent (both ids are empty) and the page number goes as text.
        mPresenter.getTProductdigitalList(mContext, "",  "", pageno + "");
    }

    /**
     * Stays null until the first list result; onDestroy stops it only if it has been started.
     */
    private MyThread mMyThread;

    @Override
    protected void onDestroy() {
        // The countdown thread ends with the screen.
        if (mMyThread != null)
            mMyThread.endThread = true;
        super.onDestroy();
    }

    private class MyThread implements Runnable {
        /**
         * volatile so the flag written by onDestroy on the main thread is seen by the loop on the
         * worker thread.
         */
        public volatile boolean endThread = false;

        MyThread() {
        }

        @Override
        public void run() {
            // Each tick sleeps one second and then walks every row. Any exception in a tick is
            // swallowed, and the loop goes on to the next one.
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        long counttime = mAdapter.getData().get(i).getCount_down_time();
                        // A row whose countdown reached 0 gets status "3". Otherwise the seconds
                        // are split into days, hours, minutes and seconds, e.g. 90061 gives 1 d, 1
                        // h, 1 min, 1 s.
                        if (counttime == 0) {
                            mAdapter.getData().get(i).setSpecial_status("3");
                        } else {
                            long day = counttime / (24 * 60 * 60);
                            long hour = (counttime - day * 24 * 60 * 60) / (60 * 60);
                            long minute = (counttime - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
                            long second = counttime - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
                            mAdapter.getData().get(i).setDay(day);
                            mAdapter.getData().get(i).setHour(hour);
                            mAdapter.getData().get(i).setMinute(minute);
                            mAdapter.getData().get(i).setSecond(second);
                        }
                        // The countdown drops by one after the split, so the fields show the value
                        // from before this tick; it never goes below 0.
                        if (counttime >= 1) {
                            mAdapter.getData().get(i).setCount_down_time(counttime - 1);
                        }
                    }
                    // what = 1 asks the handler to redraw the list on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);//主要是 可以跟新页面的ui
                } catch (Exception ignored) {
                }
            }

        }
    }

    /**
     * Created as a field while the activity is constructed, so it binds to the main thread's
     * looper and runs the adapter redraws there.
     */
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

    @Override
    public void OnBannerClick(int position) {
        // Banners whose product_id is empty do nothing; the others open that product's details.
        if(!TextUtils.isEmpty(mBannerEntityList.get(position).getProduct_id()))
        startActivity(new Intent(mContext,ShopDetailsActivity.class).putExtra("id",mBannerEntityList.get(position).getProduct_id()));
    }
}
