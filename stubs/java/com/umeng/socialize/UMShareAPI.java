// Plain stand-in for the Umeng share SDK (not rebuilt; it lets the code run): third-party sign-in
// is not available here, so doOauthVerify reports onError to the listener and never an identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, 0, new Throwable("第三方登录不可用"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
