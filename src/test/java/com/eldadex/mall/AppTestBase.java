package com.eldadex.mall;

import android.os.Looper;

import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.eldadex.mall.app.App;
import com.eldadex.mall.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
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

    @Before
    public void startServer() throws Exception {
        server = MallServer.start(new URL(App.HOST).getPort());
        Field instance = PreferencesManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferencesManager.initializeInstance(RuntimeEnvironment.getApplication());
        MainActivity.instance = null;
        // FileProvider keeps its roots for the JVM; each test has its own storage dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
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
}
