/*
 * Shows one ordered product passed in by the caller and collects a return reason, logistics
 * company, tracking number and remarks for an after-sales request. initData fills the product
 * summary and the two ids from the launching Intent. submit hands the form to the presenter, which
 * sends it through the model and calls back saleReturnOrderProduct on success. That callback
 * returns RESULT_OK with the original Intent and closes the screen.
 */
package com.eldadex.mall.main.tab4.order.salesReturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldadex.mall.R;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;

public class SalesReturnActivity extends BaseMVPActivity<SalesReturnPresenter, SalesReturnModel> implements SalesReturnContract.View, View.OnClickListener {

    /**
     * Order id and order-detail id; initData replaces these empty defaults with getStringExtra
     * results, which are null when the caller left the extras out.
     */
    private String id = "";
    private String pId = "";
    private EditText mEtReason;
    private EditText mEtCompany;
    private EditText mEtNumber;
    private EditText mEtRemarks;
    private ImageView mIvCover;
    private TextView mTvTitles;
    private TextView mTvSelected;
    private TextView mTvAmount;
    private TextView mTvNum;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_sales_return);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("我的售后");
        mEtReason = getView(R.id.mEtReason);
        mEtCompany = getView(R.id.mEtCompany);
        mEtNumber = getView(R.id.mEtNumber);
        mEtRemarks = getView(R.id.mEtRemarks);
        mIvCover = getView(R.id.mIvCover);
        mTvTitles = getView(R.id.mTvTitles);
        mTvSelected = getView(R.id.mTvSelected);
        mTvAmount = getView(R.id.mTvAmount);
        mTvNum = getView(R.id.mTvNum);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        pId = intent.getStringExtra("pId");
        // Glide loads the cover URL asynchronously, so the image may appear after the text fields
        // are already filled.
        Glide.with(mContext).load(intent.getStringExtra("cover")).into(mIvCover);
        mTvTitles.setText(intent.getStringExtra("titles"));
        mTvSelected.setText("已选：" + intent.getStringExtra("attribute"));
        mTvAmount.setText(intent.getStringExtra("price"));
        mTvNum.setText("x " + intent.getStringExtra("number"));
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the submit button are handled; clicks from any other view fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mBtnSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        String reason = mEtReason.getText().toString();
        String company = mEtCompany.getText().toString();
        String number = mEtNumber.getText().toString();
        String remarks = mEtRemarks.getText().toString();
        // Only the reason is required; company, tracking number and remarks are sent even when
        // empty.
        if (reason.isEmpty()) {
            ToastUtil.showShortToast("请输入换货理由");
        } else {
            // Argument order must match the contract: id goes as order_id, pId as order_detail_id,
            // then company, number, remarks and finally reason.
            mPresenter.saleReturnOrderProduct(mContext, id, pId,
                    company,
                    number,
                    remarks,
                    reason);
        }
    }

    @Override
    public void saleReturnOrderProduct() {
        ToastUtil.showShortToast("提交成功");
        // Handing back the launching Intent returns the caller's own extras together with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
}
