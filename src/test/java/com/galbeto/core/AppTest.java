package com.galbeto.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbeto.core.application.CoreApp;
import com.galbeto.core.utils.SharedPrefs;
import com.snowplowanalytics.snowplow.Snowplow;
import com.snowplowanalytics.snowplow.TrackerController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs a test in CoreApp as the manifest starts it, once the start's IO work has set the default
 * tracker. The singletons outlive a test, so the main settings are cleared and the tracker unset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CoreApp app;

    @Before
    public void startUp() {
        app = (CoreApp) RuntimeEnvironment.getApplication();
        SharedPrefs.getInstance().clear();
        waitFor(() -> Snowplow.getDefaultTracker() != null);
    }

    @After
    public void unsetTracker() {
        Snowplow.setTrackerAsDefault(null);
    }

    protected void restart() {
        Snowplow.setTrackerAsDefault(null);
        app.onCreate();
        waitFor(() -> Snowplow.getDefaultTracker() != null);
    }

    protected static long trackedEvents(String name) {
        TrackerController tracker = Snowplow.getDefaultTracker();
        return tracker.events.stream().filter(e -> name.equals(e.data.get("name"))).count();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
