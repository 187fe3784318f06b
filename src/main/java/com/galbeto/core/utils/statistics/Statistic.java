package com.galbeto.core.utils.statistics;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's entry point for statistics events. Events added before setSharedPrefs has been called
 * (the start-up sets it on an IO thread) are kept and passed on, in order, when it is called.
 */
public class Statistic {

    private static Statistic instance;
    private SharedPreferences sharedPrefs;
    private final List<HashMap<String, Object>> pending = new ArrayList<>();

    private Statistic() {
    }

    public static synchronized Statistic getInstance() {
        if (instance == null) {
            instance = new Statistic();
        }
        return instance;
    }

    public synchronized void setSharedPrefs(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
        for (HashMap<String, Object> event : pending) {
            StatisticsManager.getInstance().sendEvent(event);
        }
        pending.clear();
    }

    public synchronized void addEventV3(HashMap<String, Object> event) {
        if (sharedPrefs == null) {
            pending.add(event);
        } else {
            StatisticsManager.getInstance().sendEvent(event);
        }
    }
}
