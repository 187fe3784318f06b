/*
 * Stand-in for the Bigo ad SDK (an ad service): initialize keeps the config and calls the init
 * listener back; setUserConsent keeps the consent.
 */
package sg.bigo.ads;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {

    private static AdConfig config;
    private static final Map<ConsentOptions, Boolean> consent = new EnumMap<>(ConsentOptions.class);

    public static void initialize(Context context, AdConfig adConfig, InitListener listener) {
        config = adConfig;
        listener.onInitialized();
    }

    public static synchronized void setUserConsent(Context context, ConsentOptions option, boolean consented) {
        consent.put(option, consented);
    }

    public interface InitListener {
        void onInitialized();
    }
}
