/*
 * Callbacks reporting a preload task's key and its final outcome.
 */
package com.bytedance.edu.pony.video.preload

interface OnPreloadCallback {
    fun onGetTaskKey(taskKey: String)

    fun onCancel()

    fun onSuccess()

    fun onFailed()
}
