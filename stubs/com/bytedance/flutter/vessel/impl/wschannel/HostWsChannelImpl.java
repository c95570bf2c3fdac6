// Stand-in for the Flutter container SDK's (Vessel) default WebSocket service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl.wschannel;

import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;

public class HostWsChannelImpl implements IHostWebSocketService {
}
