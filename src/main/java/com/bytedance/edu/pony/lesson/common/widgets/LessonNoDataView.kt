/*
 * Shows a full-size placeholder for the lesson screen when lesson data cannot be shown, switching
 * between an error panel and one of two loading views. The constructor inflates the layout, shows
 * the offline message and wires a default back action. Callers then change state with showErrPage,
 * showLoading or onlyShowLoading, and may replace the back and refresh handlers with backClick and
 * refreshClick. The times counter is shared state: showErrPage increments it and reports retries,
 * while hiding or detaching the view resets it to zero. Each button click and each error display
 * sends a tracker event carrying the current reason.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * 无课表数据默认布局
 */
class LessonNoDataView : FrameLayout {
    /**
     * Counts the error pages shown since the view was last hidden or detached; setVisibility and
     * onDetachedFromWindow reset it to 0.
     */
    private var times = 0
    /**
     * Sent as abnormal_reason in every tracker event of this view; showErrPage overwrites it with
     * its reasons argument.
     */
    var reason = ""
        set(value) {
            field = value
        }

    companion object {
        const val TAG = "LessonNoDataView"
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.lesson_view_no_data, this, true)
        setBackgroundColor(Color.WHITE)
        // Gives the overlay a click listener so that taps on its empty area are consumed here and
        // do not reach the views behind it.
        setOnClickListener(NoOpClickListener)
        setType(NoDataType.NETOFFLINE)
        // Default back action: log the click, then ask the player to go back with an error reason.
        // backClick replaces this listener.
        this.findViewById<ImageView>(R.id.no_data_iv_back).setOnClickListener {
            GLessonContext.tracker.onEvent(
                "click_button",
                hashMapOf(
                    "type" to "abnormal_black_screen",
                    "abnormal_reason" to reason,
                    "button_type" to "back"
                )
            )
            GLessonContext.player?.back(BackReason.Error)
        }
        padding(UiUtil.dp2px(20f), UiUtil.dp2px(10f))
        // Must run after the padding call above, because in full screen it replaces that padding
        // with 50dp on both sides and 0 at top and bottom.
        setFullConfig()
        reason = "network"
    }

    private fun setFullConfig() {
        if (UiUtil.isFullScreen(context)) {
            val dp50 = UIUtils.dip2Px(context, 50f).toInt()
            setPadding(dp50, 0, dp50, 0)
        }
    }

    fun setType(type: NoDataType, msg: String? = null) {
        val tv = this.findViewById<TextView>(R.id.no_data_err_tv)
        tv.text = when (type) {
            NoDataType.NETOFFLINE -> context.getString(R.string.lesson_net_offline)
            NoDataType.SERVICEERR -> context.getString(R.string.lesson_service_err)
            NoDataType.LESSONERR -> context.getString(R.string.lesson_load_err)
            NoDataType.NET_MISSING -> context.getString(R.string.lesson_net_missing)
            // Only this case uses msg; when msg is null it falls back to the default string.
            NoDataType.NoFulfillTicket -> msg ?: context.getString(R.string.lesson_no_fulfill_ticket)
        }
    }


    /**
     * With isStartLesson true the click only runs block, with no tracking and no player back call;
     * otherwise it logs the click, runs block, then goes back.
     */
    fun backClick(isStartLesson: Boolean = false, block: () -> Unit) {
        if (isStartLesson) {
            findViewById<ImageView>(R.id.no_data_iv_back).setOnClickListener {
                block()
            }
        } else {
            findViewById<ImageView>(R.id.no_data_iv_back).setOnClickListener {
                GLessonContext.tracker.onEvent(
                    "click_button",
                    hashMapOf(
                        "type" to "abnormal_black_screen",
                        "abnormal_reason" to reason,
                        "button_type" to "back"
                    )
                )
                block()
                GLessonContext.player?.back(BackReason.Error)
            }
        }
    }

    fun refreshClick(
        bgHide: Boolean = false,
        showBack: Boolean = false,
        isStartLesson: Boolean = false,
        block: () -> Unit
    ) {
        // Shows the refresh button. Its click logs the tap, switches to loading with the same
        // flags, then runs block.
        this.findViewById<TextView>(R.id.no_data_refresh_iv).also {
            it.setOnClickListener {
                GLessonContext.tracker.onEvent(
                    "click_button",
                    hashMapOf(
                        "type" to "abnormal_black_screen",
                        "abnormal_reason" to reason,
                        "button_type" to "refresh"
                    )
                )
                showLoading(showBack = showBack, bgHide = bgHide, isStartLesson = isStartLesson)
                block()
            }
            it.visibility = View.VISIBLE
        }
    }

    fun showLoading(
        text: String? = null,
        showBack: Boolean = false,
        bgHide: Boolean = false,
        isStartLesson: Boolean = false
    ) {
        if (bgHide) {
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            setBackgroundColor(Color.WHITE)
        }
        this.findViewById<View>(R.id.err_parent_ll).visibility = View.GONE
        // Ordinary loading uses the tips view with a text; the start-lesson loading view is shown
        // and started only when isStartLesson is true.
        if (!isStartLesson) {
            this.findViewById<LessonStartLoadingView>(R.id.lesson_loadingView).visibility = View.GONE
            val lessonTipsView = this.findViewById<LessonTipsView>(R.id.err_loading_view)
            lessonTipsView.visibility = View.VISIBLE
            val t = text ?: lessonTipsView.context.getString(R.string.lesson_try_show)
            lessonTipsView.setContent(true, t)
        } else {
            this.findViewById<LessonTipsView>(R.id.err_loading_view).visibility = View.GONE
            this.findViewById<LessonStartLoadingView>(R.id.lesson_loadingView).visibility = View.VISIBLE
            this.findViewById<LessonStartLoadingView>(R.id.lesson_loadingView).startLoading()
        }

        // A transparent background always hides the back button: showBack=true with bgHide=true
        // still gives GONE.
        if (showBack && !bgHide) {
            this.findViewById<ImageView>(R.id.no_data_iv_back).visibility = View.VISIBLE
        } else {
            this.findViewById<ImageView>(R.id.no_data_iv_back).visibility = View.GONE
        }

    }

    fun showErrPage(
        reasons: String = "network",
        showBack: Boolean = true
    ) {
        // Retries are reported only from the third error page on, and only while a network is
        // available. With times at 0 or 1 nothing is sent; at 2, retryError(2) fires before times
        // becomes 3.
        if (times > 1 && NetworkUtils.isNetworkAvailable(context)) {
            GLessonContext.tracker.retryError(times)
        }
        times++
        reason = reasons
        GLessonContext.tracker.onEvent(
            "abnormal_show", hashMapOf(
                "type" to "abnormal_black_screen",
                "abnormal_reason" to reason
            )
        )
        // Hides and stops both loading views before the error panel appears, so that no loading
        // animation keeps running behind it.
        setBackgroundColor(Color.WHITE)
        findViewById<LessonTipsView>(R.id.err_loading_view).visibility = View.GONE
        findViewById<LessonTipsView>(R.id.err_loading_view).cancelAnimation()
        findViewById<LessonStartLoadingView>(R.id.lesson_loadingView).visibility = View.GONE
        findViewById<LessonStartLoadingView>(R.id.lesson_loadingView).stopLoading()
        this.findViewById<View>(R.id.err_parent_ll).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.no_data_iv_back).visibility = if (showBack) View.VISIBLE else View.GONE

    }

    fun onlyShowLoading(text: String? = null) {
        // Tips-view loading on a transparent background, with the back button hidden.
        showLoading(text, showBack = false, bgHide = true, isStartLesson = false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Any state other than VISIBLE, including INVISIBLE, resets the retry count, stops the
        // tips animation and clears the tracker's switch position. Becoming visible sets that
        // position to error.
        if (visibility != View.VISIBLE) {
            times = 0
            findViewById<LessonTipsView>(R.id.err_loading_view).cancelAnimation()
            GLessonContext.tracker.setSwitchPosition(null)

        } else {
            GLessonContext.tracker.setSwitchPosition("error")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Applies the same reset as hiding the view, since a detached view may not receive a
        // setVisibility call.
        times = 0
        GLessonContext.tracker.setSwitchPosition(null)
        findViewById<LessonTipsView>(R.id.err_loading_view).cancelAnimation()
        setBackgroundResource(0)
    }

    /**
     * 配置开课提醒
     */
    fun configStartLessonRemind() {
        findViewById<LessonStartLoadingView>(R.id.lesson_loadingView).configRemind()
    }



}
