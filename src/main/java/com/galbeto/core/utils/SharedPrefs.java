/*
 * Keeps app settings and session values in Android SharedPreferences, behind a lazily created
 * singleton for each of two preference files: the main one, and a separate "persist" one that is
 * only ever read or changed through its own instance. Every getter goes straight to the backing
 * SharedPreferences with a default, and every setter opens a fresh editor and calls apply().
 * Callers choose the file by choosing getInstance() or getPersistInstance(), then use the KEY_
 * constants as shared names.
 */
package com.galbeto.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbeto.core.application.CoreApp;

public class SharedPrefs {

    public static final String SENT_TOKEN_TO_SERVER = "gcmSentToServer";
    /**
     * File names passed to getSharedPreferences; the two files are independent, so clear() on one
     * instance leaves the other file's values intact.
     */
    public static final String PREF_NAME = "sharedprefs";
    public static final String PREF_NAME_PERSIST = "sharedprefs-persist";

    public static final String KEY_INSTALL_TRACK_LOCK = "installTrackLock";
    public static final String KEY_USER_BEEN_IN_APP = "userBeenInApp";
    public static final String KEY_ALLOW_ATTRIBUTION = "allow_attribution";
    public static final String KEY_FIRST_OPEN_DATE = "firstOpenDate";
    public static final String KEY_ADV_ID = "oapi_cookie_name";
    public static final String KEY_TRACK_ID = "trackId";
    public static final String KEY_RL_USER = "rl_user_id";
    public static final String KEY_RL_PASSWORD = "rl_password";
    public static final String KEY_LAST_CLOSE_DATE = "lastCloseDate";
    public static final String KEY_STAGE_DOMAIN = "stage_domain";
    public static final String KEY_STAGE_ENABLED = "stage_enable";
    public static final String KEY_TIME_FOR_MISCLICK_AD_OVERLAY = "timeForMisclickAdOverlay";
    public static final String KEY_MAX_TIME_FOR_INTERSTITIALS_MISCLICK_ACCEPT = "maxTimeForInterstitialsMisclickAccept";
    public static final String KEY_USER_LOCATION_RECEIVED_SUCCESS = "userLocationReceivedSuccess";
    public static final String KEY_SUPPORT_ID = "supportID";
    public static final String KEY_ASSIST_ID = "assistID";
    public static final String KEY_REFRESH_SECRET = "refresh_secret";
    public static final String KEY_SIGNUP_GENDER = "signup_gender";
    public static final String KEY_INTERNATIONAL = "international";
    public static final String KEY_INTERNATIONAL_BACKEND_ID = "internationalBackendId";
    public static final String KEY_FIRST_SESSION = "firstSessionEnded";
    public static final String KEY_GCM_REG_ID = "gcm_reg_id";
    public static final String KEY_TOKEN = "accessToken";
    public static final String KEY_LOGGER_ENABLED = "loggerEnabled";
    public static final String KEY_INTERNATIONAL_FROZEN = "international_frozen";
    public static final String KEY_INTERNATIONAL_SET = "international_set";
    public static final String KEY_INTERNATIONAL_SET_FROM_QUERY = "international_set_from_query";

    public static final String KEY_VIDEO_STATS_CNT = "statsVideoCnt";
    public static final String KEY_VIDEO_STATS_DAY = "statsVideoDay";
    public static final String KEY_SESSION_FIRST_TIME_OPEN = "first_time_open";

    public static final String KEY_DEVICE_ID = "deviceID";
    public static final String KEY_USER_ID_PREF = "user_id";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_SESSION_NUMBER = "session_number";
    public static final String KEY_SESSION_FIRST = "session_first";
    public static final String KEY_SESSION_DATA_SAVED = "session_data_saved";
    public static final String KEY_PND_USER_CAMPAIGN_DEEPLINK = "key_pnd_user_campaign_deeplink";
    public static final String KEY_ENABLE_NATIVE_PAGE_SIGNUP = "enable_native_page_signup";
    public static final String KEY_MAX_PHOTO_COUNT = "key_max_photo_count";

    public static final String KEY_CROP_FROM_CAMERA = "key_crop_from_camera";
    public static final String KEY_CLIENT_TS = "key_client_ts";
    public static final String KEY_SERVER_TS = "key_server_ts";
    public static final String KEY_PHOTO_PICKER = "key_photo_picker";
    /**
     * Both singletons are created on first request and kept for the process lifetime.
     */
    private static SharedPrefs instance;
    private static SharedPrefs persistInstance;
    private static String userInstanceId = "";
    private SharedPreferences sp;

