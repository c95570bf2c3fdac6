package com.bytedance.sync.interfaze;

import com.bytedance.common.wschannel.model.WsChannelMsg;

/**
 * The app's WebSocket channel as the SDK uses it: whether it is connected, and sending a frame.
 */
public interface IWsService {
    boolean isConnect();

    void send(WsChannelMsg msg);
}
