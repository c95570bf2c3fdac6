/*
 * Callback that is handed a progress value on each video progress update.
 */
package com.bytedance.edu.pony.video

interface VideoProgressListener {
    fun onUpdate(progress: Long)
}
