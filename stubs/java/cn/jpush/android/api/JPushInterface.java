// Plain stand-in for the JPush SDK (not rebuilt; it lets the code run): no push service runs here.
// The app's receivers are driven by sending them the broadcast a push would bring.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The code setAlias answers with: push is not available here. */
    private static final int NOT_AVAILABLE = -1;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(NOT_AVAILABLE, alias, null);
        }
    }
}
