// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the app's settings
// set-up, looked up through ServiceManager by SettingsManager on first use.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.service.manager.IService;

public interface SettingsConfigProvider extends IService {
    SettingsConfig getConfig();

    SettingsLazyConfig getLazyConfig();
}
