/*
 * Returns true only when the telephony service reports SIM_STATE_READY, and false when the SIM is
 * in any other state or the service is unavailable.
 */
package app.device.probe;

import android.content.Context;
import android.telephony.TelephonyManager;

final class SimStateChecker extends HandlerRegistry.DispatchHandler {
    @Override
    public Object invoke(int taskIndex, long timer, String key, Object params) throws Throwable {
        boolean res = false;
        Context context = ContextHolder.instance().context().getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (telephonyManager != null) {
            res = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        return res;
    }
}
