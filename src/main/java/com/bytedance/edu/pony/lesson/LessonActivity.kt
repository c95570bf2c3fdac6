/*
 * Hosts a lesson player, picked from the lesson version in the launch intent, and relays lifecycle
 * events, back presses and volume keys to it. Its exits go to other screens when the player asks
 * to finish. initData must run before initView, because the player parameters are built from the
 * fields it fills. The player calls back into the activity: activityFinish reaches finish(reason,
 * v), openMap adds the lesson map fragment and pauses playback with PauseReason.Map, and closeMap
 * removes that fragment. The back key, the open guard and the close path all find the map fragment
 * by TAG_LESSON_MAP, which is how they agree on whether it is showing.
 */
package com.bytedance.edu.pony.lesson

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.edu.pony.framework.screencapture.ScreenCaptureHelper
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.quickfb.widgets.QFeedbackView
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerProvider
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.service.InitLessonPlayer
import com.bytedance.edu.pony.lesson.common.service.LessonPlayerParam
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.lesson.common.utils.LessonSp
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.utils.volume.systemVolume
import com.bytedance.edu.pony.lesson.video.widgets.CustomBrightnessAndVolumeWidget
import com.bytedance.edu.pony.lesson.video.widgets.SystemControlType
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.module.service.ICourseService
import com.bytedance.pony.module.service.IDebugService
import com.bytedance.pony.module.service.ILessonMapFragment
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.module.service.OpenLessonMapV2Bean
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import com.bytedance.pony.xspace.network.rpc.student.DiagnosisSkipEnterFrom
import com.bytedance.router.SmartRouter
import java.net.URLDecoder
import java.net.URLEncoder

class LessonActivity : BaseActivity() {
    private var mFrom = ""
    private var mVersion = LessonVersion()
    /**
     * The raw version string is kept next to its parsed form mVersion so it can be passed
     * unchanged to the single lesson detail route.
     */
    private var mLessonVersion = ""
    private var mCourseId = 0L
    private var mCourseName: String? = null
    private var mCourseUuid = ""
    private var mTeacherId = 0L
    private var mIsFirstLesson = false
    private var mLessonEnterFrom = ""
    private var mAdvisorType = ""
    private var mIsAudit = "0"
    private var mLessonGroupId = 0L
    private var mLessonId = 0L
    private var mModuleId = 0L
    private var mLessonNoteId = 0L
    private var mHasSchedule = false
    /**
     * Stays null until initView runs, and stays null for good when onCreate finishes early on a
     * restore, so every later use goes through ?.
     */
    private var player: InitLessonPlayer? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Each touch is given to the feedback view before normal dispatch, so it sees touches even
        // when a child consumes them; the result of fakeOnTouchEvent is ignored.
        findViewById<QFeedbackView>(R.id.feedback_view)?.fakeOnTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance finishes at once instead of rebuilding the player; player stays
        // null, so the player calls in later callbacks do nothing.
        if (savedInstanceState != null) {
            finish()
            return
        }

        setContentView(R.layout.lr_activity_lesson)

        LessonSp.init(this)
        initData()
        initView()

        // Screen capture listening is set up only for the lightning version, but onDestroy
        // unregisters whatever the version.
        if (mVersion.isLightning) {
            ScreenCaptureHelper.registerScreenCaptureObserver(this)
            ScreenCaptureHelper.observers[this] = ScreenShotListener()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        LottieCompositionFactory.clearCache(this)
    }

    private fun initData() {
        // Missing extras fall back to "", 0, false or "0"; only mCourseName can stay null, and it
        // is not passed to the player.
        mFrom = intent.getStringExtra("lesson_from") ?: ""
        mLessonVersion = intent.getStringExtra("data_format_version") ?: ""
        mVersion = mLessonVersion.toLessonVersion()
        mCourseId = intent.getLongExtra("course_id", 0)
        mLessonGroupId = intent.getLongExtra("lesson_group_id", 0)
        mLessonId = intent.getLongExtra("lesson_id", 0)
        mModuleId = intent.getLongExtra("module_id", 0)
        mCourseName = intent.getStringExtra("course_name")
        mCourseUuid = intent.getStringExtra("course_uuid") ?: ""
        mTeacherId = intent.getLongExtra("teacher_id", 0)
        mIsFirstLesson = intent.getBooleanExtra("first_lesson", false)
        mLessonEnterFrom = intent.getStringExtra("lesson_enter_from") ?: ""
        mAdvisorType = intent.getStringExtra("advisor_type") ?: ""
        mIsAudit = intent.getStringExtra("is_audit") ?: "0"
        mLessonNoteId = intent.getLongExtra("lesson_note_id", 0)
        mHasSchedule = intent.getBooleanExtra("has_schedule", false)
    }

