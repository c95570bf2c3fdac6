// Stand-in for the app settings SDK (com.bytedance.news.common.settings): fetches the settings
// from the app's server.
package com.bytedance.news.common.settings.api;

public interface RequestService {
    Response request();
}
