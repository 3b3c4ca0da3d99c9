/*
 * Runs the checkout screen for a set of cart ids. It asks the presenter for payment info and shows
 * the delivery address, balance, totals and line items. The user can pick a payment channel, an
 * address and whether to spend the account balance. Paying submits an order through the presenter,
 * and the reply either goes straight to the order list when nothing is left to pay or starts an
 * Alipay or WeChat payment. Alipay runs on a worker thread and hands its result to mHandler on the
 * main thread. address_id, payment_type, is_balance, balance and amount are shared between the
 * click handlers and the presenter callbacks.
 */
package com.eldadex.mall.main.tab3.settlement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.entitys.SettlementEntity;
import com.eldadex.mall.main.tab3.adapter.SettlementAdapter;
import com.eldadex.mall.main.tab4.address.AddressActivity;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.alipay.AuthResult;
import com.eldadex.mall.tool.alipay.OrderInfoUtil2_0;
import com.eldadex.mall.tool.alipay.PayResult;
import com.eldadex.mall.tool.wxpay.Constants;
import com.eldadex.mall.utils.ScreenUtil;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.NoScrollRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

/**
 * 当前类注释:结算中心
 */

public class SettlementActivity extends BaseMVPActivity<SettlementPresenter, SettlementModel> implements SettlementContract.View, View.OnClickListener {
    /**
     * Message codes that mHandler's switch tells apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Static handle to the live instance, set in setContentView and cleared in onDestroy only
     * while it still points to this instance.
     */
    public static SettlementActivity settlementActivity;
    private TextView mTvBalance;
    private ImageView mIvBalance;
    private TextView mTvLocation;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private LinearLayout mLayLocation;
    private EditText mEtLeave;
    private ImageView mIvAlipay;
    private ImageView mIvWechat;
    private TextView mTvTotalAmount;
    private TextView mTvShopNum;
    private TextView mTvMoney;
    private TextView mTvFreight;

    /**
     * Empty until payment info or the address picker supplies an id; goPay refuses to submit while
     * it is empty.
     */
    private String address_id = "";
    private IWXAPI msgApi;
    private SettlementAdapter mAdapter;

