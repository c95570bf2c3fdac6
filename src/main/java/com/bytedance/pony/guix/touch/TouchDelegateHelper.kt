/*
 * Enlarges the touchable area of a view by registering, on one of its ancestors, a rectangle that
 * extends past the view by margins given in dp. Callers get the single shared helper through
 * getInstance, which points it at a delegate view and an ancestor, and then call delegate.
 * delegate converts the margins to pixels and registers a pre-draw listener. After layout, the
 * listener measures the view's position in the ancestor and adds a HackTouchDelegate to a
 * TouchDelegateComposite that is set as the ancestor's touch delegate. The helper's view fields
 * are cleared after every delegate or removeDelegate call, so each use needs a fresh getInstance.
 */
package com.bytedance.pony.guix.touch

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.utils.ui.UiUtil

@Suppress("unused")
class TouchDelegateHelper {

    companion object {
        /**
         * One instance is reused by every getInstance call, which overwrites its views each time.
         */
        private var sTouchDelegateHelper: TouchDelegateHelper? = null
        /**
         * Returns null when the view is null or when its parent is not a View, as with the root's
         * parent.
         */
        fun getParentView(view: View?): View? {
            return if (view == null) {
                null
            } else if (view.parent is View) {
                view.parent as View
            } else null
        }

        fun getGrandParentView(view: View?): View? {
            return getParentView(getParentView(view))
        }

        /**
         * Walks up generation levels. Once a level yields null, the result stays null. A
         * generation of 0 or less returns the view itself.
         */
        fun getAncestorView(view: View?, generation: Int): View? {
            var view = view
            var gen = generation
            while (gen > 0) {
                view = getParentView(view)
                gen--
            }
            return view
        }

        /**
         * Default ancestor view is delegateView's parent.
         *
         * @param delegateView The delegate view (the view which receive event).
         * @return TouchDelegateHelper instance.
         */
        fun getInstance(delegateView: View): TouchDelegateHelper {
            if (sTouchDelegateHelper == null) {
                sTouchDelegateHelper = TouchDelegateHelper(delegateView)
            } else {
                sTouchDelegateHelper!!.mDelegateView = delegateView
                sTouchDelegateHelper!!.mAncestorView = getParentView(delegateView)
            }
            return sTouchDelegateHelper!!
        }

        /**
         * Like the one-argument form but with an explicit ancestor. The result is set on both
         * branches even though the type is nullable.
         */
        fun getInstance(delegateView: View, ancestorView: View): TouchDelegateHelper? {
            if (sTouchDelegateHelper == null) {
                sTouchDelegateHelper = TouchDelegateHelper(delegateView, ancestorView)
            } else {
                sTouchDelegateHelper!!.mDelegateView = delegateView
                sTouchDelegateHelper!!.mAncestorView = ancestorView
            }
            return sTouchDelegateHelper
        }
    }

    /**
     * Both fields hold the pair for the next delegate or removeDelegate call, which clears them
     * afterwards.
     */
    private var mDelegateView: View? = null
    private var mAncestorView: View? = null

    private constructor(delegateView: View) {
        mDelegateView = delegateView
        mAncestorView = getParentView(delegateView)
    }

    private constructor(delegateView: View, ancestorView: View) {
        mDelegateView = delegateView
        mAncestorView = ancestorView
    }

    /**
     * Only views strictly above delegateView count, and the walk stops with false at the first
     * parent that is not a View.
     */
    private fun isAncestor(delegateView: View, ancestorView: View): Boolean {
        var parentView = delegateView
        while (true) {
            val ancestorViewLocal = parentView.parent as? View ?: return false
            if (ancestorViewLocal == ancestorView) {
                return true
            }
            parentView = ancestorViewLocal
        }
    }

    fun delegate(margin: Float) {
        delegate(margin, margin, margin, margin)
    }

    /**
     * The horizontal margin is used for left and right, and the vertical margin for top and
     * bottom.
     */
    fun delegate(horizontalMargin: Float, verticalMargin: Float) {
        delegate(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    }

    fun delegate(leftMarginInDp: Float, topMarginInDp: Float, rightMarginInDp: Float, bottomMarginInDp: Float) {
        val delegateView = mDelegateView
        val ancestorView = mAncestorView
        // A missing view, or an ancestor that is not above the delegate view, clears the state and
        // returns without registering anything.
        if (delegateView == null || ancestorView == null) {
            mDelegateView = null
            mAncestorView = null
            return
        } else if (!isAncestor(delegateView, ancestorView)) {
            mDelegateView = null
            mAncestorView = null
            return
        }
        val context = delegateView.context
        val leftMargin = UiUtil.dp2px(context, leftMarginInDp)
        val topMargin = UiUtil.dp2px(context, topMarginInDp)
        val rightMargin = UiUtil.dp2px(context, rightMarginInDp)
        val bottomMargin = UiUtil.dp2px(context, bottomMarginInDp)
        // The listener keeps its own references, so clearing the helper's fields below does not
        // affect it.
        val onPreDrawListener = TouchDelegateOnPreDrawListener(mDelegateView,
                mAncestorView, leftMargin, topMargin, rightMargin, bottomMargin)
        // The bounds are computed in the next pre-draw pass, because the delegate view may not be
        // laid out yet when delegate is called.
        ancestorView.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
        mDelegateView = null
        mAncestorView = null
    }

    fun removeDelegate() {
        // Clears every delegate in the ancestor's composite, including those for other views, and
        // not only the one for mDelegateView.
        if (mAncestorView!!.touchDelegate is TouchDelegateComposite) {
            (mAncestorView!!.touchDelegate as TouchDelegateComposite).removeAllDelegates()
        }
        mDelegateView = null
        mAncestorView = null
    }

    inner class TouchDelegateOnPreDrawListener(private var delegateView: View?, private var ancestorView: View?, private val leftMargin: Int,
                                               private val topMargin: Int, private val rightMargin: Int, private val bottomMargin: Int) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // 在这个函数中，view 的位置和尺寸信息都是确定的 (measure and layout 都完成了，draw 还没开始)
            if (ancestorView == null) {
                return true
            }
            // The listener removes itself on its first pass, so the bounds are computed once and
            // later layout changes do not update them.
            ancestorView!!.viewTreeObserver.removeOnPreDrawListener(this)
            // 取得 delegate view 在祖先 view 中的位置，计算出 touchDelegate rect, 设置到祖先 view 上
            val location = UIUtils.getLocationInAncestor(delegateView, ancestorView)
            if (location != null) {
                val bounds = Rect()
                // Bounds为delegate view 的 Rect（在祖先view中的位置）加上边距
                bounds.left = location[0] - leftMargin
                bounds.top = location[1] - topMargin
                bounds.right = location[0] + delegateView!!.width + rightMargin
                bounds.bottom = location[1] + delegateView!!.height + bottomMargin
                val touchDelegate = HackTouchDelegate(bounds, delegateView)
                // An existing composite is reused, and its addDelegate replaces any older entry
                // for the same view. Any other kind of touch delegate already on the ancestor is
                // replaced by a new composite.
                if (ancestorView!!.touchDelegate is TouchDelegateComposite) {
                    (ancestorView!!.touchDelegate as TouchDelegateComposite).addDelegate(touchDelegate)
                } else {
                    val touchDelegateGroup = TouchDelegateComposite(ancestorView)
                    touchDelegateGroup.addDelegate(touchDelegate)
                    ancestorView!!.touchDelegate = touchDelegateGroup
                }
                delegateView = null
                ancestorView = null
            }
            // Returning true lets the current frame draw as normal.
            return true
        }

    }
}
