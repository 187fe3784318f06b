/*
 * Stand-in for the Snowplow tracker (an analytics service): the session timeouts.
 */
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.util.TimeMeasure;

public class SessionConfiguration {

    public final TimeMeasure foregroundTimeout;
    public final TimeMeasure backgroundTimeout;
    public boolean continueSessionOnRestart;

    public SessionConfiguration(TimeMeasure foregroundTimeout, TimeMeasure backgroundTimeout) {
        this.foregroundTimeout = foregroundTimeout;
        this.backgroundTimeout = backgroundTimeout;
    }

    public SessionConfiguration continueSessionOnRestart(boolean value) {
        continueSessionOnRestart = value;
        return this;
    }
}
