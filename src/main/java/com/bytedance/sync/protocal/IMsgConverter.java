/*
 * Bus service that converts protocol messages to and from their transport forms. Single messages
 * map to and from WebSocket channel messages, and lists of messages map to and from pipeline
 * bytes.
 */
package com.bytedance.sync.protocal;

import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.ss.android.ug.bus.IUgBusService;

import java.util.List;

public interface IMsgConverter extends IUgBusService {
    WsChannelMsg convertToWsMsg(BsyncProtocol msg);
    BsyncProtocol convertToProtocolArray(WsChannelMsg data);
    byte[] convertToBytes(List<BsyncProtocol> data);
    BsyncPipeline convertToProtocolArray(byte[] bytes);
}
