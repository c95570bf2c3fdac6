/*
 * Base activity that sends enter_page and stay_page events through Tracker, driven by its own
 * lifecycle and by app foreground and background callbacks from AppUtilsCenter. Page and source
 * names are read from intent extras in onCreate. Visible time is kept as segments that close on
 * going to background and on stop, and a stay report sums and clears them.
 */
package com.bytedance.edu.pony.tracker.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.router.SmartRouter
import com.ss.android.agilelogger.ALog
import kotlin.math.abs

/**
 * Subclasses customise reporting by overriding initPageTrackConfig, needFromPageExtras,
 * provideAutoReportMode and the two visibility hooks.
 */
open class BaseStatisticsActivity : AppCompatActivity(), IReportPageable, IStatisticsAbility {

    /**
     * 上次调用 isFastClick 的时间，间隔小于 500ms 视为快速点击
     */
    private var systemTimeStamp: Long = 0L

    private lateinit var appStatusChangedListener: AppUtilsCenter.OnAppStatusChangedListener

    private var pageStartTimeMillis: Long = 0L

    /**
     * True between onStart and onStop; only then does going to background close a segment.
     */
    private var isPageStarted = false

    private var pageName: String = ""
    private var pageId: String = ""
    private var fromPageName: String = ""
    private var fromPageId: String = ""

    /**
     * Closed visible-time segments not yet reported.
     */
    private val stayTimeHistoryLazy: ArrayList<Long> by lazy {
        ArrayList()
    }

    /**
     * Lets onStart send the automatic enter_page only once; later returns from background are
     * reported by the foreground callback.
     */
    private var isFirstLaunch = true
    /**
     * 页面配置信息
     */
    private val pageTrackConfigLazy: PageTrackConfig by lazy {
        // Built on the first read of pageTrackConfig, and setIfAbsent keeps any keys the config
        // already set.
        initPageTrackConfig().also { config ->
            if (needFromPageExtras()) {
                (intent.getSerializableExtra("arguments_from_page_extras") as? HashMap<*, *>)?.forEach {
                    config.commonPageExtras.setIfAbsent(it.key as String, it.value)
                }
            }
        }
    }

    /**
     * Overridable in subclasses to opt in; the interface default is false.
     */
    override fun needFromPageExtras() = super.needFromPageExtras()

    override fun provideAutoReportMode() = super.provideAutoReportMode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageName = intent.getStringExtra("page_name") ?: ""
        pageId = intent.getStringExtra("page_id") ?: ""
        fromPageName = intent.getStringExtra("enter_from") ?: ""
        fromPageId = intent.getStringExtra("from_page_id") ?: ""

