// Stand-in for the Flutter container SDK's (Vessel) info panel entries: each makes the view that
// FlutterInfoPanelActivity lists; hosts may add their own (VesselManager.addCustomItem).
package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.View;

public abstract class PanelItem {
    public abstract View makeItemView(Context context);
}
