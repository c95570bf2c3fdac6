/*
 * Extension helpers for Android views, covering how much of a view is on screen, layout-param
 * sizing and its animation, visibility and enabled state, debounced clicks, enlarged touch areas,
 * bitmap snapshots, activity liveness, overlap by later siblings and NestedScrollView edge glows.
 * The percentage checks compare the clipped rect from getLocalVisibleRect with the full hit rect.
 * The sizing helpers change layoutParams and then assign them back so a layout pass is requested,
 * and they return the view for chaining. The animate functions post first so the starting size is
 * read after pending layout, then call the sizing helpers on every frame.
 */
package com.bytedance.edu.pony.utils

import android.animation.Animator
import android.animation.IntEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect

import androidx.annotation.ColorInt
import androidx.core.widget.NestedScrollView

import com.bytedance.common.utility.UIUtils

/**
 * view的高可见高占全高百分比，用来判断视图展示比例 (裁剪区域)
 * return 0~1，0为不可见择
 */
fun View.calculateVerticalVisualPct(): Float {
    val rect = Rect()
    // getLocalVisibleRect returns false when the view is fully clipped, so the visible height
    // counts as 0.
    val visible = if (getLocalVisibleRect(rect)) rect.height() else 0
    // The same Rect is reused and overwritten with the hit rect, whose height is the view's full
    // height; for example, 50 visible out of 200 gives 0.25.
    getHitRect(rect)
    val total = rect.height()
    // A zero-height view returns 0 instead of dividing by zero.
    return if (total == 0) 0F else visible / total.toFloat()
}


/**
 * view的宽可见范围占全宽百分比，用来判断视图展示比例 (裁剪区域)
 * return 0~1，0为不可见择，1为完全可见
 */
fun View.calculateHorizontalVisualPct(): Float {
    val rect = Rect()
    val visible = if (getLocalVisibleRect(rect)) rect.width() else 0
    getHitRect(rect)
    val total = rect.width()
    return if (total == 0) 0F else visible / total.toFloat()
}

/**
 * 可见高占全高百分比是否超过指定百分比，用来判断视图展示比例 (裁剪区域)
 * return true or false
 */
fun View.checkVerticalVisualPctMoreThan(percent: Float):Boolean {
    // The comparison is inclusive, so a view exactly at the threshold passes.
    return calculateVerticalVisualPct() >= percent
}

/**
 * 可见宽占全宽百分比是否超过指定百分比，用来判断视图展示比例 (裁剪区域)
 * return true or false
 */
fun View.checkHorizontalVisualPctMoreThan(percent: Float):Boolean {
    return calculateHorizontalVisualPct() >= percent
}

/**
 * 可见区域宽度
 */
fun View.getVisibleWidth(): Int = with(Rect()) {
    // Inside with, this is the new Rect, so the view fills it and width() reads the rect's width,
    // not the view's.
    return if (getLocalVisibleRect(this)) width() else 0
}

/**
 * 待显示区域宽度
 */
fun View.getHitRectWidth(): Int {
    val rect = Rect()
    getHitRect(rect)
    return rect.width()
}

/**
 * 可见区域高度
 */
fun View.getVisibleHeight(): Int = with(Rect()) {
    return if (getLocalVisibleRect(this)) height() else 0
}

/**
 * 待显示区域高度
 */
fun View.getHitRectHeight(): Int {
    val rect = Rect()
    getHitRect(rect)
    return rect.height()
}


fun View.setHeight(height: Int): View {
    // If the view has no layoutParams yet, nothing changes and the view is still returned.
    layoutParams?.let {
        it.height = height
        // Assigning the params back goes through setLayoutParams, which requests a layout;
        // changing the field alone would not.
        layoutParams = it
    }

    return this
}

fun View.setWidth(width: Int): View {
    layoutParams?.let {
        it.width = width
        layoutParams = it
    }

    return this
}

fun View.setWidthAndHeight(width: Int, height: Int): View {
    layoutParams?.let {
        it.width = width
        it.height = height
        layoutParams = it
    }

    return this
}

