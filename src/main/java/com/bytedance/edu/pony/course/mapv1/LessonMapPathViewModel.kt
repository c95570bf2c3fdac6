package com.bytedance.edu.pony.course.mapv1

import org.json.JSONObject

/**
 * optString means a missing event_type does not throw.
 */
val JSONObject.event: String
    get() = optString("event_type")

val JSONObject.params: JSONObject
    get() = optJSONObject("params")
