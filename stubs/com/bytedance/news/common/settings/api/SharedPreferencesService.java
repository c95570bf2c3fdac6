// Stand-in for the app settings SDK (com.bytedance.news.common.settings): lets the app choose the
// SharedPreferences implementation the settings are kept in.
package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

public interface SharedPreferencesService {
    SharedPreferences getSharedPreferences(Context context, String name, int mode);
}
