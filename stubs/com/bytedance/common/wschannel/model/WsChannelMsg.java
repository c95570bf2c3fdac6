// Stand-in for the WebSocket channel SDK's WsChannelMsg (vendor SDK not available): one frame of
// the channel with its service, method, payload and payload encoding/type.
package com.bytedance.common.wschannel.model;

public final class WsChannelMsg {
    private final int channelId;
    private final int service;
    private final int method;
    private final byte[] payload;
    private final String payloadEncoding;
    private final String payloadType;

    private WsChannelMsg(Builder b) {
        channelId = b.channelId;
        service = b.service;
        method = b.method;
        payload = b.payload;
        payloadEncoding = b.payloadEncoding;
        payloadType = b.payloadType;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public static final class Builder {
        private final int channelId;
        private int service;
        private int method;
        private byte[] payload;
        private String payloadEncoding;
        private String payloadType;

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setService(int service) {
            this.service = service;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder setPayloadEncoding(String payloadEncoding) {
            this.payloadEncoding = payloadEncoding;
            return this;
        }

        public Builder setPayloadType(String payloadType) {
            this.payloadType = payloadType;
            return this;
        }

        public WsChannelMsg build() {
            return new WsChannelMsg(this);
        }
    }
}
