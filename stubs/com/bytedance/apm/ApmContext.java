// Stand-in for the performance monitor's context (com.bytedance.apm.ApmContext): its report service is
// the IApm6Service implementation that the service registry lists.
package com.bytedance.apm;

import com.bytedance.apm6.IApm6Service;
import com.bytedance.news.common.service.manager.ServiceManager;

public final class ApmContext {
    private ApmContext() {
    }

    public static IApm6Service getApm6Service() {
        return ServiceManager.getService(IApm6Service.class);
    }
}
