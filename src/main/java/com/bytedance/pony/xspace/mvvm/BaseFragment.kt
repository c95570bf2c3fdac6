/*
 * Base fragment whose view comes from provideContentView when a subclass returns one, otherwise
 * from the layout id subclasses must supply, and which drops saved child fragment state before
 * creation.
 */
package com.bytedance.pony.xspace.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private val FRAGMENTS_TAG = "android:support:fragments"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null provideContentView result wins, and the layout id is then unused; inflation
        // passes false so the fragment manager, not the inflater, attaches the view to the
        // container.
        return provideContentView() ?: inflater.inflate(fragmentLayoutId(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Removed before the superclass call, which is where saved child fragments would be
        // restored.
        savedInstanceState?.remove(FRAGMENTS_TAG)

        super.onCreate(savedInstanceState)
    }

    protected open fun provideContentView(): View? {
        return null
    }

    @LayoutRes
    protected abstract fun fragmentLayoutId(): Int

    /**
     * The default returns false; subclasses override this.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }
}
