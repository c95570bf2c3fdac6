// Stand-in for the push SDK's set-up (com.bytedance.push.Configuration): what the app gives the
// push service at start, made with its Builder.
package com.bytedance.push;

import android.app.Application;

import com.bytedance.push.interfaze.IEventSender;
import com.bytedance.push.interfaze.OnPushClickListener;

public class Configuration {
    public final Application application;
    public final AppInfo appInfo;
    public final String host;
    public final boolean debug;
    public final boolean i18n;
    public final String process;
    public final OnPushClickListener pushClickListener;
    public final IEventSender eventSender;

    private Configuration(Builder builder) {
        application = builder.application;
        appInfo = builder.appInfo;
        host = builder.host;
        debug = builder.debug;
        i18n = builder.i18n;
        process = builder.process;
        pushClickListener = builder.pushClickListener;
        eventSender = builder.eventSender;
    }

    public static class Builder {
        private final Application application;
        private final AppInfo appInfo;
        private final String host;
        private boolean debug;
        private boolean i18n;
        private String process;
        private OnPushClickListener pushClickListener;
        private IEventSender eventSender;

        public Builder(Application application, AppInfo appInfo, String host) {
            this.application = application;
            this.appInfo = appInfo;
            this.host = host;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder isI18n(boolean i18n) {
            this.i18n = i18n;
            return this;
        }

        public Builder withProcess(String process) {
            this.process = process;
            return this;
        }

        public Builder withPushClickListener(OnPushClickListener listener) {
            this.pushClickListener = listener;
            return this;
        }

        public Builder withPushEventCallback(IEventSender sender) {
            this.eventSender = sender;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
