/*
 * Builds and sends analytics events for the lesson page and the learning map, and reports crashes
 * that happen while a lesson is playing. Lesson-page events go straight to BDTracker. Learning-map
 * events go to the web page as a map.onBuriedPoint bridge event when a WebView is given, and
 * otherwise through the listener's onEvent. onEnterLessonMap stores the course and lesson ids and
 * onUpdateComponentParams stores the current component, and the crash callback reads both. Call
 * onEnterVideoPlay before quitLoadLesson and onEnterLessonMap before onExitLessonMap, because each
 * pair shares a start timestamp.
 */
package com.bytedance.edu.pony.course.statistics

import android.os.SystemClock
import android.webkit.WebView
import com.bytedance.crash.CrashType
import com.bytedance.edu.pony.course.jshandler.CoursePlayBean
import com.bytedance.edu.pony.course.statistics.Conf.Param
import com.bytedance.edu.pony.course.statistics.Conf.Value
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.xspace.npth.ICrashCallback
import com.bytedance.pony.xspace.npth.NpthWrapper
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import org.json.JSONException
import org.json.JSONObject

object CourseHitPoint {

    /**
     * NpthWrapper holds this callback only between onEnterVideoPlay and onExitVideoPlay. At crash
     * time it reads the object's fields, so it reports whatever ids and component were last stored
     * and leaves out any that are null. Unlike the other events here, it calls BDTracker.flush()
     * after onEvent.
     */
    class OnCrashCallback : ICrashCallback {
        override fun onCrash(type: CrashType, crash: String?) {
            val params = StatisticsConf.Param.params()
            params.put(Param.TYPE, Value.FLASH_BACK)
            mCourseId?.let { params.put(Param.COURSE_ID, it) }
            mLessonId?.let { params.put(Param.LESSON_ID, it) }
            //如果mCoursePlayBean不为空，根据组件内容不同，对应的上报参数也有所差别
            mCoursePlayBean?.let { coursePlayBean ->
                coursePlayBean.componentId?.let { params.put(Param.COMPONENT_ID, it) }
                coursePlayBean.sliceId?.let { params.put(Param.SLICE_ID, it) }
                coursePlayBean.videoId?.let { params.put(Param.VIDEO_ID, it) }
            }
            // The crash kind goes under crash_type as the enum's string form, while the type key
            // already holds flash_back.
            params.put(Param.CRASH_TYPE, type.toString())
            BDTracker.onEvent(Conf.Event.EVENT_ABNORMAL_SHOW, params)
            BDTracker.flush()
        }
    }

    /**
     * There is one shared instance, so unRegisterCrashCallback receives the same object that
     * registerCrashCallback did.
     */
    private val mCrashCallback = OnCrashCallback()

    //当前课程id和课程正文id
    private var mCourseId: Long? = null
    /**
     * Both ids stay null until onEnterLessonMap runs, and each call to it overwrites them, even
     * with null.
     */
    private var mLessonId: Long? = null

    //耗时的起始时间戳
    private var mOnEnterTimeStamp: Long = SystemClock.uptimeMillis()
    //进入学习地图页的时间戳
    private var mOnEnterLessonMapTimeStamp: Long = SystemClock.uptimeMillis()
    //当前课程组件信息
    @Volatile
    private var mCoursePlayBean: CoursePlayBean? = null

    /**
     * 进入课程正文，注册Crash回调方法
     */
    fun onEnterVideoPlay() {
        //记录耗时的起始时间戳
        mOnEnterTimeStamp = SystemClock.uptimeMillis()
        //注册crash回调
        NpthWrapper.registerCrashCallback(mCrashCallback)
    }

    /**
     * 退出课程正文，取消crash回调方法
     */
    fun onExitVideoPlay() {
        //取消crash回调方法
        NpthWrapper.unRegisterCrashCallback(mCrashCallback)
    }

    /**
     * 进入学习地图
     */
    fun onEnterLessonMap(webView: WebView?, lessonMapListener: LessonMapListener?,
                         courseId: Long?, lessonId: Long?) {
        //记录当前course和lesson的id
        mCourseId = courseId
        mLessonId = lessonId
        val params = StatisticsConf.Param.params()
        params.put(Param.PAGE_NAME, Value.PAGE_STUDY_MAP)
        //记录耗时的起始时间戳
        mOnEnterLessonMapTimeStamp = SystemClock.uptimeMillis()
        // A non-null webView takes priority. If neither a webView nor a listener is given, the !!
        // throws NullPointerException, so callers must pass one of them.
        webView?.let {
            //由前端上报埋点数据
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", makeJsEventParams("enter_page", params), webView)
        } ?: let {
            //由外部回调上报埋点数据
            lessonMapListener!!.onEvent.invoke("enter_page", params)
        }
    }

