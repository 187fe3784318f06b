package com.galbeto.core.utils.statistics.providers;

import java.util.HashMap;

/**
 * A statistics service that events are sent to.
 */
public interface IStatSendable {

    enum STATS_PROVIDER {
        SNOW_PLOW
    }

    void sendEvent(HashMap<String, Object> event);
}
