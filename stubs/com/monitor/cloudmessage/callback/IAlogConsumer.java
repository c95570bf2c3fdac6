// Stand-in for the outside remote-command module's log request handler
// (com.monitor.cloudmessage.callback.IAlogConsumer): asked for the log files of a time range.
package com.monitor.cloudmessage.callback;

import com.monitor.cloudmessage.entity.ConsumerResult;

import org.json.JSONObject;

import java.util.List;

public interface IAlogConsumer {
    ConsumerResult getConsumerResult();

    List<String> handleAlogData(long startTime, long endTime, JSONObject params);
}
