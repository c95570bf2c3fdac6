/*
 * Enlarges a view's touchable area by margins given in dp and installs the enlarged rectangle on
 * an ancestor view. A caller gets the shared instance from getInstance, which sets the target view
 * and its ancestor (the direct parent by default), and then calls a delegate overload. The
 * rectangle is computed on the ancestor's next pre-draw, after layout has fixed the view's
 * position and size. The resulting HackTouchDelegate goes into the ancestor's
 * TouchDelegateComposite, which is created if the ancestor lacks one. Both fields are cleared
 * after each delegate or removeDelegate call, so getInstance must run again before the next call.
 */
package com.bytedance.edu.pony.framework.utils.touch

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import com.bytedance.common.utility.UIUtils

class TouchDelegateHelper private constructor(private var mDelegateView: View?) {

    private var mAncestorView: View? = null

    init {
        mAncestorView = getParentView(mDelegateView)
    }

    /**
     * Runs the primary constructor first, which stores the parent as the ancestor, then overrides
     * both fields with the given views.
     */
    private constructor(delegateView: View, ancestorView: View) : this(delegateView) {

        mDelegateView = delegateView
        mAncestorView = ancestorView
    }

    /**
     * 当前布局是否是祖先布局
     */
    private fun isAncestor(delegateView: View, ancestorView: View): Boolean {
        // Walks the parent chain recursively, comparing by identity. It returns false once the
        // chain reaches a parent that is not a View, such as the view root, or null.
        val parent = delegateView.parent

        return when {
            parent === ancestorView -> true
            parent is View -> isAncestor(parent, ancestorView)
            else -> false
        }
    }

    fun delegate(margin: Float) {
        delegate(margin, margin, margin, margin)
    }

    /**
     * dp
     *
     * @param horizontalMargin horizontalMargin == leftMargin && horizontalMargin == rightMargin
     * @param verticalMargin verticalMargin == topMargin && verticalMargin == bottomMargin
     */
    fun delegate(horizontalMargin: Float, verticalMargin: Float) {
        delegate(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    }

    /**
     * dp
     */
    fun delegate(leftMarginInDp: Float, topMarginInDp: Float, rightMarginInDp: Float, bottomMarginInDp: Float) {
        // When there is no view, no ancestor or no ancestry link, the request is dropped silently
        // and the state is cleared, so nothing is installed.
        if (mDelegateView == null || mAncestorView == null || !isAncestor(mDelegateView!!, mAncestorView!!)) {
            mDelegateView = null
            mAncestorView = null
            return
        }

        // The context supplies the density for the dp conversions, which are truncated. For
        // example, 10 dp at density 2.75 gives 27.5 px, stored as 27.
        val context = mDelegateView!!.context

        //dp
        val leftMargin = UIUtils.dip2Px(context, leftMarginInDp).toInt()
        val topMargin = UIUtils.dip2Px(context, topMarginInDp).toInt()
        val rightMargin = UIUtils.dip2Px(context, rightMarginInDp).toInt()
        val bottomMargin = UIUtils.dip2Px(context, bottomMarginInDp).toInt()

        val onPreDrawListener = TouchDelegateOnPreDrawListener(mDelegateView, mAncestorView!!, leftMargin, topMargin, rightMargin, bottomMargin)
        // The rectangle is built at pre-draw because the view's location and size are valid only
        // after layout, so this call works even before the first layout pass.
        mAncestorView!!.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)

        // Clears the shared instance so it keeps no views alive after the listener has been handed
        // off.
        mDelegateView = null
        mAncestorView = null
    }

    fun removeDelegate() {
        // Empties the whole composite, dropping every delegate on the ancestor, not only this
        // view's. The ancestor must already be set by getInstance.
        if (mAncestorView!!.touchDelegate is TouchDelegateComposite) {
            (mAncestorView!!.touchDelegate as TouchDelegateComposite).removeAllDelegates()
        }
        mDelegateView = null
        mAncestorView = null
    }

    inner class TouchDelegateOnPreDrawListener constructor(private var delegateView: View?, //要监听哪一个view
                                                           private var ancestorView: View?, //监听的view的位置
                                                           private val leftMargin: Int, //delegate的left
                                                           private val topMargin: Int, //delegate的top
                                                           private val rightMargin: Int, //delegate的right
                                                           private val bottomMargin: Int //delegate的bottom
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            // The fields are nulled after the first run, so any later call does nothing.
            if (ancestorView == null) {
                return true
            }

            // The listener removes itself before doing any work, so the rectangle is computed only
            // once, on the first pre-draw.
            ancestorView!!.viewTreeObserver.removeOnPreDrawListener(this)

            // When the location comes back null, nothing is installed, and the listener does not
            // retry because it was already removed.
            val position = UIUtils.getLocationInAncestor(delegateView, ancestorView) ?: return true

            val delegateRect = Rect()
            // Example: a 20x20 view at (40, 100) inside the ancestor, with every margin 10, gives
            // the rectangle 30,90 to 70,130.
            delegateRect.left = position[0] - leftMargin
            delegateRect.top = position[1] - topMargin
            delegateRect.right = position[0] + delegateView!!.width + rightMargin
            delegateRect.bottom = position[1] + delegateView!!.height + bottomMargin

            val touchDelegate = HackTouchDelegate(delegateRect, delegateView)

            if (ancestorView!!.touchDelegate is TouchDelegateComposite) {
                (ancestorView!!.touchDelegate as TouchDelegateComposite).addDelegate(touchDelegate)
            } else {
                val touchDelegateComposite = TouchDelegateComposite(ancestorView)
                touchDelegateComposite.addDelegate(touchDelegate)
                ancestorView!!.touchDelegate = touchDelegateComposite
            }
            // Drops references to both views so the finished listener holds neither.
            delegateView = null
            ancestorView = null

            return true
        }
    }

    companion object {
        /**
         * The one instance shared by every getInstance caller. A getInstance call for one view
         * followed by another before delegate overwrites the first target.
         */
        private var sTouchDelegateHelper: TouchDelegateHelper? = null

        fun getParentView(view: View?): View? {
            if (view == null) {
                return null
            }
            return if (view.parent is View) view.parent as View else null
        }

        fun getGrandParentView(view: View?): View? {
            return getParentView(getParentView(view))
        }

        /**
         * Steps up `generation` parents. A generation of zero or less returns the view itself, and
         * a chain that runs out of View parents early yields null.
         */
        fun getAncestorView(view: View?, generation: Int): View? {
            var view = view
            var num = generation
            while (num > 0) {
                view = getParentView(view)
                num--
            }
            return view
        }

        /**
         * Reuses the shared instance and resets its target and ancestor, with the ancestor
         * defaulting to the direct parent.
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

        fun getInstance(delegateView: View, ancestorView: View): TouchDelegateHelper {
            if (sTouchDelegateHelper == null) {
                sTouchDelegateHelper = TouchDelegateHelper(delegateView, ancestorView)
            } else {
                sTouchDelegateHelper!!.mDelegateView = delegateView
                sTouchDelegateHelper!!.mAncestorView = ancestorView
            }
            return sTouchDelegateHelper!!
        }
    }
}
