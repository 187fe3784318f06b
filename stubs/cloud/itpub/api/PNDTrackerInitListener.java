/*
 * Stand-in for the attribution tracker's SDK (not served here): the events it reports to the app.
 */
package cloud.itpub.api;

public interface PNDTrackerInitListener {
    void onDeviceInfoInit();

    void onAttributionInit();

    void onSessionStart();

    void onSessionEnd();
}
