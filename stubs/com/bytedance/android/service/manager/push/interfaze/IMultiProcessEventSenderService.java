// Stand-in for the push service's cross-process event sender
// (com.bytedance.android.service.manager.push.interfaze.IMultiProcessEventSenderService), which
// PushExternalService hands out; the app calls none of its members.
package com.bytedance.android.service.manager.push.interfaze;

public interface IMultiProcessEventSenderService {
}
