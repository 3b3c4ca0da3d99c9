/*
 * Feeds push-service broadcasts straight to the app under Robolectric and checks the receiver's
 * response to each one. Covered are starting the shell on a tapped notification, passing on
 * received notifications, logging custom messages and connection or registration events, and
 * toasting unreadable extras. push adds the app's category and idles the main looper so the
 * receiver has run before the assertions. mainRunning makes the shell count as running, which
 * changes what a tap and a bad extra do.
 */
package com.eldadex.mall.service;

import android.content.Intent;
import android.os.Looper;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends AppTestBase {
    private static final String EXTRA = "{\"rtype\":\"2\",\"title\":\"订单发货\",\"msg_id\":\"5\",\"order_id\":\"O1\",\"order_type\":\"1\"}";

    /** Sends the broadcast the push service would bring. */
    private static void push(Intent i) {
        RuntimeEnvironment.getApplication().sendBroadcast(i.addCategory("com.eldadex.mall"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent jpush(String action, String extra) {
        // Puts the alert, message and extra under the push library's key names; extra may be null.
        return new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.ALERT", "您的订单已发货")
                .putExtra("cn.jpush.android.MESSAGE", "订单消息").putExtra("cn.jpush.android.EXTRA", extra);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("JIGUANG-Example").stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void mainRunning() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Empties the application's queue of started activities, so the tests see only what the
        // receiver starts later.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void notificationTapOpensShellWhenNotRunning() {
        push(jpush("NOTIFICATION_OPENED", EXTRA));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The shell is started from outside any activity, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        mainRunning();
        // With the shell running, the same tap starts nothing.
        push(jpush("NOTIFICATION_OPENED", EXTRA));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void notificationWithoutExtraIsTakenAndItsTapOpensShell() {
        push(jpush("NOTIFICATION_RECEIVED", null));
        // A received notification is passed on as a broadcast whose action is the package name,
        // even without an extra.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "com.eldadex.mall".equals(i.getAction())));
        push(jpush("NOTIFICATION_OPENED", null));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receivedMessageIsRead() {
        mainRunning();
        push(jpush("MESSAGE_RECEIVED", EXTRA));
        assertTrue(logged("接收到推送下来的自定义消息: 订单消息"));
        // The message body is logged, then each extra key and value in the form "[key - value]".
        assertTrue(logged("[rtype - 2]"));
        assertTrue(logged("[order_id - O1]"));
        push(jpush("NOTIFICATION_RECEIVED", EXTRA));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "com.eldadex.mall".equals(i.getAction())));
        // A valid extra must not lead to a toast that mentions JSONObject.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("JSONObject"));
    }

    @Test
    public void badExtraIsToastedOnlyWhileRunning() {
        // "oops" is not JSON: before the shell runs nothing is toasted, and once it runs the toast
        // shows the bad text.
        push(jpush("MESSAGE_RECEIVED", "oops"));
        assertEquals(0, ShadowToast.shownToastCount());
        mainRunning();
        push(jpush("MESSAGE_RECEIVED", "oops"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("oops"));
    }

    @Test
    public void connectionChangeAndRegistrationAreLogged() {
        push(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertTrue(logged("cn.jpush.android.intent.CONNECTION connected state change to true"));
        push(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "r-1"));
        assertTrue(logged("接收Registration Id : r-1"));
    }
}
