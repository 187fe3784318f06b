/*
 * Tests the location path. GetLocationMethod answers the web page through a WebViewListener with a
 * script built from WebAppInterface.JS_TEMPLATE, and LocationUtils.checkLocation reports locations
 * to a listener. The scripts and observed lists collect what each call hands back. Permissions and
 * the last known location are set through Robolectric shadows. LocationUtils is a singleton, so it
 * is disconnected after each test.
 */
package com.galbeto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galbeto.core.utils.SharedPrefs;
import com.galbeto.core.utils.location.LocationUtils;
import com.galbeto.core.webapp.WebAppInterface;
import com.galbeto.core.webapp.location.GetLocationMethod;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationTest extends AppTest {

    private final List<String> scripts = new ArrayList<>();
    private final List<Location> observed = new ArrayList<>();

    @After
    public void disconnect() {
        LocationUtils.getInstance().disconnectApi();
    }

    private void setLastKnownLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.5);
        location.setLongitude(2.25);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void askFromWebPage(int callbackId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The constructor alone starts the request, and scripts::add serves as the
        // WebViewListener. Idling the main looper runs the answer posted to it.
        new GetLocationMethod(activity, callbackId, scripts::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String js(int callbackId, String value) {
        // Locale.ENGLISH keeps %d in ASCII digits so the expected strings match the scripts.
        return String.format(Locale.ENGLISH, WebAppInterface.JS_TEMPLATE, callbackId, value);
    }

    @Test
    public void webPageGetsTheCoordinatesOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setLastKnownLocation();
        askFromWebPage(5);
        // The value uses single quotes and must match exactly. One entry shows the page is
        // answered once.
        assertEquals(List.of(js(5, "{'coordinates':{'lat':1.5,'lon':2.25}}")), scripts);
    }

    @Test
    public void webPageGetsEmptyValueOnDenialOrNoLocation() {
        // Both a call without location permission (id 6) and a call with permission but no known
        // location (id 7) get an empty string literal.
        askFromWebPage(6);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        askFromWebPage(7);
        assertEquals(List.of(js(6, "''"), js(7, "''")), scripts);
    }

    @Test
    public void checkLocationReportsTheLocationAgainAfterAConnectionFoundNone() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission but no known location, the first check reports null yet still sets the
        // success flag.
        LocationUtils.getInstance().checkLocation(observed::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefs.getInstance().getBoolean(SharedPrefs.KEY_USER_LOCATION_RECEIVED_SUCCESS));

        setLastKnownLocation();
        LocationUtils.getInstance().checkLocation(observed::add);
        // After the location becomes known, the second check, with 30 seconds of looper time, and
        // the third check each report it, so the list holds null and then two locations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        LocationUtils.getInstance().checkLocation(observed::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, observed.size());
        assertNull(observed.get(0));
        assertEquals(1.5, observed.get(1).getLatitude(), 0);
        assertEquals(1.5, observed.get(2).getLatitude(), 0);
    }
}
