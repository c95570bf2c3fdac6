/*
 * Caches VideoModel objects keyed by the string from getVideoRefStr(2), filled either from the
 * results of an activity-scoped LessonVideoViewModel or from PlayInfo lists. start must run first
 * with a context whose activity is a ComponentActivity; until then videoViewModel stays null, so
 * preload and fetchVideoModel do nothing. Each result from the view model is cached, then offered
 * to every registered callback, and a model no callback accepts goes to
 * VideoModelPreloadManager.preload. A failed result reports each listed reference to the
 * callbacks. destroy detaches the observer and empties the callbacks and the cache.
 */
package com.bytedance.edu.pony.lesson.video.lightning

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.video.IVideoPreloadManager
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.video.preload.VideoModelPreloadManager
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.pony.xspace.network.rpc.student.PlayInfo
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import java.lang.ref.WeakReference

object LessonVideoModelManager: IVideoPreloadManager {

    private var videoModelCache = HashMap<String, VideoModel>()

    /**
     * Weak references do not keep callback owners alive; a cleared reference yields null and is
     * skipped, but it stays in the set until destroy. WeakReference compares by identity, so
     * registering one callback twice adds two entries.
     */
    private val videoModelCallbacks = HashSet<WeakReference<OnVideoModelCallback>>()

    /**
     * Kept so it can serve as the lifecycle owner when the observer is attached.
     */
    private var componentActivity: ComponentActivity? = null
    private var videoModelObserver: PreloadObserver? = null

    private var videoViewModel: LessonVideoViewModel? = null

    fun start(context: Context) {
        val activity = context.findActivity()
        componentActivity = activity as? ComponentActivity
        componentActivity?.let {
            videoModelObserver = object : PreloadObserver(false) {
                override fun consumeResult(result: PreloadResult) {
                    if(result.isSuccess) {
                        result.resultList.forEach {
                            val videoRef = it.getVideoRefStr(2)
                            videoModelCache[videoRef] = it
                            // Every callback is notified; preload only when none of them handled the model
                            var callbackSuccess = false
                            videoModelCallbacks.forEach { videoModelCallback ->
                                callbackSuccess = videoModelCallback.get()?.onGetVideoModel(videoRef, it) ?: false || callbackSuccess
                            }
                            // Example: callbacks returning false and true leave the flag true, so
                            // the model is not preloaded.
                            if(!callbackSuccess) {
                                // Falls back to Undefine when the info list is null or empty.
                                val resolution = it.videoInfoList?.firstOrNull()?.resolution ?: Resolution.Undefine
                                VideoModelPreloadManager.preload(it, resolution, 512 * 1024L)
                            }
                        }

                    } else {
                        // A failed result with no preloadFailure notifies no one.
                        result.preloadFailure?.apply {
                            preloadList.forEach { videoRef ->
                                videoModelCallbacks.forEach { videoModelCallback ->
                                    videoModelCallback.get()?.onLoadFailed(videoRef)
                                }
                            }
                        }
                    }
                }
            }
            val viewModel = ViewModelProvider(it).get(LessonVideoViewModel::class.java)
            videoModelObserver?.let {
                // Because the activity is the lifecycle owner, LiveData delivers results only
                // while it is active and drops the observer when it is destroyed.
                viewModel.videoModelLiveData.observe(componentActivity!!, it)
            }
            videoViewModel = viewModel
        }

    }

    override fun preload(videoList: List<String>) {
        // Without a lesson id the request is skipped.
        val lessonId = GLessonContext.vm?.lessonId() ?: return
        // Example: with "a" cached, preload(["a","b"]) requests only ["b"]; if everything is
        // cached, an empty list is still passed on.
        val list = videoList.filter {
            !videoModelCache.keys.contains(it)
        }
        videoViewModel?.getVideoInfo(lessonId, list)
    }

    /**
     * 为lightning 添加 playInfoList
     * @param playerInfoLit 播放信息列表
     */
    override fun addPlayerInfoList(playerInfoLit: List<PlayInfo>) {
        if(playerInfoLit.isEmpty()) return
        val list = mutableListOf<VideoModel>().apply {
            playerInfoLit.forEach {
                // Entries whose parse returns null are dropped.
                VideoModelParser.parse(it.videoModel)?.apply {
                    add(this)
                }
            }
        }
        list.forEach {
            // Overwrites any earlier model under the same key, and unlike the observer path, it
            // notifies no callbacks.
            videoModelCache[it.getVideoRefStr(2)] = it
            val resolution = it.videoInfoList?.firstOrNull()?.resolution ?: Resolution.Undefine
            VideoModelPreloadManager.preload(it, resolution,512 * 1024L)
        }
    }

    fun registerVideoModelCallback(videoModelCallback: OnVideoModelCallback) {
        videoModelCallbacks.add(WeakReference(videoModelCallback))
    }

    /**
     * Returns null until a model with that key has arrived.
     */
    fun getVideoModel(videoId: String): VideoModel? {
        return videoModelCache[videoId]
    }

    /**
     * Skips the cache check, so it requests again even when the model is cached.
     */
    fun fetchVideoModel(videoId: String) {
        val lessonId = GLessonContext.vm?.lessonId() ?: return
        videoViewModel?.getVideoInfo(lessonId, listOf(videoId))
    }

    fun destroy() {
        videoModelObserver?.apply {
            // Setting the flag makes the observer ignore any result that still reaches it.
            this.destroyed = true
            videoViewModel?.videoModelLiveData?.removeObserver(this)
        }
        componentActivity = null
        videoViewModel = null
        videoModelCallbacks.forEach{
            it.clear()
        }
        videoModelCallbacks.clear()
        videoModelCache.clear()
    }

}
