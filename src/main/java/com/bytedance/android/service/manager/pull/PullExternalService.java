/*
 * Contract, annotated as an external service, for starting pull with a configuration, an init hook
 * for application startup, and flags choosing new or older APIs.
 */
package com.bytedance.android.service.manager.pull;

import com.bytedance.android.push.service.manager.annotation.ExternalService;

@ExternalService
public interface PullExternalService {
    void start(PullConfiguration configuration);

    /**
     * Variant keyed by an application id, beside the parameterless check below.
     */
    boolean isUseNewApi(int appId);

    boolean isUseNewApi();

    boolean isUseNewOnlineLocalPushApi();

    boolean isUseNewOnlineRedBadgeApi();

    boolean isUseNewAllianceLocalPushApi();

    boolean isUseNewAllianceRedBadgeApi();

    void initOnApplication();
}