fun View.margin(
        leftMargin: Int? = null,
        topMargin: Int? = null,
        rightMargin: Int? = null,
        bottomMargin: Int? = null
): View {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        // Only non-null arguments overwrite a margin, and the whole call does nothing when the
        // params are not MarginLayoutParams.
        leftMargin?.let { l -> it.leftMargin = l }
        topMargin?.let { t -> it.topMargin = t }
        rightMargin?.let { r -> it.rightMargin = r }
        bottomMargin?.let { b -> it.bottomMargin = b }
        layoutParams = it
    }

    return this
}

fun View.padding(
        padding: Int? = null
): View {
    // The same value goes to all four sides, and null keeps the current padding through the
    // four-argument overload.
    padding(padding, padding, padding, padding)

    return this
}

fun View.padding(
        leftPadding: Int? = null,
        topPadding: Int? = null,
        rightPadding: Int? = null,
        bottomPadding: Int? = null
): View {
    // Each null side falls back to the view's current padding.
    setPadding(leftPadding ?: paddingLeft, topPadding ?: paddingTop, rightPadding ?: paddingRight, bottomPadding
            ?: paddingBottom)

    return this
}

fun View.animateWidth(
        width: Int,
        duration: Long = 300,
        interpolator: TimeInterpolator? = null,
        listener: Animator.AnimatorListener? = null,
        onProgress: ((Float) -> Unit)? = null
) {
    // Posting runs the block after pending layout, so this.width is the laid-out width used as the
    // start value.
    post {
        val valueAnim = ValueAnimator.ofInt(this.width, width)
        valueAnim.addUpdateListener {
            // Each frame writes layoutParams.width, so a view without layoutParams does not
            // visibly change.
            this.setWidth(it.animatedValue as Int)
            onProgress?.invoke(it.animatedFraction)
        }
        if (listener != null) {
            valueAnim.addListener(listener)
        }
        valueAnim.duration = duration
        valueAnim.interpolator = interpolator
        valueAnim.start()
    }
}

fun View.animateHeight(
        height: Int,
        duration: Long = 300,
        interpolator: TimeInterpolator? = null,
        listener: Animator.AnimatorListener? = null,
        onProgress: ((Float) -> Unit)? = null
) {
    post {
        val valueAnim = ValueAnimator.ofInt(this.height, height)
        valueAnim.addUpdateListener {
            this.setHeight(it.animatedValue as Int)
            onProgress?.invoke(it.animatedFraction)
        }
        if (listener != null) {
            valueAnim.addListener(listener)
        }
        valueAnim.duration = duration
        valueAnim.interpolator = interpolator
        valueAnim.start()
    }
}

fun View.animateWidthAndHeight(
        width: Int,
        height: Int,
        duration: Long = 300,
        interpolator: TimeInterpolator? = null,
        listener: Animator.AnimatorListener? = null,
        onProgress: ((Float) -> Unit)? = null
) {
    post {
        // The start height is captured once, before animating, so every frame interpolates from a
        // fixed value.
        val fromHeight = this.height
        val estimator = IntEvaluator()

        val valueAnim = ValueAnimator.ofInt(this.width, width)
        valueAnim.addUpdateListener {
            // Width comes from the animator and height from IntEvaluator at the same fraction,
            // which keeps them in step; at fraction 0.5 from 100 to 300 the height is 200.
            this.setWidthAndHeight(it.animatedValue as Int, estimator.evaluate(it.animatedFraction, fromHeight, height))
            onProgress?.invoke(it.animatedFraction)
        }
        if (listener != null) {
            valueAnim.addListener(listener)
        }
        valueAnim.duration = duration
        valueAnim.interpolator = interpolator
        valueAnim.start()
    }
}

/**
 * Each read builds a new list of the current children.
 */
inline val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }


