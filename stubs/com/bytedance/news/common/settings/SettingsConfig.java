// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the app's settings
// set-up: context, request service and preferences.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.SharedPreferencesService;

public class SettingsConfig {
    private final Context context;
    private final RequestService requestService;
    private final boolean isMainProcess;
    private final boolean useReflect;
    private final SharedPreferencesService sharedPreferencesService;

    private SettingsConfig(Builder builder) {
        context = builder.context;
        requestService = builder.requestService;
        isMainProcess = builder.isMainProcess;
        useReflect = builder.useReflect;
        sharedPreferencesService = builder.sharedPreferencesService;
    }

    public Context getContext() {
        return context;
    }

    public RequestService getRequestService() {
        return requestService;
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public boolean isUseReflect() {
        return useReflect;
    }

    public SharedPreferencesService getSharedPreferencesService() {
        return sharedPreferencesService;
    }

    public static class Builder {
        private Context context;
        private RequestService requestService;
        private boolean isMainProcess = true;
        private boolean useReflect;
        private SharedPreferencesService sharedPreferencesService;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder requestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public Builder isMainProcess(boolean isMainProcess) {
            this.isMainProcess = isMainProcess;
            return this;
        }

        public Builder useReflect(boolean useReflect) {
            this.useReflect = useReflect;
            return this;
        }

        public Builder sharePreferencesService(SharedPreferencesService service) {
            this.sharedPreferencesService = service;
            return this;
        }

        public SettingsConfig build() {
            return new SettingsConfig(this);
        }
    }
}