    /**
     * 学习地图底部点击返回（仅学习地图底部点击返回时需要上报）
     * @param finishPercent  完成百分比
     */
    fun onExitLessonMap(finishPercent: String, webView: WebView?, lessonMapListener: LessonMapListener?) {
        // Duration in uptime milliseconds since the last onEnterLessonMap, or since the object was
        // first loaded if that never ran. For example, entering at uptime 10000 and leaving at
        // 25000 gives stay_time 15000.
        val stayTime = SystemClock.uptimeMillis() - mOnEnterLessonMapTimeStamp
        val params = StatisticsConf.Param.params()
        params.put(Param.PAGE_NAME, Value.PAGE_STUDY_MAP)
        params.put(Param.BUTTON_TYPE, Value.CLICK_BACK)
        params.put(Param.STAY_TIME, stayTime)
        params.put(Param.FINISH_PERCENT, finishPercent)  //传入完成百分比
        webView?.let {
            //由前端上报埋点数据
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", makeJsEventParams("click_button", params), webView)
        } ?: let {
            //由外部回调上报埋点数据
            lessonMapListener!!.onEvent.invoke("click_button", params)
        }
    }

    /**
     * 点击切换模块
     * @param finishPercent  完成百分比
     * @param moduleRank  切换的模块索引
     */
    fun clickModuleSwitch(finishPercent: String, moduleRank: Int, webView: WebView?, lessonMapListener: LessonMapListener?) {
        val params = StatisticsConf.Param.params()
        params.put(Param.PAGE_NAME, Value.PAGE_STUDY_MAP)
        params.put(Param.FINISH_PERCENT, finishPercent)
        params.put(Param.BUTTON_TYPE, Value.CLICK_CHANGE_MODULE)
        // This is wall-clock epoch milliseconds, whereas stay_time uses SystemClock.uptimeMillis,
        // which is unaffected by clock changes.
        params.put(Param.CURRENT_TIMESTAMP, System.currentTimeMillis())
        params.put(Param.CLICK_MODULE_RANK, moduleRank)  //要切换的模块索引
        webView?.let {
            //由前端上报埋点数据
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", makeJsEventParams("click_button", params), webView)
        } ?: let {
            //由外部回调上报埋点数据
            lessonMapListener!!.onEvent.invoke("click_button", params)
        }
    }

    /**
     * 点击章节卡片内容预览
     * @param moduleId  模块id
     * @param sliceId  预览章节id
     * @param finishPercent  完成百分比
     */
    @Throws(JSONException::class)
    fun clickPreviewCard(moduleId: Long, sliceId: Long?, finishPercent: String, webView: WebView?, lessonMapListener: LessonMapListener?) {
        val params = StatisticsConf.Param.params()
        params.put(Param.PAGE_NAME, Value.PAGE_STUDY_MAP)
        params.put(Param.FINISH_PERCENT, finishPercent)
        params.put(Param.BUTTON_TYPE, Value.CLICK_PREVIEW_CARD)
        params.put(Param.CLICK_MODULE_ID, moduleId.toString()) //要预览章节所在的模块id
        // The key is always written, and a null sliceId gives an empty value rather than a missing
        // key. Both ids are sent as strings here, unlike the numeric COURSE_ID in other events.
        params.put(Param.CLICK_SLICE_ID, sliceId?.toString() ?: "")
        params.put(Param.CURRENT_TIMESTAMP, System.currentTimeMillis())
        webView?.let {
            //由前端上报埋点数据
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", makeJsEventParams("click_button", params), webView)
        } ?: let {
            //由外部回调上报埋点数据
            lessonMapListener!!.onEvent.invoke("click_button", params)
        }
    }

