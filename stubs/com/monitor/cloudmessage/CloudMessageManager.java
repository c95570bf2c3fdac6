// Stand-in for the outside remote-command module (com.monitor.cloudmessage.CloudMessageManager).
// There is no server to send commands; it holds the handler that a log request would go to, and
// handleAlogRequest hands such a request to it.
package com.monitor.cloudmessage;

import com.monitor.cloudmessage.callback.IAlogConsumer;
import com.monitor.cloudmessage.entity.ConsumerResult;

import org.json.JSONObject;

import java.util.List;

public final class CloudMessageManager {
    private static volatile IAlogConsumer alogConsumer;

    private CloudMessageManager() {
    }

    /** Replaces the handler; a null handler is ignored. */
    public static void setAlogConsumerSafely(IAlogConsumer consumer) {
        if (consumer != null) {
            alogConsumer = consumer;
        }
    }

    public static IAlogConsumer getAlogConsumer() {
        return alogConsumer;
    }

    /** The handler's files for the range, or null when no handler is set. */
    public static List<String> handleAlogRequest(long startTime, long endTime, JSONObject params) {
        IAlogConsumer consumer = alogConsumer;
        return consumer == null ? null : consumer.handleAlogData(startTime, endTime, params);
    }

    public static ConsumerResult lastResult() {
        IAlogConsumer consumer = alogConsumer;
        return consumer == null ? null : consumer.getConsumerResult();
    }
}
