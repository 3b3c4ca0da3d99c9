/*
 * Lets the user pay for an order with Alipay or WeChat. initData asks the presenter for the
 * order's payment info so the amount can be shown. Picking a method row sets payment_type ("1"
 * Alipay, "2" WeChat), and the pay button requests signed payment parameters from the server.
 * payOrderInfo then either finishes at once for a zero amount, runs the Alipay SDK on a worker
 * thread, or sends a WeChat PayReq. Alipay results come back through mHandler on the main thread,
 * where success opens the order list.
 */
package com.eldadex.mall.main.tab4.order.selectPayWay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.alipay.AuthResult;
import com.eldadex.mall.tool.alipay.OrderInfoUtil2_0;
import com.eldadex.mall.tool.alipay.PayResult;
import com.eldadex.mall.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.Map;

public class SelectPayWayActivity extends BaseMVPActivity<SelectPayWayPresenter, SelectPayWayModel> implements SelectPayWayContract.View, View.OnClickListener {

    /**
     * Stays empty until a method row is clicked; the pay button refuses to send a request while it
     * is empty.
     */
    private String payment_type = "";
    /**
     * Only used to display the amount from getOrderPayInfo; payOrderInfo checks the amount in its
     * own response, not this field.
     */
    private String amount = "0";
    private String id = "";

    private TextView mTvTotalAmount;
    private ImageView mIvAlipay;
    private ImageView mIvWechat;

    private IWXAPI msgApi;

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may show toasts and finish the screen. The payment thread reaches the UI only by sending it
     * a message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShortToast("支付成功");
                        // On success the order list opens and this screen closes. On failure the
                        // user stays here and can pick a method and pay again.
                        startActivity(new Intent(mContext, OrderActivity.class));
                        finish();
                    } else {
                        ToastUtil.showShortToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code is shown whether authorization succeeded or failed.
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
    public void setContentView() {
        setContentView(R.layout.activity_tab4_select_pay_way);
        // The WeChat API is created without an app id; onWxPay registers the server-supplied id
        // just before each request.
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("支付");
        mTvTotalAmount = getView(R.id.mTvTotalAmount);
        mIvAlipay = getView(R.id.mIvAlipay);
        mIvWechat = getView(R.id.mIvWechat);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        // Uses the order id from the Intent; the amount view keeps its layout text until the
        // response arrives.
        mPresenter.getOrderPayInfo(mContext, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayWechat:
                // Each row click sets payment_type and swaps both icons, so exactly one method
                // ever shows as selected.
                payment_type = "2";
                mIvWechat.setImageResource(R.mipmap.icon_select);
                mIvAlipay.setImageResource(R.mipmap.icon_unselect);
                break;
            case R.id.mLayAlipay:
                payment_type = "1";
                mIvAlipay.setImageResource(R.mipmap.icon_select);
                mIvWechat.setImageResource(R.mipmap.icon_unselect);
                break;
            case R.id.mTvPay:
                if (payment_type.equals("")) {
                    ToastUtil.showShortToast("请选择支付方式");
                } else {
                    mPresenter.payOrderInfo(mContext, id, payment_type);
                }
                break;
        }
    }

    @Override
    public void getOrderPayInfo(PayEntity mData) {
        // A null comes from the presenter's error path after its toast; the screen then keeps its
        // previous amount.
        if (mData != null) {
            amount = mData.getAmount();
            mTvTotalAmount.setText(amount);
        }
    }

    @Override
    public void payOrderInfo(PayEntity mData) {
        if (mData != null) {
            // The result is set before any SDK payment runs, so the caller receives RESULT_OK
            // however the screen closes after this point.
            setResult(Activity.RESULT_OK, getIntent());
            // The response amount is parsed as a double. For example, "0.00" gives 0.0, so the
            // order counts as paid with no SDK call, while "0.01" goes on to the selected SDK.
            if (Double.valueOf(mData.getAmount()) == 0) {
                ToastUtil.showShortToast("支付成功");
                finish();
            } else {
                // payment_type is read when the response arrives, so it reflects the row selected
                // at that moment; anything other than "1" takes the WeChat path.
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
        req.appId = AppID;
        req.partnerId = Partner;//商户id
        req.prepayId = Prepay_id;//预支付交易会话ID
        req.packageValue = "Sign=WXPay";   //扩展字段,暂填写固定值Sign=WXPay
        req.nonceStr = Nonce_str;
        req.timeStamp = TimeStamp;
        req.sign = Sign;
        // The server's app id is registered right before sending, and this activity is stored in
        // App.fromActivity before the request leaves.
        msgApi.registerApp(AppID);
        App.fromActivity = this;
        msgApi.sendReq(req);
    }

    private void onAlipay(String app_id, String rsa2_sign, String biz_content, String timestamp, String notifyurl) {
        // Encodes the server-provided order fields, then appends the server's RSA2 signature after
        // "&" as a final sign pair to form the full order string.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(app_id, biz_content, timestamp, notifyurl);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        // 签名由服务端用商户私钥生成，这里只拼成 "sign=编码后的签名"
        String sign = OrderInfoUtil2_0.buildOrderParam(Collections.singletonMap("sign", rsa2_sign));
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayWayActivity.this);
                // payV2 returns only after the Alipay flow ends. Its map is forwarded under
                // SDK_PAY_FLAG so that mHandler parses it on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
