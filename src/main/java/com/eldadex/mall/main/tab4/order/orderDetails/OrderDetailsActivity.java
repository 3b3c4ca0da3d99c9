/*
 * Shows a single order, fetched by the id passed in the launching intent, and lets the user act on
 * it according to its status. initData asks the presenter for the order, and getTOrderByID stores
 * the entity and status, fills the views and picks which logistics block and bottom buttons
 * appear. The bottom buttons and the confirm dialog lead to cancelling, paying, viewing logistics
 * or confirming receipt, while product rows open product details or the return screen. Actions
 * that alter the order reload it or set RESULT_OK, and isChange records such a change so that
 * leaving by the back control also reports RESULT_OK to the caller.
 */
package com.eldadex.mall.main.tab4.order.orderDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab4.adapter.ProductDetailsAdapter;
import com.eldadex.mall.main.tab4.order.salesReturn.SalesReturnActivity;
import com.eldadex.mall.main.tab4.order.selectPayWay.SelectPayWayActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.web.MyWebViewActivity;
import com.eldadex.mall.widget.InfoDialog;
import com.eldadex.mall.widget.NoScrollRecyclerView;

public class OrderDetailsActivity extends BaseMVPActivity<OrderDetailsPresenter, OrderDetailsModel> implements OrderDetailsContract.View, View.OnClickListener {
    //订单ID
    private String id;
    //订单状态
    private String status;
    //是否改变
    private boolean isChange;
    //订单数据
    private ProductOrderEntity mEntity;
    //订单信息
    private TextView mTvOrderNo, mTvName, mTvPhone, mTvAddress, mTvNum, mTvTime, mTvPayTyPe, mTvLeave;
    //状态
    private TextView mTvStatus;
    //商品列表
    private ProductDetailsAdapter mAdapter;
    //物流
    private LinearLayout mLayLogistics;
    //合计
    private TextView mTvTotalAmount, mTvFreight, mTvActuallyPay;
    //物流
    private TextView mTvLogistics, mTvLogisticsNo, mTvLogisticsRemark;
    //底部状态
    private LinearLayout mLayBottom;
    //按钮
    private Button mBtnLeft, mBtnRight;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_order_details);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("订单详情");
        mTvActuallyPay = getView(R.id.mTvActuallyPay);
        mTvLeave = getView(R.id.mTvLeave);
        mTvPayTyPe = getView(R.id.mTvPayTyPe);
        mTvOrderNo = getView(R.id.mTvOrderNo);
        mTvStatus = getView(R.id.mTvStatus);
        mTvName = getView(R.id.mTvName);
        mTvPhone = getView(R.id.mTvPhone);
        mTvAddress = getView(R.id.mTvAddress);
        NoScrollRecyclerView mRecyclerView = getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; getTOrderByID later supplies the product list through setNewData.
        mAdapter = new ProductDetailsAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTvNum = getView(R.id.mTvNum);
        mTvTotalAmount = getView(R.id.mTvTotalAmount);
        mTvFreight = getView(R.id.mTvFreight);
        mTvLogistics = getView(R.id.mTvLogistics);
        mTvLogisticsNo = getView(R.id.mTvLogisticsNo);
        mTvLogisticsRemark = getView(R.id.mTvLogisticsRemark);
        mTvTime = getView(R.id.mTvTime);
        mLayLogistics = getView(R.id.mLayLogistics);
        // The logistics block and the bottom button bar start hidden, and getTOrderByID shows them
        // only for the statuses that use them.
        mLayLogistics.setVisibility(View.GONE);
        mLayBottom = getView(R.id.mLayBottom);
        mLayBottom.setVisibility(View.GONE);
        mBtnLeft = getView(R.id.mBtnLeft);
        mBtnRight = getView(R.id.mBtnRight);
    }


    @Override
    public void initListeners() {
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        // The row layout opens product details under request 1002; the evaluate view opens the
        // return screen under request 1001 with the row's order id, item id, cover, title,
        // attribute, price and count.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductOrderEntity.ProductListBean entity = (ProductOrderEntity.ProductListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        startActivityForResult(new Intent(mContext, ShopDetailsActivity.class)
                                .putExtra("id", entity.getProduct_id()), 1002);
                        break;
                    case R.id.mTvEvaluate:
                        startActivityForResult(new Intent(mContext, SalesReturnActivity.class)
                                .putExtra("id", entity.getOrder_id())
                                .putExtra("pId", entity.getId())
                                .putExtra("cover", entity.getProduct_cover())
                                .putExtra("titles", entity.getProduct_title())
                                .putExtra("attribute", entity.getAttribute())
                                .putExtra("price", entity.getProduct_amount())
                                .putExtra("number", entity.getProduct_count()), 1001);
                        break;
                }

            }
        });
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        // The order arrives asynchronously in getTOrderByID, so status is still null right after
        // this call.
        mPresenter.getTOrderByID(mContext, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both branches finish; only a change made on this screen adds RESULT_OK with the
            // original intent.
            case R.id.mIvTitleBack:
                if (isChange) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.mBtnLeft:
                // For status "1" the left button asks before cancelling; for the other status that
                // shows it ("3") it opens the order's logistics URL in the web view.
                if (status.equals("1")) {
                    showDialog("是否取消订单", 1);
                } else {
                    startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", mEntity.getLogistics_url()).putExtra("title", "查看物流"));
                }

                break;
            case R.id.mBtnRight:
                // For status "1" the right button opens the payment screen under request 1001; for
                // "3" it asks before confirming receipt; for any other status it does nothing.
                if (status.equals("1")) {
                    startActivityForResult(new Intent(mContext, SelectPayWayActivity.class).putExtra("id", id), 1001);
                } else if (status.equals("3")) {
                    showDialog("是否已收到货物", 3);
                }


                break;
        }
    }

    /**
     * type picks the confirm action: 1 cancels the order, 2 does nothing, and any other value (3
     * is passed for receipt) marks the order complete. Either way the dialog is dismissed before
     * the request starts.
     */
    private void showDialog(String title, int type) {
        final InfoDialog dialog = new InfoDialog(mContext, "", title);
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
                if (type == 1) {
                    mPresenter.closeOrderProduct(mContext, id);
                } else if (type != 2) {
                    mPresenter.isOrderToSuccess(mContext, id);
                }

            }
        });
        dialog.show();
    }

    @Override
    public void getTOrderByID(ProductOrderEntity mData) {
        if (mData != null) {
            mEntity = mData;
            status = mData.getStatus();
            // A null status leaves the adapter's status unchanged and falls into the default
            // branch below, which hides the bottom bar.
            if (status != null) {
                mAdapter.setStatus(status);
            }
            switch (status == null ? "" : status) {
                case "1"://待付款
                    mLayBottom.setVisibility(View.VISIBLE);
                    mBtnLeft.setVisibility(View.VISIBLE);
                    mBtnRight.setVisibility(View.VISIBLE);
                    mBtnLeft.setText("取消订单");
                    mBtnRight.setText("立即支付");
                    break;
                case "2":
                    mLayBottom.setVisibility(View.GONE);
                    break;
                case "3"://待收货
                    mLayLogistics.setVisibility(View.VISIBLE);
                    // For a shipped order, a return_button_status of "0" hides the bottom bar, so
                    // neither the logistics nor the receipt button shows; any other value shows
                    // both.
                    if (mData.getReturn_button_status().equals("0")){
                        mLayBottom.setVisibility(View.GONE);
                    }else{
                        mLayBottom.setVisibility(View.VISIBLE);
                        mBtnLeft.setVisibility(View.VISIBLE);
                        mBtnRight.setVisibility(View.VISIBLE);
                        mBtnLeft.setText("查看物流");
                        mBtnRight.setText("确认收货");
                    }
                    break;
                // Statuses "4", "5" and "9" show the logistics details with no buttons; "2" and
                // unknown values only hide the buttons and leave the logistics block as it was.
                case "4":
                    mLayLogistics.setVisibility(View.VISIBLE);
                    mLayBottom.setVisibility(View.GONE);
                    break;
                case "5":
                    mLayLogistics.setVisibility(View.VISIBLE);
                    mLayBottom.setVisibility(View.GONE);
                    break;
                case "9":
                    mLayLogistics.setVisibility(View.VISIBLE);
                    mLayBottom.setVisibility(View.GONE);
                    break;
                default:
                    mLayBottom.setVisibility(View.GONE);
                    break;
            }
            mTvOrderNo.setText("订单编号：" + mData.getOrder_no());
            mTvStatus.setText(mData.getStatus_str());
            // status_color must be a colour Color.parseColor accepts, such as "#FF6600", or empty
            // (#333333). Otherwise it throws IllegalArgumentException.
            mTvStatus.setTextColor(Color.parseColor(TextUtils.isEmpty(mData.getStatus_color()) ? "#333333" : mData.getStatus_color()));
            mTvName.setText(mData.getRealname());
            mTvPhone.setText(mData.getPhone());
            // The address parts are joined with no separator: province "A", city "B", area "C" and
            // address "D" give "ABCD".
            mTvAddress.setText(mData.getProvince() + mData.getCity() + mData.getArea() + mData.getAddress());
            mAdapter.setNewData(mData.getProduct_list());
            mTvNum.setText(mData.getOrder_num() + "件");
            mTvTotalAmount.setText("¥ " + mData.getOrder_amount());
            // Freight is always shown as zero; the total and paid amounts come straight from the
            // order_amount and paid_amount strings.
            mTvFreight.setText("¥ 0.00");
            mTvActuallyPay.setText(mData.getPaid_amount());
            mTvLogistics.setText(mData.getLogistics_company());
            mTvLogisticsNo.setText(mData.getLogistics_no());
            mTvLogisticsRemark.setText(mData.getLogistics_remarks());
            mTvPayTyPe.setText(mData.getPay_type_str());
            mTvTime.setText(mData.getAdd_time());
            // An empty or null message is shown as an empty string.
            mTvLeave.setText(TextUtils.isEmpty(mData.getMessage()) ? "" : mData.getMessage());

        }
    }

    @Override
    public void isOrderToSuccess(ProductOrderEntity mData) {
        isChange = true;
        setResult(RESULT_OK, getIntent());
        ToastUtil.showShortToast("订单已完成");
        mLayLogistics.setVisibility(View.VISIBLE);
        mLayBottom.setVisibility(View.GONE);
        mTvStatus.setText(mData.getStatus_str());
        mTvStatus.setTextColor(Color.parseColor(TextUtils.isEmpty(mData.getStatus_color()) ? "#333333" : mData.getStatus_color()));
    }

    @Override
    public void closeOrderProduct() {
        isChange = true;
        ToastUtil.showShortToast("订单已取消");
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from both the payment screen and the return screen; an OK result
        // marks the order changed and reloads it, so getTOrderByID applies the layout for the new
        // status.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    isChange = true;
                    mPresenter.getTOrderByID(mContext, id);
                }
                break;
            case 1002:
                // Request 1002 comes from product details; whenever App.isBackHome is "0" this
                // screen also finishes with RESULT_OK, whatever result code came back.
                if (App.isBackHome.equals("0")) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
