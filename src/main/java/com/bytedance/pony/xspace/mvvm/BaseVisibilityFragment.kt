package com.bytedance.pony.xspace.mvvm

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Fragment that tells when it becomes visible to the user or stops being so: it is visible while
 * it is resumed, not hidden, its user-visible hint is set (pages of a ViewPager), its view is
 * attached to a window, and its parent fragment, if that is a BaseVisibilityFragment too, is
 * visible. Subclasses override onVisibilityChanged; others listen with
 * addOnVisibilityChangedListener.
 */
open class BaseVisibilityFragment : Fragment(), View.OnAttachStateChangeListener,
    OnFragmentVisibilityChangedListener {

    private var parentVisible = true

    private var viewAttached = false

    private var visible = false

    private val listeners = ArrayList<OnFragmentVisibilityChangedListener>()

    fun isFragmentVisible(): Boolean = visible

    fun addOnVisibilityChangedListener(listener: OnFragmentVisibilityChangedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeOnVisibilityChangedListener(listener: OnFragmentVisibilityChangedListener) {
        listeners.remove(listener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment as? BaseVisibilityFragment
        if (parent != null) {
            parentVisible = parent.isFragmentVisible()
            parent.addOnVisibilityChangedListener(this)
        }
        checkVisibility()
    }

    override fun onDetach() {
        (parentFragment as? BaseVisibilityFragment)?.removeOnVisibilityChangedListener(this)
        super.onDetach()
        checkVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnAttachStateChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        checkVisibility()
    }

    override fun onPause() {
        super.onPause()
        checkVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkVisibility()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisibility()
    }

    override fun onViewAttachedToWindow(v: View) {
        viewAttached = true
        checkVisibility()
    }

    override fun onViewDetachedFromWindow(v: View) {
        viewAttached = false
        checkVisibility()
    }

    override fun onDestroyView() {
        view?.removeOnAttachStateChangeListener(this)
        super.onDestroyView()
    }

    /** The parent fragment's visibility changed. */
    override fun onFragmentVisibilityChanged(visible: Boolean) {
        parentVisible = visible
        checkVisibility()
    }

    /**
     * Called each time the fragment becomes visible (true) or stops being visible (false).
     */
    open fun onVisibilityChanged(visible: Boolean) {
        listeners.toList().forEach { it.onFragmentVisibilityChanged(visible) }
    }

    @Suppress("DEPRECATION")
    private fun checkVisibility() {
        val nowVisible = parentVisible && isAdded && isResumed && !isHidden && userVisibleHint && viewAttached
        if (nowVisible != visible) {
            visible = nowVisible
            onVisibilityChanged(nowVisible)
        }
    }
}
