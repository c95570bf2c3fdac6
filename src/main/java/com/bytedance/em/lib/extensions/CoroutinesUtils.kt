/*
 * Starts coroutines on the Default, IO or main dispatcher, each in a brand-new scope with its own
 * SupervisorJob and an exception handler that by default logs to Logcat under the tag
 * CoroutineException. No scope is kept, so a started coroutine is tied to no lifecycle and can be
 * cancelled only through the Job or Deferred that some variants return. The plain variants return
 * Unit, the WithResult variants return the Job, and the Lazy WithResult variants return a Job that
 * does nothing until it is started. UncaughtCoroutineExceptionHandler is the context element that
 * passes these failures to a lambda.
 */
package com.bytedance.em.lib.extensions

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object CoroutinesUtils {
    /**
     * Default handler used by every method. It logs only the exception's toString, so no stack
     * trace is written.
     */
    private val handler: (Throwable) -> Unit = { exception: Throwable ->
        Log.e("CoroutineException", exception.toString())
    }

    fun launchInIO(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        // The root launch hands a failure in block to exceptionHandler. With the SupervisorJob in
        // the context, that failure is logged instead of crashing the process.
        CoroutineScope(Dispatchers.IO + exceptionHandler + SupervisorJob()).launch { block() }
    }

    fun launchInIOWithResult(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(context = Dispatchers.IO + exceptionHandler + SupervisorJob()).launch { block() }

    fun launchInUI(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        // Main.immediate runs the block directly, up to its first suspension, when the caller is
        // already on the main thread. From other threads it posts the block to the main thread.
        CoroutineScope(Dispatchers.Main.immediate + exceptionHandler + SupervisorJob()).launch { block() }
    }

    fun launchInUIWithResult(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(context = Dispatchers.Main.immediate + exceptionHandler + SupervisorJob()).launch { block() }

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        // Same as launchInIO, but on Dispatchers.Default.
        CoroutineScope(Dispatchers.Default + exceptionHandler + SupervisorJob()).launch { block() }
    }

    fun launchWithResult(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(context = Dispatchers.Default + exceptionHandler + SupervisorJob()).launch { block() }

    /**
     * 延迟启动
     */
    fun launchLazy(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        // The coroutine is created lazily and then started at once, so it runs like a plain launch
        // and gives the caller no handle.
        CoroutineScope(context = Dispatchers.Default + exceptionHandler + SupervisorJob())
            .launch(start = CoroutineStart.LAZY) {
                block()
            }.start()
    }

    fun launchLazyWithResult(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(context = Dispatchers.Default + exceptionHandler + SupervisorJob())
        .launch(start = CoroutineStart.LAZY) {
            block()
        }

    /**
     * 延迟启动
     */
    fun launchInIOLazy(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        CoroutineScope(context = Dispatchers.IO + exceptionHandler + SupervisorJob())
            .launch(start = CoroutineStart.LAZY) {
                block()
            }.start()
    }

    fun launchInIOLazyWithResult(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(context = Dispatchers.IO + exceptionHandler + SupervisorJob())
        .launch(start = CoroutineStart.LAZY) {
            block()
        }

    fun launchInUILazy(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        CoroutineScope(context = Dispatchers.Main.immediate + exceptionHandler + SupervisorJob())
            .launch(start = CoroutineStart.LAZY) {
                block()
            }.start()
    }

    fun launchInUILazyWithResult(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(context = Dispatchers.Main.immediate + exceptionHandler + SupervisorJob())
        .launch(start = CoroutineStart.LAZY) {
            block()
        }

    fun <T> runBlocking(
        block: suspend CoroutineScope.() -> T,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        // Blocks the calling thread until block finishes on Default, and returns Unit, so the
        // result of block is dropped. A failure in block is thrown back to the caller and does not
        // reach the handler.
        kotlinx.coroutines.runBlocking(Dispatchers.Default + exceptionHandler, block = block)
    }

    fun <T> runBlockingInIO(
        block: suspend CoroutineScope.() -> T,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) {
        kotlinx.coroutines.runBlocking(Dispatchers.IO + exceptionHandler, block = block)
    }

    fun <T> async(
        block: suspend CoroutineScope.() -> T,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(Dispatchers.Default + exceptionHandler + SupervisorJob()).async(block = block)

    fun <T> asyncInIO(
        block: suspend CoroutineScope.() -> T,
        exceptionHandler: UncaughtCoroutineExceptionHandler = UncaughtCoroutineExceptionHandler(handler)
    ) = CoroutineScope(Dispatchers.IO + exceptionHandler + SupervisorJob()).async(block = block)

}

/**
 * Coroutine context element that hands every uncaught exception of the coroutine to handler.
 */
class UncaughtCoroutineExceptionHandler(
    private val handler: (Throwable) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Runs for uncaught failures of root launch coroutines whose context holds this element, and
     * passes only the exception on to handler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler(exception)
    }
}
