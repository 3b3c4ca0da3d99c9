/*
 * Shows one product's detail screen: a square image and video banner, prices, a flash-sale
 * countdown, a web page and a description list, plus a bottom popup for picking attribute options
 * and a quantity before adding to the cart or buying. Data arrives through presenter callbacks:
 * getTProductdigitalByID fills the page and banner, and getProductAttribute sets inventory and the
 * option groups. Popup picks are kept in mMap, encoded into chose_attr_value and sent back to the
 * presenter, whose reply refreshes the popup while it is showing. A background runnable ticks the
 * countdown once a second and posts messages to a main-thread Handler that redraws the digits. The
 * follow flag goes back to the caller in the result intent on finish.
 */
package com.eldadex.mall.main.tab1.commodity.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ModelEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShopEntity;
import com.eldadex.mall.main.PlayVideoActivity;
import com.eldadex.mall.main.tab1.adapter.SelectModelAdapter;
import com.eldadex.mall.main.tab1.adapter.ShopDetailsAdapter;
import com.eldadex.mall.main.tab1.share.ShareActivity;
import com.eldadex.mall.main.tab3.ShopCarActivity;
import com.eldadex.mall.main.tab3.settlement.SettlementActivity;
import com.eldadex.mall.main.tab4.ServiceDialog;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.GlideImageLoader;
import com.eldadex.mall.utils.LookPictureUtils;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;
import com.sobot.chat.utils.ScreenUtils;
import com.webxh.common.service.SystemBarTintManager;
import com.webxh.common.tool.DPIUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopDetailsActivity extends BaseMVPActivity<ShopDetailsPresenter, ShopDetailsModel> implements ShopDetailsContract.View, View.OnClickListener, OnBannerListener {
    private ImageView mIvTop, mIvVideo;
    private TextView mTvMsg;

    /**
     * Picture URLs in the same order as picList, so a banner position indexes both lists; it must
     * be cleared before each product load, because getTProductdigitalByID only appends to it.
     */
    public List<String> mBannerList = new ArrayList<>();
    public List<ProductEntity.ProductPicsVideosBean> picList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ShopDetailsAdapter mShopDetailsAdapter;
    private LinearLayout mLayProfit, mLayTime, mLayCountdown;
    private TextView mTvTitle, mTvContents, mTvAmount, mTvAgent_amount, mTvProfit, mTvOldAmount, mTvSpareAmount,
            mTvRemarks, mTvDay, mTvHour, mTvMinute, mTvSecond,
            mTvHourS, mTvMinuteS, mTvTime;
    private WebView mWebView;

    private PopupWindow mPopupwindow;
    private RelativeLayout popupLayout;
    private SelectModelAdapter mAdapter;
    private ImageView mIvCover;
    private TextView mTvPopAmount, mTvOldAmount_P, mTvInventory, mTvModel, mTvNumber, mTvSpareAmount_P;
    private Banner banner;

    private ModelEntity mModelEntity;
    private ProductEntity mEntity;

    /**
     * chose_attr_value holds the popup picks encoded as "key:value" pairs joined by "|||", and is
     * sent with every attribute request; follow holds the collection flag as "1" or "0".
     */
    private String id = "", follow, chose_attr_value = "";
    /**
     * Maps an attribute group id to the option text picked in that group, at most one option per
     * group since put replaces the old value.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * number is the chosen quantity, starting at 1, and inventory is the stock from the last
     * attribute reply; the add button stops raising number once it equals inventory.
     */
    private int inventory = 0, number = 1, selectModelCount = 0, selectCount = 0;
    /**
     * Written by the countdown thread from countdown on each tick and read by the handler when it
     * draws the four digit fields.
     */
    private long day, hour, minute, second;
    /**
     * Seconds left in the flash sale, taken from the product data and lowered by one each second
     * by MyThread.
     */
    private long countdown;
    private String isadd = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_shop_details);
    }

    @Override
    public void initViews() {
        // Both views are inflated without a parent and handed to the adapter as header and footer,
        // so the whole page scrolls as one list in mRecyclerView.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_details_top, null);
        View footView = LayoutInflater.from(mContext).inflate(R.layout.layout_details_foot, null);

        mRecyclerView = getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mShopDetailsAdapter = new ShopDetailsAdapter(null);
        mShopDetailsAdapter.addHeaderView(headView);
        mShopDetailsAdapter.addFooterView(footView);
        mRecyclerView.setAdapter(mShopDetailsAdapter);

        mIvTop = getView(R.id.mIvTop);
        mTvMsg = getView(R.id.mTvMsg);

        mIvVideo = headView.findViewById(R.id.mIvVideo);
        mLayProfit = headView.findViewById(R.id.mLayProfit);
        mTvTitle = headView.findViewById(R.id.mTvTitle);
        mTvContents = headView.findViewById(R.id.mTvContents);
        mTvAmount = headView.findViewById(R.id.mTvAmount);
        mTvAgent_amount = headView.findViewById(R.id.mTvAgent_amount);
        mTvProfit = headView.findViewById(R.id.mTvProfit);
        mTvOldAmount = headView.findViewById(R.id.mTvOldAmount);
        mTvSpareAmount = headView.findViewById(R.id.mTvSpareAmount);
        // Replaces the paint flags with strike-through, so the original price shows crossed out
        // next to the agent price.
        mTvOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mLayTime = headView.findViewById(R.id.mLayTime);
        mTvDay = headView.findViewById(R.id.mTvDay);
        mTvHour = headView.findViewById(R.id.mTvHour);
        mTvHourS = headView.findViewById(R.id.mTvHourS);
        mTvMinute = headView.findViewById(R.id.mTvMinute);
        mTvMinuteS = headView.findViewById(R.id.mTvMinuteS);
        mTvSecond = headView.findViewById(R.id.mTvSecond);
        mLayCountdown = headView.findViewById(R.id.mLayCountdown);
        mTvTime = headView.findViewById(R.id.mTvTime);


        mTvRemarks = footView.findViewById(R.id.mTvRemarks);
        mWebView = footView.findViewById(R.id.mWebView);
        // The footer WebView shows the page at the product's link_url, loaded in
        // getTProductdigitalByID.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowContentAccess(true);
        //设置WebView背景透明
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        //设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        //不显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        //单列布局
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置WebView加载页面的渲染优先级提高
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        banner = headView.findViewById(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();

        // Height and width are both the screen width, which makes the banner a square that fills
        // the screen across.
        params.height = ScreenUtils.getScreenWidth(this);
        params.width = ScreenUtils.getScreenWidth(this);
        banner.setLayoutParams(params);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The video icon shows only when the picture at this position carries a video URL;
                // an index outside picList or a null URL throws, and the catch just logs it and
                // leaves the icon as it was.
                try {
                    mIvVideo.setVisibility(picList.get(position).getVideo_url().isEmpty() ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Made here with no data so that mAdapter exists before the popup is built; addShopCar
        // reads its data even if the popup has never been opened.
        mAdapter = new SelectModelAdapter(null);
    }

    @Override
    public void initListeners() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                /**
                 * canScrollVertically(1)的值表示是否能向上滚动，false表示已经滚动到底部
                 * canScrollVertically(-1)的值表示是否能向下滚动，false表示已经滚动到顶部
                 */
                if (!recyclerView.canScrollVertically(-1)) {
                    mIvTop.setVisibility(View.GONE);
                } else if (dy > 0) { //上滑
                    mIvTop.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void initData() {
        // If no id extra was passed, id becomes null and onResume sends no requests.
        id = getIntent().getStringExtra("id");
        // An isadd value of "1" makes the first product load open the option popup at once.
        isadd = getIntent().getStringExtra("isadd");
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so price, cart count and attributes are refreshed
        // when the user comes back from another screen.
        if (id != null) {
            mPresenter.getProductAttribute(mContext, id, chose_attr_value);
            mPresenter.getTProductdigitalByID(mContext, id);
        }
        // Empties the picture list so the next product reply rebuilds it instead of adding a
        // second copy of every image.
        mBannerList.clear();
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mIvShopCar:
                startActivity(new Intent(mContext, ShopCarActivity.class).putExtra("back", "back"));
                break;
            case R.id.mIvTop:
                mRecyclerView.smoothScrollToPosition(0);
                break;

            case R.id.mLayHome:
                // MainActivity.instance is a static reference that can be null if the main screen
                // is gone, so the home tab is selected only when it exists.
                if (MainActivity.instance != null) {
                    MainActivity.instance.setSelectHomePage();
                }
                // finish() below sets the result again with an intent carrying follow, so the
                // caller still gets RESULT_OK plus that extra.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.mLayChat:
                ServiceDialog mDialog = new ServiceDialog(mContext, PreferencesManager.getInstance().getPhone());
                mDialog.show();
                break;
            case R.id.mLayTranspond:
                if (App.checkLogin(mContext))
                    startActivity(new Intent(mContext, ShareActivity.class).putExtra("id", id));
                break;
            case R.id.mLayCollect:
                if (App.checkLogin(mContext))
                    mPresenter.getTaddCollection(mContext, id);
                break;
            // Both bottom buttons open the same option popup; the real choice between cart and buy
            // is made by mTvAddShopCars or mTvBuyNows inside it.
            case R.id.mTvAddShopCar:
            case R.id.mTvBuyNow:
                if (App.checkLogin(mContext)) {
                    showPopupwindow();
                }
                break;

            case R.id.mIvCover: //查看大图
                // Previews the banner pictures starting from the first, since the popup cover has
                // no position of its own.
                LookPictureUtils.priviewPhoto(mContext, mBannerList, 0);
                break;
            case R.id.mIvSubtract:  //减
                // mTvNumber is null until the popup has been built once; the quantity never drops
                // below 1.
                if (mTvNumber != null)
                    if (number > 1) {
                        mTvNumber.setText("" + (--number));
                    }
                break;
            case R.id.mIvAdd:  //加
                if (mTvNumber != null) {
                    // Equality is the only stop, so with inventory 3 the count goes 1, 2, 3, and a
                    // further tap shows a toast with "3".
                    if (number == inventory) {
                        ToastUtil.showShortToast("库存只有" + number + "件");
                    } else {
                        mTvNumber.setText("" + (++number));
                    }
                }


                break;
            case R.id.mTvAddShopCars:  //加入购物车
                if (App.checkLogin(mContext))
                    addShopCar(false);
                break;
            case R.id.mTvBuyNows:  //立即购买
                if (App.checkLogin(mContext))
                    addShopCar(true);
                break;
        }
    }


    /**
     * Checks that every option group has at least one picked option before adding to the cart;
     * isBuy is passed through to the presenter and comes back in addTShoppingcart to decide
     * whether to open settlement.
     */
    private void addShopCar(boolean isBuy) {
        selectModelCount = 0;
        String msg = "";
        List<ModelEntity.DatalistBean> list = mAdapter.getData();
        // Counts groups with a pick and gathers the names of groups without one, each followed by
        // a space. With groups "Color" (picked) and "Size" (none), selectModelCount is 1 of 2 and
        // msg is "Size ".
        for (int i = 0; i < list.size(); i++) {
            selectCount = 0;
            List<ModelEntity.DatalistBean.ListBean> options = list.get(i).getList();
            for (int j = 0; j < options.size(); j++) {
                if (options.get(j).isSelect())
                    selectCount++;
            }
            if (selectCount > 0) {
                selectModelCount++;
            } else {
                msg += list.get(i).getAttr_name() + " ";
            }

        }
        // An empty option list makes both counts zero and goes straight to the request; otherwise
        // the trailing space is cut and the missing group names are shown, e.g. "请选择Size".
        if (selectModelCount < list.size()) {
            if (!msg.isEmpty())
                msg = msg.substring(0, msg.length() - 1);
            ToastUtil.showShortToast("请选择" + msg);
        } else {
            // Sends the quantity as a string and the encoded picks, so the cart entry matches what
            // the popup shows.
            mPresenter.addTShoppingcart(mContext, isBuy, id, number + "", chose_attr_value);
        }
    }


    @Override
    public void getTProductdigitalByID(ProductEntity data) {
        if (data != null) {
            mEntity = data;
            mWebView.loadUrl(data.getLink_url());
            // The cart count arrives as a string; "0" hides the badge, any other value is shown as
            // is and also saved in preferences.
            if (data.getUsershoppingcart().equals("0")) {
                mTvMsg.setVisibility(View.GONE);
            } else {
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setText(data.getUsershoppingcart());
            }

            PreferencesManager.getInstance().setCarNum(data.getUsershoppingcart());

            follow = data.getFollow();
            mTvTitle.setText(data.getTitle());
            mTvContents.setText(data.getIntroduction());
            mTvAmount.setText(data.getAgent_amount());

            mTvAgent_amount.setText(data.getAgent_amount());

            mTvProfit.setText(data.getProfit());
            // The amount string is parsed as a double, so a non-numeric value throws
            // NumberFormatException; zero or less hides the struck-through original price.
            if (Double.valueOf(data.getAmount()) <= 0) {
                mTvOldAmount.setVisibility(View.GONE);
            } else {
                mTvOldAmount.setVisibility(View.VISIBLE);
            }
            mTvOldAmount.setText("¥ " + data.getAmount());
            mTvSpareAmount.setText(data.getReward());

            mTvRemarks.setText(data.getRemarks());
            mShopDetailsAdapter.setNewData(data.getProductDescript());

            picList = data.getProduct_pics_videos();
            // Appends each picture URL; mBannerList must have been cleared before this call or
            // images repeat, which is why onResume and addTShoppingcart clear it first.
            for (int i = 0; i < picList.size(); i++) {
                mBannerList.add(picList.get(i).getPic_url());
            }
            // The banner loads images through Glide with a default placeholder, centers its dots
            // and turns pages every 3000 ms; clicks come back to OnBannerClick.
            banner.setImages(mBannerList).setImageLoader(new GlideImageLoader(R.mipmap.icon_shopdetails_default)).
                    setIndicatorGravity(BannerConfig.CENTER).
                    setBannerStyle(BannerConfig.CIRCLE_INDICATOR).
                    setDelayTime(3000).
                    setOnBannerListener(this).start();
            banner.startAutoPlay();

            countdown = data.getCount_down_time();
            // Only a product with isspecial "1" and special_status "2" gets the live countdown;
            // the mMyThread check keeps later reloads from starting a second ticking thread while
            // one exists.
            if (data.getIsspecial().equals("1") && data.getSpecial_status().equals("2")) { //秒倒计时
                if (mMyThread == null) {
                    mMyThread = new MyThread();
                    new Thread(mMyThread).start();
                }
                mTvTime.setVisibility(View.GONE);
                mLayCountdown.setVisibility(View.VISIBLE);

            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mLayCountdown.setVisibility(View.GONE);
            }

            // isadd is reset before opening the popup so reloads after adding to the cart do not
            // reopen it.
            if (isadd != null && isadd.equals("1")) {
                isadd = "";
                showPopupwindow();
            }
        }

    }


    @Override
    public void getTaddCollection() {
        App.isCollect = true;
        // Flips the local flag after the server call succeeds; "1" means collected, and the toast
        // wording follows the new value.
        follow = follow.equals("1") ? "0" : "1";
        ToastUtil.showShortToast(follow.equals("1") ? "收藏成功！" : "取消收藏成功！");
    }


    @Override
    public void addTShoppingcart(ShopEntity mdata, boolean isBuy) {
        // Buying now opens settlement with the id of the new cart entry; in both cases the product
        // is reloaded so the cart badge shows the new count.
        if (isBuy)  //立即购买
            startActivity(new Intent(mContext, SettlementActivity.class).putExtra("cart_ids", mdata.getId()));

        // Cleared before the reload because the product reply appends to this list.
        mBannerList.clear();
        mPresenter.getTProductdigitalByID(mContext, id);
        ToastUtil.showShortToast("成功加入到购物车！");
        mPopupwindow.dismiss();
    }


    @Override
    public void getProductAttribute(ModelEntity mdata) {
        if (mdata != null) {
            mModelEntity = mdata;
            // Stock arrives as a string and is parsed here, so a non-numeric value throws. If the
            // chosen quantity is larger, it is lowered to the stock, e.g. number 5 with inventory
            // 2 becomes 2 after a toast.
            inventory = Integer.valueOf(mModelEntity.getInventory());
            if (inventory < number) {
                ToastUtil.showShortToast("该商品只有" + inventory + "件");
                number = inventory;
            }
            // Refreshes the popup only while it is visible, so replies caused by option picks
            // update the stock and summary in place.
            if (mPopupwindow != null && mPopupwindow.isShowing()) {
                setPopData();
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // A banner item with an empty video URL opens the picture viewer at the same position in
        // mBannerList; otherwise the video player gets both the video and its cover picture.
        if (picList.get(position).getVideo_url().isEmpty()) { //查看大图
            LookPictureUtils.priviewPhoto(mContext, mBannerList, position);
        } else { //播放视屏
            startActivity(new Intent(mContext, PlayVideoActivity.class)
                    .putExtra("url", picList.get(position).getVideo_url())
                    .putExtra("pic", picList.get(position).getPic_url()));
        }
    }

    /**
     * 弹出窗口
     */
    public void showPopupwindow() {
        // The popup and its views are built once and reused; later calls only refill the data and
        // show it again.
        if (mPopupwindow == null) {
            popupLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.model_popupwindow_layout, null, false);
            RelativeLayout popupwindow = popupLayout.findViewById(R.id.popupwindow);
            initPopViews();
            // The outer layout is the half-transparent backdrop, and a tap on it closes the popup.
            popupwindow.setBackgroundResource(R.color.translucent_50_color);
            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupwindow.dismiss();
                }
            });
            // Full screen width, height from content, and focusable, so the popup takes touch and
            // key input while open.
            mPopupwindow = new PopupWindow(popupLayout,
                    ScreenUtils.getScreenWidth(this),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        }
        setPopData();
        // Anchored to the bottom of the window holding mRlyout, with the status bar height as the
        // y offset.
        mPopupwindow.showAtLocation((View) getView(R.id.mRlyout), Gravity.BOTTOM, 0, new SystemBarTintManager(this).getConfig().getStatusBarHeight());
        mPopupwindow.update();
    }


    private void initPopViews() {
        mIvCover = popupLayout.findViewById(R.id.mIvCover);
        mIvCover.setOnClickListener(this);
        mTvPopAmount = popupLayout.findViewById(R.id.mTvPopAmount);
        mTvOldAmount_P = popupLayout.findViewById(R.id.mTvOldAmount_P);
        mTvSpareAmount_P = popupLayout.findViewById(R.id.mTvSpareAmount_P);
        mTvOldAmount_P.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvInventory = popupLayout.findViewById(R.id.mTvInventory);
        mTvModel = popupLayout.findViewById(R.id.mTvModel);
        mTvNumber = popupLayout.findViewById(R.id.mTvNumber);
        popupLayout.findViewById(R.id.mIvSubtract).setOnClickListener(this);
        popupLayout.findViewById(R.id.mIvAdd).setOnClickListener(this);
        popupLayout.findViewById(R.id.mTvAddShopCars).setOnClickListener(this);
        popupLayout.findViewById(R.id.mTvBuyNows).setOnClickListener(this);
        RecyclerView mRecyclerView = popupLayout.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // If attributes are not loaded yet, this only sends a request. The reply reaches
        // setPopData through getProductAttribute while the popup is showing. The close and option
        // listeners are set either way, since the popup is built only once.
        if (mModelEntity == null) {
            mPresenter.getProductAttribute(mContext, id, chose_attr_value);
        } else {
            mAdapter.setNewData(mModelEntity.getDatalist());

            // Fills prices from the product data held in mEntity and shows the stock from the last
            // attribute reply.
            mTvPopAmount.setText(mEntity.getAgent_amount());
            mTvOldAmount_P.setText(mEntity.getAmount());
            if (Double.valueOf(mEntity.getAmount()) <= 0) {
                mTvOldAmount_P.setVisibility(View.GONE);
            } else {
                mTvOldAmount_P.setVisibility(View.VISIBLE);
            }

            mTvSpareAmount_P.setText(mEntity.getReward());

            mTvInventory.setText("库存" + inventory + "件");
            GlideApp.with(mContext).asBitmap().load(mModelEntity.getCover())
                    .placeholder(R.mipmap.icon_shoplist_default)
                    .error(R.mipmap.icon_shoplist_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvCover);
        }
        popupLayout.findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupwindow.dismiss();
            }
        });

        // Called when the user picks or drops an option. The group is first stored; if the event
        // is a drop, the group's entry is removed again. The rest of mMap is then encoded and
        // sent, and the reply refreshes stock and the popup.
        mAdapter.setOnItemListener(new SelectModelAdapter.OnItemListener() {
            @Override
            public void onItemListener(String parentId, String attr, boolean isSelect) {
                mMap.put(parentId, attr);
                chose_attr_value = "";
                Set<String> keys = mMap.keySet();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    if (!isSelect) { //如果之前选择过，那么就清空，移除
                        if (parentId.equals(key)) {
                            it.remove();
                            mMap.remove(key);
                        }
                    }
                }
                Set<Map.Entry<String, String>> entrySet = mMap.entrySet();
                for (Map.Entry<String, String> es : entrySet) {
                    // Builds pairs in HashMap order, e.g. {a1=red, a2=L} can give
                    // "a1:red|||a2:L|||", and the last three characters are then cut off.
                    chose_attr_value += es.getKey() + ":" + es.getValue() + "|||";
                }
                if (!chose_attr_value.isEmpty())
                    chose_attr_value = chose_attr_value.substring(0, chose_attr_value.length() - 3);
                Log.e("chose_attr_value", chose_attr_value);

                mPresenter.getProductAttribute(mContext, id, chose_attr_value);
            }
        });
    }

    /**
     * 设置选择的值
     */
    private void setPopData() {
        // With no attribute data yet this only sends a request; the reply calls back here once the
        // popup is showing.
        if (mModelEntity == null) {
            mPresenter.getProductAttribute(mContext, id, chose_attr_value);
        } else {
            List<ModelEntity.DatalistBean> list = mModelEntity.getDatalist();
            List<ModelEntity.DatalistBean> newList = new ArrayList<>();

            Set<Map.Entry<String, String>> entrySet = mMap.entrySet();
            // Marks as selected each option whose text equals the value stored for its group in
            // mMap; groups are kept in the server's order in newList.
            for (int i = 0; i < list.size(); i++) {
                for (Map.Entry<String, String> es : entrySet) {
                    if (es.getKey().equals(list.get(i).getAttr_id())) {
                        List<ModelEntity.DatalistBean.ListBean> options = list.get(i).getList();
                        for (int j = 0; j < options.size(); j++) {
                            if (es.getValue().equals(options.get(j).getAttr())) {
                                options.get(j).setSelect(true);
                            }
                        }

                    }
                }
                newList.add(list.get(i));
            }

            mAdapter.setNewData(newList);

            //已选
            String selected = "";
            // Joins every selected option with a full-width comma, e.g. "red" and "L" give
            // 已选：“red，L” once the trailing comma is cut.
            for (int i = 0; i < newList.size(); i++) {
                List<ModelEntity.DatalistBean.ListBean> options = newList.get(i).getList();
                for (int j = 0; j < options.size(); j++) {
                    if (options.get(j).isSelect()) {
                        selected += options.get(j).getAttr() + "，";
                    }
                }
            }
            if (!selected.isEmpty()) {
                selected = selected.substring(0, selected.length() - 1);
                mTvModel.setText("已选：“" + selected + "”");
            } else {
                mTvModel.setText("已选：");
            }


            mTvPopAmount.setText(mEntity.getAgent_amount());
            mTvInventory.setText("库存" + inventory + "件");
            mTvNumber.setText(number + "");
            // Loads the cover into a 95 dp square target and sets the bitmap by hand when it is
            // ready.
            GlideApp.with(mContext).asBitmap().load(mModelEntity.getCover())
                    .placeholder(R.mipmap.ic_head)
                    .error(R.mipmap.ic_head)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(DPIUtil.dip2px(mContext, 95), DPIUtil.dip2px(mContext, 95)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mIvCover.setImageBitmap(resource);
                        }
                    });

        }
    }


    /**
     * Runs on the main thread and redraws the countdown for messages from MyThread: what 1 draws
     * the digits, what 2 hides the countdown and shows the plain time text.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    //结束时间
                    if (day == 0 && hour == 0 && minute == 0 && second == 0) {
                        mTvTime.setVisibility(View.VISIBLE);
                        mLayCountdown.setVisibility(View.GONE);
                    } else {
                        // Pads single digits with a leading zero, e.g. 5 shows as "05" and 12 as
                        // "12".
                        mTvDay.setText((day < 10 ? "0" + day : day) + "");
                        mTvHour.setText((hour < 10 ? "0" + hour : hour) + "");
                        mTvMinute.setText((minute < 10 ? "0" + minute : minute) + "");
                        mTvSecond.setText((second < 10 ? "0" + second : second) + "");
                    }
                    break;
                case 2:
                    mTvTime.setVisibility(View.VISIBLE);
                    mLayCountdown.setVisibility(View.GONE);
                    break;
            }

            super.handleMessage(msg);
        }

    };


    private MyThread mMyThread;

    /**
     * Ticks once a second on its own thread until endThread is set, either here when countdown
     * reaches zero or by onDestroy.
     */
    private class MyThread implements Runnable {
        public boolean endThread;

        MyThread() {

        }

        public void run() {
            while (!endThread) {
                try {
                    Thread.sleep(1000);

                    // At zero it stops looping and posts message 2; the message 1 further down is
                    // still posted on that last pass.
                    if (countdown == 0) {
                        endThread = true;
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {

                        // Splits the remaining seconds into parts, e.g. 90061 gives 1 day (86400),
                        // 1 hour (3600), 1 minute (60) and 1 second.
                        day = countdown / (24 * 3600);
                        hour = (countdown - day * 24 * 3600) / 3600;
                        minute = (countdown - day * 24 * 3600 - hour * 3600) / 60;
                        second = countdown - day * 24 * 3600 - hour * 3600 - minute * 60;
                    }
                    // The digits are computed before the decrement, so each tick shows the value
                    // from the start of that second.
                    if (countdown >= 1) {
                        countdown -= 1;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown thread, so it stops posting to the handler of a closed screen.
        if (mMyThread != null) {
            mMyThread.endThread = true;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The launching intent is reused as the result so the caller can read the current follow
        // flag.
        Intent intent = getIntent();
        intent.putExtra("follow", follow);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
