/*
 * A process-wide singleton that Statistic hands events to. addProvider and sendEvent both
 * synchronize on it, so a provider added during a send waits until that pass over the providers
 * ends.
 */
package com.galbeto.core.utils.statistics;

import com.galbeto.core.utils.statistics.providers.IStatSendable;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered providers, one for each STATS_PROVIDER, and passes every event to each.
 */
public class StatisticsManager {

    private static StatisticsManager instance;
    /**
     * Keyed by provider type, so a second provider of the same type replaces the first, and
     * sendEvent visits them in enum order.
     */
    private final Map<IStatSendable.STATS_PROVIDER, IStatSendable> providers = new EnumMap<>(IStatSendable.STATS_PROVIDER.class);

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public synchronized void addProvider(IStatSendable provider, IStatSendable.STATS_PROVIDER type) {
        providers.put(type, provider);
    }

    /**
     * With no provider registered the event goes nowhere, and every provider receives the same
     * map.
     */
    public synchronized void sendEvent(HashMap<String, Object> event) {
        for (IStatSendable provider : providers.values()) {
            provider.sendEvent(event);
        }
    }
}
