/*
 * Coroutine helpers that find a view's lifecycle scope, retry a suspending block, launch
 * coroutines that swallow exceptions, and run an ApiCallConfig on a ViewModel's IO coroutine. In
 * that last path, failures go to the config's failure callback as a code and message. The JvmName
 * overloads let Java call the extension functions as plain static methods.
 */
package com.bytedance.pony.xspace.mvvm

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.middleware.network.EAIResponseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

val View.lifecycleScope: LifecycleCoroutineScope?
    get() {
        // Null when neither the view nor any ancestor has a lifecycle owner set.
        return findViewTreeLifecycleOwner()?.lifecycleScope
    }

@JvmName("lifecycleScopeOf")
fun View.getLifecycleScope(): LifecycleCoroutineScope? = lifecycleScope

@JvmName("lifecycleScopeFor")
fun getLifecycleScope(view: View): LifecycleCoroutineScope? = view.lifecycleScope

/**
 * Returns the first successful result of up to `this` attempts. For example, 3.tryDo succeeds on
 * the third attempt after two failures, or rethrows the third failure. A count below 1 runs
 * nothing, and the `!!` then throws NullPointerException.
 */
suspend fun <T> Int.tryDo(block: suspend () -> T): T {
    var exception: Throwable? = null
    for (index in 1..this) {
        try {
            return block()
        } catch (e: Throwable) {
            exception = e
        }
    }
    // Rethrows the last failure once every attempt has failed
    throw exception!!
}

@JvmName("tryDoTimes")
suspend fun <T> tryDo(maxTryCount: Int, block: suspend () -> T): T = maxTryCount.tryDo(block)

@JvmName("viewModelApiCallOf")
fun viewModelApiCall(viewModel: ViewModel, config: ApiCallConfig.() -> Unit) = viewModel.viewModelApiCall(config)

fun ViewModel.viewModelApiCall(config: ApiCallConfig.() -> Unit) {
    val apiCallConfig = ApiCallConfig().apply(config)
    // Tied to viewModelScope, so the call is cancelled when the ViewModel is cleared. The
    // callbacks run on the IO dispatcher.
    this.viewModelScope.launch(Dispatchers.IO) {
        apiCallConfig.safelyCall()
    }
}

@JvmName("safeLaunchIn")
fun safeLaunch(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.safeLaunch(context, start, block)

fun CoroutineScope.safeLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch(
        context = context,
        start = start
    ) {
        try {
            block()
        } catch (e: Exception) {
            // Exceptions from the block are swallowed
        }
    }
}

suspend fun ApiCallConfig.safelyCall() {
    try {
        apiCall()
    } catch (e: EAIResponseException) {
        failureCallback(e.code, e.message ?: "")
    } catch (e: EAIException) {
        failureCallback(e.code, e.message ?: "")
    } catch (e: Exception) {
        // Rethrowing cancellation lets the coroutine stop instead of reporting it as a failure.
        if (e is CancellationException) throw e
        // Other errors get code 1, and an empty message when none is set.
        failureCallback(1, e.message ?: "")
    }
}