fun View.toggleVisibility() {
    // INVISIBLE and GONE become VISIBLE, and VISIBLE becomes GONE, so toggling never gives
    // INVISIBLE.
    visibility = when (visibility) {
        View.GONE, View.INVISIBLE -> View.VISIBLE
        else -> View.GONE
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isGone(): Boolean {
    return when {
        visibility == View.GONE -> true
        else -> false
    }
}

fun View.isVisible(): Boolean {
    return when {
        visibility == View.VISIBLE -> true
        else -> false
    }
}

fun View.isInvisible(): Boolean {
    return when {
        visibility == View.INVISIBLE -> true
        else -> false
    }
}

fun View.enable() {
    isEnabled = true
}

fun View.enableAll() {
    isEnabled = true
    if (this is ViewGroup) {
        // The recursion enables every descendant, depth first.
        children.forEach { it.enableAll() }
    }
}

fun View.disable() {
    isEnabled = false
}

fun View.disableAll() {
    isEnabled = false
    if (this is ViewGroup) {
        children.forEach { it.disableAll() }
    }
}

fun View.postDelayed(delay: Long, action: Runnable) {
    // Swaps the argument order to call the platform postDelayed(Runnable, Long).
    this.postDelayed(action, delay)
}

fun View.onClick(block: (View) -> Unit) {
    // Uses a fixed 500 ms debounce window.
    setOnClickListener(DebouncingOnClickListener(500L, block))
}

fun View.onClick(debounceDuration: Long = 500L, block: (View) -> Unit) {
    setOnClickListener(DebouncingOnClickListener(disableDuration = debounceDuration, clickBlock = block))
}

/**
 * Each side defaults to padding, so a single argument enlarges all four sides equally.
 */
fun View.scaleTouchArea(padding: Int = 0, top: Int = padding, bottom: Int = padding, left: Int = padding, right: Int = padding) {
    // The parent is read right away, before the posted block runs.
    val parentView = parent as View
    post {
        // 增大 View 触控区域，该区域在父 View 中
        val rect = Rect()
        // The hit rect is in parent coordinates and is grown by the insets; a top of 10 and bottom
        // of 50 with 20 on each side become -10 and 70.
        getHitRect(rect)
        rect.top -= top
        rect.bottom += bottom
        rect.left -= left
        rect.right += right
        val touchDelegate = parentView.touchDelegate
        // When the parent already holds a composite delegate, this view is added to it, so several
        // children can keep enlarged areas; otherwise a new composite replaces the parent's
        // delegate.
        if (touchDelegate is TouchDelegateComposite) {
            touchDelegate.addDelegate(this@scaleTouchArea, TouchDelegate(rect, this@scaleTouchArea))
        } else {
            parentView.touchDelegate = TouchDelegateComposite(parentView).apply {
                addDelegate(this@scaleTouchArea, TouchDelegate(rect, this@scaleTouchArea))
            }
        }
    }
}

/**
 * 获取控件的视图(Bitmap)
 */
fun View.toBitmap(): Bitmap {
    // The view must already be measured; zero width or height throws.
    if (measuredWidth == 0 || measuredHeight == 0) {
        //抛出异常
        throw RuntimeException("调用该方法时，请确保View已经测量完毕，如果宽高为0，则抛出异常以提醒！")
    }
    // RGB_565 has no alpha channel, so the background or a white fill is painted first to give a
    // defined base.
    val bitmap = Bitmap.createBitmap(measuredWidth,
            measuredHeight,
            Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    if (background != null) {
        background.setBounds(0, 0, measuredWidth, measuredHeight)
        background.draw(canvas)
    } else {
        canvas.drawColor(Color.WHITE)
    }
    draw(canvas)
    return bitmap
}

fun View.inFullScreen(): Boolean {
    // Compares the width-to-height ratio from UIUtils with 16:9; 2400 by 1080 gives about 2.22,
    // which is above 1.78 and returns true.
    val rate = UIUtils.getScreenWidth(context).toFloat() / UIUtils.getScreenHeight(context)
    return rate > 16f / 9f
}

fun View.findActivity(): Activity? {
    // Delegates to the Context extension findActivity.
    return context.findActivity()
}

// 判断Activity是否Destroy
fun Context?.activityAlive(): Boolean {
    // A null context counts as not alive.
    if (this == null) {
        return false
    }
    val activity = findActivity()
    // When no Activity is found, the context is treated as alive.
    return if (activity is Activity) !activity.isDestroyed && !activity.isFinishing else true
}

fun isViewCovered(view: View): Boolean {
    var currentView = view

    val currentViewRect = Rect()
    // Any clipping of the view itself counts as covered, because its global visible rect must
    // match its full measured size.
    val partVisible = currentView.getGlobalVisibleRect(currentViewRect)
    val totalHeightVisible = currentViewRect.bottom - currentViewRect.top >= currentView.measuredHeight
    val totalWidthVisible = currentViewRect.right - currentViewRect.left >= currentView.measuredWidth
    val totalViewVisible = partVisible && totalHeightVisible && totalWidthVisible
    if (!totalViewVisible) {
        return true
    }
    // Walks up the ancestors and, at each level, checks the siblings after the current view, since
    // those draw on top of it.
    while (currentView.parent is ViewGroup) {
        val currentGroup = currentView.parent as ViewGroup
        if (currentGroup.visibility != View.VISIBLE) {
            return true
        }
        // If the view is not found, the index equals childCount and no siblings are checked.
        val start = indexOfViewInParent(currentView, currentGroup)
        for (i in start + 1 until currentGroup.childCount) {
            val viewRect = Rect()
            // The original view's rect is tested, and it counts as covered only when one sibling's
            // visible rect contains all of it; partial overlaps do not count.
            view.getGlobalVisibleRect(viewRect)
            val otherView = currentGroup.getChildAt(i)
            val otherViewRect = Rect()
            otherView.getGlobalVisibleRect(otherViewRect)
            if (otherViewRect.contains(viewRect)) {
                return true
            }
        }
        currentView = currentGroup
    }
    // Reaching a parent that is not a ViewGroup means no covering sibling or hidden ancestor was
    // found.
    return false
}

private fun indexOfViewInParent(view: View, parent: ViewGroup): Int {
    var index: Int
    var i = 0
    // Linear scan that matches the child by reference identity.
    while (i < parent.childCount) {
        if (parent.getChildAt(i) === view) {
            break
        }
        i++
    }
    index = i
    return index
}

/**
 * 设置 NestedScrollView 两端阴影颜色，如果传 0 则以全透明色覆盖
 * @param topEffectColor 上面阴影渐变颜色
 * @param bottomEffectColor 下面阴影渐变颜色
 */
fun NestedScrollView.setShadeEffectColor(@ColorInt topEffectColor: Int = 0, @ColorInt bottomEffectColor: Int = 0) {
    try {
        // getDeclaredField looks only at the runtime class, and any lookup or access failure is
        // caught and printed, leaving the glows unchanged.
        val nestClazz = javaClass
        //top 边缘渐变
        val nestEdgeGlowTop = nestClazz.getDeclaredField("mEdgeGlowTop")
        //bottom 边缘渐变
        val nestEdgeGlowBottom = nestClazz.getDeclaredField("mEdgeGlowBottom")
        nestEdgeGlowTop.isAccessible = true
        nestEdgeGlowBottom.isAccessible = true
        // A color of 0 picks EmptyEdgeEffect; any other color uses the platform EdgeEffect.
        val edgeEffectTop = if (topEffectColor == 0) EmptyEdgeEffect(context) else EdgeEffect(context)
        val edgeEffectBottom = if (bottomEffectColor == 0) EmptyEdgeEffect(context) else EdgeEffect(context)
        edgeEffectTop.color = topEffectColor
        edgeEffectBottom.color = bottomEffectColor
        // Kotlin's index syntax on a Field calls Field.set with this view as the target object.
        nestEdgeGlowTop[this] = edgeEffectTop
        nestEdgeGlowBottom[this] = edgeEffectBottom
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
