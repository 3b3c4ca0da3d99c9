/*
 * Holds process-wide state and helpers for the app. onCreate stores the instance, reads the server
 * address from the host string resource and sets up PreferencesManager, so getContext, checkLogin
 * and saveAsPerson depend on onCreate having run first. getUrl builds an endpoint address from
 * HOST and an enum constant's name. checkLogin reads the logged-in user id that saveAsPerson
 * writes through the shared preferences singleton, and the static flags carry signals between
 * screens.
 */
package com.eldadex.mall.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldadex.mall.R;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 应用入口：服务器地址、接口名、登录状态
 */
public class App extends Application {
    /**
     * Assigned in onCreate, so getContext returns null if it is called before the Application is
     * created.
     */
    public static App app;
    /**
     * 服务器地址，取自资源 host
     */
    public static String HOST;
    /**
     * "0"：返回首页途中，各页面依次关闭
     */
    public static String isBackHome = "1";
    /**
     * 收藏有变动，收藏列表回到前台时重新加载
     */
    public static boolean isCollect = false;
    /**
     * 发起微信支付的页面
     */
    public static Activity fromActivity;

    /**
     * getUrl uses each constant's name verbatim as the last path segment, so renaming a constant
     * changes the endpoint that is requested.
     */
    public enum WsMethod {
        addShoppingcartCount, addTAddress, addTOrder, addTShoppingcart, addTnewsComment, closeOrderProduct,
        delOrder, delShoppingcartCount, delShoppingproduct, delTAddress, getAndroid, getBindUser,
        getIntegralList, getMyMenu, getOrderPayInfo, getPayInfo, getProductAttribute, getProfitList,
        getProfitTotal, getSMS, getShareInfo, getSpecialDetailID, getSpecialList, getSpecialShare,
        getTAddressByID, getTAddressList, getTBannerList, getTCategoryList, getTOrderByID, getTOrderList,
        getTProductNewShare, getTProductShare, getTProductdigitalByID, getTProductdigitalList,
        getTShoppingcartList, getTUserByID, getTUserByOpenID, getTaddCollection, getTnewsCommentList,
        getTnewsList, getUserByIdProductNums, isOrderToSuccess, login, payOrderInfo, register,
        resetPassword, saleReturnList, saleReturnOrderDetailID, saleReturnOrderProduct, updateLogistic,
        updatePassWord, updatePic, updateTAddress, updateUserInfo
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        HOST = getString(R.string.host);
        // Must run before any PreferencesManager.getInstance() call, such as the one in
        // checkLogin.
        PreferencesManager.initializeInstance(this);
    }

    public static Context getContext() {
        return app;
    }

    /**
     * With HOST "H" and WsMethod.login, the result is "H/api/login".
     */
    public static String getUrl(WsMethod method, List<NameValuePair> params) {
        return HOST + "/api/" + method.name();
    }

    /**
     * 已登录返回 true；未登录打开登录页并返回 false
     */
    public static boolean checkLogin(Context context) {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank stored id counts
        // as logged out.
        if (!TextUtils.isEmpty(PreferencesManager.getInstance().getAppUserID())) {
            return true;
        }
        // The login screen is opened and false is returned at once, so callers can stop the action
        // that needed a login.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    /**
     * 保存登录用户
     */
    public static void saveAsPerson(Context context, UserEntity user) {
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        // This id is the value checkLogin tests, so saving a user with a null or empty id still
        // leaves the app logged out.
        preferences.setAppUserID(user.getUser_id());
        preferences.setUserType(user.getUser_type());
        preferences.setUserName(user.getNickname());
    }
}
