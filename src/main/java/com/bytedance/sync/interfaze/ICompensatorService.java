/*
 * Service-bus contract for the compensator: a one-off start, a hook for an incoming heartbeat per
 * bucket, and a shared log prefix.
 */
package com.bytedance.sync.interfaze;

import com.bytedance.sync.protocal.Bucket;
import com.ss.android.ug.bus.IUgBusService;

public interface ICompensatorService extends IUgBusService{

    String TAG = "Compensator: ";

    void startOnce();

    void onReceiveHeartBeat(Bucket bucket);

}
