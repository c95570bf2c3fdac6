/*
 * Collects verification analytics events, adds app, device and caller-supplied common fields to
 * each, and routes them either to a host event client or into a bounded in-memory queue of JSON
 * strings for the verification web page. The statistic helpers each build a small JSON object and
 * pass it to onEvent, the single funnel. Touch samples are also kept in a separate lock-guarded
 * list that a getTouch bridge call drains. Queued events leave in batches of up to MAX_SIZE
 * through getEventList, shared by the periodic report, the getData reply and the store path. When
 * the dialog cannot run the JS, the batch is written to the "turing_event" table, and
 * reportSingleDbEventToJs later replays rows one at a time.
 */
package com.bytedance.bdturing;

import android.text.TextUtils;

import com.bytedance.bdturing.localstorage.DbManager;
import com.bytedance.bdturing.methods.JsCallParser;
import com.bytedance.bdturing.setting.SettingsManager;
import com.bytedance.bdturing.utils.Consts;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReport {
    public static final String TOUCH_EVENT = "touch_event";

    public static final String NATIVE_CALL_JS = "turing_verify_bridge_2_fe";
    public static final String JS_CALL_NATIVE = "turing_verify_bridge_2_sdk";
    public static final String SDK_INIT = "turing_verify_init_sdk";
    public static final String SDK_FETCH_CONFIG = "turing_verify_fetch_config";
    public static final String SCREEN_ORIENTATION = "turing_verify_orientation";
    public static final String SCREEN_ORIENTATION_CHANGE = "turing_verify_orientation_change";
    public static final String DIALOG_POP = "turing_verify_pop";
    public static final String DIALOG_OVERRIDE = "turing_verify_pop_override";
    public static final String DIALOG_BACKGROUND = "turing_verify_background";
    public static final String VERIFY_RESULT = "turing_verify_result";
    public static final String WEBVIEW_LOAD_SUCCESS = "turing_verify_webview_success";
    public static final String WEBVIEW_LOAD_FAIL = "turing_verify_webview_fail";
    public static final String DIALOG_CLOSE_FB_CLOSE = "turing_verify_close_fb_close";
    public static final String DIALOG_CLOSE_FB_MASK = "turing_verify_close_fb_mask";
    public static final String DIALOG_CLOSE_FB_FEEDBACK = "turing_verify_close_fb_feedback";
    public static final String DIALOG_CLOSE_FB_SYSTEM = "turing_verify_close_fb_system";
    public static final String SYSTEM_TOO_LOW = "turing_verify_system_low";
    public static final String COMMON_ERR = "turing_verify_err_msg";

    private static final String KEY_CHALLENGE_CODE = "challenge_code";
    private static final String KEY_DATA = "data";
    private static final String KEY_PARAMAS = "params";
    private static final String KEY_COMMON = "common";
    private static final String KEY_MSG = "msg";
    private static final String KEY_RESULT = "result";
    private static final String KEY_CODE = "code";
    private static final String KEY_MODE = "mode";
    private static final String KEY_EVENT = "event";
    private static final String KEY_NAME = "name";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_TYPE = "type";
    private static final String KEY_OS_VERSION = "os_version";

    private static final String TAG = "EventReport";

    /**
     * Once the queue holds more than this many entries, every further add sends message 3 to
     * VerifyTaskHandler, not just the first one past the line.
     */
    public static final int THREHOLD_SIZE = 100;
    /**
     * Serves both as the queue capacity and as the most entries one getEventList drain removes, so
     * one drain can empty a full queue.
     */
    public static final int MAX_SIZE = 500;
    /**
     * Set by verifyStart and used as the base for every duration field; if verifyStart was never
     * called it stays 0 and the durations equal the current epoch millis.
     */
    private static long mStartTime;
    /**
     * Time of the last queue-overflow error report, read and written only in addDataEvent.
     */
    private static long lastStatisticErrorTime;


    /**
     * Replaced by a new map on each updateCommonParams call instead of being edited in place, so
     * an iteration in putCommonParams runs over a map that is no longer changed.
     */
    private static Map<String, String> mCommonParams = new HashMap<>();

    /**
     * Guards mMotionList; every access to the list goes through this lock.
     */
    private static ReentrantLock mMotionLock = new ReentrantLock();
    /**
     * Grows with each statisticUserMotion call, with no size cap, until a getTouch reply or
     * clearMotionList empties it.
     */
    private static List<JSONObject> mMotionList = new LinkedList<>();
    private static LinkedBlockingQueue<String> mReportEventQueue
            = new LinkedBlockingQueue<>(MAX_SIZE);

    public static void verifyStart() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * The same JSONObject is sent through onEvent and then stored in the list, so the stored
     * sample already carries the event name and all common fields that onEvent adds to it.
     */
    public static void statisticUserMotion(long timestamp, float force, float majorRadius,
                                           int phase, float x, float y) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("force", force);
            jsonObject.put("majorRadius", majorRadius);
            jsonObject.put("phase", phase);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(TOUCH_EVENT, jsonObject);
        try {
            // If the wait is interrupted, the sample was still reported through onEvent but is not
            // kept for the next getTouch reply.
            mMotionLock.lockInterruptibly();
            mMotionList.add(jsonObject);
            mMotionLock.unlock();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from buildGetTouchResponse while that thread already holds the lock;
     * ReentrantLock lets the same thread take it again, and the nested lock and unlock pairs
     * balance.
     */
    public static void clearMotionList() {
        try {
            mMotionLock.lockInterruptibly();
            mMotionList.clear();
            mMotionLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no dialog exists or callJsCode fails; the samples have already been
     * drained by then, so they are not sent again later.
     */
    public static boolean responseGetTouchToJs(JsCallParser data) {
        boolean ret = false;
        String motionJsonStr = buildGetTouchResponse(data);

        VerifyDialog verifyDialog = BdTuring.getInstance().getDialog();
        if (verifyDialog != null) {
            ret = verifyDialog.callJsCode(motionJsonStr);
        }
        return ret;
    }

    /**
     * Reports the bridge call first, then takes a snapshot of the samples under the lock and
     * empties the list, and wraps them with code 1 and "callback"; any exception yields null.
     */
    private static String buildGetTouchResponse(JsCallParser data) {
        statisticJsBridgeCall(false, "bytedcert.getTouch");
        String jsCode = null;
        try {
            JSONObject original = new JSONObject();
            original.put("os_name", "android");

            mMotionLock.lockInterruptibly();
            // The array is built from the list's current elements before the list is cleared, so
            // the clear does not empty the reply.
            JSONArray motions = new JSONArray(mMotionList);
            clearMotionList();
            mMotionLock.unlock();
            original.put("touch", motions);
            JSONObject response = JsCallParser.parseNativeResponse(
                    1,
                    "callback",
                    original,
                    data);
            jsCode = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsCode;
    }

    /**
     * A null value removes its key; for example current {a=1} merged with {a=null, b=2} becomes
     * {b=2}. A null commonMap throws inside the try and leaves the old map in place.
     */
    public static void updateCommonParams(Map<String, String> commonMap) {
        try {
            Map<String, String> newCommonParams = new HashMap<>();
            newCommonParams.putAll(mCommonParams);
            for (Map.Entry<String, String> entry : commonMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    newCommonParams.remove(key);
                } else {
                    newCommonParams.put(key, value);
                }
            }
            mCommonParams = newCommonParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits params in place; a null or empty event name makes the call do nothing.
     */
    public static void onEvent(String event, JSONObject params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            // The name stored here is the unprefixed one, because the "turing_" prefix below is
            // applied only to the local variable.
            params.put(KEY_EVENT, event);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        putCommonParams(params);
        EventClient eventClient = BdTuring.getInstance().getConfig().getEventClient();
        // The host client is used only when the setting allows it and a client is configured;
        // otherwise the event goes to the queue.
        if (SettingsManager.INSTANCE.getUseNativeReport() && eventClient != null) {

            try {
                params.put("params_for_special", "turing");
            } catch (Exception e) {
                LogUtil.printException(e);
            }

            // For example "touch_event" becomes "turing_touch_event", while "turing_verify_pop" is
            // sent unchanged.
            if (!event.startsWith("turing_")) {
                event = "turing_" + event;
            }

            eventClient.onEvent(event, params);

            if (LogUtil.isDebug()) {
                LogUtil.d("event", "native:" + event);
            }

        } else {
            // Stored as a serialized string, so later changes to params do not reach the queued
            // copy.
            addDataEvent(params.toString());

            if (LogUtil.isDebug()) {
                LogUtil.d("event", "h5:" + event);
            }
        }

        if (LogUtil.isDebug()) {
            LogUtil.d("event", params.toString());
        }
    }

    /**
     * Fixed fields go first and the caller map after them, so a common key such as "channel" or
     * even "event" replaces the value already there. An exception stops the remaining puts but
     * keeps those already made.
     */
    private static void putCommonParams(JSONObject commonParams) {
        try {
            BdTuringConfig config = BdTuring.getInstance().getConfig();
            commonParams.put("channel", config.getChannel());
            commonParams.put("app_name", config.getAppName());
            commonParams.put("app_version", config.getAppVersion());
            commonParams.put("aid", config.getAppId());
            commonParams.put("sdk_version", "1.3.3-rc.12");
            commonParams.put("device_brand", Consts.DEVICE_BRAND);
            commonParams.put("device_model", Consts.DEVICE_MODEL);
            commonParams.put("os_version", Consts.OS_VERSION);
            commonParams.put("os_name", "Android");
            commonParams.put("locale", config.getLocale());
            commonParams.put("iid", config.getInstallId());
            commonParams.put("user_id", config.getUserId());
            commonParams.put("did", config.getDeviceId());
            commonParams.put("time", System.currentTimeMillis());

            for (Map.Entry<String, String> entry : mCommonParams.entrySet()) {
                commonParams.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    public static void statisticDialogPop(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, type);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(DIALOG_POP, jsonObject);
    }

    public static void statisticDialogConfilct(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, type);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(DIALOG_OVERRIDE, jsonObject);
    }

    public static void statisticSdkInit(long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(SDK_INIT, jsonObject);
    }

    public static void statisticDialogBackground(long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(DIALOG_BACKGROUND, jsonObject);
    }

    public static void statisticFetchConfig(long duration, int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DURATION, duration);
            jsonObject.put(KEY_RESULT, result);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(SDK_FETCH_CONFIG, jsonObject);
    }

    /**
     * Only the four DIALOG_CLOSE_FB_* names are reported, each as its own event name with the time
     * since verifyStart; any other string is ignored, and a null reason throws
     * NullPointerException from the string switch.
     */
    public static void statisticFeedbackCloseByReason(String reason) {
        switch (reason) {
            case DIALOG_CLOSE_FB_CLOSE:
            case DIALOG_CLOSE_FB_FEEDBACK:
            case DIALOG_CLOSE_FB_MASK:
            case DIALOG_CLOSE_FB_SYSTEM:
                JSONObject jsonObject = new JSONObject();
                try {
                    long duration = System.currentTimeMillis() - mStartTime;
                    jsonObject.put(KEY_DURATION, duration);
                } catch (JSONException e) {
                    LogUtil.printException(e);
                    return;
                }
                onEvent(reason, jsonObject);
                break;
            default:
                break;
        }
    }

    public static void statisticSystemTooLow(int type, int systemVersion) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_OS_VERSION, systemVersion);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(SYSTEM_TOO_LOW, jsonObject);
    }

    public static void statisticLoadPageSuccess(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
            jsonObject.put(KEY_TYPE, type);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(WEBVIEW_LOAD_SUCCESS, jsonObject);
    }

    /**
     * The msg key is left out when errDesc is null, while type and code are always present.
     */
    public static void statisticLoadPageFail(int type, int errCode, String errDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_CODE, errCode);
            if (errDesc != null) {
                jsonObject.put(KEY_MSG, errDesc);
            }
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(WEBVIEW_LOAD_FAIL, jsonObject);
    }

    public static void statisticVerifyResult(int result, String mode, int challengeCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
            jsonObject.put(KEY_MODE, mode);
            jsonObject.put(KEY_CHALLENGE_CODE, challengeCode);
            jsonObject.put(KEY_RESULT, result);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(VERIFY_RESULT, jsonObject);
    }

    /**
     * true selects the "_2_sdk" event and false the "_2_fe" one; both reply builders in this class
     * pass false.
     */
    public static void statisticJsBridgeCall(boolean fromSdk, String method) {
        JSONObject jsonObject = new JSONObject();
        String event;
        try {
            jsonObject.put(KEY_NAME, method);
            if (fromSdk) {
                event = JS_CALL_NATIVE;
            } else {
                event = NATIVE_CALL_JS;
            }
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(event, jsonObject);
    }

    public static void statisticOrientation(int orientation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ORIENTATION, orientation);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(SCREEN_ORIENTATION, jsonObject);
    }

    public static void statisticOrientationChange(int orientation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ORIENTATION, orientation);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(SCREEN_ORIENTATION_CHANGE, jsonObject);
    }

    /**
     * Also used by addDataEvent to report queue overflow, which sends the error back through
     * onEvent.
     */
    public static void statisticError(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_MSG, msg);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return;
        }
        onEvent(COMMON_ERR, jsonObject);
    }

    /**
     * offer returns false only when the queue already holds MAX_SIZE entries; then the oldest
     * entry is dropped so the newest is kept. For example, with 500 queued the head is removed and
     * the new event becomes entry 500.
     */
    private static void addDataEvent(String event) {
        if (!mReportEventQueue.offer(event)) {
            mReportEventQueue.poll();
            mReportEventQueue.offer(event);
            // The overflow error is reported at most about once per second. Math.abs keeps the
            // check working if the wall clock moves backwards.
            // The time is noted before the report, whose own add finds the queue full again.
            if (Math.abs(System.currentTimeMillis() - lastStatisticErrorTime) > 1000) {
                lastStatisticErrorTime = System.currentTimeMillis();
                statisticError("EventQueueFullError:" + event);
            }
        }
        // Checked after each add whether or not the queue overflowed, so at 101 or more entries
        // each new event triggers another message.
        if (mReportEventQueue.size() > THREHOLD_SIZE) {
            VerifyTaskHandler.getInstance().sendMessage(3, null);
        }
    }

    /**
     * Drains up to MAX_SIZE queued events and returns null when the queue was empty, so nothing is
     * sent or stored in that case.
     */
    private static String buildVerifyReport() {
        return buildVerifyReport(getEventList(mReportEventQueue));
    }

    /**
     * Wraps the events under "data" into a JS call string for bytedcert.verifyReport; the same
     * format is used for rows stored in the database.
     */
    private static String buildVerifyReport(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        JSONObject original = new JSONObject();
        try {
            original.put(KEY_DATA, array);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return null;
        }
        return JsCallParser.parseNativeCallJs(
                1,
                "bytedcert.verifyReport",
                "call",
                original,
                "bytedcert.verifyReport");
    }

    /**
     * Unlike the report path, an empty queue still gives a reply with an empty data array, so the
     * page's getData callback always gets an answer unless building the JSON fails.
     */
    private static String buildGetDataResponse(JsCallParser data) {
        statisticJsBridgeCall(false, "bytedcert.getData");
        JSONArray array = getEventList(mReportEventQueue);
        if (array == null) {
            array = new JSONArray();
        }
        JSONObject original = new JSONObject();
        String eventjson = null;
        try {
            original.put(KEY_DATA, array);
            JSONObject res = JsCallParser.parseNativeResponse(
                    1,
                    "callback",
                    original,
                    data);

            eventjson = res.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventjson;
    }

    /**
     * drainTo removes the entries it returns, so each event is handed to one consumer only; a null
     * result tells callers the queue was empty.
     */
    private static JSONArray getEventList(LinkedBlockingQueue<String> eventQueue) {
        LinkedList<String> data = new LinkedList<>();
        int count = eventQueue.drainTo(data, MAX_SIZE);
        if (count == 0) {
            return null;
        }
        return new JSONArray(data);
    }

    /**
     * Stores the batch in verifyReport call format, so a stored row can later be sent to the page
     * exactly as read back.
     */
    static void storeEventList(JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        String verifyReport = buildVerifyReport(array);
        storageEventStrToDb(verifyReport);
    }

    private static void storageEventStrToDb(String eventStr) {
        if (eventStr == null) {
            return;
        }

        DbManager.getInstance().insert("turing_event", eventStr);
    }

    /**
     * Empties the queue into the database in one batch of up to MAX_SIZE events.
     */
    static void storeQueuedEvents() {
        JSONArray array = getEventList(mReportEventQueue);
        storeEventList(array);
    }

    /**
     * When the dialog is missing or the call fails, the data is stored rather than dropped. A
     * getData reply is a callback rather than a report, so its events are parsed back out and
     * wrapped as a verifyReport before storing; other strings are stored as they are.
     */
    private static boolean reportEventToJs(String eventStr, boolean isForGetDataJsCall) {
        boolean ret = false;

        if (eventStr == null) {
            return false;
        }
        VerifyDialog verifyDialog = BdTuring.getInstance().getDialog();
        if (verifyDialog != null) {
            ret = verifyDialog.callJsCode(eventStr);
        }
        if (!ret) {
            if (isForGetDataJsCall) {
                JSONArray rawEvents = JsCallParser.parseGetDataResponse(eventStr);
                storeEventList(rawEvents);
            } else {
                storageEventStrToDb(eventStr);
            }
        }
        return ret;
    }

    public static boolean reportEventToJs() {
        String verifyReport = buildVerifyReport();
        return reportEventToJs(verifyReport, false);
    }

    public static boolean responseGetDataToJs(JsCallParser data) {
        String eventjson = buildGetDataResponse(data);
        return reportEventToJs(eventjson, true);
    }

    /**
     * queryAndDelete removes the row before sending; if delivery fails, reportEventToJs writes it
     * back as a new row, so a failed replay does not lose the event.
     */
    public static boolean reportSingleDbEventToJs() {
        String eventStr = DbManager.getInstance().queryAndDelete(
                "turing_event");
        if (eventStr == null) {
            return false;
        }
        return reportEventToJs(eventStr, false);
    }
}
