/*
 * Starts video preload tasks in the video engine and passes each task's key and outcome to an
 * optional OnPreloadCallback. preload initializes the engine first, wraps the model in a preloader
 * item, and maps numeric callback keys to callback methods before queuing the item. The key
 * reported through onGetTaskKey is what cancelTask takes.
 */
package com.bytedance.edu.pony.video.preload

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.video.mediaplayer.impl.TTVideoEngineInitiator
import com.ss.ttvideoengine.PreloaderVideoModelItem
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel

object VideoModelPreloadManager {
    fun preload(videoModel: VideoModel, resolution: Resolution = Resolution.Undefine, preloadSize: Long = 100 * 1024, forbidP2p: Boolean = false, isHighPriority: Boolean = false, preloadCallback: OnPreloadCallback? = null) {
        TTVideoEngineInitiator.tryInit()
        val preloaderItem = PreloaderVideoModelItem(videoModel, resolution, preloadSize, forbidP2p)
        // High-priority items get level 100 and all others get 0.
        preloaderItem.priorityLevel = if (isHighPriority) 100 else 0
        preloaderItem.setCallBackListener {
            // Null infos are ignored, and keys not listed below have no effect.
            if (it == null) return@setCallBackListener
            // 1: task key reported, 2: succeeded, 3: failed, 5: cancelled
            when (it.key) {
                1 -> {
                    // Only the first in-use URL info yields a key, so with none, onGetTaskKey is
                    // never called.
                    val usingInfo = it.usingUrlInfos?.firstOrNull()
                    if (usingInfo != null) {
                        // 15 selects the file hash of the video info, used as the task key
                        preloadCallback?.onGetTaskKey(usingInfo.getValueStr(15))
                    }
                }
                5 -> {
                    preloadCallback?.onCancel()
                }
                2 -> {
                    preloadCallback?.onSuccess()
                }
                3 -> {
                    preloadCallback?.onFailed()
                }
            }
        }
        // Failures from addTask are only logged, so the callback may never fire for this item.
        try {
            TTVideoEngine.addTask(preloaderItem)
        } catch (e: Exception) {
            Logger.i("preload", "exception:$e")
        }
    }

    fun cancelTask(taskKey: String) {
        TTVideoEngine.cancelPreloadTask(taskKey)
    }

    fun cancelAllTasks() {
        TTVideoEngine.cancelAllPreloadTasks()
    }
}
