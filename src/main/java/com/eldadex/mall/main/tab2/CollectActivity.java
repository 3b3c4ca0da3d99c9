/*
 * Shows the user's followed products in a paged list with pull-to-refresh and load-more, and lets
 * each row open details, be unfollowed, be forwarded or start a chat. Pages are requested through
 * initList using pageno and come back in getTProductdigitalList or getListFailure; whether a reply
 * replaces or appends rows depends on whether the refresh spinner is showing. A bottom popup steps
 * through the loaded rows one at a time by index for forwarding, and moving past the loaded rows
 * sets isPop so further pages are fetched until the wanted row arrives. Unfollowing, here or on
 * the details screen, removes the row at selectPosition and shows the empty state once nothing is
 * left.
 */
package com.eldadex.mall.main.tab2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab2.adapter.CollcetAdapter;
import com.eldadex.mall.main.tab2.adapter.TransmitPicAdapter;
import com.eldadex.mall.main.tab4.ServiceDialog;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.LookPictureUtils;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.FastScrollManger;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.webxh.common.service.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class CollectActivity extends BaseMVPActivity<CollectPresenter, CollectModel> implements CollectContract.View, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Back-to-top button: shown while scrolling down away from the top, hidden at the top, and a
     * tap scrolls to row 0.
     */
    private ImageView mIvStick;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private CollcetAdapter mAdapter;

    //转发
    private PopupWindow mPopupwindow;
    private TextView mTvTitleS, mTvPrice;  //商品标题
    private TextView mTvContents;      //商品描述
    private RecyclerView mPicRecyclerView;
    private TransmitPicAdapter mPicAdapter;
    private EditText mEtIndex;
    private TextView mTvLeft, mTvRight;
    private ImageView mIvSelect1, mIvSelect2;
    private RelativeLayout popupLayout;
    /**
     * True picks share_img1 and multi-item sharing for the forward button, false picks share_img;
     * it also drives which option initStyle highlights.
     */
    private boolean isMultiple;
    /**
     * Row currently shown in the popup; the forward button reads its share title, content and
     * images.
     */
    private ProductEntity mEntity;

    /**
     * Last page requested, 1-based; raised before each further load and stepped back when a later
     * page fails.
     */
    private int pageno = 1;
    private int pageTotal = 1; //总的页数
    /**
     * Total rows reported by the server; it bounds how far "next" and a typed number may reach
     * beyond the loaded rows.
     */
    private int recordTotal = 0;
    /**
     * Adapter position of the last tapped row; it is removed after an unfollow succeeds or the
     * details screen reports follow "0".
     */
    private int selectPosition = 0;
    /**
     * Zero-based row shown in the popup; mEtIndex always displays index + 1.
     */
    private int index = 0; //点击的条目
    private int number = 0;
    /**
     * isPop is true while the popup waits for a page that holds index; isFirsh stays true until
     * the first list arrives, which keeps onResume from refreshing before initData's own request.
     */
    private boolean isPop, isFirsh = true;
    private String url = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab2_collect);
    }

    @Override
    public void initViews() {
        mIvStick = getView(R.id.mIvStick);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mAdapter = new CollcetAdapter(null);
        mRecyclerView.setLayoutManager(new FastScrollManger(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 仅当列表滚动到顶部时才允许下拉刷新
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);

                // At the very top the button hides; scrolling down shows it; scrolling up away
                // from the top leaves it as it is.
                if (!recyclerView.canScrollVertically(-1)) {
                    mIvStick.setVisibility(View.GONE);
                } else if (dy > 0) {
                    mIvStick.setVisibility(View.VISIBLE);
                }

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
                // Saved before the switch because the unfollow reply and onActivityResult later
                // remove the row at this position.
                selectPosition = position;
                ProductEntity entity = (ProductEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout://商品详情
                        // Request code 1001 is what onActivityResult checks to learn whether the
                        // product was unfollowed on the details screen.
                        startActivityForResult(new Intent(mContext, ShopDetailsActivity.class).putExtra("id", entity.getId()), 1001);
                        break;
                    case R.id.mLayTransmit://转发赚钱
                        // Login is checked for forwarding, adding to cart and chat, but not for
                        // opening details or unfollowing.
                        if (App.checkLogin(mContext))
                            ShareHelper.transmit(mContext, view, entity);
                        break;
                    case R.id.mLayCollect://取消收藏
                        mPresenter.getTaddCollection(mContext, entity.getId());
                        break;
                    case R.id.mLayAddShopCar://加入购物车
                        if (App.checkLogin(mContext))
                            startActivityForResult(new Intent(mContext, ShopDetailsActivity.class).putExtra("id", entity.getId()).putExtra("isadd", "1"), 1001);
                        break;
                    case R.id.mLayChat://联系客服
                        if (App.checkLogin(mContext)) {
                            new ServiceDialog(mContext, PreferencesManager.getInstance().getPhone()).show();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The spinner must be on before the request because getTProductdigitalList uses
        // isRefreshing to choose replacing the rows over appending them.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, including the popup buttons, so the number
        // field's keyboard closes when the user steps rows.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mTvTranspond:
                // Forwarding always starts at the first loaded row.
                if (mAdapter.getData().size() > 0) {
                    index = 0;
                    transmit(mAdapter.getItem(0));
                } else
                    ToastUtil.showShortToast("暂无数据");
                break;
            case R.id.mTvChat://智齿客服聊天
                if (App.checkLogin(mContext)) {
                    Information info = new Information();
                    info.setAppkey("YOUR_SOBOT_APP_KEY");
                    info.setUname(PreferencesManager.getInstance().getUserName());
                    SobotApi.startSobotChat(mContext, info);
                }
                break;
            case R.id.mIvStick:
                mRecyclerView.smoothScrollToPosition(0);
                break;
            //转发部分
            case R.id.mLay1://多品转发
                isMultiple = true;
                initStyle();
                break;
            case R.id.mLay2://单品转发
                isMultiple = false;
                initStyle();
                break;
            case R.id.mIvClose://关闭
                mPopupwindow.dismiss();
                break;
            case R.id.mBtnTransmit://转发
                ShareHelper.openShare(mContext, v, mEntity.getShare_title(), url, mEntity.getShare_content(), isMultiple ? mEntity.getShare_img1() : mEntity.getShare_img(), isMultiple);
                break;
            case R.id.mTvLast://上一条
                if (index == 0) {
                    ToastUtil.showShortToast("当前商品已是第一条");
                } else {
                    index--;
                    mEtIndex.setText(index + 1 + "");
                    setPopData(mAdapter.getItem(index));
                }
                break;
            case R.id.mTvNext://下一条
                // index moves first and is undone only when no more rows exist. For example, with
                // 10 rows loaded, recordTotal 25 and index 9, index becomes 10, which is past the
                // loaded rows but under 25, so page 2 is fetched with isPop set and row 10 is
                // shown on arrival; with recordTotal 10 it goes back to 9 and a toast appears.
                index++;
                if (index >= mAdapter.getData().size()) {
                    if (index >= recordTotal) {
                        index--;
                        ToastUtil.showShortToast("暂无更多数据");
                    } else {
                        isPop = true;
                        pageno++;
                        initList();
                    }
                } else {
                    setPopData(mAdapter.getItem(index));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getTProductdigitalList(List<ProductEntity> mList, int PageTotal, int RecordTotal) {
        // Marking the first load done lets onResume refresh later, and clearing App.isCollect
        // consumes the refresh request that onResume checks.
        isFirsh = false;
        App.isCollect = false;
        mRecyclerView.setVisibility(View.VISIBLE);
        pageTotal = PageTotal;
        recordTotal = RecordTotal;
        // A showing spinner means this is page 1 from onRefresh, so the rows are replaced and
        // load-more is switched back on after an earlier end or failure.
        if (mSwipeRefresh.isRefreshing()) {
            index = 1;
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            // Any other reply is a further page and is appended.
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
        // Pages are fetched until the asked row has arrived. isPop is cleared before use so that
        // later load-more responses do not redraw the popup.
        if (isPop && index >= mAdapter.getData().size() && mList.size() > 0) {
            // For example, a typed 25 with 10 rows loaded fetches page 2 (20 rows), then page 3
            // (30 rows), and only then shows row index 24; an empty page stops the loop.
            pageno++;
            initList();
        } else if (isPop) {
            isPop = false;
            setPopData(mAdapter.getItem(index));
        }
    }

    @Override
    protected void onResume() {
        // Reloads from page 1 on return only after the first list has loaded and App.isCollect is
        // true.
        if (!isFirsh && App.isCollect) {
            mSwipeRefresh.setRefreshing(true);
            onRefresh();
        }
        super.onResume();
    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the loaded rows and steps pageno back, so load-more asks for
        // it again. A failed first page clears the list and shows the empty state.
        if (pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);//失败也要停止刷新
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    @Override
    public void getTaddCollection() {
        ToastUtil.showShortToast("取消成功");
        // Removes the row that was tapped; when it was the last one, the list falls back to the
        // same empty state as a failed first page.
        mAdapter.remove(selectPosition);
        if (mAdapter.getData().size() <= 0) {
            mAdapter.setNewData(null);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.loadMoreFail();
            showNodata(0);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner stops; existing rows stay with a toast, and an empty list
        // is hidden.
        if (checkedWifi()) {
            // Resetting pageno makes the next reply the first page, and the spinner state makes it
            // replace the rows.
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
        // Load-more ends once the last page has been requested; for example, with pageTotal 3 and
        // pageno 3 no request is made.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    //获取列表数据
    private void initList() {
        // isPop goes to the model so that loads the popup waits for show a progress dialog.
        mPresenter.getTProductdigitalList(mContext, "" + pageno, isPop);
    }

    private void transmit(ProductEntity entity) {
        // The popup and its views are built only on first use; later calls only refill it with the
        // given row.
        if (mPopupwindow == null) {
            popupLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_one_key_share, null, false);
            RelativeLayout layBackground = popupLayout.findViewById(R.id.layBackground);

            initPopViews();
            layBackground.setBackgroundResource(R.color.translucent_50_color);
            layBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupwindow.dismiss();
                }
            });

            // Full screen width and content height; the popup is focusable so the number field can
            // take keyboard input.
            mPopupwindow = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
            setPopData(entity);
        } else {
            setPopData(entity);
        }
        // Shown at the bottom of the root layout, offset by the status bar height.
        mPopupwindow.showAtLocation((View) getView(R.id.mRlyout), Gravity.BOTTOM, 0, new SystemBarTintManager(this).getConfig().getStatusBarHeight());
        mPopupwindow.update();
    }

    private void initPopViews() {
        // Multi-item forwarding is the default when the popup is first built.
        isMultiple = true;
        //转发
        popupLayout.findViewById(R.id.mIvClose).setOnClickListener(this);
        popupLayout.findViewById(R.id.mLay1).setOnClickListener(this);
        popupLayout.findViewById(R.id.mLay2).setOnClickListener(this);
        popupLayout.findViewById(R.id.mBtnTransmit).setOnClickListener(this);
        popupLayout.findViewById(R.id.mTvLast).setOnClickListener(this);
        popupLayout.findViewById(R.id.mTvNext).setOnClickListener(this);
        mTvTitleS = popupLayout.findViewById(R.id.mTvTitleS);
        mTvPrice = popupLayout.findViewById(R.id.mTvPrice);
        mTvContents = popupLayout.findViewById(R.id.mTvContents);
        mPicRecyclerView = popupLayout.findViewById(R.id.mPicRecyclerView);
        mEtIndex = popupLayout.findViewById(R.id.mEtIndex);
        //输入框监听
        mEtIndex.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key on the keyboard jumps to a row; the listener returns false
                // in every case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty input and a zero such as "0" or "00" are rejected because the numbers
                    // are 1-based.
                    if (mEtIndex.getText().toString().isEmpty() || Integer.valueOf(mEtIndex.getText().toString()) == 0) {
                        ToastUtil.showShortToast("请输入正确的数字");
                    } else {
                        number = Integer.valueOf(mEtIndex.getText().toString());
                        // A number beyond the loaded rows but within recordTotal fetches the next
                        // pages. isPop then shows index once its page arrives.
                        if (number - 1 >= mAdapter.getData().size()) {
                            // A number past recordTotal restores the field to the current row; for
                            // example, typing 40 with 30 records puts the field back to index + 1.
                            if (number > recordTotal) {
                                mEtIndex.setText(index + 1 + "");
                                ToastUtil.showShortToast("暂无更多数据");
                            } else {
                                index = number - 1;
                                isPop = true;
                                pageno++;
                                initList();
                            }
                        } else {
                            // A number within the loaded rows is shown at once, with typed 3
                            // mapping to index 2.
                            index = number - 1;
                            setPopData(mAdapter.getItem(index));
                        }
                    }
                    return false;
                }
                return false;
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向滑动
        mPicRecyclerView.setLayoutManager(layoutManager);
        mPicAdapter = new TransmitPicAdapter(null);
        mPicRecyclerView.setAdapter(mPicAdapter);
        mPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.mRvlayout:
                        // Opens a preview of all popup images starting at the tapped one.
                        LookPictureUtils.priviewPhoto(mContext, mPicAdapter.getData(), position);
                        break;
                }
            }
        });

        mTvLeft = popupLayout.findViewById(R.id.mTvLeft);
        mTvRight = popupLayout.findViewById(R.id.mTvRight);
        mIvSelect1 = popupLayout.findViewById(R.id.mIvSelect1);
        mIvSelect2 = popupLayout.findViewById(R.id.mIvSelect2);

    }

    private void setPopData(ProductEntity entity) {
        // Stores the row and its share URL for the forward button.
        mEntity = entity;
        mTvTitleS.setText(entity.getTitle());
        mTvPrice.setText("售价：¥" + entity.getAmount());
        mEtIndex.setText(index + 1 + "");
        url = entity.getShare_url();
        //拼接详情字符串
        String contents = "";
        List<ProductEntity.ProductDescriptBean> list = entity.getProductDescript();
        for (int i = 0; i < list.size(); i++) {
            // Joins each description pair as "name：value " into one line of text.
            contents += list.get(i).getDescript_name() + "：" + list.get(i).getDescript_value() + " ";
        }
        mTvContents.setText(contents);

        //加载图片
        List<String> showList = new ArrayList<>();
        List<ProductEntity.ProductPicsVideosBean> picLists = entity.getProduct_pics_videos();
        for (int i = 0; i < picLists.size(); i++) {
            // Only entries with an empty video URL are treated as pictures, so videos are left out
            // of the image strip.
            if (picLists.get(i).getVideo_url().isEmpty()) {
                showList.add(picLists.get(i).getPic_url());
            }
        }
        // The image strip is hidden when the row has no pictures.
        if (showList.size() <= 0) {
            mPicRecyclerView.setVisibility(View.GONE);
        } else {
            mPicRecyclerView.setVisibility(View.VISIBLE);
            mPicAdapter.setNewData(showList);
        }
    }

    private void initStyle() {
        // The chosen option gets the theme colour and the selected icon; the other gets the plain
        // colour and the unselected icon.
        mTvLeft.setTextColor(getResources().getColor(isMultiple ? R.color.theme_bg : R.color.c_333));
        mTvRight.setTextColor(getResources().getColor(!isMultiple ? R.color.theme_bg : R.color.c_333));
        mIvSelect1.setImageResource(isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
        mIvSelect2.setImageResource(!isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // The details screen returns follow "0" when the product was unfollowed there, so
                // the same row is removed here. The empty state follows if it was the last one.
                if (data != null && data.getStringExtra("follow").equals("0")) {
                    mAdapter.remove(selectPosition);
                    if (mAdapter.getData().size() <= 0) {
                        mAdapter.setNewData(null);
                        mSwipeRefresh.setRefreshing(false);
                        mAdapter.loadMoreFail();
                        showNodata(0);
                    }
                }
                break;
        }
    }

}