        appStatusChangedListener = object : AppUtilsCenter.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
                if (activity == this@BaseStatisticsActivity) {
                    // Skipped when isAppLaunch is true; otherwise a return from background sends
                    // enter_page with from_background 1 and starts a new segment.
                    if (!isAppLaunch) {
                        autoReportEnterPage {
                            reportEnterPage(true, emptyMap())
                        }
                        pageStartTimeMillis = SystemClock.elapsedRealtime()
                        activityOnForeground()
                    }
                }
            }

            override fun onBackground() {
                // Runs for every registered instance, not only this one; a stopped page adds
                // nothing.
                if (isPageStarted) {
                    stayTimeHistory.add(abs(SystemClock.elapsedRealtime() - pageStartTimeMillis))
                }
                activityOnBackground()
            }
        }
        AppUtilsCenter.registerAppStatusListener(appStatusChangedListener)
    }

    override fun onStart() {
        super.onStart()
        isPageStarted = true
        if (!AppUtilsCenter.isAppBackground()) {
            pageStartTimeMillis = SystemClock.elapsedRealtime()
        }
        if (isFirstLaunch) {
            isFirstLaunch = false
            pageStartTimeMillis = SystemClock.elapsedRealtime()
            autoReportEnterPage {
                reportEnterPage()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // When the app is in background no stay report is sent and that time is left to
        // onBackground, so it carries into the next stay report.
        if (!AppUtilsCenter.isAppBackground()) {
            autoReportStayPage {
                reportStayPage()
            }
        }
        isPageStarted = false
    }

    /**
     * 当前 Activity 可见时
     */
    open fun activityOnForeground() {
        ALog.i("activity:", "activityOnForeground")
    }

    /**
     * 当前 Activity 不可见时
     */
    open fun activityOnBackground() {
        ALog.i("activity:", "activityOnBackground")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangedListener)
    }

    override fun providePageName() = pageName

    override fun providePageId() = pageId

    override fun provideFromPageName(): String = fromPageName

    override fun provideFromPageId(): String = fromPageId

    open fun initPageTrackConfig(): PageTrackConfig {
        return PageTrackConfig()
    }

    /**
     * Appends the open segment and returns the sum of all segments, which are then cleared.
     * Example: 3000 and 2000 give "5000".
     */
    private fun getStayTime(): String {
        // Never empty when reduced, because the open segment is added first.
        stayTimeHistory.add(abs(SystemClock.elapsedRealtime() - pageStartTimeMillis))
        return stayTimeHistory.reduce { acc, l -> acc + l }.toString().also { stayTimeHistory.clear() }
    }

    private fun autoReportEnterPage(block: () -> Unit) {
        if (provideAutoReportMode() == AutoReportMode.All ||
            provideAutoReportMode() == AutoReportMode.EnterPage
        ) {
            // A blank page name turns off automatic reports even when the mode allows them.
            if (providePageName().isBlank()) {
                return
            }
            block.invoke()
        }
    }

    private fun autoReportStayPage(block: () -> Unit) {
        if (provideAutoReportMode() == AutoReportMode.All ||
            provideAutoReportMode() == AutoReportMode.StayPage
        ) {
            if (providePageName().isBlank()) {
                return
            }
            block.invoke()
        }
    }

    override fun reportEnterPage(vararg params: Pair<String, Any>) {
        reportEnterPage(isFromBackground = false, params = params.toMap())
    }

    /**
     * Every call stores the current time, so of two calls less than 500 ms apart the second
     * returns true; the first call compares against 0.
     */
    fun isFastClick(): Boolean {
        val lastClickTime = systemTimeStamp
        systemTimeStamp = SystemClock.elapsedRealtime()
        return systemTimeStamp - lastClickTime < 500
    }

    private fun reportEnterPage(isFromBackground: Boolean, params: Map<String, *>) {
        // Shares the click timestamp: an enter report within 500 ms of the last isFastClick call
        // is dropped, and it also counts as a click for the next check.
        if (isFastClick()) {
            return
        }
        // Parameters are added in order: from_background, the config's enterPageExtras, then the
        // caller's map.
        Tracker()
            .withContext(this)
            .withEvent("enter_page")
            .withParams("from_background" to if (isFromBackground) "1" else "0")
            .withParams(pageTrackConfig.enterPageExtras)
            .withParams(params)
            .track()

    }

    /**
     * Calls getStayTime, so calling this directly also closes the open segment and clears the
     * accumulated time.
     */
    override fun reportStayPage(vararg params: Pair<String, Any>) {
        Tracker()
            .withContext(this)
            .withEvent("stay_page")
            .withParams("stay_time" to getStayTime())
            .withParams(pageTrackConfig.stayPageExtras)
            .withParams(params.toMap())
            .track()
    }

    private val stayTimeHistory: ArrayList<Long>
        get() = stayTimeHistoryLazy

    val pageTrackConfig: PageTrackConfig
        get() = pageTrackConfigLazy

    /**
     * Every read of intent, including the extras in onCreate and the config, goes through
     * SmartRouter.smartIntent.
     */
    override fun getIntent(): Intent {
        return SmartRouter.smartIntent(super.getIntent())
    }
}
