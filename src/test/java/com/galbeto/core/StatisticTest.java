/*
 * Checks that a deeplink reaches the settings and the tracker, and that Statistic holds an event
 * until setSharedPrefs is called.
 */
package com.galbeto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.galbeto.core.utils.SharedPrefs;
import com.galbeto.core.utils.statistics.Statistic;
import com.snowplowanalytics.snowplow.Snowplow;

import cloud.itpub.api.PNDTracker;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class StatisticTest extends AppTest {

    @Test
    public void deeplinkReachesTrackerAndEarlierEventsWaitForSharedPrefs() throws Exception {
        // onDeeplink stores the link under the campaign deeplink key and tracks a deeplink event
        // whose data is the link.
        PNDTracker.getInstance().deeplinkListener.onDeeplink("galbeto://promo");
        assertEquals("galbeto://promo", SharedPrefs.getInstance().getString(SharedPrefs.KEY_PND_USER_CAMPAIGN_DEEPLINK));
        waitFor(() -> trackedEvents("deeplink") == 1);
        assertTrue(Snowplow.getDefaultTracker().events.stream().anyMatch(e -> "galbeto://promo".equals(e.data.get("data"))));

        // A Statistic as it is before the start-up's IO work has handed it the preferences.
        Constructor<Statistic> constructor = Statistic.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // A fresh instance made through the private constructor by reflection, so the app's
        // singleton, which already has its preferences, is left alone.
        Statistic statistic = constructor.newInstance();
        HashMap<String, Object> event = new HashMap<>();
        event.put("name", "early");
        statistic.addEventV3(event);
        assertEquals(0, trackedEvents("early"));
        // setSharedPrefs passes the held event on before it returns, so the count is one without
        // waiting.
        statistic.setSharedPrefs(PreferenceManager.getDefaultSharedPreferences(app));
        assertEquals(1, trackedEvents("early"));
    }
}
