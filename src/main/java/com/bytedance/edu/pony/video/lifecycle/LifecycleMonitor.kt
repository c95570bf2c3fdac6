/*
 * Lets a caller follow the lifecycle of a host activity. It does this by attaching a headless
 * report fragment under a fixed tag and giving that fragment the callback. FragmentActivity gets
 * the support fragment and a plain Activity gets the platform fragment. An activity that is
 * finishing or destroyed is ignored.
 */
package com.bytedance.edu.pony.video.lifecycle

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

internal class LifecycleMonitor {

    companion object {
        const val REPORT_FRAGMENT_TAG = "com.bytedance.edu.pony.video.lifecycle.LifecycleDispatcher.report_fragment_tag"
    }

    /**
     * FragmentActivity is checked first because it is also an Activity. Any other Context, such as
     * an application context, is ignored.
     */
    fun observe(context: Context, observer: (event: Lifecycle.Event) -> Unit) {
        if (context is FragmentActivity) {
            observeFragmentActivity(context, observer)
        } else if (context is Activity){
            observeActivity(context, observer)
        }
    }

    private fun observeFragmentActivity(
        fragmentActivity: FragmentActivity,
        observer: (event: Lifecycle.Event) -> Unit,
    ) {
        if (!isActivityAlive(fragmentActivity)) return
        val supportFragmentManager = fragmentActivity.supportFragmentManager
        // The as? cast means a fragment under this tag of another type is not reused, and a new
        // one is added under the same tag.
        val supportLifecycleReportFragment =
            supportFragmentManager.findFragmentByTag(REPORT_FRAGMENT_TAG) as? SupportLifecycleReportFragment
                ?: SupportLifecycleReportFragment().also {
                    supportFragmentManager.beginTransaction().add(
                        it,
                        REPORT_FRAGMENT_TAG
                    ).commitAllowingStateLoss()
                    // Runs the add right away, so the next observe call finds this fragment by tag
                    // instead of adding a second one.
                    supportFragmentManager.executePendingTransactions()
                }
        supportLifecycleReportFragment.inject(observer)
    }

    private fun observeActivity(activity: Activity, observer: (event: Lifecycle.Event) -> Unit) {
        if (!isActivityAlive(activity)) return
        val fragmentManager = activity.fragmentManager
        // Reuses the fragment already attached under the tag, so a repeated call replaces its
        // callback.
        val lifecycleReportFragment =
            fragmentManager.findFragmentByTag(REPORT_FRAGMENT_TAG) as? LifecycleReportFragment
                ?: LifecycleReportFragment().also {
                    fragmentManager.beginTransaction().add(
                        it,
                        REPORT_FRAGMENT_TAG
                    ).commitAllowingStateLoss()
                    fragmentManager.executePendingTransactions()
                }
        lifecycleReportFragment.inject(observer)
    }

    private fun isActivityAlive(activity: Activity): Boolean {
        return !(activity.isFinishing || activity.isDestroyed)
    }
}
