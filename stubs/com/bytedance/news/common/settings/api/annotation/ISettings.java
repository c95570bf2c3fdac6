// Stand-in for the app settings SDK (com.bytedance.news.common.settings): every settings
// interface; its generated X$$Impl takes new settings data (null: reload the local copy).
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.SettingsData;

public interface ISettings {
    void updateSettings(SettingsData data);
}
