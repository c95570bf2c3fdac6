package com.bytedance.sync.processor;

import com.bytedance.sync.interfaze.ICalibrationSender;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.IMsgBuilder;

/**
 * Asks the server to calibrate a sync id (send it again from the right cursor), with the reason.
 */
public final class CalibrationSender implements ICalibrationSender {
    private final IMsgBuilder mMsgBuilder;

    public CalibrationSender(IMsgBuilder msgBuilder) {
        mMsgBuilder = msgBuilder;
    }

    @Override
    public void sendCalibrationEvent(long syncId, Bucket bucket, String reason) {
        sendCalibrationEvent(syncId, bucket, reason, false);
    }

    @Override
    public void sendCalibrationEvent(long syncId, Bucket bucket, String reason, boolean isHb) {
        LogUtils.d("send calibration syncId = " + syncId + ", reason = " + reason + ", hb = " + isHb);
        mMsgBuilder.sendCalibrationEvent(syncId, bucket, reason);
    }
}
