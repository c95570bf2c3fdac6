/*
 * Hosts a course lesson as a full-screen PonyWebView page. The page URL comes from the launching
 * intent, and a loading overlay stays up until the page reports that it has loaded. initData
 * copies the intent extras into fields. The page then talks back through tagged handlerLiveData
 * messages, which can open or close a lesson-map fragment, send tracker events, update the course
 * and lesson ids, or offer a homework route before finishing. A network broadcast receiver and the
 * foreground/background callbacks pass app events into the page through JsBridgeProvider. onCreate
 * sets the content view and starts the mix-render helper before the receiver, data, bridge and
 * view setup, because each of those looks up the web view by id.
 */
package com.bytedance.edu.pony.course

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.course.detail.BuriedPointModel
import com.bytedance.edu.pony.course.jshandler.CourseJsHandler
import com.bytedance.edu.pony.course.jshandler.CourseVideoJsHandler
import com.bytedance.edu.pony.course.jshandler.LessonReloadParams
import com.bytedance.edu.pony.course.mixrender.CourseMixRenderHelper
import com.bytedance.edu.pony.course.statistics.CourseHitPoint
import com.bytedance.edu.pony.course.statistics.HitPointBean
import com.bytedance.edu.pony.course.viewmodels.CourseWebPlayViewModel
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.module.service.ICourseService
import com.bytedance.pony.module.service.OpenLessonMapV2Bean
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.web.container.OnWebViewClientListener
import com.bytedance.pony.xspace.web.container.PonyWebView
import com.bytedance.pony.xspace.web.jsbridge.AppGlobalJsHandler
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer

import kotlin.LazyThreadSafetyMode

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.Skip
import me.ele.lancet.base.annotations.TargetClass

import org.json.JSONObject

/**
 * The web view is not kept in a field: each use looks it up again by R.id.webViewCourse, so every
 * helper below depends on that id being in activity_lesson.
 */
class CourseWebActivity : BaseActivity() {

    companion object {
        /**
         * openLessonMap checks for this fragment tag so it never adds a second map. onKeyDown
         * checks it to decide whether Back closes the map.
         */
        const val TAG_LESSON_MAP = "tag_lesson_map"
    }

    private var mCourseId: Long = 0
    private var mCourseName: String? = null
    private var mCourseUuid: String? = null
    private var mLessonId: Long = 0
    private var mLessonKindName: String? = null
    private var mLessonStatus: String? = null
    private var mTeacherId: Long? = null
    private var mHomeworkId: Long? = null
    private var mHomeworkRouteUri: String? = null
    /**
     * Set only for main-frame load errors and cleared when the user taps refresh. The quit hit
     * point reports it, so that event tells whether the lesson had failed to load.
     */
    private var mIsLoadFailed: Boolean = false
    /**
     * True from showLoading until onJsLoaded. onCreate checks it so the overlay is started only if
     * setup has not already started it.
     */
    private var mWebLoading: Boolean = false
    /**
     * Built on first access with no locking, so it must only be touched from the main thread.
     * onCreate reaches it first and onDestroy releases it.
     */
    private val mixRenderHelperDelegate = lazy(LazyThreadSafetyMode.NONE) { CourseMixRenderHelper() }
    val mixRenderHelper: CourseMixRenderHelper
        get() = mixRenderHelperDelegate.value
    /**
     * Built lazily with this activity as its context. onCreate passes it to the mix-render helper,
     * which creates it on that first access.
     */
    private val mixRenderVideoViewDelegate = lazy(LazyThreadSafetyMode.NONE) {
        SimpleVideoView(this)
    }
    val mixRenderVideoView: SimpleVideoView
        get() = mixRenderVideoViewDelegate.value
    /**
     * Uses the default synchronized lazy mode. The view model is only fetched when
     * postBehaviorData sends for an unfinished lesson.
     */
    private val webViewModelDelegate = lazy {
        ViewModelProvider(this).get(CourseWebPlayViewModel::class.java)
    }
    private val webViewModel: CourseWebPlayViewModel
        get() = webViewModelDelegate.value

