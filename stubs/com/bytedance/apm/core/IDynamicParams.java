// Stand-in for the outside performance monitor's per-report parameters
// (com.bytedance.apm.core.IDynamicParams): asked again for each report.
package com.bytedance.apm.core;

import java.util.Map;

public interface IDynamicParams {
    Map<String, String> getCommonParams();

    String getSessionId();

    long getUid();
}
