// Stand-in for the APM SDK's ensure service (com.bytedance.services.apm.api.IEnsure): reports a
// state the code should never reach.
package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IService;

public interface IEnsure extends IService {
    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable, String message);
}
