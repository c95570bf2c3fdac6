/*
 * Singleton that fetches VideoModels for one lesson through an activity-scoped VideoViewModel and
 * caches them by video id. Each fetched model goes to the registered callbacks, or gets a 512 KB
 * preload if none takes it. start must run first: it stores the lesson and course ids, finds the
 * ComponentActivity and subscribes a PreloadObserver to the view model's LiveData, and until then
 * preload and fetchVideoModel do nothing. Results flow from getVideoInfo through that LiveData
 * into consumeResult, which fills the cache read by getVideoModel. destroy invalidates the
 * observer, drops the activity and view model, and empties callbacks and cache.
 */
package com.bytedance.edu.pony.lesson.video.preload

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import com.bytedance.edu.pony.lesson.common.video.IVideoPreloadManager
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.video.preload.VideoModelPreloadManager
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.pony.xspace.network.rpc.student.PlayInfo
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

import java.lang.ref.WeakReference

object LessonVideoModelManager : IVideoPreloadManager {
    /**
     * Null until start finds a ComponentActivity and again after destroy; every request is skipped
     * while it is null.
     */
    private var videoViewModel: VideoViewModel? = null
    private var lessonId: Long = 0
    private var courseId: Long = 0
    private var componentActivity: ComponentActivity? = null

    /**
     * Keyed by getVideoRefStr(2); filled by fetch results and addPlayerInfoList, and used by
     * preload to skip ids already known.
     */
    private var videoModelCache = hashMapOf<String, VideoModel>()
    /**
     * Weak references keep registration from holding callers alive; entries whose referent is gone
     * are skipped during dispatch.
     */
    private val videoModelCallbacks = hashSetOf<WeakReference<OnVideoModelCallback>>()

    private var videoModelObserver: PreloadObserver? = null

    fun start(context: Context, lessonId: Long, courseId: Long) {
        this.lessonId = lessonId
        this.courseId = courseId
        componentActivity = context.findActivity() as? ComponentActivity
        componentActivity?.apply activity@{
            videoModelObserver = object : PreloadObserver() {
                override fun consumeResult(result: PreloadResult) {
                    if (result.isSuccess) {
                        result.resultList.forEach {
                            val videoId = it.getVideoRefStr(2)
                            videoModelCache[videoId] = it

                            // Set when any live callback returns true for this model; the default
                            // preload below then does not run.
                            var hasCallback = false
                            videoModelCallbacks.forEach callbackLoop@ { reference ->
                                val callback = reference.get() ?: return@callbackLoop
                                if (callback.onGetVideoModel(videoId, it)) {
                                    hasCallback = true
                                }
                            }
                            if (!hasCallback) {
                                // Uses the first listed resolution, or Resolution.Undefine when
                                // the model lists none.
                                val resolution =
                                    it.videoInfoList?.firstOrNull()?.resolution ?: Resolution.Undefine
                                // 默认预加载512kb
                                VideoModelPreloadManager.preload(
                                    it,
                                    resolution,
                                    512 * 1024L
                                )
                            }

                        }
                    } else {
                        // 异常逻辑
                        result.preloadFailure?.preloadList?.forEach { videoId ->
                            videoModelCallbacks.forEach {
                                it.get()?.onLoadFailed(videoId)
                            }
                        }
                    }
                }
            }
            videoViewModel = ViewModelProvider(this).get(VideoViewModel::class.java).apply {
                this@LessonVideoModelManager.videoModelObserver?.let { videoModelObserver ->
                    videoModelLiveData.observe(this@activity, videoModelObserver)
                }
            }
        }
    }

    override fun preload(videoList: List<String>) {
        // Only uncached ids are requested, e.g. [a, b, c] with a cached asks for [b, c]; the call
        // still runs when that list is empty.
        videoViewModel?.getVideoInfo(lessonId, courseId, videoList.minus(videoModelCache.keys).toMutableList())
    }

    override fun addPlayerInfoList(playerInfoLit: List<PlayInfo>) {
        if (playerInfoLit.isNullOrEmpty()) {
            return
        }
        playerInfoLit.mapNotNull {
            VideoModelParser.parse(it.videoModel)
        }.forEach {
            val videoId = it.getVideoRefStr(2)
            videoModelCache[videoId] = it
        }
    }

    fun registerVideoModelCallback(videoModelCallback: OnVideoModelCallback) {
        videoModelCallbacks.add(WeakReference(videoModelCallback))
    }

    fun getVideoModel(videoId: String): VideoModel? = videoModelCache[videoId]

    /**
     * Unlike preload, requests the id even when it is already cached.
     */
    fun fetchVideoModel(videoId: String) {
        videoViewModel?.getVideoInfo(lessonId, courseId, mutableListOf(videoId))
    }

    fun destroy() {
        // 先让订阅方失效，再把订阅方解注册
        videoModelObserver?.let {
            it.destroyed = true
            videoViewModel?.videoModelLiveData?.removeObserver(it)
        }

        componentActivity = null
        videoViewModel = null

        videoModelCallbacks.forEach {
            it.clear()
        }
        videoModelCallbacks.clear()
        videoModelCache.clear()
    }
}
