// Stand-in for the Flutter container SDK's (Vessel) seek callback of a host video player.
package com.bytedance.flutter.vessel.component.video;

public interface VesselSeekCompletionListener {
    void onCompletion(boolean success);
}