    /**
     * 加载过程中退出课程正文页
     */
    fun quitLoadLesson(data: HitPointBean) {
        // Measured from the last onEnterVideoPlay, not from onEnterLessonMap. For example,
        // entering at uptime 4000 and quitting at 9500 gives stay_time 5500.
        val stayTime = SystemClock.uptimeMillis() - mOnEnterTimeStamp
        val params = StatisticsConf.Param.params()
        // Nullable fields other than courseUuid are put directly. org.json drops a key whose value
        // is null, so the result matches the explicit let used for courseUuid.
        params.put(Param.COURSE_ID, data.courseId)
        params.put(Param.COURSE_NAME, data.courseName)
        data.courseUuid?.let { params.put(Param.COURSE_UUID, it) }
        params.put(Param.LESSON_ID, data.lessonId)
        params.put(Param.LESSON_STATUS, data.lessonStatus)
        // isLoadErr true gives quit_loading_fail, and false gives quit_loading.
        params.put(Param.QUIT_POSITION, if (data.isLoadErr) Value.QUIT_LOADING_FAIL else Value.QUIT_LOADING)
        params.put(Param.STAY_TIME, stayTime)
        BDTracker.onEvent(Conf.Event.EVENT_QUIT_LESSON, params)
    }

    /**
     * 在加载过程中，点击“重试”按钮
     */
    fun onClickRefresh(data: HitPointBean) {
        val params = StatisticsConf.Param.params()
        params.put(Param.COURSE_ID, data.courseId)
        params.put(Param.COURSE_NAME, data.courseName)
        data.courseUuid?.let { params.put(Param.COURSE_UUID, it) }
        params.put(Param.LESSON_ID, data.lessonId)
        params.put(Param.LESSON_STATUS, data.lessonStatus)
        params.put(Param.PAGE_NAME, Value.NETWORK_ABNORMAL)  //页面信息，网络异常
        params.put(Param.BUTTON_TYPE, Value.REFRESH)  //点击按钮
        params.put(Param.CURRENT_TIMESTAMP, System.currentTimeMillis())  //时间戳
        // Sent under the literal name click_button, the same name the learning-map button events
        // use. Its page_name of network_abnormal tells it apart from them.
        BDTracker.onEvent("click_button", params)
    }

    /**
     * 网络异常页加载完成
     * @param data
     */
    fun onAbnormalShow(data: HitPointBean) {
        val params = StatisticsConf.Param.params()
        params.put(Param.COURSE_ID, data.courseId)
        params.put(Param.COURSE_NAME, data.courseName)
        data.courseUuid?.let { params.put(Param.COURSE_UUID, it) }
        params.put(Param.LESSON_ID, data.lessonId)
        params.put(Param.LESSON_STATUS, data.lessonStatus)
        // Uses the same abstract_show event and type key as the crash callback, but with
        // network_abnormal instead of flash_back and without crash_type.
        params.put(Param.TYPE, Value.NETWORK_ABNORMAL)  //异常展示类型，网络异常
        params.put(Param.CURRENT_TIMESTAMP, System.currentTimeMillis())  //时间戳
        BDTracker.onEvent(Conf.Event.EVENT_ABNORMAL_SHOW, params)
    }

    /**
     * Records a tap on the online service button on the lesson page. A null group id or name
     * leaves that key out.
     */
    fun onClickOnlineService(lessonGroupId: Long?, lessonName: String?) {
        val params = StatisticsConf.Param.params()
        params.put(Param.PAGE_NAME, Value.LESSONPAGE)  //页面信息，课程正文页
        params.put(Param.BUTTON_TYPE, Value.ONLINE_SERVICE)  //点击按钮
        params.put(Param.LESSON_GROUP_ID, lessonGroupId)
        params.put(Param.LESSON_NAME, lessonName)
        BDTracker.onEvent("click_button", params)
    }

    fun onUpdateComponentParams(coursePlayBean: CoursePlayBean) {
        mCoursePlayBean = coursePlayBean
    }

    @Throws(JSONException::class)
    private fun makeJsEventParams(eventName: String, params: JSONObject): JSONObject {
        // For enter_page this gives {"event_type":"enter_page","params":{...}}, which is the shape
        // sent to map.onBuriedPoint.
        val bridgeEvent = JSONObject()
        bridgeEvent.put("event_type", eventName)
        bridgeEvent.put("params", params)
        return bridgeEvent
    }

    /**
     * Builds the payload from a new JSONObject rather than StatisticsConf.Param.params(), and
     * copies each entry as a string value.
     */
    fun tracker(event: String, map: Map<String, String>) {
        val params = JSONObject()
        for ((key, value) in map) {
            params.put(key, value)
        }
        BDTracker.onEvent(event, params)
    }
}
