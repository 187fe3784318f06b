/*
 * Robolectric tests of the start that AppTest runs. On the main process the start makes the
 * notification channel and the Snowplow default tracker, and saves a close time when the last
 * activity stops. When the process has the ':web' name, the start sets the WebView data directory
 * suffix. The start keeps the advertising id in the persist settings. The main and persist
 * SharedPrefs files stay apart.
 */
package com.galbeto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Process;

import com.galbeto.core.application.BaseApp;
import com.galbeto.core.utils.SharedPrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.snowplowanalytics.snowplow.Snowplow;
import com.snowplowanalytics.snowplow.network.OkHttpNetworkConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Collections;

public class AppStartTest extends AppTest {

    @Test
    public void mainProcessStartMakesChannelTrackerAndSavesCloseTime() {
        // Read back from the notification manager, so these checks pass only if the start created
        // the channel under the id from the string resource.
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.notification_channel_id));
        assertEquals(app.getString(R.string.channel_name), channel.getName());
        assertEquals(app.getString(R.string.channel_description), channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        // Reads the default tracker's network fields directly. The Authorization header must be
        // 'Token ' followed by the key resource.
        OkHttpNetworkConnection network = Snowplow.getDefaultTracker().network.networkConnection;
        assertEquals("rplogs", Snowplow.getDefaultTracker().namespace);
        assertEquals("https://logs.collector.example/collect/com.galbeto.core", network.endpoint);
        assertEquals("Token " + app.getString(R.string.snowplow_key), network.requestHeaders.get("Authorization"));

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Zero because AppTest cleared the main settings and no activity has stopped yet. Stopping
        // the only started activity brings LifecycleHandler's count to zero, which saves the
        // current time.
        assertEquals(0, SharedPrefs.getInstance().getLastCloseDate());
        activity.pause().stop();
        assertTrue(SharedPrefs.getInstance().getLastCloseDate() > 0);
    }

    @Test
    public void secondaryProcessStartSetsWebViewSuffix() throws Exception {
        // The ActivityManager shadow now lists this pid under the ':web' name, so the repeated
        // onCreate sees that name for its own process.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.galbeto.core:web", Process.myPid(), null)));
        app.onCreate();

        // The suffix getter is hidden, so it is reached by reflection to read back what the start
        // set.
        Method suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getDataDirectorySuffix");
        suffix.setAccessible(true);
        assertEquals("com.galbeto.core:web", suffix.invoke(null));
    }

    @Test
    public void advertisingIdIsStoredAndAUuidMadeOnlyWhenNoneIsStored() throws Exception {
        SharedPrefs persist = SharedPrefs.getPersistInstance();
        // The start's own lookup had no id: it keeps a stored value or makes one.
        waitFor(() -> !persist.getString(SharedPrefs.KEY_ADV_ID, "").isEmpty());
        try {
            // With an id returned, the next start stores it in the persist settings and exposes it
            // as BaseApp's googleAid.
            AdvertisingIdClient.id = "aid-1";
            restart();
            waitFor(() -> "aid-1".equals(persist.getString(SharedPrefs.KEY_ADV_ID, ""))
                    && "aid-1".equals(BaseApp.Companion.getGoogleAid()));

            AdvertisingIdClient.id = null;
            restart();
            AdvertisingIdClient.fail = true;
            restart();
            // Neither a null id nor a failing lookup replaces the stored value. With no change to
            // wait for, the sleep gives the start's background work time to run before the check.
            Thread.sleep(300);
            assertEquals("aid-1", persist.getString(SharedPrefs.KEY_ADV_ID, ""));

            // With the stored value removed, a failing lookup and a missing id both end in a fresh
            // value of 36 hex digits and dashes, a UUID shape, that also becomes googleAid.
            for (boolean fail : new boolean[]{true, false}) {
                AdvertisingIdClient.fail = fail;
                persist.remove(SharedPrefs.KEY_ADV_ID);
                restart();
                waitFor(() -> persist.getString(SharedPrefs.KEY_ADV_ID, "").matches("[0-9a-f-]{36}")
                        && persist.getString(SharedPrefs.KEY_ADV_ID, "").equals(BaseApp.Companion.getGoogleAid()));
            }
        } finally {
            // Reset in finally because these static fields outlive the test and would change later
            // starts.
            AdvertisingIdClient.id = null;
            AdvertisingIdClient.fail = false;
        }
    }

    @Test
    public void settingsKeepTheirFilesApartAndLocksUntilRemoved() {
        SharedPrefs main = SharedPrefs.getInstance();
        SharedPrefs persist = SharedPrefs.getPersistInstance();
        main.setToken("token-1");
        persist.set("persist_value", 5L);
        // The token written to the main settings is not seen by the persist instance, so the two
        // read different files.
        assertNull(persist.getToken());

        main.lock(SharedPrefs.KEY_INSTALL_TRACK_LOCK);
        assertTrue(main.isLock(SharedPrefs.KEY_INSTALL_TRACK_LOCK));
        main.remove(SharedPrefs.KEY_INSTALL_TRACK_LOCK);
        assertFalse(main.isLock(SharedPrefs.KEY_INSTALL_TRACK_LOCK));

        // clear empties only the main file, and the persist value survives it.
        main.clear();
        assertNull(main.getToken());
        assertEquals(5L, persist.getLong("persist_value"));
    }
}
