/*
 * Contract, annotated as an external service, for showing a push built from its JSON payload,
 * creating and checking notification channels, and providing a sender of events across processes.
 */
package com.bytedance.android.service.manager.push;

import android.content.Context;

import com.bytedance.android.push.service.manager.annotation.ExternalService;
import com.bytedance.android.service.manager.push.interfaze.IMultiProcessEventSenderService;

import org.json.JSONObject;

@ExternalService
public interface PushExternalService {
    void showPush(JSONObject pushJsonObj, int showNotiWay, String processName);

    void createDefaultChannel(Context context);

    String checkAndGetValidChannelId(Context context, String channelId);

    IMultiProcessEventSenderService getMultiProcessEventSenderService();
}
