/*
 * Base activity that drops saved fragment state before the superclass restores it, applies a light
 * status bar after creation, reports each resume and pause to BDTracker, and, before API 26,
 * clears the saved-state flag ahead of a back press so the superclass still handles it.
 */
package com.bytedance.pony.xspace.mvvm

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.pony.xspace.tracker.BaseStatisticsActivity

abstract class BaseActivity : BaseStatisticsActivity() {

    private val SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"
    private val FRAGMENTS_TAG = "android:support:fragments"

    init {
        // Runs in the initializer, so it is set before onCreate inflates any layout that uses
        // vector resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment state is removed both inside the saved-components bundle and at the top
        // level, so the fragment manager starts with no fragments to restore.
        savedInstanceState?.getBundle(SAVED_COMPONENTS_KEY)?.remove(FRAGMENTS_TAG)
        savedInstanceState?.remove(FRAGMENTS_TAG)

        // Must come after the removals, because the superclass reads the bundle during this call.
        super.onCreate(savedInstanceState)
        ImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(this)
    }

    override fun onResume() {
        super.onResume()
        BDTracker.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        BDTracker.onPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Keeps bits 16 to 31 of the request code; for example, 0x00010005 gives 1, while a plain
        // code such as 5 gives 0.
        val _requestCode = (requestCode shr 16) and 0xffff
        if (_requestCode == 0 && permissions.isEmpty()) {
        }
    }

    override fun onBackPressed() {
        // Runs only on versions below O.
        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            if (supportFragmentManager.isStateSaved) {
                onStateNotSaved()
            }
        }

        super.onBackPressed()
    }
}
