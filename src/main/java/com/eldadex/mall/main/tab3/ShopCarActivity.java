/*
 * Shows the signed-in user's shopping cart as a paged list. From it the user can change
 * quantities, delete rows, select rows and open settlement for the selected ones. Each action goes
 * through mPresenter, which calls the model's web request. Results come back through the View
 * callbacks getTShoppingcartList, getListFailure, changeNumber and delShoppingproduct. Between a
 * request and its callback, selectPosition, editType and mCount record which row is being edited.
 * The swipe-refresh spinner's state decides whether a list result replaces the rows or is appended
 * to them.
 */
package com.eldadex.mall.main.tab3;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ShopCarEntity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab3.adapter.ShopCarAdapter;
import com.eldadex.mall.main.tab3.settlement.SettlementActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.InfoDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseMVPActivity<ShopCarPresenter, ShopCarModel> implements ShopCarContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView mIvTitleBack, mIvAllSelect;
    private TextView mTvAllMoney, mTvSettlemen;
    private LinearLayout mLayAccount, mLayAllSelect;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    /**
     * pageno is the last page requested. pageTotal is taken from each list response and is the
     * limit onLoadMoreRequested checks against.
     */
    private int pageno = 1, pageTotal = 1;
    private ShopCarAdapter mAdapter;
    /**
     * isselect drives the all-select toggle in onClick(View). It is separate from mSelect, which
     * the listener installed in initListeners flips.
     */
    private Boolean isselect = true;
    /**
     * After each load this is reassigned to mAdapter.getData(), so selection flags set through it
     * act on the same list the adapter draws.
     */
    private List<ShopCarEntity> mAllOrderList = new ArrayList<>();
    /**
     * Sum of the counts of the selected rows, recomputed in onResfresh. A value of zero blocks
     * settlement.
     */
    private int mTotalNum = 0;
    /**
     * Value of the "back" extra. An empty value hides the title back button.
     */
    private String back = "";
    private boolean mSelect;
    /**
     * Rebuilt from the selected rows on every totals recalculation.
     */
    private ArrayList<ShopCarEntity> mGoPayList = new ArrayList<>();

    /**
     * Row index, edit type ("-" or "+") and count of the pending edit, read later by changeNumber
     * or delShoppingproduct.
     */
    private int selectPosition, mCount;
    private String editType;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab3_warehouse);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("购物车");
        mIvTitleBack = getView(R.id.mIvTitleBack);
        mTvAllMoney = getView(R.id.mTvAllMoney);
        mTvSettlemen = getView(R.id.mTvSettlemen);
        mIvAllSelect = getView(R.id.mIvAllSelect);
        mLayAccount = getView(R.id.mLayAccount);
        mLayAllSelect = getView(R.id.mLayAllSelect);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        mAdapter = new ShopCarAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The spinner is switched on before the first load because getTShoppingcartList uses
        // isRefreshing() to choose between replacing and appending rows.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initData() {
        back = getIntent().getStringExtra("back");
        // A missing extra is treated like an empty one.
        if (back == null) {
            back = "";
        }
        if (back.equals("")) {
            mIvTitleBack.setVisibility(View.GONE);
        } else {
            mIvTitleBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        mAdapter.setOnEditClickListener(new ShopCarAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position, String cartid, int count, String type) {
                // The row and edit type are stored first so the callback knows which row to patch.
                // "-" calls the decrement request and any other type calls the increment request.
                selectPosition = position;
                editType = type;
                if ("-".equals(type)) {
                    mPresenter.delShoppingcartCount(mContext, cartid);
                } else {
                    mPresenter.addShoppingcartCount(mContext, cartid);
                }
                // Kept for changeNumber, where a count of 0 triggers a full reload instead of a
                // local patch.
                mCount = count;
            }
        });

        mAdapter.setResfreshListener(new ShopCarAdapter.OnResfreshListener() {
            @Override
            public void onResfresh(boolean isSelect) {
                mSelect = isSelect;
                if (isSelect) {
                    mIvAllSelect.setImageResource(R.mipmap.icon_select);
                } else {
                    mIvAllSelect.setImageResource(R.mipmap.icon_unselect);
                }
                // Totals come only from rows whose select flag is set, and a null amount counts as
                // 0. Example: a row with amount "12.5" and count "2" plus a row with a null amount
                // and count "1" give a total of 25.0 and mTotalNum 3.
                float mTotalPrice = 0;
                mTotalNum = 0;
                mGoPayList.clear();
                for (int i = 0; i < mAllOrderList.size(); i++) {
                    if (mAllOrderList.get(i).isSelect()) {
                        float price = mAllOrderList.get(i).getAmount() == null ? 0 : Float.parseFloat(mAllOrderList.get(i).getAmount());
                        int count = Integer.valueOf(mAllOrderList.get(i).getCount());
                        mTotalPrice += count * price;
                        mTotalNum = (int) (mTotalNum + Float.valueOf(mAllOrderList.get(i).getCount()));
                        mGoPayList.add(mAllOrderList.get(i));
                    }
                }

                // Plain float concatenation, so 25 shows as "25.0", not the "0.00" format used for
                // the empty state.
                mTvAllMoney.setText("" + mTotalPrice);
                mTvSettlemen.setText("去结算(" + mTotalNum + ")");
            }
        });

        mLayAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips mSelect and writes it into every row, then redraws so the row checkboxes
                // match.
                mSelect = !mSelect;
                if (mSelect) {
                    mIvAllSelect.setImageResource(R.mipmap.icon_select);
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(true);
                    }
                } else {
                    mIvAllSelect.setImageResource(R.mipmap.icon_unselect);
                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final ShopCarEntity entity = (ShopCarEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        // Request code 1001 is handled in onActivityResult.
                        startActivityForResult(new Intent(mContext, ShopDetailsActivity.class).putExtra("id", entity.getProduct_id()), 1001);
                        break;
                    case R.id.mIvDelect:
                        // Stored before the dialog so the delete callback removes this row.
                        selectPosition = position;
                        InfoDialog dialog = new InfoDialog(mContext, "提示", "是否删除该商品");
                        dialog.setTitleViible(false);
                        dialog.setCancelButtonText("取消");
                        dialog.setConfirmButtonText("确认");
                        dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The entity's id is sent as the cart_id of the delete request.
                                mPresenter.delShoppingproduct(mContext, entity.getId());
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTvSettlemen://结算
                // Builds a comma-separated list of the selected rows' ids; for example, ids 5 and
                // 9 give "5,9,".
                StringBuffer mIds = new StringBuffer();
                List<ShopCarEntity> mList = mAdapter.getData();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        mIds.append(mList.get(i).getId() + ",");
                    }
                }
                if (mTotalNum == 0) {
                    ToastUtil.showShortToast("您还未选择任何商品");
                } else {
                    // mTotalNum is nonzero only when some row is selected, so the last character
                    // here is the trailing comma being dropped ("5,9," becomes "5,9").
                    mIds.deleteCharAt(mIds.length() - 1);
                    startActivity(new Intent(mContext, SettlementActivity.class).putExtra("cart_ids", "" + mIds));
                }
                break;
            case R.id.mLayAllSelect:
                // When isselect is true, the press selects every row and sets up the next press to
                // clear them all.
                if (isselect) {
                    mIvAllSelect.setImageResource(R.mipmap.icon_select);

                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(true);
                    }
                    isselect = false;
                } else {
                    mIvAllSelect.setImageResource(R.mipmap.icon_unselect);

                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(false);
                    }
                    isselect = true;
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // When checkedWifi() fails, the spinner stops. If rows are already shown a toast appears;
        // otherwise the list is hidden.
        if (checkedWifi()) {
            // Resetting to page 1 while the spinner is on makes the result replace the list.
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

    private void initList() {
        mPresenter.getTShoppingcartList(mContext, pageno + "");
    }

    @Override
    protected void onResume() {
        // Every resume reloads page 1 with the spinner on, so the list and totals are rebuilt on
        // return to this screen.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
        super.onResume();
    }

    @Override
    public void getTShoppingcartList(List<ShopCarEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLayAccount.setVisibility(View.VISIBLE);
        pageTotal = PageTotal;
        // A pull or resume load (spinner on) replaces the rows and re-enables load-more. A
        // load-more result is appended and marks that load complete.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
        // The rows are re-aliased because setNewData may swap in a different list.
        mAllOrderList = mAdapter.getData();
    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the cart shown, and its retry asks for that page again.
        if (!mSwipeRefresh.isRefreshing() && pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        // Otherwise page 1 failed: the screen is reset to the empty state with zero totals and no
        // selection.
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        mLayAccount.setVisibility(View.GONE);
        showNodata(0);
        mAdapter.setNewData(null);
        mTvAllMoney.setText("0.00");
        mTvSettlemen.setText("去结算(" + 0 + ")");
        mIvAllSelect.setImageResource(R.mipmap.icon_unselect);
        mSelect = false;
    }

    @Override
    public void changeNumber() {

        // Updates the product count held by MainActivity, when that instance exists.
        if (MainActivity.instance != null) {
            MainActivity.instance.getUserByIdProductNums();
        }
        // When mCount is 0, the whole cart is reloaded rather than a single row being patched.
        if (mCount == 0) {
            mSwipeRefresh.setRefreshing(true);
            onRefresh();
        } else {
            try {
                if (mAdapter.getData().size() > 0) {
                    ShopCarEntity item = mAdapter.getData().get(selectPosition);
                    int count = Integer.valueOf(item.getCount());
                    // The row at selectPosition is patched locally by one step; for example, count
                    // "3" with "-" becomes "2". Any other edit type writes mCount directly. An
                    // index or parse exception is printed and skipped.
                    if ("-".equals(editType)) {
                        item.setCount((count - 1) + "");
                    } else if ("+".equals(editType)) {
                        item.setCount((count + 1) + "");
                    } else {
                        item.setCount(mCount + "");
                    }
                    mAdapter.getData().set(selectPosition, item);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When no rows remain, the same empty state used by getListFailure is shown.
        if (mAdapter.getData().size() <= 0) {
            mLayAccount.setVisibility(View.GONE);
            showNodata(0);
            mAdapter.setNewData(null);
            mTvAllMoney.setText("0.00");
            mTvSettlemen.setText("去结算(" + 0 + ")");
            mIvAllSelect.setImageResource(R.mipmap.icon_unselect);
            mSelect = false;
        } else {
            mLayAccount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void delShoppingproduct() {
        ToastUtil.showShortToast("删除成功！");
        // Removes the row whose position was stored when the delete dialog opened.
        mAdapter.remove(selectPosition);

        if (mAdapter.getData().size() <= 0) {
            mLayAccount.setVisibility(View.GONE);
            showNodata(0);
            mAdapter.setNewData(null);
            mTvAllMoney.setText("0.00");
            mTvSettlemen.setText("去结算(" + 0 + ")");
            mIvAllSelect.setImageResource(R.mipmap.icon_unselect);
            mSelect = false;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the page check runs and re-enabled right after it.
        mSwipeRefresh.setEnabled(false);
        // Example: pageno 2 with pageTotal 2 ends load-more; pageno 1 with pageTotal 2 requests
        // page 2.
        if (pageno >= pageTotal) {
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
            case 1001://商品详情
                // A return from product details changes App.isBackHome from "0" to "1". Any other
                // value is left as it is.
                if (App.isBackHome.equals("0")) {
                    App.isBackHome = "1";
                }
                break;
        }
    }
}
