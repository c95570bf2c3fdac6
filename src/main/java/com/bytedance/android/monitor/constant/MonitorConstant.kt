/*
 * Collects the string keys, and a few scene values, used to build monitor log payloads for page
 * performance, errors, JS bridge calls, fetches and resources.
 */
package com.bytedance.android.monitor.constant

/**
 * Each const val is inlined at its use sites at compile time, so a changed value only reaches
 * callers once they are recompiled.
 */
object MonitorConstant {

    const val SCENE = "scene"           // 场景名
    const val SCENE_DYNAMIC_UPDATE = "dynamic_update" // 动态化能力场景
    const val SCENE_PREPARE_RN = "prepare_rn"

    // performance event name
    const val START_LOAD_TIME = "start_load_time"
    const val PAGE_START_TIME = "page_start_time"
    const val PAGE_START = "page_start"
    const val EVENT_NAME = "event_name"
    const val FP = "fp"
    const val FMP = "fmp"
    const val TTI = "tti"

    // return error code and msg
    const val ERROR_MESSAGE = "error_message"
    const val REQUEST_ERROR_CODE = "request_error_code"
    const val REQUEST_ERROR_MESSAGE = "request_error_msg"

    const val EXCEPTION_EXTRA = "exception_extra"

    const val CLIENT_EXTRA = "client_extra"
    const val CLIENT_METRIC = "client_metric"

    const val CLIENT_CATEGORY = "client_category"

    /**
     * ERROR_CODE and ERROR_MSG hold the same strings as JSB_ERROR_CODE, FETCH_ERROR_CODE and
     * FETCH_ERROR_MESSAGE, so in one map or JSON object these keys share a slot and the later
     * write replaces the earlier.
     */
    const val ERROR_CODE = "error_code"
    const val ERROR_MSG = "error_msg"
    const val ERROR_ACTIVITY = "error_activity"
    const val ERROR_URL = "error_url"

    const val START_PREPARE_LOAD = "start_prepare_load"
    const val END_PREPARE_LOAD = "end_prepare_load"
    const val CALCULATE_TIME = "calculate_time"
    const val COLLECT_TIME = "collect_time"
    const val EFFECTIVE_PERCENTAGE = "effective_percentage"
    const val TEMPLATE_FROM = "template_from"

    const val START_DYNAMIC_LOAD = "start_dynamic_load"
    const val END_DYNAMIC_LOAD = "end_dynamic_load"
    const val INIT_TIME = "init_time"
    const val DETECT_TYPE = "detect_type"

    // jsb monitor log fields
    const val METHOD = "method"
    const val STATUS_CODE = "status_code"

    /**
     * The key written is "invoke_ts", not "invoke_time".
     */
    const val INVOKE_TIME = "invoke_ts"
    const val JSB_RETURN = "jsb_ret"
    const val HIT_PREFETCH = "hit_prefetch"
    const val IS_SYNC = "is_sync"
    const val PROTOCOL_VERSION = "protocol_version"

    //jsb return code
    const val JSB_ERROR_CODE = "error_code"

    // fetch error fields
    const val FETCH_ERROR_CODE = "error_code"
    const val FETCH_ERROR_MESSAGE = "error_msg"

    // bridge monitor log fields
    const val BRIDGE_NAME = "bridge_name"
    const val COST_TIME = "cost_time"

    // resource
    const val URL = "url"

}
