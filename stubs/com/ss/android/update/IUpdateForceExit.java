// Stand-in for the app update SDK (com.ss.android.update): how the app quits when a forced update
// is refused.
package com.ss.android.update;

import android.content.Context;

public interface IUpdateForceExit {
    void forceExitApp(Context context);
}
