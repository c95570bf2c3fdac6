// Stand-in for the app settings SDK (com.bytedance.news.common.settings): set-up values the app
// gives after start-up.
package com.bytedance.news.common.settings;

public class SettingsLazyConfig {
    private final String updateVersionCode;

    private SettingsLazyConfig(Builder builder) {
        updateVersionCode = builder.updateVersionCode;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public static class Builder {
        private String updateVersionCode;

        public Builder updateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public SettingsLazyConfig build() {
            return new SettingsLazyConfig(this);
        }
    }
}
