/*
 * Collects courier company, tracking number and remarks for one return and submits them through
 * the presenter. updateLogistic is called back on success; it sets RESULT_OK on the launching
 * Intent and closes, which makes AfterSaleDetailsActivity reload its details.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails.fillIn;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;

public class FillInActivity extends BaseMVPActivity<FillInPresenter, FillInModel> implements FillInContract.View, View.OnClickListener {

    private EditText mEtCompany, mEtNumber, mEtRemarks;// 物流公司 ; 运单编号; 备注信息

    /**
     * Set from the "id" extra in initData, it becomes null if the launcher omitted that extra, and
     * it is sent as the request's id.
     */
    private String id = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_fill_in);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("填写物流信息");
        mEtCompany = getView(R.id.mEtCompany);
        mEtNumber = getView(R.id.mEtNumber);
        mEtRemarks = getView(R.id.mEtRemarks);

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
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
        String company = mEtCompany.getText().toString();
        String number = mEtNumber.getText().toString();
        String remarks = mEtRemarks.getText().toString();
        // Fields are checked in order, and only the first empty one is reported. A single space
        // counts as filled because the text is not trimmed.
        if (company.isEmpty()) {
            ToastUtil.showShortToast("请输入物流公司");
        } else if (number.isEmpty()) {
            ToastUtil.showShortToast("请输入物流运单编号");
        } else if (remarks.isEmpty()) {
            ToastUtil.showShortToast("请输入物流备注信息");
        } else {
            mPresenter.updateLogistic(mContext, id, company, number, remarks);
        }
    }

    /**
     * 更新物流信息
     */
    @Override
    public void updateLogistic() {
        ToastUtil.showShortToast("提交成功");
        // RESULT_OK is the signal the detail screen waits for under request code 1001.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
