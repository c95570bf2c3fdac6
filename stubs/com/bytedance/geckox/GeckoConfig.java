// Stand-in for the offline-package SDK (com.bytedance.geckox): the set-up of one package client,
// its context and the access keys (package groups) it updates.
package com.bytedance.geckox;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeckoConfig {
    private final Context mContext;
    private final List<String> mAccessKeys;

    private GeckoConfig(Builder builder) {
        this.mContext = builder.context;
        this.mAccessKeys = builder.accessKeys;
    }

    public Context getContext() {
        return mContext;
    }

    public List<String> getAccessKeys() {
        return mAccessKeys;
    }

    public static class Builder {
        private final Context context;
        private final List<String> accessKeys = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder accessKey(String... keys) {
            accessKeys.addAll(Arrays.asList(keys));
            return this;
        }

        public GeckoConfig build() {
            return new GeckoConfig(this);
        }
    }
}
