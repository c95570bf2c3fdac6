/*
 * Provides coroutine helpers: a retry loop run up to a receiver-given number of times, a View
 * accessor for its view tree's lifecycle scope, a launch wrapper that discards exceptions, and a
 * ViewModel request helper. The request helper builds an ApiCallConfig from the given lambda, then
 * runs its apiCall on the IO dispatcher in viewModelScope, passing caught failures to
 * failureCallback as a code and message.
 */
package com.bytedance.edu.pony.framework.utils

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

/**
 * 重试
 *
 * 接收者为最大执行次数
 * @param block 被执行重试的方法
 * @return T 被执行的方法的返回值
 */
suspend fun <T> Int.tryDo(block: suspend () -> T): T {
    // With receiver 3, block runs at most three times: the first success returns, and a third
    // failure is rethrown; a receiver of 0 or less gives an empty range.
    for (i in 1..this) {
        try {
            // 如果再抛异常，退出执行并向外传递异常
            return block.invoke()
        } catch (throwable: Throwable) {
            // Exceptions from earlier attempts, cancellation included, are dropped and the block
            // is retried.
            if (i == this) {
                throw throwable
            }
            // 否则，重试
        }
    }
    // 仅在最大执行次数小于1时到达
    throw NullPointerException()
}

/**
 * 用于简便的取到一个View的lifecycleScope使用
 */
val View.lifecycleScope: LifecycleCoroutineScope?
    get() = this.findViewTreeLifecycleOwner()?.lifecycleScope

fun CoroutineScope.safeLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(context, start) {
        try {
            block()
        } catch (e: Exception) {
            // 吞掉异常，避免内部异常抛出导致app崩溃
        }
    }
}


/**
 * 提供在通用请求时间封装的方法，回调的时候可以获取到多种内容
 * 各个层级可以手动选择拦截或者自动拦截的回调方式，规定时间处理后续内容
 */
fun ViewModel.viewModelApiCall(config: ApiCallConfig.() -> Unit) {
    val callConfig = ApiCallConfig().apply(config)
    // The config is fully built before launch, so the coroutine only reads it.
    viewModelScope.launch(Dispatchers.IO) {
        callConfig.safelyCall()
    }
}

suspend fun ApiCallConfig.safelyCall() {
    try {
        //请求
        apiCall()
    } catch (e: EAIResponseException) {
        //服务端异常
        failureCallback(e.code, e.message ?: "")
    } catch (e: EAIException) {
        //客户端异常
        failureCallback(e.code, e.message ?: "")
    } catch (e: Exception) {
        // Rethrowing keeps cancellation propagating instead of reporting it through
        // failureCallback with code 1.
        if (e is CancellationException) throw e
        //其他异常
        failureCallback(1, e.message ?: "")
    }
}
