/*
 * Sends a one-time activation request for the device as a periodic engine worker: each run builds
 * the activation URL with network parameters, posts the device header, and stops the worker after
 * the first success.
 */
package com.bytedance.applog.engine;

import com.bytedance.applog.UriConfig;
import com.bytedance.applog.manager.DeviceManager;
import com.bytedance.applog.server.Api;
import com.bytedance.applog.server.ApiParamsUtil;
import com.bytedance.applog.util.TLog;

import org.json.JSONObject;

class Activator extends BaseWorker {

    Activator(Engine engine) {
        super(engine);
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected long getPeriod() {
        return 60 * 60 * 1000;
    }

    @Override
    protected String getName() {
        return "activator";
    }

    @Override
    protected boolean doWork() {
        DeviceManager dm = mEngine.getDm();
        boolean succ = false;
        // A register state of 0 skips the request and the run reports failure, so activation waits
        // until the state moves off 0.
        if (dm.getRegisterState() != 0) {
            UriConfig uriConfig = mEngine.getUriConfig();
            JSONObject header = dm.getHeader();
            // A null header is only logged, leaving succ false so a later run tries again.
            if (header != null) {
                String url = ApiParamsUtil.appendNetParams(mEngine.getContext(), dm.getHeader(),
                        new StringBuilder(uriConfig.getActiveUri()), true);
                succ = Api.active(url, header);
            } else {
                // 激活时 header 为空
                TLog.ysnp(null);
            }
        }
        if (succ) {
            setStop(true);
        }
        return succ;
    }

    @Override
    protected long[] getSchedule() {
        return Register.RETRY_INTERVALS;
    }
}
