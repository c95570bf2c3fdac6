// Stand-in for the Flutter container SDK's (Vessel) lazy host service: builds the service when the
// registry is first asked for it.
package com.bytedance.flutter.vessel.host;

public interface ServiceCreator<T> {
    T create(Class<T> serviceClass);
}
