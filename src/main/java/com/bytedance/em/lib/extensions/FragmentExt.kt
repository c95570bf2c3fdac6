/*
 * Extension functions on Fragment that do UI work through the host activity or the fragment's own
 * manager: liveness checks, add/replace/remove/show/hide transactions, running code on the main
 * thread, toasts, dp/sp/pixel conversions and starting activities. Most helpers start from
 * activity or fragmentManager, and when these are null they return null or the sentinel -1 instead
 * of doing any work. Callers must therefore check results. Every transaction is committed with
 * commitNowAllowingStateLoss, so it takes effect before the call returns and still runs after
 * state is saved, but it cannot join the back stack.
 */
package com.bytedance.em.lib.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import kotlinx.coroutines.delay

/** Activity 是否存活 **/
fun Fragment.isActivityAlive(): Boolean {
    // A fragment with no activity counts as not alive, so the finishing and destroyed checks are
    // never reached.
    val activity = activity ?: return false
    return !activity.isFinishing && !activity.isDestroyed
}

/** fragment是否存活 **/
fun Fragment.isFragmentAlive() = isAdded && !isDetached && isActivityAlive()

/**
 * The caller supplies the manager because a fragment that has not been added has none of its own.
 * The fragment can be found by tag as soon as this returns.
 */
fun Fragment.addToActivity(fragmentManager: FragmentManager, containerId: Int, tag: String) {
    fragmentManager.beginTransaction().apply {
        add(containerId, this@addToActivity, tag)
        commitNowAllowingStateLoss()
    }
}

fun Fragment.replace(fragmentManager: FragmentManager, containerId: Int, tag: String) {
    fragmentManager.beginTransaction().apply {
        replace(containerId, this@replace, tag)
        commitNowAllowingStateLoss()
    }
}

/**
 * Returns null and does nothing when the fragment has no manager. Otherwise it returns Unit once
 * the removal has been applied.
 */
fun Fragment.removeFromActivity(): Unit? =
    fragmentManager?.beginTransaction()?.run {
        remove(this@removeFromActivity)
        commitNowAllowingStateLoss()
    }

fun Fragment.showInView(): Unit? =
    fragmentManager?.beginTransaction()?.run {
        show(this@showInView)
        commitNowAllowingStateLoss()
    }

fun Fragment.hideInView(): Unit? =
    fragmentManager?.beginTransaction()?.run {
        hide(this@hideInView)
        commitNowAllowingStateLoss()
    }

/**
 * Puts several caller operations into one transaction that is committed at once. A null manager
 * makes the call a silent no-op.
 */
fun Fragment.transaction(action: FragmentTransaction.() -> Unit) {
    val transaction = fragmentManager?.beginTransaction() ?: return
    transaction.action()
    transaction.commitNowAllowingStateLoss()
}

fun Fragment.runOnUiThread(action: Context.() -> Unit): Unit? = activity?.run {
    // Runs the action inline when already on the main thread and otherwise hands it to
    // CoroutinesUtils. In both cases the receiver is the activity, and the result is null only
    // when there is no activity.
    if (ContextHelper.mainThread == Thread.currentThread())
        action.invoke(this)
    else CoroutinesUtils.launchInUI({ action.invoke(this@run) })
    Unit
}

fun Fragment.runOnUiThreadDelay(delayMillis: Int, action: Context.() -> Unit): Unit? = activity?.run {
    // Always posts, even on the main thread. delayMillis is in milliseconds, and the activity is captured
    // before the wait.
    CoroutinesUtils.launchInUI({
        delay(delayMillis.toLong())
        action.invoke(this@run)
    })
    Unit
}

fun Fragment.toast(msg: Int): Toast? = activity?.run { Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply { show() } }

fun Fragment.toast(msg: String): Toast? = activity?.run { Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply { show() } }

fun Fragment.longToast(msg: Int): Toast? = activity?.run { Toast.makeText(this, msg, Toast.LENGTH_LONG).apply { show() } }

fun Fragment.longToast(msg: String): Toast? = activity?.run { Toast.makeText(this, msg, Toast.LENGTH_LONG).apply { show() } }

/**
 * Multiplies by density and truncates, so 10 dp at density 2.75 gives 27 px. The -1 returned
 * without an activity can be mistaken for a real size.
 */
fun Fragment.dip(value: Int): Int = activity?.run { (value * resources.displayMetrics.density).toInt() } ?: -1

fun Fragment.dip(value: Float): Int = activity?.run { (value * resources.displayMetrics.density).toInt() } ?: -1

fun Fragment.sp(value: Int): Int = activity?.run { (value * resources.displayMetrics.scaledDensity).toInt() } ?: -1

fun Fragment.sp(value: Float): Int = activity?.run { (value * resources.displayMetrics.scaledDensity).toInt() } ?: -1

/**
 * Divides instead of multiplying, with no rounding: 27 px at density 2.75 gives about 9.82 dp.
 */
fun Fragment.px2dip(px: Int): Float = activity?.run { px / resources.displayMetrics.density } ?: -1f

fun Fragment.px2sp(px: Int): Float = activity?.run { px / resources.displayMetrics.scaledDensity } ?: -1f

fun Fragment.dimen(resource: Int): Int = activity?.run { resources.getDimensionPixelSize(resource) } ?: -1

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any>) = activity?.run {
    startActivity(createIntent(applicationContext, T::class.java, params))
}

inline fun <reified T : Activity> Fragment.startActivity() = activity?.run {
    startActivity(Intent(this, T::class.java))
}

/**
 * Each flag is added to the intent in turn. The intent is built from the application context but
 * started through the fragment.
 */
inline fun <reified T : Activity> Fragment.startActivity(vararg flags: Int) {
    activity?.run {
        val intent = Intent(applicationContext, T::class.java)
        flags?.forEach {
            intent.addFlags(it)
        }

        this@startActivity.startActivity(intent)
    }

}

/**
 * addParamAction runs after all flags are set, so it can add extras to the same intent before it
 * starts.
 */
inline fun <reified T : Activity> Fragment.startActivity(flags: IntArray, addParamAction: Intent.() -> Unit) {
    activity?.run {
        val intent = Intent(applicationContext, T::class.java)
        flags?.let {
            it.forEach {
                intent.addFlags(it)
            }
            intent.addParamAction()
        }
        this@startActivity.startActivity(intent)
    }

}
