/*
 * Forwards V3 analytics events from the Flutter host to BDTracker and drops the older event form.
 */
package com.bytedance.edu.pony.flutter

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService
import org.json.JSONObject

class PAHostTrackImpl : IHostTrackService {

    // Only V3 events are reported.
    override fun sendEvent(event: String, category: String?, label: String?, value: Long, extValue: Long, extraMap: MutableMap<String, Any>?) {
    }

    override fun sendEventV3(event: String, extraMap: MutableMap<String, Any>?) {
        // A null map is passed on as null instead of an empty JSONObject.
        BDTracker.onEvent(event, extraMap?.let { JSONObject(it)})
    }
}
