/*
 * Sets up the app process at startup and answers PNDTracker callbacks. In the main process,
 * onCreate starts Firebase, makes this class the PNDTracker listener and resolves an advertising
 * id. It then builds the Snowplow tracker, starts the ad SDKs and registers statistics providers
 * on an IO coroutine. Other processes only get their own WebView data directory. Later,
 * onSessionStart sends session data through OapiRequest when a user id exists, or stores it in
 * SharedPrefs to send later. The companion fields are process-wide state that these steps write.
 */
package com.galbeto.core.application

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import androidx.multidex.MultiDexApplication
import cloud.itpub.api.PNDTracker
import cloud.itpub.api.PNDTrackerInitListener
import com.galbeto.core.R
import com.galbeto.core.oapi.OapiRequest
import com.galbeto.core.utils.BaseUtils
import com.galbeto.core.utils.LifecycleHandler
import com.galbeto.core.utils.ProcessUtil
import com.galbeto.core.utils.SharedPrefs
import com.galbeto.core.utils.statistics.Statistic
import com.galbeto.core.utils.statistics.StatisticsManager
import com.galbeto.core.utils.statistics.conversion_events.ConversionEventsManager
import com.galbeto.core.utils.statistics.conversion_events.Trigger
import com.galbeto.core.utils.statistics.providers.IStatSendable
import com.galbeto.core.utils.statistics.providers.SnowPlowProvider
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.FirebaseApp
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.network.OkHttpNetworkConnection
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.util.TimeMeasure
import com.yandex.mobile.ads.common.MobileAds
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions
import sg.bigo.ads.api.AdConfig

abstract class BaseApp : MultiDexApplication(), LifecycleObserver, PNDTrackerInitListener {

    /**
     * The %s is filled with packageName in initRPLogs, so each app sends to its own collector
     * path.
     */
    private val RPLOGS_HOST = "https://logs.collector.example/collect/%s"

    /**
     * Static, unsynchronized state written from IO coroutines and PNDTracker callbacks. Readers
     * may see the defaults until those writers have run.
     */
    companion object {
        var googleAid: String? = null
        var isPNDTrackerDeviceInfoInited = false
        var isLimitAdTrackingEnabled = false
    }

