/*
 * Tests that talk over HTTP to BackendServer on a free local port. Each test first points
 * OapiRequest at that server through the stage settings and gives PNDTracker's session fields
 * known values. They check three things: a session start is kept in settings without a user id and
 * sent with one; device info leads to a conditions fetch so that a session count reports its event
 * once; and backend errors and a stopped server both reach onError.
 */
package com.galbeto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galbeto.core.oapi.OapiRequest;
import com.galbeto.core.utils.SharedPrefs;
import com.google.gson.JsonObject;

import backend.BackendServer;
import cloud.itpub.api.PNDTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class BackendTest extends AppTest {

    private BackendServer server;
    private final PNDTracker tracker = PNDTracker.getInstance();

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, and getPort reads back the one bound.
        server = new BackendServer(0, BackendServer.readConditions(BackendServer.DEFAULT_CONDITIONS));
        pointAt(server.getPort());
        tracker.sessionId = 7;
        tracker.sessionNumber = 2;
        tracker.deviceInfo.isFirstStart = true;
        tracker.firstOpenTime = 1700000000000L;
        tracker.isAllowPostAttribution = true;
    }

    @After
    public void stopBackend() {
        server.stop();
        tracker.userId = null;
    }

    /**
     * Both keys are needed, since OapiRequest uses the stage domain only while the stage flag is
     * on.
     */
    private void pointAt(int port) {
        SharedPrefs.getInstance().set(SharedPrefs.KEY_STAGE_ENABLED, true);
        SharedPrefs.getInstance().set(SharedPrefs.KEY_STAGE_DOMAIN, "http://127.0.0.1:" + port);
    }

    @Test
    public void sessionStartIsSentWithAUserAndKeptWithout() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        // With no user id, the session start saves the session fields and the saved flag in the
        // main settings instead of sending them.
        tracker.userId = null;
        tracker.initListener.onSessionStart();
        assertTrue(prefs.getBoolean(SharedPrefs.KEY_SESSION_DATA_SAVED));
        assertEquals(7, prefs.getLong(SharedPrefs.KEY_SESSION_ID));
        assertEquals(2, prefs.getLong(SharedPrefs.KEY_SESSION_NUMBER));
        assertTrue(prefs.getBoolean(SharedPrefs.KEY_SESSION_FIRST));
        assertEquals(1700000000000L, prefs.getLong(SharedPrefs.KEY_SESSION_FIRST_TIME_OPEN));
        assertTrue(prefs.getBoolean(SharedPrefs.KEY_ALLOW_ATTRIBUTION));

        // Once a user id is set, the next session start sends the saved session to
        // user.sessionStarted and clears the flag. The final size check shows it was sent only
        // once.
        tracker.userId = "user-1";
        tracker.initListener.onSessionStart();
        waitFor(() -> server.sessions.size() == 1);
        JsonObject session = server.sessions.get(0);
        assertEquals(7, session.get("session_id").getAsLong());
        assertEquals(2, session.get("session_number").getAsLong());
        assertTrue(session.get("session_first_start").getAsBoolean());
        assertEquals(1700000000000L, session.get("first_open_time").getAsLong());
        assertTrue(session.get("is_allow_post_attribution").getAsBoolean());
        assertFalse(prefs.getBoolean(SharedPrefs.KEY_SESSION_DATA_SAVED));
        assertEquals(1, server.sessions.size());
    }

    @Test
    public void deviceInfoFetchesConditionsAndATriggerReportsItsEventOnce() {
        // With a user id stored, onDeviceInfoInit leads to the conditions fetch. The wait ends
        // once ConversionEventsManager has saved the answer under its key.
        SharedPrefs.getInstance().set(SharedPrefs.KEY_USER_ID_PREF, "user-1");
        tracker.initListener.onDeviceInfoInit();
        waitFor(() -> SharedPrefs.getInstance().getString("conversion_conditions") != null);

        // The main settings were cleared, so the trigger count starts at zero and rises on each
        // session start. The assertions imply a condition that fires on the third session: the
        // third call reports third_session and locks it, and the lock keeps the fourth from
        // reporting it again.
        tracker.initListener.onSessionStart();
        tracker.initListener.onSessionStart();
        assertEquals(0, trackedEvents("third_session"));
        tracker.initListener.onSessionStart();
        waitFor(() -> trackedEvents("third_session") == 1);
        tracker.initListener.onSessionStart();
        assertEquals(1, trackedEvents("third_session"));
    }

    @Test
    public void failedRequestsReachTheErrorCallback() {
        AtomicReference<String> error = new AtomicReference<>();
        OapiRequest.OapiCallback callback = new OapiRequest.OapiCallback() {
            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        // The backend answers an unknown method with an error field, and send passes that field's
        // JSON text to onError.
        new OapiRequest("user.unknown", new OapiRequest.Parameters(), 1).send(callback);
        waitFor(() -> error.get() != null && error.get().contains("unknown method"));

        // With the server stopped, the connection throws, and the exception's text reaches onError
        // instead.
        server.stop();
        error.set(null);
        new OapiRequest("user.sessionStarted", new OapiRequest.Parameters(), 1).send(callback);
        waitFor(() -> error.get() != null);
    }
}
