// Stand-in for the Mira plugin framework's IApplicationThread (com.bytedance.mira.am), which the
// tree lacks: the binder a plugin process hands to PluginActivityManagerProvider, which watches it
// to learn when that process dies.
package com.bytedance.mira.am;

import android.os.IInterface;

public interface IApplicationThread extends IInterface {
}