    private String cart_ids;
    /**
     * "1" leads addTOrder to Alipay and any other value to WeChat; the default matches the Alipay
     * row.
     */
    private String payment_type = "1";
    /**
     * Mirrors the balance switch and is copied into is_balance as "1" or "0" for the order
     * request; is_balance stays empty until payment info arrives.
     */
    private boolean is_open = false;
    /**
     * balance and amount stay null until getPayInfo parses them, which is why the balance switch
     * checks balance for null first.
     */
    private Double balance;
    private Double amount;
    private String is_balance = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab3_settlement);
        settlementActivity = this;
        // The WeChat API object is created once here and reused by onWxPay; the app id is
        // registered only just before each payment request.
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("结算中心");
        mTvBalance = getView(R.id.mTvBalance);
        mIvBalance = getView(R.id.mIvBalance);
        mTvLocation = getView(R.id.mTvLocation);
        mTvName = getView(R.id.mTvName);
        mTvPhone = getView(R.id.mTvPhone);
        mTvAddress = getView(R.id.mTvAddress);
        mLayLocation = getView(R.id.mLayLocation);
        mEtLeave = getView(R.id.mEtLeave);
        mIvAlipay = getView(R.id.mIvAlipay);
        mIvWechat = getView(R.id.mIvWechat);
        mTvTotalAmount = getView(R.id.mTvTotalAmount);
        mTvShopNum = getView(R.id.mTvShopNum);
        mTvMoney = getView(R.id.mTvMoney);
        mTvFreight = getView(R.id.mTvFreight);

        NoScrollRecyclerView mRecyclerView = getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // BaseQuickAdapter treats a null list as empty; rows arrive later through setNewData in
        // getPayInfo.
        mAdapter = new SettlementAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        // Hides the bottom bar while the observer reports the input layout as open and shows it
        // again when it closes.
        new ScreenUtil(this).observeInputlayout(getView(R.id.layout_main), new ScreenUtil.OnInputActionListener() {
            @Override
            public void onOpen() {
                getView(R.id.mLayBottom).setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                getView(R.id.mLayBottom).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        cart_ids = getIntent().getStringExtra("cart_ids");

        // Without cart_ids no request is made, and the screen keeps its empty defaults.
        if (cart_ids != null) {
            mPresenter.getPayInfo(mContext, cart_ids);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayWechat:
                mIvWechat.setImageResource(R.mipmap.icon_select);
                mIvAlipay.setImageResource(R.mipmap.icon_unselect);

                payment_type = "2";
                break;
            case R.id.mLayAddress:
                // Request code 1001 is matched in onActivityResult, which fills the address fields
                // from the picker's result.
                startActivityForResult(new Intent(mContext, AddressActivity.class).putExtra("isSelect", true), 1001);
                break;
            case R.id.mIvBalance:
                if (balance == null) {
                    // 支付信息未到，没有可开启的余额
                    break;
                }
                // Only a positive balance can be switched on. Turning it on shows amount minus
                // balance, or 0 when the balance covers the total. For amount 100.1 and balance
                // 30.2, BigDecimal.valueOf uses each double's short decimal form, so the
                // difference prints as 69.9 instead of a long binary remainder. Turning it off
                // shows the full amount again.
                if (balance <= 0) {
                    ToastUtil.showShortToast("金币不足，无法开启");
                } else {
                    is_open = !is_open;
                    is_balance = is_open ? "1" : "0";
                    mIvBalance.setImageResource(is_open ? R.mipmap.icon_open : R.mipmap.icon_unopen);
                    if (is_open) {
                        if (balance >= amount) {
                            mTvTotalAmount.setText("0");
                        } else {
                            mTvTotalAmount.setText(BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(balance)) + "");
                        }
                    } else {
                        mTvTotalAmount.setText(amount + "");
                    }
                }
                break;
            case R.id.mLayAlipay:
                mIvAlipay.setImageResource(R.mipmap.icon_select);
                mIvWechat.setImageResource(R.mipmap.icon_unselect);

                payment_type = "1";
                break;
            case R.id.mTvPay:
                goPay();
                break;
        }
    }

    private void goPay() {
        // An address must exist before submitting; the channel, buyer note and balance flag are
        // sent as they currently stand.
        if (address_id.isEmpty()) {
            ToastUtil.showShortToast("请选择收货地址");
        } else {
            mPresenter.addTOrder(mContext, address_id, cart_ids, payment_type, mEtLeave.getText().toString(), is_balance);
        }
    }

    @Override
    public void getPayInfo(SettlementEntity mData) {
        // A default address from the server fills the address block. Without one, the prompt view
        // is shown and address_id is reset, so paying stays blocked until an address is picked.
        if (mData.getAddress() != null) {
            address_id = mData.getAddress().getId();
            mLayLocation.setVisibility(View.VISIBLE);
            mTvLocation.setVisibility(View.GONE);
            mTvName.setText(mData.getAddress().getRealname());
            mTvPhone.setText(mData.getAddress().getPhone());
            mTvAddress.setText(mData.getAddress().getAddress());
        } else {
            address_id = "";
            mLayLocation.setVisibility(View.GONE);
            mTvLocation.setVisibility(View.VISIBLE);
        }

        balance = Double.valueOf(mData.getUser_amount());
        mTvBalance.setText("账户余额：" + balance + "金币");

        amount = Double.valueOf(mData.getTotal_amount());
        // The switch starts on whenever there is any balance and uses the same payable calculation
        // as the click handler, so a balance of 50 against an amount of 30 shows 0.
        if (balance > 0) {
            is_open = true;
            is_balance = "1";
            if (balance >= amount) {
                mTvTotalAmount.setText("0");
            } else {
                mTvTotalAmount.setText(BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(balance)) + "");
            }

        } else {
            is_open = false;
            is_balance = "0";
            mTvTotalAmount.setText("" + amount);
        }

        mIvBalance.setImageResource(is_open ? R.mipmap.icon_open : R.mipmap.icon_unopen);
        mTvMoney.setText("¥ " + amount);
        mTvShopNum.setText(mData.getTotal_num() + "件");
        mTvFreight.setText("¥ " + mData.getFreight());

        // Replaces the rows shown by SettlementAdapter with the returned line items.
        mAdapter.setNewData(mData.getDatalist());
    }

    @Override
    public void addTOrder(PayEntity mData) {
        if (mData != null) {
            // The result is set as soon as an order comes back, before any third-party payment
            // runs, so the caller sees RESULT_OK even when payment later fails.
            setResult(RESULT_OK, getIntent());

            // A zero amount, such as when the balance covers everything, needs no payment SDK and
            // goes straight to the order list. Other amounts go to Alipay when payment_type is "1"
            // and to WeChat otherwise.
            if (Double.valueOf(mData.getAmount()) == 0) {
                ToastUtil.showShortToast("支付成功");
                startActivity(new Intent(mContext, OrderActivity.class)
                        .putExtra("isLeft", false));
            } else {
                if (payment_type.equals("1")) {
                    onAlipay(mData.getApp_id(), mData.getSign(), mData.getBiz_content(), mData.getTimestamp(), mData.getNotifyurl());
                } else {
                    onWxPay(mData.getApp_id(), mData.getPartner(), mData.getPrepay_id(), mData.getNonce_str(), mData.getTimestamp(), mData.getSign());
                }
            }
        }
    }

    private void onWxPay(String AppID, String Partner, String Prepay_id, String Nonce_str, String TimeStamp, String Sign) {
        PayReq req = new PayReq();
        // appId comes from Constants.APP_ID rather than the AppID argument. Partner, prepay id,
        // nonce, timestamp and signature all come from the server reply, and packageValue is the
        // fixed value WeChat app payment expects.
        req.appId = Constants.APP_ID;
        req.partnerId = Partner;
        req.prepayId = Prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = Nonce_str;
        req.timeStamp = TimeStamp;
        req.sign = Sign;

        msgApi.registerApp(Constants.APP_ID);
        // This activity is stored in App.fromActivity before the request is handed to WeChat.
        App.fromActivity = this;
        msgApi.sendReq(req);
    }

    private void onAlipay(String app_id, String rsa2_sign, String biz_content, String timestamp, String notifyurl) {
        // Builds the order string from the server's app id, business content, timestamp and notify
        // URL as encoded key=value pairs, then appends the signature in the same encoded form.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(app_id, biz_content, timestamp, notifyurl);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        // 签名由服务端用商户私钥生成，这里只拼成 "sign=编码后的签名"
        String sign = OrderInfoUtil2_0.buildOrderParam(Collections.singletonMap("sign", rsa2_sign));
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SettlementActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; the returned map is posted to mHandler under SDK_PAY_FLAG.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程发起支付，结果通过 mHandler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShortToast("支付成功");
                    } else {
                        ToastUtil.showShortToast("支付失败");
                    }

                    // Whatever the status, the user is sent to the order list and this screen
                    // finishes.
                    startActivity(new Intent(mContext, OrderActivity.class)
                            .putExtra("isLeft", false));

                    finish();
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showShortToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showShortToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comparing before clearing keeps a newer instance's reference intact if an older instance
        // is destroyed later.
        if (settlementActivity == this) {
            settlementActivity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker (1001) is handled; a successful pick replaces the shown address
        // and address_id with the returned extras.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    mTvName.setText(data.getStringExtra("name"));
                    mTvPhone.setText(data.getStringExtra("phone"));
                    mTvAddress.setText(data.getStringExtra("address"));
                    address_id = data.getStringExtra("id");

                    mLayLocation.setVisibility(View.VISIBLE);
                    mTvLocation.setVisibility(View.GONE);
                }
                break;
        }
    }
}
