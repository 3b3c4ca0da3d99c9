package com.eldadex.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldadex.mall.app.App;
import com.eldadex.mall.mvp.utils.ActivityStack;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.widget.InfoDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the mall server stand-in on the port of App.HOST (the app's host setting) for each test,
 * with fresh preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MallServer server;
    private static NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        server = MallServer.start(new URL(App.HOST).getPort());
        Field instance = PreferencesManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferencesManager.initializeInstance(RuntimeEnvironment.getApplication());
        MainActivity.instance = null;
        App.isBackHome = "1";
        App.isCollect = false;
        // FileProvider keeps its roots for the JVM; each test has its own storage dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    @SuppressWarnings("unchecked")
    public void stopServer() throws Exception {
        server.stop();
        // Home's and search's countdown threads tick until their screen is destroyed, which a test
        // leaves undone: this test's windows are removed, so that no tick lays a row out (and
        // starts Glide) while the next test sets up
        Field stack = ActivityStack.class.getDeclaredField("activities");
        stack.setAccessible(true);
        for (Activity a : (List<Activity>) stack.get(null)) {
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) a.getWindowManager().removeViewImmediate(decor);
        }
        ((List<?>) stack.get(null)).clear();
        // Glide keeps one instance for the JVM, with the caches of this test's (now removed) app dirs
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds: the app's replies come from a worker thread. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static void signIn(String userId) {
        PreferencesManager.getInstance().setAppUserID(userId);
    }

    /** The first row of the server's collection whose key has this value, or null. */
    protected JsonObject find(String coll, String key, String value) {
        for (JsonElement e : server.db().getAsJsonArray(coll)) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    protected static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Lays the list out with the row at pos on screen and answers the row's view. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The content view of the latest PopupWindow while it shows, else null. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** Confirms the InfoDialog on show and answers its message. */
    protected static String confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof InfoDialog && shown.get(i).isShowing()) {
                String msg = text(shown.get(i).getWindow().getDecorView(), R.id.mTvDialogContent);
                shown.get(i).findViewById(R.id.mBtnDialogConfirm).performClick();
                waitFor(() -> true);
                return msg;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Takes the device off the network (no active network) or puts it back. */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The text on the clipboard. */
    protected static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
