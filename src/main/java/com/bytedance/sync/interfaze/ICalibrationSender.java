/*
 * Service-bus contract that sends a calibration event for a sync id and bucket on behalf of a did,
 * with an overload adding an isHb flag.
 */
package com.bytedance.sync.interfaze;

import com.bytedance.sync.protocal.Bucket;
import com.ss.android.ug.bus.IUgBusService;

public interface ICalibrationSender extends IUgBusService {

    void sendCalibrationEvent(long syncId, Bucket bucket, String did);

    void sendCalibrationEvent(long syncId, Bucket bucket, String did, boolean isHb);

}