    private fun initView() {
        // Both services are cast to ILessonPlayerProvider, so the cast fails if the chosen service
        // is null or does not implement it.
        val provider = (if (mVersion.isLightning) {
            ServiceManager.getService(ILessonPlayerV2Service::class.java)
        } else {
            ServiceManager.getService(ILessonPlayerService::class.java)
        }) as ILessonPlayerProvider
        player = provider.createPlayer(LessonPlayerParam(
            activity = this,
            container = findViewById(R.id.lr_container),

            version = mVersion,
            uuid = mCourseUuid,
            from = mFrom,
            courseId = mCourseId,
            lessonGroupId = mLessonGroupId,
            lessonId = mLessonId,
            moduleId = mModuleId,
            teacherId = mTeacherId,
            isFirstLesson = mIsFirstLesson,
            lessonEnterFrom = mLessonEnterFrom,
            advisorType = mAdvisorType,
            isAudit = mIsAudit,
            lessonNoteId = mLessonNoteId,
            hasSchedule = mHasSchedule,

            activityFinish = { reason, v -> finish(reason, v) },
            openMap = { moduleId, sliceId, currentUserTime, componentId, isFast, startTime, startTimeVideo, startTimeContainer, lessonId ->
                performOpenMap(
                    moduleId,
                    sliceId,
                    currentUserTime,
                    componentId,
                    isFast,
                    startTime,
                    startTimeVideo,
                    startTimeContainer,
                    lessonId
                )
            },
            closeMap = { performCloseMap() },
        ))
        // The player is built first and only then started with create().
        player?.create()

        ViewModelProvider(this).get(LessonVideoHelperViewModel::class.java).apply {
            // Any new system volume value hides the brightness and volume widget; the observer is
            // tied to this activity's lifecycle.
            systemVolumeLiveData.observe(this@LessonActivity, Observer {
                findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget).invisible()
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                onBackPressed()
                true
            }

            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // A negative cached volume means it has not been read yet, so the system value is
                // used instead. Each press moves it by 0.1 within 0..1, e.g. 0.5 becomes 0.6 for volume up.
                var preSystemVolume = systemVolume
                if (preSystemVolume < 0) {
                    preSystemVolume = SystemUtils.getSystemVolume()
                }
                //每按一次音量键增减10
                val systemCurVolume =
                    (if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) preSystemVolume + 0.1f else preSystemVolume - 0.1f).coerceIn(0f, 1f)

                // Brought to front so the widget draws above the player container and above the
                // map container, which performOpenMap also brings to front.
                findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget)?.apply {
                    bringToFront()
                }
                findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget)
                    ?.show(SystemControlType.VOLUME, systemCurVolume, true)
                // The new level is written both to the system and to the systemVolume cache, so
                // the next press starts from it without reading the system again.
                SystemUtils.setSystemVolume(systemCurVolume)
                systemVolume = systemCurVolume
                // Setting the value directly needs the main thread, where key events arrive;
                // observers take Unit as a signal to hide the simple video toast.
                ViewModelProvider(this@LessonActivity).get(LessonVideoHelperViewModel::class.java).hideSimpleVideoToastLiveData.value =
                    Unit
                // Returning true consumes the key, so the platform does not apply its own volume
                // change on top of this one.
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onBackPressed() {
        // An open map is closed first; otherwise the player decides what back does, because the
        // activity does not finish itself here.
        if (performCloseMap()) return
        player?.back(BackReason.Activity)
    }

    private fun finish(reason: FinishReason, v: Any?) {
        // The reason is published before the finishing guard, so observers get it even when finish
        // is requested more than once.
        ViewModelProvider(this).get(LessonVideoHelperViewModel::class.java).onActivityDestroyLiveData.value =
            reason

        // Guards against finishing twice and opening the target route twice.
        if (isFinishing || isDestroyed) return
        finish()

        when (reason) {
            FinishReason.ToSingleLessonDetail -> SmartRouter
                .buildRoute(baseContext, "//course_single_detail")
                .withParam("lesson_group_id", mLessonGroupId)
                .withParam("data_format_version", mLessonVersion)
                .withParam("first_lesson", v as? Boolean)
                .open()

            FinishReason.ToStudyTab -> {
                SmartRouter
                    .buildRoute(baseContext, "//tab")
                    .withParam("index", "learn")
                    .withParam("need_login", 1)
                    .withParam("diagnosis_skip", v as? Boolean ?: false)
                    .withParam("lesson_group_id", mLessonGroupId)
                    .withParam("course_id", mCourseId)
                    .withParam(
                        "diagnosis_skip_from",
                        DiagnosisSkipEnterFrom.Lesson.value
                    )
                    .open()
            }
            FinishReason.ToStudyTabHasSchedule -> {
                // Without a Subject the activity still finishes but opens nothing; the Subject
                // itself is not put into the route.
                v as? Subject ?: return
                SmartRouter
                        .buildRoute(baseContext, "//tab")
                        .withParam("index", "learn")
                        .withParam("need_login", 1)
                        .withParam("need_check_schedule", 1)
                        .withParam("gen_schedule_source", "diagnosis_schedule")
                        .withAnimation(-1, -1)
                        .open()
            }
            FinishReason.Device -> {
                // Shows a toast after a 1000 ms delay; no route is opened.
                ToastUtil.showToast("您已在其他设备观看课程", delay = 1000L)
            }
            FinishReason.ToAnalysisReport -> {
                // Re-encode the embedded URL with enter_from appended
                (v as? String)?.let {
                    val index = it.indexOf("http")
                    if (index in 0 until it.length) {
                        val str = it.substring(index)
                        val encodeStr = URLDecoder.decode(str, "utf-8") + "&enter_from=landing"
                        val route = URLEncoder.encode(encodeStr, "utf-8")
                        val schema = it.subSequence(0, index).toString().plus(route)
                        SmartRouter
                            .buildRoute(baseContext, schema)
                            .open()
                    }else{
                        SmartRouter
                            .buildRoute(baseContext, it)
                            .open()
                    }

                }
            }
            else -> {}
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Full screen is entered again on every focus change, in gain or in loss.
        ImmersedStatusBarUtils.enterFullScreen(this)
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on while the lesson is in the foreground. On API 28 and above, content
        // also extends into the display cutout along the short edges.
        window.decorView.keepScreenOn = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Uses PauseReason.Activity, which is separate from the PauseReason.Map used while the map
        // is open.
        player?.resume(PauseReason.Activity)
    }

    override fun onPause() {
        super.onPause()
        player?.pause(PauseReason.Activity)
    }

    private fun performCloseMap(): Boolean {
        // Returns true only when a map fragment was found and asked to close. Returns false when
        // none is attached, which lets onBackPressed fall through to the player.
        return (supportFragmentManager.findFragmentByTag(TAG_LESSON_MAP) as? ILessonMapFragment)?.let {
            it.close()
            true
        } ?: false
    }

    private fun performOpenMap(
        moduleId: Long,
        sliceId: Long,
        currentUserTime: Int,
        componentId: String?,
        isFast: Boolean?,
        startTime: Long,
        startTimeVideo: Long,
        startTimeContainer: Long,
        lessonId: Long?,
    ) {
        // Prevents a second map fragment from being stacked when openMap is called while one is
        // attached.
        if (supportFragmentManager.findFragmentByTag(TAG_LESSON_MAP) != null) return

        // Undoes the opening steps below: it pops the back stack entry added by the transaction,
        // hides the container, resumes with PauseReason.Map and shows personal notes again.
        val closeMap: () -> Unit = {
            supportFragmentManager.popBackStack()
            findViewById<FrameLayout>(R.id.study_map).visibility = View.GONE
            player?.resume(PauseReason.Map)
            NoteCardsDataManager.personalNoteShouldShow = true
        }

        // componentStartType maps isFast true to 3, false to 4 and null to 0. A null lessonId
        // falls back to mLessonId.
        val fragment: Fragment = ServiceManager.getService(ICourseService::class.java)
            .getLessonMapFragment(
                OpenLessonMapV2Bean(
                    xVersion = mVersion.x,
                    courseId = mCourseId,
                    lessonId = lessonId ?: mLessonId,
                    moduleId = moduleId,
                    sliceId = sliceId,
                    currentUsedTime = currentUserTime,
                    componentId = componentId,
                    componentStartType = if (isFast == true) 3 else if (isFast == false) 4 else 0,
                    startTime = startTime,
                    startTimeVideo = startTimeVideo,
                    startTimeContainer = startTimeContainer
                ),
                null,
                mapListener = LessonMapListener(
                    onClose = { closeMap() },
                    onEvent = { event, params ->
                        player?.onEvent(event, params)
                    },
                    onPlay = { moduleId, sliceId, componentId, isSmart ->
                        closeMap()
                        player?.playMap(moduleId, sliceId, componentId, isSmart)
                    },
                )
            )
        player?.pause(PauseReason.Map)
        findViewById<FrameLayout>(R.id.study_map).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.study_map).bringToFront()
        // Added to the back stack so popBackStack in closeMap removes it. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        supportFragmentManager.beginTransaction().add(R.id.study_map, fragment, TAG_LESSON_MAP)
            .addToBackStack(null).commitAllowingStateLoss()
        NoteCardsDataManager.personalNoteShouldShow = false
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy; the player is destroyed after it.
        ScreenCaptureHelper.unRegisterScreenCaptureObserver(this)
        super.onDestroy()
        player?.destroy()
        // ?. skips clearing when no IDebugService is available.
        ServiceManager.getService(IDebugService::class.java)?.clearBitmapCache()
    }

    companion object {
        /**
         * The one tag that performOpenMap and performCloseMap use to find the map fragment.
         */
        private const val TAG_LESSON_MAP = "tag_lesson_map"
    }
}
