package com.galbeto.core.utils.statistics.conversion_events;

import android.content.Context;

import com.galbeto.core.oapi.OapiRequest;
import com.galbeto.core.utils.SharedPrefs;
import com.galbeto.core.utils.statistics.Statistic;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Counts triggers and reports a condition's conversion event, once, when its trigger has been
 * logged its count of times. The conditions come from the backend and are saved for later starts.
 */
public class ConversionEventsManager {

    private static final String METHOD_GET_CONDITIONS = "conversion.getConditions";
    private static final String KEY_CONDITIONS = "conversion_conditions";
    private static final String KEY_TRIGGER_COUNT = "conversion_count_";
    private static final String LOCK_EVENT_SENT = "conversion_sent_";

    private static List<Condition> conditions = new ArrayList<>();

    /**
     * Takes up the conditions that the last fetch saved.
     */
    public static synchronized void init(Context context) {
        conditions = parse(SharedPrefs.getInstance().getString(KEY_CONDITIONS));
    }

    public static void fetchConditions() {
        new OapiRequest(METHOD_GET_CONDITIONS, new OapiRequest.Parameters(), 1).send(new OapiRequest.OapiCallback() {
            @Override
            public void onSuccess(JsonElement result) {
                String json = result.toString();
                synchronized (ConversionEventsManager.class) {
                    conditions = parse(json);
                    SharedPrefs.getInstance().set(KEY_CONDITIONS, json);
                }
            }
        });
    }

    public static synchronized void logEvent(String trigger) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        int count = prefs.getInt(KEY_TRIGGER_COUNT + trigger) + 1;
        prefs.set(KEY_TRIGGER_COUNT + trigger, count);
        for (Condition condition : conditions) {
            String lock = LOCK_EVENT_SENT + condition.event;
            if (trigger.equals(condition.trigger) && count >= condition.count && !prefs.isLock(lock)) {
                prefs.lock(lock);
                HashMap<String, Object> event = new HashMap<>();
                event.put("name", condition.event);
                event.put("data", trigger);
                Statistic.getInstance().addEventV3(event);
            }
        }
    }

    private static List<Condition> parse(String json) {
        Condition[] parsed = json == null ? null : new Gson().fromJson(json, Condition[].class);
        return parsed == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parsed));
    }

    /**
     * A trigger's developerName, how many times it must be logged, and the event it then reports.
     */
    static class Condition {
        String trigger;
        int count;
        String event;
    }
}