    /**
     * Starts at 0. If a foreground event comes before any background event, the gap is the whole
     * current epoch time, which is far above 600000, so behavior data is posted.
     */
    private var pauseTimestamp: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // Keeps the screen on for the whole lesson.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android requires this call before any WebView is created, which is why it comes
            // before setContentView inflates the layout.
            WebView.enableSlowWholeDocumentDraw()
        }
        setContentView(R.layout.activity_lesson)
        // 沉浸式
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Must run after setContentView so findViewById can find the inflated web view.
        mixRenderHelper.init(findViewById(R.id.webViewCourse), mixRenderVideoView)

        initNetworkReceiver()
        initData()
        initJsBridge()
        initView()
        if (!mWebLoading) {
            showLoading()
        }
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onCreate", false)
    }

    override fun activityOnForeground() {
        super.activityOnForeground()
        // Returns without telling the page anything when isFastClick() reports true.
        if (isFastClick()) {return}
        JsBridgeProvider.fireJsEvent("app.becomeActive", null, findViewById(R.id.webViewCourse))
        // 10分钟前后台切换，则上报
        if (System.currentTimeMillis() - pauseTimestamp >= 600000) {
            postBehaviorData()
        }
    }

    override fun activityOnBackground() {
        super.activityOnBackground()
        if (isFastClick()) {return}
        JsBridgeProvider.fireJsEvent("app.enterBackground", null, findViewById(R.id.webViewCourse))
        // Records when the app left so the next foreground event can measure the gap.
        pauseTimestamp = System.currentTimeMillis()
    }

    private fun initView() {
        findViewById<PonyWebView>(R.id.webViewCourse).bindLifecycle(lifecycle)
        findViewById<PonyWebView>(R.id.webViewCourse).setWebViewClientListener(object : OnWebViewClientListener {
            // Errors for images, scripts and other sub-resources fall through to super only, so
            // they never replace the lesson with the error state.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?, showCenter: Boolean){
                super.onReceivedError(view, request, error, showCenter)
                // 只处理主框架的加载错误
                if (request?.isForMainFrame == true) {
                    // Set at once, before the delay, so a quit during the 600 ms wait still
                    // reports a failed load.
                    mIsLoadFailed = true
                    // 延迟600ms处理加载失败
                    findViewById<PonyWebView>(R.id.webViewCourse).postDelayed({
                        // When showCenter is false, handleLoadFail shows its own retry view; when
                        // true, it only hides the overlay.
                        handleLoadFail(showCenter)
                    }, 600)
                }
            }
        })

        if (!mixRenderHelper.isMixRenderEnable) {
            // Without mix-render the page gets a black background; with it, the web view keeps its
            // default background.
            findViewById<PonyWebView>(R.id.webViewCourse).setBackgroundColor(ContextCompat.getColor(this, android.R.color.black))
        }
        // The same "url" extra is loaded again when the user taps retry in handleLoadFail.
        findViewById<PonyWebView>(R.id.webViewCourse).loadUrl(intent.getStringExtra("url"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Reports the quit with the current ids and the failure flag, then closes the
            // activity.
            CourseHitPoint.quitLoadLesson(HitPointBean(mCourseId, mCourseName, mCourseUuid, mLessonId, mLessonStatus, mIsLoadFailed))
            this.finish()
        }
        findViewById<PonyWebView>(R.id.webViewCourse).handlerLiveData.observe(this, Observer {
            // The page sends these tags through the JS handlers. Any tag not listed here is
            // ignored.
            when (it.tag) {
                // 打开课表
                1 -> {
                    val bean = it.data
                    if (bean is OpenLessonMapV2Bean) {
                        openLessonMap(bean)
                    }
                }
                // 关闭课表
                2 -> supportFragmentManager.popBackStack()
                // 网页加载完成
                3 -> onJsLoaded()
                // Shows a toast saying the course is already being watched on another device.
                4 -> ToastUtil.showToast("您已在其他设备观看课程")
                // 埋点
                5 -> {
                    // The payload must be a BuriedPointModel. The cast sits outside the try, so
                    // only failures in building the JSONObject or sending the event are dropped,
                    // and each such failure loses only that one event.
                    val parameter = it.data as BuriedPointModel
                    try {
                        BDTracker.onEvent(parameter.eventType, JSONObject(parameter.params))
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                // 提示继续练习，无作业路由则直接退出
                6 -> {
                    // With no homework route, the activity just finishes. With a route, a dialog
                    // offers to continue practising or to take a break.
                    if (mHomeworkRouteUri != null) {
                        AlertDialog(
                            this,
                            "刚刚学到的知识，继续练习巩固一下？",
                            null,
                            "继续练习" to {
                                // The activity finishes before the route opens, and the route is
                                // built from baseContext.
                                finish()
                                SmartRouter
                                    .buildRoute(baseContext, mHomeworkRouteUri)
                                    .withParam("course_id", mCourseId)
                                    .withParam("lesson_id", mLessonId)
                                    .withParam("lesson_type", mLessonKindName)
                                    .withParam("teacher_id", mTeacherId)
                                    .withParam("homework_id", mHomeworkId)
                                    .open()
                            },
                            "休息一下" to {
                                finish()
                            }
                        ).show()
                    } else {
                        finish()
                    }
                }
                // 更新课程与课时
                7 -> {
                    // Only the course and lesson ids change. Name, uuid and status keep their
                    // launch values, so later hit points pair the new ids with the original
                    // details.
                    val reloadParams = it.data as LessonReloadParams
                    mCourseId = reloadParams.courseId
                    mLessonId = reloadParams.lessonId
                }
                8 -> {
                    // Lets the page bring the overlay back. Tag 3 hides it again through
                    // onJsLoaded.
                    showLoading()
                }
            }
        })
    }

    private fun initData() {
        // Missing ids fall back to 0.
        mCourseId = intent.getLongExtra("course_id", 0)
        mLessonId = intent.getLongExtra("lesson_id", 0)

        mCourseName = intent.getStringExtra("course_name")
        mCourseUuid = intent.getStringExtra("course_uuid")
        mLessonStatus = intent.getStringExtra("lesson_status")
        mLessonKindName = intent.getStringExtra("lesson_type")
        // getLongExtra returns a primitive long, so absent teacher and homework ids become 0,
        // never null.
        mTeacherId = intent.getLongExtra("teacher_id", 0)
        mHomeworkId = intent.getLongExtra("homework_id", 0)
        mHomeworkRouteUri = intent.getStringExtra("homework_route_uri")

        // Marks entry into playback. onDestroy pairs it with onExitVideoPlay.
        CourseHitPoint.onEnterVideoPlay()

        // 课程学习中行为上报
        postBehaviorData()
    }

    /**
     * With showCenterPage false, the loading view switches to its network-error state with a retry
     * action. Retry clears the failure flag, shows the overlay and reloads the launch URL, so
     * several failures can each lead to a retry. With showCenterPage true, the overlay is only
     * dismissed.
     */
    private fun handleLoadFail(showCenterPage: Boolean) {
        if (!showCenterPage) {
            CourseHitPoint.onAbnormalShow(HitPointBean(mCourseId, mCourseName, mCourseUuid, mLessonId, mLessonStatus, false))
            findViewById<CourseLoadingView>(R.id.web_loading).setNetError {
                CourseHitPoint.onClickRefresh(HitPointBean(mCourseId, mCourseName, mCourseUuid, mLessonId, mLessonStatus, false))
                mIsLoadFailed = false
                showLoading()
                findViewById<PonyWebView>(R.id.webViewCourse).loadUrl(intent.getStringExtra("url"))
            }
        } else {
            // 保证Loading结束
            onJsLoaded()
        }
    }

    private fun initJsBridge() {
        // The JavaScript interface is injected into the web view before the handlers and event
        // names are registered.
        JsBridgeProvider.injectJavaScriptInterface(findViewById(R.id.webViewCourse), lifecycle)
        JsBridgeProvider.registerBridgeWithLifeCycle(CourseJsHandler(), lifecycle)
        JsBridgeProvider.registerBridgeWithLifeCycle(CourseVideoJsHandler().also {
            // The video handler gets the same mix-render helper that onCreate set up, so JS calls
            // drive the same video view.
            it.courseMixRenderHelper = mixRenderHelper
        }, lifecycle)
        CourseVideoJsHandler.registerJsEvent()
        // These names must match the events fired later: NetworkChangeReceiver fires
        // app.onDisconnectWLAN and onKeyDown fires LessonMapPlay.
        JsBridgeProvider.registerJsEvent("app.onDisconnectWLAN", "public")
        JsBridgeProvider.registerJsEvent("LessonMapJump", "public")
        JsBridgeProvider.registerJsEvent("LessonMapPlay", "public")
        JsBridgeProvider.registerJsEvent("map.onBuriedPoint", "public")
    }

    /**
     * Forwards any of the three connectivity broadcasts to the page as app.onDisconnectWLAN, with
     * the current network status as payload. This happens on every change, not only on
     * disconnects. Other intents, and a null intent, are ignored.
     */
    class NetworkChangeReceiver(private val mWebView: WebView) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && (ConnectivityManager.CONNECTIVITY_ACTION == intent.action ||
                            WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action ||
                            WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action)) {
                JsBridgeProvider.fireJsEvent("app.onDisconnectWLAN", AppGlobalJsHandler.getNetworkStatus(context), mWebView)
            }
        }
    }

    /**
     * Assigned in initNetworkReceiver during onCreate. If that never runs, the unregister call in
     * onDestroy throws UninitializedPropertyAccessException, which its catch absorbs.
     */
    private lateinit var mNetworkReceiver: NetworkChangeReceiver
    private fun initNetworkReceiver() {
        mNetworkReceiver = NetworkChangeReceiver(findViewById(R.id.webViewCourse))
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        try {
            // A failed registration is swallowed. The page then gets no network events, and the
            // later unregister throws and is also swallowed.
            registerReceiverGuarded(mNetworkReceiver, filter)
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun showLoading() {
        // Sets the flag before showing the view, so onCreate's check sees any loading already
        // started during setup.
        mWebLoading = true
        findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.VISIBLE
        findViewById<CourseLoadingView>(R.id.web_loading).startLoad()
    }

    private fun onJsLoaded() {
        // Runs on tag 3 and when a load error has a center page. It clears the flag and hides the
        // overlay.
        mWebLoading = false
        findViewById<CourseLoadingView>(R.id.web_loading).finishLoad()
        findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.GONE
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs right after the base context is attached, which is before onCreate creates the web
        // view.
        TTWebSdk.resetWebViewContext(newBase)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // (1) 当前页面如果是课表，返回课程选课 (2) 课程选课如果能回退，回退课程选课 (3) 课程选课不能回退，退出课程学习
            if (supportFragmentManager.findFragmentByTag(TAG_LESSON_MAP) != null) {
                supportFragmentManager.popBackStack()
                // Fires LessonMapPlay so the page learns the map was closed with Back.
                JsBridgeProvider.fireJsEvent("LessonMapPlay", null, findViewById(R.id.webViewCourse))
                return true
            } else if (findViewById<PonyWebView>(R.id.webViewCourse).canGoBack()) {
                findViewById<PonyWebView>(R.id.webViewCourse).goBack()
                return true
            }
            // Reached only when neither the map nor web history can take Back. The key still goes
            // on to super afterwards; keys other than Back go straight to super.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onResume", true)
        super.onResume()
        // WebView timers are global to the process. This resumes the timers that onPause paused
        // before calling super.
        findViewById<PonyWebView>(R.id.webViewCourse).resumeTimers()
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onResume", false)
    }

    override fun onPause() {
        findViewById<PonyWebView>(R.id.webViewCourse).pauseTimers()
        super.onPause()
    }

    private fun postBehaviorData() {
        // Only the status "unfinish" sends data. Any other status, or null, sends nothing.
        if ("unfinish" == mLessonStatus) {
            webViewModel.postStudentBehaviorInfo(mCourseId, mLessonId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister errors are ignored. This covers a receiver that failed to register or was
        // never assigned.
        try {
            unregisterReceiver(mNetworkReceiver)
        } catch (e: Exception) {
            // ignore
        }
        CourseHitPoint.onExitVideoPlay()
        // Releases the helper that onCreate first created, after the exit hit point is recorded.
        mixRenderHelper.release()
    }

    private fun openLessonMap(bean: OpenLessonMapV2Bean) {
        // Adds the map only when none is present, so repeated tag 1 messages do not stack. The
        // bean is copied with the current ids, so the map sees ids updated by tag 7. The
        // transaction goes on the back stack so tag 2 or Back can pop it. commitAllowingStateLoss
        // lets it commit even after the state is saved.
        if (supportFragmentManager.findFragmentByTag(TAG_LESSON_MAP) == null) {
            val openLessonMap = bean.copy(courseId = mCourseId, lessonId = mLessonId)
            supportFragmentManager.beginTransaction()
                .add(
                        R.id.study_map_fragment,
                        ServiceManager.getService(ICourseService::class.java).getLessonMapFragment(
                            openLessonMap,
                            findViewById<PonyWebView>(R.id.webViewCourse),
                            null
                        ),
                        TAG_LESSON_MAP
                    )
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Restore always goes through the guarded version below.
        onRestoreInstanceStateGuarded(savedInstanceState)
    }

    /**
     * When the saved view-hierarchy bundle and the BadParcelableCrashOptimizer context both exist,
     * sets that bundle's class loader to the context's loader, then calls super. Any Exception or
     * Error from restoring is logged and dropped, which leaves the views unrestored instead of
     * crashing.
     */
    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    fun onRestoreInstanceStateGuarded(savedInstanceState: Bundle) {
        try {
            val bundleExtra = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (bundleExtra != null && context != null) {
                bundleExtra.classLoader = context.classLoader
            }
            superOnRestoreInstanceState(savedInstanceState)
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$e")
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:$e")
        }
    }

    /**
     * Gives the guarded method a way to reach the superclass onRestoreInstanceState.
     */
    private fun superOnRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onStart", false)
    }

    override fun onStop() {
        onStopGuarded()
    }

    /**
     * Calls super.onStop first. Then, if EnterTransitionCrashOptimizer has a context, forces a
     * pre-draw dispatch on the decor view and ignores any throwable it raises.
     */
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    fun onStopGuarded() {
        superOnStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val activity = this
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (t: Throwable) {
                    // ignore
                }
            }
        }
    }

    private fun superOnStop() {
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseWebActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Tries the normal registerReceiver first. On an exception, it hands the same receiver and
     * filter to ReceiverRegisterCrashOptimizer when fixedOpen() is true and returns that result;
     * otherwise it rethrows, and initNetworkReceiver's catch absorbs the error.
     */
    @Proxy(value = "registerReceiver")
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    fun CourseWebActivity.registerReceiverGuarded(receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
        return try {
            registerReceiver(receiver, filter)
        } catch (e: Exception) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter)
            } else {
                throw e
            }
        }
    }
}
