/*
 * Screen for forwarding several products of one special at once: it pages the product list, lets
 * the user tick products and pick a price markup, then requests a share link for the selection.
 * Intent extras supply the special id and share texts, and initData calls onRefresh, which goes
 * through initList to the presenter. The page comes back in getSpecialDetailID, which replaces or
 * appends depending on whether the refresh spinner is on. The shared state read at transmit time
 * is product_ids, holding the selection, and raise, holding the markup.
 */
package com.eldadex.mall.main.tab1.batch;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.main.tab1.adapter.BatchAdapter;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.FastScrollManger;

import java.util.List;

public class BatchActivity extends BaseMVPActivity<BatchPresenter, BatchModel> implements BatchContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private ImageView mIvSelectLeft;
    private ImageView mIvSelectRight;
    private TextView mTvLeft;
    private TextView mTvRight;
    private LinearLayout mLayRaise;
    private Button mBtnRaises;
    private Button mBtnTransmit;
    private EditText mEditText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BatchAdapter mAdapter;
    /**
     * pageno is the current page, starting at 1, and pageTotal is the total page count from the
     * last result. Load more stops once pageno reaches pageTotal.
     */
    private int pageno = 1,pageTotal= 1;
    /**
     * isMultiple picks the share mode used in getTProductShare. When isNotify is true, the next
     * keystroke in the custom markup field highlights that field through changeNumber(5).
     */
    private boolean isMultiple = true,isNotify = true;
    /**
     * product_ids holds the selected ids joined by commas, and raise holds the markup as text,
     * defaulting to "0". The share_ fields are filled from intent extras in initData.
     */
    private String id = "",raise="0",product_ids = "", share_title = "", share_content = "", share_img = "", share_url = "";
    private TextView mTv0;
    private TextView mTv5;
    private TextView mTv10;
    private TextView mTv15;
    private TextView mTv20;
    private TextView mTvNumber;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_batch);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("批量转发");
        mIvSelectLeft = getView(R.id.mIvSelectLeft);
        mIvSelectRight = getView(R.id.mIvSelectRight);
        mTvLeft = getView(R.id.mTvLeft);
        mTvRight = getView(R.id.mTvRight);
        mLayRaise = getView(R.id.mLayRaise);
        mBtnRaises = getView(R.id.mBtnRaises);
        mBtnTransmit = getView(R.id.mBtnTransmit);
        mTv0 = getView(R.id.mTv0);
        mTv5 = getView(R.id.mTv5);
        mTv10 = getView(R.id.mTv10);
        mTv15 = getView(R.id.mTv15);
        mTv20 = getView(R.id.mTv20);
        mEditText = getView(R.id.mEditText);
        mTvNumber = getView(R.id.mTvNumber);
        mSwipeRefreshLayout = getView(R.id.mSwipeRefreshLayout);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.c_333);
        mAdapter = new BatchAdapter(null);
        mRecyclerView.setLayoutManager(new FastScrollManger(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The spinner is on before any data arrives, so the first result in getSpecialDetailID
        // replaces the list instead of appending to it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductEntity bean = mAdapter.getItem(position);
                List<ProductEntity> mList = mAdapter.getData();
                switch (view.getId()) {
                    case R.id.mLayout:
                        int number = 0;
                        // Toggles the tapped item, then rebuilds product_ids and the count from
                        // the whole list so the string matches the current flags. For example,
                        // selected ids 3 and 7 give "3,7,", which becomes "3,7" once the trailing
                        // comma is cut.
                        bean.setSelect(!bean.isSelect());
                        mAdapter.notifyItemChanged(position);
                        product_ids = "";
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isSelect()) {
                                product_ids+=mList.get(i).getId()+",";
                                number++;
                            }
                        }
                        // The trim runs only when something is selected. With nothing selected,
                        // product_ids stays empty, and the markup button checks for that.
                        if (!TextUtils.isEmpty(product_ids)){
                            product_ids = product_ids.substring(0,product_ids.length()-1);
                        }
                        mTvNumber.setText("当前已选中 "+number+" 款商品");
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
                // The first keystroke after a preset moves the highlight to the text field.
                // changeNumber(5) also resets raise to "0", but raise is then set from the typed
                // text just below.
                if (isNotify){
                    changeNumber(5);
                    isNotify = false;
                }
                // keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. "1.234" has length 5 and point index 1,
                    // and 5-1-1=3 is more than 2, so the text is cut to its first 4 characters,
                    // "1.23", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mEditText.setText(s);
                        mEditText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEditText.setText(s);
                    mEditText.setSelection(2);
                }
                // An empty field means no markup, so the confirm button shows +0.
                if (TextUtils.isEmpty(s.toString())){
                    raise = "0";
                }else {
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
        share_title = getIntent().getStringExtra("share_title");
        share_content = getIntent().getStringExtra("share_content");
        share_img = getIntent().getStringExtra("share_img");
        share_url = getIntent().getStringExtra("share_url");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayMultiple:
                isMultiple = true;
                setBackgroud();
                break;
            case R.id.mLaySingle:
                isMultiple = false;
                setBackgroud();
                break;
            case R.id.mBtnRaise:
                // The markup panel opens only after at least one product is selected.
                if (TextUtils.isEmpty(product_ids)){
                    ToastUtil.showShortToast("请先选择转发商品");
                }else {
                    mLayRaise.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mIvCloses:
            case R.id.mLayRaise:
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
            // Confirming copies the markup into the transmit button label. raise itself was
            // already set by a preset or by the text field.
            case R.id.mBtnRaises:
                if (raise.equals("0")){
                    mBtnTransmit.setText("批量转发");
                }else {
                    mBtnTransmit.setText("批量转发(+" + raise + "元)");
                }
                mLayRaise.setVisibility(View.GONE);
                break;
            case R.id.mBtnTransmit:
                // Sends the special id, the comma-joined selection and the markup. The tapped view
                // is carried through to getTProductShare.
                mPresenter.getTProductShare(mContext, v, id, product_ids, raise);
                break;
        }
    }

    /**
     * Resets every markup option to unselected, then highlights one. Values 0 to 4 map to 0, 5,
     * 10, 15 and 20; 5 highlights the text field with raise "0"; 6 only resets raise. Any value up
     * to 4 sets isNotify again, so typing afterwards moves the highlight back to the field.
     */
    private void changeNumber(int number){
        mTv0.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv5.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv10.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv15.setBackgroundResource(R.drawable.raise_no_select_bg);
        mTv20.setBackgroundResource(R.drawable.raise_no_select_bg);
        mEditText.setBackgroundResource(R.drawable.raise_no_select_bg);
        if (number<=4){
            isNotify = true;
        }
        switch (number){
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
        }
        mBtnRaises.setText("确认加价(+"+ raise +"元)");
    }

    /**
     * Shows which share mode is active: the left pair is highlighted for multiple and the right
     * pair for single.
     */
    private void setBackgroud() {
        mTvLeft.setTextColor(getResources().getColor(isMultiple ? R.color.theme_bg : R.color.c_333));
        mTvRight.setTextColor(getResources().getColor(!isMultiple ? R.color.theme_bg : R.color.c_333));
        mIvSelectLeft.setImageResource(isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
        mIvSelectRight.setImageResource(!isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);

    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1. Offline, the spinner stops, and the screen either shows
        // a toast over existing data or hides the empty list.
        if (checkedWifi()) {
            pageno = 1;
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
        // Swipe refresh is off while the next page is decided and on again afterwards. With
        // pageTotal 3, pageno 3 ends load more, while pageno 2 requests page 3.
        mSwipeRefreshLayout.setEnabled(false);
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefreshLayout.setEnabled(true);
    }

    private void initList() {
        mPresenter.getSpecialDetailID(mContext, id, pageno + "");
    }

    @Override
    public void getTProductShare(View v,ShareProductEntity bean) {
        // Multiple mode shares the link together with the picture returned for the selection and a
        // true flag. Single mode uses the special's own share image from the intent.
        if (isMultiple) {
            ShareHelper.openShare(mContext, v, share_title, bean.getLink_url(), share_content, bean.getPic_url(), true);
        } else {
            ShareHelper.openShare(mContext, v, share_title, bean.getLink_url(), share_content, share_img);
        }
    }

    @Override
    public void getSpecialDetailID(List<ProductEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        pageTotal = PageTotal;
        // A running spinner marks a refresh: the page replaces the list, and the selection string
        // and counter are reset to match. Otherwise the page is appended and load more is marked
        // complete.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            product_ids = "";
            mTvNumber.setText("当前已选中 0 款商品");
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }
}