    override fun onCreate() {
        super.onCreate()

        val procName: String? = ProcessUtil.getProcessName(this)
        // Main app process only, excluding the AppMetrica service process
        val mainProcess = procName?.lowercase()?.split(":")?.contains("metrica") == false && procName == packageName

        // Registered in every process, before the main-process check.
        registerActivityLifecycleCallbacks(LifecycleHandler())
        MobileAds.enableDebugErrorIndicator(false)

        if (mainProcess) {
            FirebaseApp.initializeApp(this)

            // The deeplink is stored before the event is logged, and may be null.
            PNDTracker.getInstance().setDeeplinkListener { deeplink: String? ->
                SharedPrefs.getInstance().set(SharedPrefs.KEY_PND_USER_CAMPAIGN_DEEPLINK, deeplink)
                Statistic.getInstance().addEventV3(hashMapOf("name" to "deeplink", "data" to deeplink))
            }
            // The listener is set before any of the asynchronous setup below, so PNDTracker
            // callbacks can reach this object while that setup is still running.
            PNDTracker.getInstance().setInitListener(this)

            // This launches its own coroutine and returns at once, so googleAid may still be null
            // while the block below runs.
            getGoogleAdvId()

            ConversionEventsManager.init(this)

            // These steps run in order on a background thread, and onCreate returns before they
            // finish. The Snowplow default tracker is set before the Snowplow provider is added.
            CoroutineScope(Dispatchers.IO).launch {
                initRPLogs()
                initAds()

                StatisticsManager.getInstance().addProvider(SnowPlowProvider(), IStatSendable.STATS_PROVIDER.SNOW_PLOW)

                Statistic.getInstance().setSharedPrefs(PreferenceManager.getDefaultSharedPreferences(this@BaseApp))
            }
            // Skipped only on API 23.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) AudienceNetworkAds.initialize(this)

            createNotificationChannels()
        } else {
            // From Android P, WebView needs a separate data directory for each process, and the
            // suffix must be set before any WebView is created in that process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (procName != null) WebView.setDataDirectorySuffix(procName)
            }
        }
    }

    fun initRPLogs() {
        // For example, the package "com.x" yields ".../collect/com.x".
        val endpoint = String.format(RPLOGS_HOST, packageName)
        val httpNetworkConnection =
            OkHttpNetworkConnection.OkHttpNetworkConnectionBuilder(endpoint, applicationContext)
                .method(HttpMethod.POST)
                .emitTimeout(30)
                .requestHeaders(mapOf("Authorization" to "Token ${getString(R.string.snowplow_key)}"))
                .build()
        val networkConfiguration = NetworkConfiguration(httpNetworkConnection)

        val trackerConfiguration = TrackerConfiguration(packageName)
            .base64encoding(false)
            .sessionContext(true)
            .platformContext(true)
            .lifecycleAutotracking(true)
            .logLevel(LogLevel.OFF)
            .screenViewAutotracking(true)
            .screenContext(true)
            .applicationContext(true)
            .exceptionAutotracking(true)
            .installAutotracking(true)
            .userAnonymisation(false)

        // The foreground and background session timeouts are both 900 seconds (15 minutes). With
        // continueSessionOnRestart, a relaunch within that window keeps the same session.
        val sessionConfiguration = SessionConfiguration(
            TimeMeasure(900, TimeUnit.SECONDS),
            TimeMeasure(900, TimeUnit.SECONDS)
        )
            .continueSessionOnRestart(true)

        val tracker = Snowplow.createTracker(
            applicationContext,
            "rplogs",
            networkConfiguration,
            trackerConfiguration,
            sessionConfiguration
        )
        // Making this the default tracker lets code that uses Snowplow's default tracker send
        // through this configuration without holding a reference.
        Snowplow.setTrackerAsDefault(tracker)
    }

    private fun initAds() {
        initBigoAd()
        MobileAds.initialize(this) {}
    }

    private fun initBigoAd() {
        val config = AdConfig.Builder().apply {
            setAppId(getString(R.string.big_ads_sdk_id))
        }.build()
        // Consent is set inside the init callback, so it is applied only after the SDK reports
        // initialization.
        BigoAdSdk.initialize(this, config, BigoAdSdk.InitListener {
            BigoAdSdk.setUserConsent(this, ConsentOptions.GDPR, true)
        })
    }

    /**
     * The id is stored under SharedPrefs.KEY_ADV_ID. A non-empty advertising id always overwrites
     * the stored value. A null id or a failed lookup keeps any stored value and only creates a
     * random UUID when none exists.
     */
    private fun getGoogleAdvId() {
        CoroutineScope(Dispatchers.IO).launch {
            var gAdvId: String? = ""
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@BaseApp)
                gAdvId = adInfo.id
                // This flag is updated before the null check, so it is set whenever the lookup
                // succeeds, even when the id is null.
                isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled
                if (gAdvId != null) {
                    // An empty id is replaced by a fresh random UUID that overwrites the stored
                    // value, so every empty result produces a new id.
                    if (gAdvId.isEmpty()) {
                        gAdvId = UUID.randomUUID().toString()
                    }
                    SharedPrefs.getPersistInstance().set(SharedPrefs.KEY_ADV_ID, gAdvId)
                    googleAid = gAdvId
                } else {
                    // When a stored id already exists, googleAid is left unchanged here, which
                    // means it can stay null.
                    if (SharedPrefs.getPersistInstance().getString(SharedPrefs.KEY_ADV_ID, "").isEmpty()) {
                        gAdvId = UUID.randomUUID().toString()
                        SharedPrefs.getPersistInstance().set(SharedPrefs.KEY_ADV_ID, gAdvId)
                        googleAid = gAdvId
                    }
                }
            } catch (e: Exception) {
                if (SharedPrefs.getPersistInstance().getString(SharedPrefs.KEY_ADV_ID, "").isEmpty()) {
                    gAdvId = UUID.randomUUID().toString()
                    SharedPrefs.getPersistInstance().set(SharedPrefs.KEY_ADV_ID, gAdvId)
                    googleAid = gAdvId
                }
            }
        }
    }

    /**
     * PNDTracker calls this once device info is ready. Conversion conditions are fetched only when
     * a user id is already saved.
     */
    override fun onDeviceInfoInit() {
        isPNDTrackerDeviceInfoInited = true
        if (SharedPrefs.getInstance().getString(SharedPrefs.KEY_USER_ID_PREF) != null) ConversionEventsManager.fetchConditions()
    }

    override fun onAttributionInit() {}

    override fun onSessionStart() {
        // The session-start trigger is logged before the user id check, so it fires whether or not
        // the session data is sent.
        ConversionEventsManager.logEvent(Trigger.sessionStarted.developerName)

        if (PNDTracker.getInstance().userId != null && PNDTracker.getInstance().userId.length > 0) {
            sendSessionInfo(
                PNDTracker.getInstance().sessionId,
                PNDTracker.getInstance().sessionNumber,
                PNDTracker.getInstance().deviceInfo.isFirstStart,
                PNDTracker.getInstance().firstOpenTime,
                PNDTracker.getInstance().isAllowPostAttribution
            )
            // After a successful send request, the saved flag is cleared so the stored fields no
            // longer count as pending.
            SharedPrefs.getInstance().remove(SharedPrefs.KEY_SESSION_DATA_SAVED)
        } else {
            // No user yet: keep the session data to send later
            SharedPrefs.getInstance().set(SharedPrefs.KEY_SESSION_ID, PNDTracker.getInstance().sessionId)
            SharedPrefs.getInstance().set(SharedPrefs.KEY_SESSION_NUMBER, PNDTracker.getInstance().sessionNumber)
            SharedPrefs.getInstance().set(SharedPrefs.KEY_SESSION_FIRST, PNDTracker.getInstance().deviceInfo.isFirstStart)
            SharedPrefs.getInstance().set(SharedPrefs.KEY_SESSION_FIRST_TIME_OPEN, PNDTracker.getInstance().firstOpenTime)
            SharedPrefs.getInstance().set(SharedPrefs.KEY_ALLOW_ATTRIBUTION, PNDTracker.getInstance().isAllowPostAttribution)
            // The flag is written last, so it is set only after all five session fields are
            // stored.
            SharedPrefs.getInstance().set(SharedPrefs.KEY_SESSION_DATA_SAVED, true)
        }
    }

    override fun onSessionEnd() {
    }

    private fun sendSessionInfo(sessionId: Long, sessionNumber: Long, isFirstStart: Boolean, firstOpenTime: Long, isAllowPostAttribution: Boolean) {
        val params = OapiRequest.Parameters()
        params["session_id"] = sessionId
        params["session_number"] = sessionNumber
        params["session_first_start"] = isFirstStart
        params["first_open_time"] = firstOpenTime
        params["is_allow_post_attribution"] = isAllowPostAttribution

        // The response is ignored because the callback overrides nothing.
        val request = OapiRequest("user.sessionStarted", params, 1)
        request.send(object : OapiRequest.OapiCallback() {})
    }

    private fun createNotificationChannels() {
        // NotificationChannel is used only where BaseUtils.isOreoAndHigher() is true. On every
        // other device, this method does nothing.
        if (BaseUtils.isOreoAndHigher()) {
            val name = getString(R.string.channel_name)
            val description = getString(R.string.channel_description)

            val channel = NotificationChannel(
                getString(R.string.notification_channel_id),
                name,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = description
            channel.enableVibration(true)
            channel.enableLights(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            // Creating a channel whose id already exists does not add a second channel; Android
            // updates only its name and description, so calling this on each start is harmless.
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
