/*
 * Serves as a common base for screens. It turns on vector drawables from resources when
 * constructed. Before restoring, it drops the saved fragment state so fragments are not restored
 * from the bundle, and it applies a light status bar after creation. It also reports resume and
 * pause to BDTracker and adjusts fragment state before back handling on older platform versions.
 */
package com.bytedance.edu.pony.framework

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.tracker.BaseStatisticsActivity

abstract class BaseActivity : BaseStatisticsActivity() {

    // 保存Fragment状态的key
    private val FRAGMENTS_TAG = "android:support:fragments"
    /**
     * This key names a nested bundle that can also hold the fragment entry, so the entry is
     * removed from both places.
     */
    private val SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"

    init {
        // The setting is static, so it applies across the process rather than only to this
        // activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3501).isSupported) {
            return
        }
        // 移除保存Fragment状态的Key
        if (null != savedInstanceState) {
            // Both removals happen before super.onCreate, so the restore finds no saved fragment
            // entry under either key.
            savedInstanceState.getBundle(SAVED_COMPONENTS_KEY)?.remove(FRAGMENTS_TAG)
        }
        if (null != savedInstanceState) {
            // 移除保存Fragment状态的Key
            savedInstanceState.remove(FRAGMENTS_TAG)
        }
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, once the window exists.
        ImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(this)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3502).isSupported) {
            return
        }
        super.onResume()
        // Tracking is reported after the framework callback, and the same order is used in
        // onPause.
        BDTracker.onResume(this)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3506).isSupported) {
            return
        }
        super.onPause()
        BDTracker.onPause(this)
    }


    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        if (PatchProxy.proxy(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, 3505).isSupported) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The index is taken from the upper 16 bits of requestCode. For example, 0x00010005 gives
        // index 1 and returns here, while a plain code of 5 gives 0 and goes on to the next check.
        val index = requestCode.shr(16).and(0x0000ffff)
        if (index != 0) {
            return
        }
        if (permissions.isEmpty()) {
            return
        }


    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3504).isSupported) {
            return
        }
        // This applies only below API 26 (O). If the fragment manager is marked as saved,
        // onStateNotSaved clears that mark before super.onBackPressed runs.
        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            if (supportFragmentManager.isStateSaved) {
                onStateNotSaved()
            }
        }
        super.onBackPressed()
    }

    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
