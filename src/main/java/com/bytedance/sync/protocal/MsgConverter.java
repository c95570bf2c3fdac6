/*
 * Converts sync protocol messages to and from their transport forms with Wire adapters. One
 * message is encoded into a WebSocket channel message for the channel and upstream service given
 * to the constructor, and an incoming channel message is decoded back. Lists of messages are
 * packed into or read from BsyncPipeline bytes. Decoding failures are printed and returned as
 * null, and null or empty inputs also give null.
 */
package com.bytedance.sync.protocal;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.io.IOException;
import java.util.List;

public final class MsgConverter implements IMsgConverter {
    private final int mChannelId;
    private final int mUpStreamServiceId;

    public MsgConverter(int channelId, int upStreamServiceId) {
        mChannelId = channelId;
        mUpStreamServiceId = upStreamServiceId;
    }

    @Override
    public BsyncProtocol convertToProtocolArray(WsChannelMsg data) {
        if (data == null) {
            return null;
        }
        // Only messages with service 20032 and method 1 are decoded; anything else yields null.
        if (data.getService() == 20032
                && data.getMethod() == 1) {
            try {
                return BsyncProtocol.ADAPTER.decode(data.getPayload());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public WsChannelMsg convertToWsMsg(BsyncProtocol msg) {
        byte[] payload = BsyncProtocol.ADAPTER.encode(msg);

        // Outgoing messages always use method 1, the upstream service id, and pb as payload
        // encoding and type.
        return WsChannelMsg.Builder.create(mChannelId)
                .setPayload(payload)
                .setMethod(1)
                .setService(mUpStreamServiceId)
                .setPayloadEncoding("pb")
                .setPayloadType("pb")
                .setPayload(BsyncProtocol.ADAPTER.encode(msg))
                .build();
    }

    @Override
    public byte[] convertToBytes(List<BsyncProtocol> protocolArrayList) {
        if (protocolArrayList == null || protocolArrayList.isEmpty()) {
            return null;
        }

        BsyncPipeline.Builder builder = new BsyncPipeline.Builder()
                .protocol(protocolArrayList);
        return BsyncPipeline.ADAPTER.encode(builder.build());
    }

    @Override
    public BsyncPipeline convertToProtocolArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return BsyncPipeline.ADAPTER.decode(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
