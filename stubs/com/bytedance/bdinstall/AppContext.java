// Stand-in for the outside device-registration library's context source (com.bytedance.bdinstall.AppContext).
package com.bytedance.bdinstall;

import android.content.Context;

public interface AppContext {
    Context getContext();
}
