/*
 * Stores a device ID in SharedPreferences. The file name and the key come from intentAction split
 * on a decoded separator, so intentAction must yield at least two tokens.
 */
package app.device.probe;

import android.content.Context;
import android.content.SharedPreferences;

final class PreferenceWriter extends HandlerRegistry.DispatchHandler {
    @Override
    public Object write(int code, long extra, String intentAction, Object id) throws Throwable {
        Context context = ContextHolder.instance().context();
        String deviceId = (String) id;
        String[] intentActionTokens = intentAction.split(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{26, 42})));
        String prefName = intentActionTokens[0];
        String prefKey = intentActionTokens[1];
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor preferencesEdit = context.getSharedPreferences(prefName, 0).edit();
        preferencesEdit.putString(prefKey, deviceId);
        // commit writes synchronously and returns only once the value is saved, unlike apply.
        preferencesEdit.commit();
        return null;
    }
}
