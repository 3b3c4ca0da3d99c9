// Plain stand-in for the Umeng analytics SDK (the served jars fail the JVM's bytecode verifier
// under Robolectric): the app's page and sign-in events are accepted and go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }
}
