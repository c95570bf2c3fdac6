package com.bytedance.sync;

import android.content.Context;

import com.bytedance.sync.interfaze.ILogger;
import com.bytedance.sync.interfaze.IWsService;

/**
 * What the app gives the SDK at init: its ids, the sync server's host, the WebSocket channel it
 * shares and the ids of that channel.
 */
public final class Configuration {
    public final Context context;
    /** App id. */
    public final String aid;
    /** Product id of the sync service. */
    public final String pid;
    /** Base URL of the sync server's HTTP API. */
    public final String host;
    public final IWsService wsService;
    /** Channel id of the WebSocket frames the SDK sends. */
    public final int channelId;
    /** Service id of the frames the SDK sends up. */
    public final int upStreamServiceId;
    public final ILogger logger;

    private Configuration(Builder b) {
        context = b.context;
        aid = b.aid;
        pid = b.pid;
        host = b.host;
        wsService = b.wsService;
        channelId = b.channelId;
        upStreamServiceId = b.upStreamServiceId;
        logger = b.logger;
    }

    public static final class Builder {
        private final Context context;
        private String aid;
        private String pid;
        private String host;
        private IWsService wsService;
        private int channelId;
        private int upStreamServiceId;
        private ILogger logger;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder wsService(IWsService wsService) {
            this.wsService = wsService;
            return this;
        }

        public Builder channelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder upStreamServiceId(int upStreamServiceId) {
            this.upStreamServiceId = upStreamServiceId;
            return this;
        }

        public Builder logger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
