/*
 * Runs suspending producer work on the IO dispatcher inside this ViewModel's coroutine scope, then
 * hands the result to a consumer on the main thread. executeInIO is executeInIODelay with a delay
 * of zero, and justInIO discards the result. Calling cancel, or clearing the ViewModel, stops
 * pending work. After cancel, nothing launched in this scope runs.
 */
package com.bytedance.edu.pony.framework.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SchedulerExecutor : ViewModel() {
    fun cancel() = viewModelScope.cancel()

    interface Producer<T> {
        suspend fun produce(): T
    }

    interface Consumer<T> {
        fun consume(data: T)
    }

    fun <T> executeInIO(producer: Producer<T>, consumer: Consumer<T>) {
        executeInIODelay(producer, consumer, 0)
    }

    /**
     * A delayInterval of zero or less skips the wait. Main.immediate calls consume without
     * re-dispatching when the coroutine is already on the main thread.
     */
    fun <T> executeInIODelay(producer: Producer<T>, consumer: Consumer<T>, delayInterval: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            if (delayInterval > 0) {
                delay(delayInterval)
            }
            val result = producer.produce()
            withContext(Dispatchers.Main.immediate) {
                consumer.consume(result)
            }
        }
    }

    /**
     * The Boolean result is ignored, and nothing is posted back to the main thread.
     */
    fun justInIO(producer: Producer<Boolean>) {
        viewModelScope.launch(Dispatchers.IO) {
            producer.produce()
        }
    }
}
