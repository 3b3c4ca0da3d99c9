/*
 * Shows the details of one after-sale return request. initData reads the order identifiers from
 * the launching Intent and asks the presenter to fetch them. The presenter later calls
 * saleReturnOrderDetailID with the result, which fills the text fields, loads the cover image and
 * picks which sections to show by status. When the status allows it, the fill-in button opens
 * FillInActivity with the stored id under request code 1001. A RESULT_OK reply makes the screen
 * repeat the same fetch with the same three identifiers, so the refreshed status and logistics
 * fields replace the old ones.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.main.tab4.order.afterSaleDetails.fillIn.FillInActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;

public class AfterSaleDetailsActivity extends BaseMVPActivity<AfterSaleDetailsPresenter, AfterSaleDetailsModel>
        implements AfterSaleDetailsContract.View, View.OnClickListener {

    private Button mBtnFillIn;
    private ImageView mIvCover;
    private LinearLayout mLayLogistics, mLayNo_reason;
    private TextView mTvOrderNo, mTvTime, mTvReason, mTvTitles, mTvSelected, mTvAmount, mTvNum, mTvAllAmount,
            mTvReturnAmount, mTvNo_reason, mTvLogistics, mTvLogisticsNo, mTvLogisticsRemark;
    private View mViewNo_reason;

    /**
     * The identifiers start as empty strings, but initData overwrites them with getStringExtra,
     * which yields null for any extra the Intent lacks. They are kept so the fetch can be repeated
     * after the logistics form returns.
     */
    private String order_id = "";
    private String order_detail_id = "";
    private String sales_return_no = "";
    /**
     * Not part of the detail query; it is only forwarded to FillInActivity as its "id" extra.
     */
    private String id = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_order_after_sale_details);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("售后详情");

        mTvOrderNo = getView(R.id.mTvOrderNo);
        mTvTime = getView(R.id.mTvTime);
        mTvReason = getView(R.id.mTvReason);
        mIvCover = getView(R.id.mIvCover);
        mTvTitles = getView(R.id.mTvTitles);
        mTvSelected = getView(R.id.mTvSelected);
        mTvAmount = getView(R.id.mTvAmount);
        mTvNum = getView(R.id.mTvNum);
        mTvAllAmount = getView(R.id.mTvAllAmount);
        mTvReturnAmount = getView(R.id.mTvReturnAmount);
        mTvNo_reason = getView(R.id.mTvNo_reason);
        mTvLogistics = getView(R.id.mTvLogistics);
        mTvLogisticsNo = getView(R.id.mTvLogisticsNo);
        mTvLogisticsRemark = getView(R.id.mTvLogisticsRemark);
        mLayLogistics = getView(R.id.mLayLogistics);
        mBtnFillIn = getView(R.id.mBtnFillIn);
        mViewNo_reason = getView(R.id.mViewNo_reason);
        mLayNo_reason = getView(R.id.mLayNo_reason);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        id = intent.getStringExtra("id");
        order_detail_id = intent.getStringExtra("order_detail_id");
        sales_return_no = intent.getStringExtra("sales_return_no");
        mPresenter.saleReturnOrderDetailID(mContext, order_id, order_detail_id, sales_return_no);
    }

    /**
     * 售后详情
     */
    @Override
    public void saleReturnOrderDetailID(SaleReturnEntity mData) {
        // A null entity leaves every field as it was. Otherwise price fields get a ¥ prefix and
        // the count an x prefix, so a product_amount of 99 shows as ¥99 and a product_count of 2
        // as x2.
        if (mData != null) {
            mTvOrderNo.setText(mData.getSales_return_no());
            mTvTime.setText(mData.getAdd_time());
            mTvReason.setText(mData.getReturn_reason());
            mTvTitles.setText(mData.getProduct_title());

            mTvSelected.setText("已选：" + mData.getSize());
            mTvAmount.setText("¥" + mData.getProduct_amount());
            mTvNum.setText("x" + mData.getProduct_count());
            mTvAllAmount.setText("¥" + mData.getTotal_amount());
            mTvReturnAmount.setText("¥" + mData.getProduct_return_amount());
            mTvLogistics.setText(mData.getReturn_ogistics_company());
            mTvLogisticsNo.setText(mData.getReturn_ogistice_no());
            mTvLogisticsRemark.setText(mData.getOgistics_remarks());

            // Glide loads the cover into mIvCover asynchronously, bound to the activity context.
            Glide.with(mContext).load(mData.getProduct_cover()).into(mIvCover);

            // The rejection text is always set, but the switch below makes it visible only in
            // status 3.
            mTvNo_reason.setText(mData.getNo_reason());
            // The switch yields one of three layouts: status 2 shows only the fill-in button,
            // status 3 shows only the rejection row and its divider, and any other value,
            // including 4, shows only the logistics section. The status must be non-null, since a
            // switch on a String dereferences it.
            switch (mData.getStatus()) {
                case "2"://待填写物流
                    mLayLogistics.setVisibility(View.GONE);
                    mBtnFillIn.setVisibility(View.VISIBLE);
                    mViewNo_reason.setVisibility(View.GONE);
                    mLayNo_reason.setVisibility(View.GONE);
                    break;
                case "3"://拒绝退款
                    mLayLogistics.setVisibility(View.GONE);
                    mBtnFillIn.setVisibility(View.GONE);
                    mViewNo_reason.setVisibility(View.VISIBLE);
                    mLayNo_reason.setVisibility(View.VISIBLE);
                    break;
                case "4"://已寄回
                    mLayLogistics.setVisibility(View.VISIBLE);
                    mBtnFillIn.setVisibility(View.GONE);
                    mViewNo_reason.setVisibility(View.GONE);
                    mLayNo_reason.setVisibility(View.GONE);
                    break;
                default:
                    mLayLogistics.setVisibility(View.VISIBLE);
                    mBtnFillIn.setVisibility(View.GONE);
                    mViewNo_reason.setVisibility(View.GONE);
                    mLayNo_reason.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            // Passes the stored id as the "id" extra; request code 1001 is what onActivityResult
            // matches to trigger the refresh.
            case R.id.mBtnFillIn://填写物流信息
                startActivityForResult(new Intent(mContext,
                        FillInActivity.class).putExtra("id", id), 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only RESULT_OK, which FillInActivity sets after a successful submit, refreshes
                // the screen. Leaving the form by its back button finishes without a result, so
                // the code is RESULT_CANCELED and nothing is reloaded.
                if (resultCode == RESULT_OK) {
                    mPresenter.saleReturnOrderDetailID(mContext, order_id, order_detail_id, sales_return_no);
                }
                break;
        }
    }
}
