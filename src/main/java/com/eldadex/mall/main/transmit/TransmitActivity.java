/*
 * Shows a paged list of specials beside one product at a time from the selected special, and lets
 * the user step through, jump to and share that product with an optional price raise. Special
 * pages arrive through getSpecialList and product pages through getSpecialDetailID, both requested
 * from the presenter. The first special page picks a special, which starts its product load from
 * page 1. index points into mList, the products loaded so far, and setData copies the product at
 * index into the views and mEntity. Sharing sends mEntity's id and raise, and the reply is opened
 * by getShareInfo.
 */
package com.eldadex.mall.main.transmit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.main.tab2.adapter.TransmitPicAdapter;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.LookPictureUtils;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.FastScrollManger;

import java.util.ArrayList;
import java.util.List;

public class TransmitActivity extends BaseMVPActivity<TransmitPresenter, TransmitModel>
        implements TransmitContract.View, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView, mPicRecyclerView;
    private TransmitAdapter mAdapter;
    private TransmitPicAdapter mPicAdapter;
    private TextView mTvTitle, mTvPrice, mTvLeft, mTvRight, mTvContents;
    private ImageView mIvSelectLeft, mIvSelectRight;

    /**
     * True shares the image returned by the share request, false the product's own share image;
     * the two mode rows toggle it.
     */
    private boolean isMultiple = true;
    /**
     * id is the special passed in by the intent and preselected on the first special page;
     * specialId is the special whose products are being loaded.
     */
    private String id, specialId = "";

    private EditText mEtIndex;

    private LinearLayout mLayRaise;
    private Button mBtnRaises;
    private TextView mTv0, mTv5, mTv10, mTv15, mTv20;
    private EditText mEditText;

    /**
     * Raise amount as text, sent with the share request; it is "0" when no raise is chosen or the
     * custom box is empty.
     */
    private String raise = "0";

    /**
     * supPN and supPT are the current and total pages of specials; subPN, subPT and subTR are the
     * current page, total pages and total records of the selected special's products; index is the
     * 0-based position of the shown product in mList, and number is the last 1-based position
     * typed into mEtIndex.
     */
    private int supPN = 1, supPT = 1, subPN = 1, subPT = 1, subTR = 0, index = 0, number = 0;

    /**
     * Products of the selected special loaded so far, with later pages appended after earlier
     * ones.
     */
    private List<ProductEntity> mList;
    private ProductEntity mEntity;

    /**
     * When true, the next edit of the custom raise box highlights that box; picking a preset
     * amount sets it again.
     */
    private boolean isNotify = true;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_transmit);
    }

    @Override
    public void initViews() {
        mSwipeRefreshLayout = getView(R.id.mSwipeRefreshLayout);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.c_333);
        // Starts with no rows; getSpecialList fills it.
        mAdapter = new TransmitAdapter(null);
        mRecyclerView.setLayoutManager(new FastScrollManger(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Load-more requests come back through onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mPicRecyclerView = getView(R.id.mPicRecyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPicRecyclerView.setLayoutManager(layoutManager);
        mPicAdapter = new TransmitPicAdapter(null);
        mPicRecyclerView.setAdapter(mPicAdapter);

        mPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.mRvlayout:
                        // Previews all shown images, starting at the tapped one.
                        LookPictureUtils.priviewPhoto(mContext, mPicAdapter.getData(), position);
                        break;
                    default:
                        break;
                }
            }
        });

        mTvTitle = getView(R.id.mTvTitle);
        mTvPrice = getView(R.id.mTvPrice);
        mTvContents = getView(R.id.mTvContents);

        mEtIndex = getView(R.id.mEtIndex);

        mIvSelectLeft = getView(R.id.mIvSelectLeft);
        mIvSelectRight = getView(R.id.mIvSelectRight);
        mTvLeft = getView(R.id.mTvLeft);
        mTvRight = getView(R.id.mTvRight);

        mLayRaise = getView(R.id.mLayRaise);
        mBtnRaises = getView(R.id.mBtnRaises);
        mTv0 = getView(R.id.mTv0);
        mTv5 = getView(R.id.mTv5);
        mTv10 = getView(R.id.mTv10);
        mTv15 = getView(R.id.mTv15);
        mTv20 = getView(R.id.mTv20);
        mEditText = getView(R.id.mEditText);

        // Starting in the refreshing state makes the first getSpecialList reply replace the
        // adapter data and enable load-more instead of appending.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {

        mEtIndex.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 切换软键盘的开启与关闭状态
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The number is 1-based, so empty input and a zero such as "0" or "00" are
                    // rejected.
                    if (mEtIndex.getText().toString().isEmpty() ||
                            Integer.valueOf(mEtIndex.getText().toString()) == 0) {
                        ToastUtil.showShortToast("请输入正确的数字");
                    } else {
                        number = Integer.valueOf(mEtIndex.getText().toString());
                        // If the typed product is not loaded yet and lies within the record total,
                        // the next page is requested and the getSpecialDetailID callback keeps
                        // appending pages until index is inside mList. Example with pages of 10:
                        // 10 loaded, subTR 35, typing 25 sets index 24, and pages load until 30
                        // products are held; then the 25th is shown.
                        if (number - 1 >= mList.size()) {
                            if (number > subTR) {
                                mEtIndex.setText((index + 1) + "");
                                ToastUtil.showShortToast("暂无更多数据");
                            } else {
                                index = number - 1;
                                subPN++;
                                getSpecialDetailID(false);
                            }
                        } else {
                            index = number - 1;
                            setData();
                        }
                    }
                }
                // Returning false leaves the key event to the editor's default handling.
                return false;
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.mLayout:
                        // Marks only the tapped special as selected, then reloads its products
                        // from page 1 and shows the first one.
                        List<ProductEntity> list = mAdapter.getData();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelect(i == position);
                        }
                        specialId = list.get(position).getId();
                        subPN = 1;
                        index = 0;
                        getSpecialDetailID(true);
                        mAdapter.notifyDataSetChanged();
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
                // A typed value counts as a custom raise, so the box is highlighted and the
                // presets are cleared; the flag is then reset so later keystrokes skip this.
                if (isNotify) {
                    changeNumber(5);
                    isNotify = false;
                }

                // Keeps at most two decimals: "1.234" has 3 digits after the point (5 - 1 - 1), so
                // it becomes "1.23". setText re-enters this method with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mEditText.setText(s);
                        mEditText.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0.", with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEditText.setText(s);
                    mEditText.setSelection(2);
                }

                if (TextUtils.isEmpty(s.toString())) {
                    raise = "0";
                } else {
                    raise = s.toString();
                }
                // The button label shows the raise that a confirm will send.
                mBtnRaises.setText("确认加价(" + raise + "元)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {
        mList = new ArrayList<>();
        // The special to preselect; onRefresh then loads the first page of specials.
        id = getIntent().getStringExtra("specialId");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mLayMultiple:
                // The mode rows change only the flag and their look; the flag is read when the
                // share reply arrives.
                isMultiple = true;
                setBackgroud();
                break;
            case R.id.mLaySingle:
                isMultiple = false;
                setBackgroud();
                break;
            case R.id.mBtnRaise:
                // Shows the raise layer; tapping the layer itself or mIvCloses hides it again.
                mLayRaise.setVisibility(View.VISIBLE);
                break;
            case R.id.mBtnTransmit:
                // Both share buttons send the current raise. mEntity is set only after setData has
                // run; without a product there is nothing to share.
                if (mEntity == null) {
                    ToastUtil.showShortToast("暂无数据");
                } else {
                    mPresenter.getShareInfo(mContext, v, mEntity.getId(), raise);
                }
                break;
            case R.id.mLayRaise:
            case R.id.mIvCloses:
                mLayRaise.setVisibility(View.GONE);
                break;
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
                if (mEntity == null) {
                    ToastUtil.showShortToast("暂无数据");
                } else {
                    mPresenter.getShareInfo(mContext, v, mEntity.getId(), raise);
                }
                break;
            case R.id.mIvClose:
                finish();
                break;
            case R.id.mTvLast:
                // index is 0-based, so 0 is the first product.
                if (index == 0) {
                    ToastUtil.showShortToast("当前商品已是第一条");
                } else {
                    index--;
                    mEtIndex.setText((index + 1) + "");
                    setData();
                }
                break;
            case R.id.mTvNext:
                // Stepping past the loaded products requests the next page while records remain,
                // and the callback then shows the product at the new index. Once index reaches
                // subTR, the step is undone.
                index++;
                if (index >= mList.size()) {
                    if (index >= subTR) {
                        index--;
                        ToastUtil.showShortToast("暂无更多数据");
                    } else {
                        subPN++;
                        getSpecialDetailID(false);
                    }
                } else {
                    setData();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Highlights one raise option and sets raise. Values 0 to 4 pick 0, 5, 10, 15 or 20 and re-arm
     * isNotify. Value 5 highlights the custom box with raise "0" until the text watcher overwrites
     * it. Value 6 clears every highlight and sets raise to "0". The parameter hides the index
     * field.
     */
    private void changeNumber(int index) {
        mTv0.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv5.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv10.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv15.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv20.setBackgroundResource(R.drawable.raise_no_select_bg);
        mEditText.setBackgroundResource(R.drawable.raise_no_select_bg);
        if (index <= 4) {
            isNotify = true;
        }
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
        mBtnRaises.setText("确认加价(" + raise + "元)");
    }


    /**
     * Replaces the data while refreshing and appends otherwise. On the first page it then selects
     * the special matching id, or the first one, and reloads its products from page 1.
     */
    @Override
    public void getSpecialList(List<ProductEntity> mList, int PageTotal) {
        // The parameter mList hides the field and holds specials, not products. The refreshing
        // state decides between replacing and appending, and ending the refresh re-enables
        // load-more.
        mRecyclerView.setVisibility(View.VISIBLE);
        supPT = PageTotal;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
        boolean isHave = false;
        if (supPN == 1 && mAdapter.getData().size() > 0) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (id.equals(mAdapter.getData().get(i).getId())) {
                    isHave = true;
                    specialId = id;
                    mAdapter.getData().get(i).setSelect(true);
                }
            }

            if (!isHave) {
                specialId = mAdapter.getData().get(0).getId();
                mAdapter.getData().get(0).setSelect(true);
            }


            // Product paging restarts for the newly selected special.
            subPN = 1;
            mAdapter.notifyDataSetChanged();
            getSpecialDetailID(true);
        }
    }

    /**
     * If isFirst is true, mList is replaced and index resets to 0; otherwise the new page is
     * appended and the product at index is shown, loading further pages until it is there.
     */
    @Override
    public void getSpecialDetailID(boolean isFirst, List<ProductEntity> list, int PageTotal, int RecordTotal, String announcement) {
        subPT = PageTotal;
        subTR = RecordTotal;
        if (isFirst) {
            mList = list;
        } else {
            mList.addAll(list);
            // Checking list.size() > 0 ends the chain of page requests when a page comes back
            // empty.
            if (index >= mList.size() && list.size() > 0) {
                subPN++;
                getSpecialDetailID(false);
                return;
            }
        }
        if (isFirst) index = 0;
        // An empty result leaves the product views as they were, and clears mEntity so that
        // another special's product is not shared.
        if (mList.size() > 0) {
            setData();
        } else {
            mEntity = null;
        }
    }

    /**
     * Title and content come from mEntity, the link from the reply; only the image depends on
     * isMultiple.
     */
    @Override
    public void getShareInfo(View v, ShareProductEntity entity) {
        if (isMultiple) {
            ShareHelper.openShare(mContext, v, mEntity.getShare_title(), entity.getLink_url(),
                    mEntity.getShare_content(), entity.getPic_url());
        } else {
            ShareHelper.openShare(mContext, v, mEntity.getShare_title(), entity.getLink_url(),
                    mEntity.getShare_content(), mEntity.getShare_img());
        }
    }

    /**
     * Requests page subPN of specialId, handing isFirst to the presenter with it.
     */
    private void getSpecialDetailID(boolean isFirst) {
        mPresenter.getSpecialDetailID(mContext, isFirst, specialId, subPN + "");
    }

    private void setData() {
        // Precondition: index lies within mList.
        mEntity = mList.get(index);
        mTvTitle.setText(mEntity.getTitle());
        mTvPrice.setText("售价：¥" + mEntity.getAmount());
        mEtIndex.setText((index + 1) + "");

        // Joins each description as "name：value " with a trailing space.
        String contents = "";
        List<ProductEntity.ProductDescriptBean> list = mEntity.getProductDescript();
        for (int i = 0; i < list.size(); i++) {
            contents += (list.get(i).getDescript_name() + "：" + list.get(i).getDescript_value() + " ");
        }
        mTvContents.setText(contents);

        List<String> showList = new ArrayList<>();
        List<ProductEntity.ProductPicsVideosBean> picLists = mEntity.getProduct_pics_videos();
        // Entries with a video URL are skipped, so only pictures reach the strip.
        for (int i = 0; i < picLists.size(); i++) {
            if (picLists.get(i).getVideo_url().isEmpty()) {
                showList.add(picLists.get(i).getPic_url());
            }
        }
        // With no pictures the strip is hidden, and its adapter keeps the previous images.
        if (showList.size() <= 0) {
            mPicRecyclerView.setVisibility(View.GONE);
        } else {
            mPicRecyclerView.setVisibility(View.VISIBLE);
            mPicAdapter.setNewData(showList);
        }
    }


    @Override
    public void onRefresh() {
        // When checkedWifi fails, the list is left as is: a toast is shown if it has rows, and the
        // list is hidden otherwise.
        if (checkedWifi()) {
            // Resetting to page 1 makes getSpecialList select a special again.
            supPN = 1;
            initList();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off around the page request and turned back on before
        // returning. With supPT 3, a request on page 3 ends load-more instead of asking for page
        // 4.
        mSwipeRefreshLayout.setEnabled(false);
        if (supPN >= supPT) {
            mAdapter.loadMoreEnd();
        } else {
            supPN++;
            initList();
        }
        mSwipeRefreshLayout.setEnabled(true);
    }

    private void initList() {
        mPresenter.getSpecialList(mContext, supPN + "");
    }


    private void setBackgroud() {
        // The left row stands for multiple mode and the right for single; the active one gets the
        // theme color and the selected icon.
        mTvLeft.setTextColor(getResources().getColor(isMultiple ? R.color.theme_bg : R.color.c_333));
        mTvRight.setTextColor(getResources().getColor(!isMultiple ? R.color.theme_bg : R.color.c_333));

        mIvSelectLeft.setImageResource(isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
        mIvSelectRight.setImageResource(!isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
    }
}
