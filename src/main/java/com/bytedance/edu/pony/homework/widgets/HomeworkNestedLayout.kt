/*
 * A RelativeLayout that ties the vertical scroll of a large inner RecyclerView to the header views
 * drawn above it. On each ACTION_DOWN, dispatchTouchEvent detaches listeners from the previous
 * list, searches the view tree depth-first for a new target, and attaches scroll and layout-change
 * listeners to it. Both listeners lead to scrollInternal, which shifts the path view up by the
 * scroll offset, fades the title bar toward white and fades the background out. goNextQuestion
 * undoes that state, and the child views are looked up in onFinishInflate, so the inflated layout
 * must contain their ids.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.utils.checkVerticalVisualPctMoreThan
import com.bytedance.edu.pony.utils.getVisibleHeight
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.min

class HomeworkNestedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Null until the first touch finds a match; it is cleared and searched again on every
     * ACTION_DOWN.
     */
    private var targetRecyclerView : RecyclerView? = null
    private val screenHeightLazy = lazy {
        UiUtil.getScreenHeight(context)
    }
    /**
     * Scroll distance over which the header fade goes from none to full.
     */
    private val thresholdLazy = lazy {
        UiUtil.dp2px(context, 100f)
    }
    private lateinit var commonTitleBar : View
    private lateinit var targetHomeworkPathView: View
    private lateinit var backgroundView: View
    private lateinit var emotionView: EmoticonPopView
    private lateinit var lightningEmotionView: LightningEmotionPopView
    var onScrollFunc: (scrollY: Int, maxY: Int) -> Unit = { _, _ -> }
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3983).isSupported) {
                return
            }
            field = value
        }
    /**
     * Set by every dispatched event and cleared by goNextQuestion; while false, layout changes of
     * the target are ignored.
     */
    private var isTouched = false
    /**
     * Lazy so the same listener instance is always returned, which lets removeOnScrollListener
     * find the one that was added.
     */
    private val onScrollListenerLazy = lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)), this, changeQuickRedirect, false, 3978).isSupported) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                scrollInternal()
            }
        }
    }

    /**
     * Reacts when the target list is laid out again, for example when its content height changes,
     * so the header catches up with the new offset.
     */
    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            if (PatchProxy.proxy(arrayOf(v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)), this, changeQuickRedirect, false, 3977).isSupported) {
                return
            }
            // The listener can outlive a target switch, so only the current target is handled.
            if (v != targetRecyclerView) {
                return
            }
            if (!isTouched) {
                return
            }
            // Posted so the offset is read after the layout pass has finished rather than during
            // it.
            targetRecyclerView?.post(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3976).isSupported) {
                        return
                    }
                    scrollInternal()
                }
            })
        }
    }

    private fun scrollInternal() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3994).isSupported) {
            return
        }
        // With no target the offset is 0, which takes the reset branch below.
        val scrollY = targetRecyclerView?.computeVerticalScrollOffset() ?: 0
        // A negative top margin moves the path view up by exactly the scrolled distance, so it
        // appears to scroll with the list.
        targetHomeworkPathView.margin(topMargin = -scrollY)
        if (scrollY > 0) {
            // div(1f) makes the division floating point; if the threshold is 300 px, scrollY 150
            // gives alpha 0.5, and scrollY 600 is clamped to 1.
            val alpha = min(1f, scrollY.div(1f) / getThreshold())
            setTitleBarBackground(alpha)
            backgroundView.alpha = 1f - alpha
        } else {
            setTitleBarBackground(0f)
            backgroundView.alpha = 1f
        }
    }


    private fun setTitleBarBackground(alpha: Float) {
        if (PatchProxy.proxy(arrayOf(java.lang.Float.valueOf(alpha)), this, changeQuickRedirect, false, 3987).isSupported) {
            return
        }
        commonTitleBar.setBackgroundColor(
            UiUtil.getColorWithAlpha(alpha, Color.WHITE)
        )
    }

    fun getRecyclerView(): RecyclerView? {
        return targetRecyclerView
    }
    override fun onFinishInflate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3984).isSupported) {
            return
        }
        super.onFinishInflate()
        commonTitleBar = findViewById(R.id.homework_progress_bar)
        targetHomeworkPathView = findViewById(R.id.homeworkPath)
        backgroundView = findViewById(R.id.backgroundView)
        emotionView = findViewById(R.id.emotionView)
        lightningEmotionView = findViewById(R.id.lightningEmotionView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 3988)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // The old target is detached before being cleared, otherwise it would keep driving the
            // header after a new list is chosen.
            targetRecyclerView?.removeOnScrollListener(onScrollListener)
            targetRecyclerView?.removeOnLayoutChangeListener(onLayoutChangeListener)
            targetRecyclerView = null
            // The search only assigns when targetRecyclerView is null, so clearing it first is
            // required.
            findRecyclerViewChild(this)
            targetRecyclerView?.apply {
                // Removing before adding keeps one registration when the same list is found again.
                removeOnScrollListener(onScrollListener)
                removeOnLayoutChangeListener(onLayoutChangeListener)
                addOnScrollListener(onScrollListener)
                addOnLayoutChangeListener(onLayoutChangeListener)
            }
            emotionView.dismiss()
            lightningEmotionView.dismiss()
        }
        // Set for every event, not only ACTION_DOWN, so moves and ups also re-enable layout
        // handling.
        isTouched = true
        return super.dispatchTouchEvent(ev)
    }

    fun goNextQuestion() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3986).isSupported) {
            return
        }
        targetRecyclerView?.apply {
            // Only the scroll listener is removed; the layout listener stays attached but is
            // silenced by isTouched being cleared below.
            removeOnScrollListener(onScrollListener)

            backgroundView.alpha = 1f
            setTitleBarBackground(0f)
        }
        // The margin reset runs on a later pass of the main loop instead of immediately.
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3975).isSupported) {
                    return
                }
                targetHomeworkPathView.margin(topMargin = 0)
            }
        })
        isTouched = false
    }
    
    fun hideProgress() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3995).isSupported) {
            return
        }
        // GONE also removes the path view from layout, not only from drawing.
        targetHomeworkPathView.setVisibility(View.GONE)
    }

    // Picks the first RecyclerView that fills most of the screen, or the reading choice list
    private fun findRecyclerViewChild(v: View?) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 3991).isSupported) {
            return
        }
        if (v == null) return
        // Once a match is set, the rest of the tree is skipped, so the first match in depth-first
        // order wins.
        if (targetRecyclerView != null) return
        if (v is RecyclerView) {
            // Requires more than 80% of the list to be vertically visible and a visible height
            // above half the screen height.
            if (v.checkVerticalVisualPctMoreThan(0.8f) && v.getVisibleHeight() > getScreenHeight() / 2) {
                targetRecyclerView = v
            }
            // This id is accepted regardless of its size or visibility.
            if (v.id == R.id.readingChoiceRV) {
                targetRecyclerView = v
            }
        }
        if (v is ViewGroup) {
            // Recurses into each child; null children stop at the check above.
            for (i in 0..v.childCount) {
                findRecyclerViewChild(v.getChildAt(i))
            }
        }
    }

    private val onScrollListener: RecyclerView.OnScrollListener
        get() {
            val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3985)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as RecyclerView.OnScrollListener
            }
            return onScrollListenerLazy.value
        }
    /**
     * The screen height is read once and cached for the lifetime of this view.
     */
    private fun getScreenHeight(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3993)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        return screenHeightLazy.value
    }
    private fun getThreshold(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3989)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        return thresholdLazy.value
    }
}
