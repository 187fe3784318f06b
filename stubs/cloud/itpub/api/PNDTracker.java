/*
 * Stand-in for the attribution tracker's SDK (not served here; its server can't be had). It holds
 * the listeners it is handed and the values its server would give, which a caller sets, so a test
 * or an example can play the tracker.
 */
package cloud.itpub.api;

public class PNDTracker {

    private static final PNDTracker instance = new PNDTracker();

    public DeeplinkListener deeplinkListener;
    public PNDTrackerInitListener initListener;
    public String userId;
    public long sessionId;
    public long sessionNumber;
    public long firstOpenTime;
    public boolean isAllowPostAttribution;
    public final DeviceInfo deviceInfo = new DeviceInfo();

    public static PNDTracker getInstance() {
        return instance;
    }

    public void setDeeplinkListener(DeeplinkListener listener) {
        deeplinkListener = listener;
    }

    public void setInitListener(PNDTrackerInitListener listener) {
        initListener = listener;
    }

    public interface DeeplinkListener {
        void onDeeplink(String deeplink);
    }

    public static class DeviceInfo {
        public boolean isFirstStart;
    }
}
