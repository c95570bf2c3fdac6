// Stand-in for the app update SDK (com.ss.android.update): the app's update set-up, looked up
// through ServiceManager.
package com.ss.android.update;

import com.bytedance.news.common.service.manager.IService;

public interface IUpdateConfig extends IService {
    UpdateConfig getUpdateConfig();
}
