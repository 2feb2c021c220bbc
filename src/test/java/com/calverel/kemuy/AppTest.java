package com.calverel.kemuy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Base of the app's tests and of LaunchApp: each test gets its own backend stand-in on a free
 * loopback port, and the app is pointed at it through the system property yg.host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    protected BackendStub backend;

    @Before
    public void startBackend() throws IOException {
        // Makes Process.myPid report the JVM's real process id.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // Port 0 lets the system pick a free port, so tests do not clash.
        backend = BackendStub.start(0);
        // Set before the activity is built, so the app reads this host from the start.
        System.setProperty("yg.host", backend.host());
    }

    @After
    public void stopBackend() {
        // Cleared before stopping, so no later test sees a host that is gone.
        System.clearProperty("yg.host");
        backend.stop();
    }

    /** Runs the main looper until the condition holds, giving the HTTP calls time to answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the posted callbacks first, so a condition already met returns without
            // sleeping.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The sleep gives background HTTP threads time to finish between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews below a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Keeps only shown, non-empty TextViews. Children are visited depth-first, so the order
        // follows the view tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
