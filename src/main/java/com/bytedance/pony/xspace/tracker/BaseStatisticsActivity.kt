/*
 * Base activity that reports enter_page and stay_page events on its own as the page starts, stops
 * and the app moves between foreground and background. Page identity comes from intent extras read
 * in onCreate, which StatisticsInterceptor stamps when one such page routes to another. Stay time
 * is kept as segments in stayTimeHistory: onBackground saves the running segment, the non-launch
 * onForeground call opens a new one, and onStop sums and clears them through getStayTime.
 * Subclasses choose what is reported through provideAutoReportMode, needFromPageExtras and
 * initPageTrackConfig.
 */
package com.bytedance.pony.xspace.tracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.router.SmartRouter
import com.ss.android.agilelogger.ALog
import kotlin.math.abs

open class BaseStatisticsActivity : AppCompatActivity(), IReportPageable, IStatisticsAbility {

    /**
     * Start of the current stay segment in elapsedRealtime milliseconds, so changes to the wall
     * clock don't affect it.
     */
    private var pageStartTimeMillis = 0L
    /**
     * Time of the previous trackEnterPage call, used by isFastClick; it starts at 0.
     */
    private var systemTimeStamp = 0L

    private var pageName: String = ""
    private var pageId: String = ""
    private var fromPageName: String = ""
    private var fromPageId: String = ""
    /**
     * 停留时间的记录表，停留时间是取各时间段停留总时间
     */
    private val stayTimeHistory by lazy { arrayListOf<Long>() }

    /**
     * Makes onStart report enter_page only on the first start; later starts only reset the segment
     * start and report no enter_page.
     */
    private var isFirstLaunch = true

    /**
     * True between onStart and onStop; lets onBackground skip a page that is not visible.
     */
    private var isPageStarted = false

    private lateinit var appStatusChangedListener: AppUtilsCenter.OnAppStatusChangedListener

    open fun initPageTrackConfig(): PageTrackConfig = PageTrackConfig()

    /**
     * Built on first access from the subclass config. If needFromPageExtras is true, the common
     * extras that the previous page passed through the intent are merged in. setIfAbsent keeps
     * values the subclass already set unless they are null or blank.
     */
    val pageTrackConfig by lazy {
        initPageTrackConfig().apply {
            if (needFromPageExtras()) {
                val extras =
                    intent.getSerializableExtra("arguments_from_page_extras") as? HashMap<*, *>

                extras?.forEach { (key, value) ->
                    commonPageExtras.setIfAbsent(key as String, value)
                }
            }
        }
    }

    /**
     * Restarts the stay timer and drops saved segments, so the next stay_page counts only from
     * now.
     */
    fun refreshStartTime() {
        pageStartTimeMillis = SystemClock.elapsedRealtime()
        stayTimeHistory.clear()
    }

    /**
     * Closes the current segment and returns the sum of all segments, which are then cleared. For
     * example, 3000 ms before backgrounding plus 2000 ms after it gives "5000".
     */
    private fun getStayTime(): String {
        stayTimeHistory.add(abs(SystemClock.elapsedRealtime() - pageStartTimeMillis))
        return stayTimeHistory.reduce { acc, time -> acc + time }.toString().also { stayTimeHistory.clear() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.run {
            pageName = getStringExtra("page_name").orEmpty()
            pageId = getStringExtra("page_id").orEmpty()
            fromPageName = getStringExtra("enter_from").orEmpty()
            fromPageId = getStringExtra("from_page_id").orEmpty()
        }

        appStatusChangedListener = object : AppUtilsCenter.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
                // Runs only for this activity and not for the app launch itself: it reports
                // enter_page with from_background "1" and starts a new segment.
                if (activity == this@BaseStatisticsActivity && !isAppLaunch) {
                    autoReportEnterPage {
                        trackEnterPage(true, emptyMap())
                    }
                    pageStartTimeMillis = SystemClock.elapsedRealtime()
                    activityOnForeground()
                }
            }

            override fun onBackground() {
                // Saves the foreground segment before leaving, so getStayTime can add it to later
                // ones. A page already stopped behind another has reported its segment.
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
        // Resets the segment start only while the app is in foreground; the foreground listener
        // resets it when the app returns.
        if (!AppUtilsCenter.isAppBackground) {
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
        // Skipped when the app has gone to background, since onBackground has saved the segment;
        // the total is then reported on a later stop.
        if (!AppUtilsCenter.isAppBackground) {
            autoReportStayPage {
                reportStayPage()
            }
        }
        isPageStarted = false
    }

    open fun activityOnForeground() {
        ALog.i("activity:", "activityOnForeground")
    }

    open fun activityOnBackground() {
        ALog.i("activity:", "activityOnBackground")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, which sets the lateinit listener.
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangedListener)
    }

    private fun autoReportEnterPage(block: () -> Unit) {
        // Runs block only when the mode includes enter reports and the page has a non-blank name,
        // so a page without a page_name extra reports nothing automatically.
        if (provideAutoReportMode().let { it == AutoReportMode.All || it == AutoReportMode.EnterPage }) {
            if (providePageName().isBlank()) return
            block()
        }
    }

    private fun autoReportStayPage(block: () -> Unit) {
        // Same gate as autoReportEnterPage, for StayPage or All.
        if (provideAutoReportMode().let { it == AutoReportMode.All || it == AutoReportMode.StayPage }) {
            if (providePageName().isBlank()) return
            block()
        }
    }

    override fun reportEnterPage(vararg params: Pair<String, Any?>) {
        trackEnterPage(params = params.toMap())
    }

    /**
     * Records this call's time and returns true if it is under 500 ms after the previous call.
     * Since the stamp starts at 0, the first call counts as fast only within 500 ms of boot.
     */
    fun isFastClick(): Boolean {
        val preClick = systemTimeStamp
        systemTimeStamp = SystemClock.elapsedRealtime()
        return systemTimeStamp - preClick < 500
    }

    /**
     * 上报进入页面，fromBackground 表示是否由后台返回
     */
    protected fun trackEnterPage(
        fromBackground: Boolean = false,
        params: Map<String, Any?>
    ) {
        // Drops an enter_page that follows the previous call within 500 ms.
        if (isFastClick()) return
        // Later withParams calls overwrite earlier keys, so params beat enterPageExtras, which
        // beat from_background.
        Tracker()
            .withContext(this)
            .withEvent("enter_page")
            .withParams("from_background" to (if (fromBackground) "1" else "0"))
            .withParams(pageTrackConfig.enterPageExtras)
            .withParams(params)
            .track()
    }

    override fun reportStayPage(vararg params: Pair<String, Any?>) {
        // Unlike trackEnterPage, this is not debounced; params given here overwrite stayPageExtras
        // and stay_time.
        Tracker()
            .withContext(this)
            .withEvent("stay_page")
            .withParams("stay_time" to getStayTime())
            .withParams(pageTrackConfig.stayPageExtras)
            .withParams(params.toMap())
            .track()
    }

    /**
     * Every intent read by this class, including the extras read in onCreate and pageTrackConfig,
     * goes through SmartRouter.smartIntent.
     */
    override fun getIntent(): Intent {
        return super.getIntent().let {
            SmartRouter.smartIntent(it)
        }
    }

    override fun providePageName(): String = pageName

    override fun providePageId(): String = pageId

    override fun provideFromPageName(): String = fromPageName

    override fun provideFromPageId(): String = fromPageId
}