    /**
     * Uses the application context from CoreApp, so the first getInstance or getPersistInstance
     * call must come after that context is available.
     */
    private SharedPrefs(String preferencesName) {
        this.sp = CoreApp.getAppContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    private SharedPrefs() {
        this(PREF_NAME);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two wrappers for the same
     * file.
     */
    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }
        return instance;
    }

    public static synchronized SharedPrefs getPersistInstance() {
        if (persistInstance == null) {
            persistInstance = new SharedPrefs(PREF_NAME_PERSIST);
        }
        return persistInstance;

    }

    /**
     * The get/getString overloads call each other but always end in sp.getString; the
     * single-argument forms resolve to a default of null.
     */
    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String get(String key) {
        return getString(key);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public String getString(String key) {
        return get(key, null);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * Missing keys read as 0 here and in getLong(key), and as false in getBoolean(key), so a
     * stored zero or false cannot be told apart from an absent key.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a read
     * right after this call already sees the value. Passing a null string through putString
     * removes the key, as in Android's Editor contract.
     */
    public void set(String key, String data) {
        sp.edit().putString(key, data).apply();
    }

    /**
     * Reading a key with a getter of another type than the one used to store it throws
     * ClassCastException from SharedPreferences.
     */
    public void set(String key, int data) {
        sp.edit().putInt(key, data).apply();
    }

    public void set(String key, long data) {
        sp.edit().putLong(key, data).apply();
    }

    public void set(String key, boolean bool) {
        sp.edit().putBoolean(key, bool).apply();
    }

    /**
     * Each setter and remove uses its own editor, so a run of separate calls is applied one by
     * one, not as a group.
     */
    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public void setToken(String value) {
        set(KEY_TOKEN, value);
    }

    public void clearToken() {
        remove(KEY_TOKEN);
    }

    /**
     * Only removes the refresh secret; the access token needs clearToken() as well.
     */
    public void clearSecret() {
        remove(KEY_REFRESH_SECRET);
    }

    public String getRegistrationId() {
        return get(KEY_GCM_REG_ID);
    }

    public void setRegistrationId(final String value) {
        set(KEY_GCM_REG_ID, value);
    }

    /**
     * Same effect as remove(KEY_GCM_REG_ID).
     */
    public void clearRegistrationId() {
        sp.edit().remove(KEY_GCM_REG_ID).apply();
    }

    /**
     * Both strings go through one editor and one apply(), so they are stored together rather than
     * as two separate writes.
     */
    public void saveRlData(String rlUser, String rlPassword) {
        sp.edit()
                .putString(KEY_RL_USER, rlUser)
                .putString(KEY_RL_PASSWORD, rlPassword).apply();
    }

    public String getRlUser() {
        return get(KEY_RL_USER);
    }

    public String getRlPassword() {
        return get(KEY_RL_PASSWORD);
    }

    public void saveLastCloseDate(long value) {
        sp.edit().putLong(KEY_LAST_CLOSE_DATE, value).apply();
    }

    /**
     * Returns 0 if nothing has been saved or after removeLastCloseDate().
     */
    public long getLastCloseDate() {
        return sp.getLong(KEY_LAST_CLOSE_DATE, 0);
    }

    public void removeLastCloseDate() {
        sp.edit().remove(KEY_LAST_CLOSE_DATE).apply();
    }

    public long getFirstOpenDate() {
        return sp.getLong(KEY_FIRST_OPEN_DATE, 0);
    }

    public void setFirstOpenDate(long value) {
        sp.edit().putLong(KEY_FIRST_OPEN_DATE, value).apply();
    }

    /**
     * A lock is just a boolean under the given name in the same key space as all other entries;
     * once lock() sets it, it stays true until remove(name) or clear().
     */
    public boolean isLock(String name) {
        return sp.getBoolean(name, false);
    }

    public void lock(String name) {
        sp.edit().putBoolean(name, true).apply();
    }

    /**
     * Wipes every key in this instance's file only.
     */
    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * Changes made through this editor take effect only when the caller calls apply() or commit().
     */
    public SharedPreferences.Editor edit() {
        return sp.edit();
    }

}
