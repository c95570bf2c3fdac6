/*
 * Keeps a process-wide cache of parsed VideoModels, keyed by video reference string, and routes
 * fetched models to registered callbacks or to engine preloading. start must run first: it records
 * the lesson and course ids, binds to the activity's VideoViewModel and observes its results.
 * Until then, preload and fetchVideoModel do nothing. addPlayerInfoList seeds the cache from known
 * play infos, preload requests only ids not yet cached, and each successful result is cached and
 * offered to callbacks. destroy detaches the observer and drops the activity, callbacks and cache.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video.preload

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.beans.PlayInfo
import com.bytedance.edu.pony.lesson.common.video.IVideoPreloadManager
import com.bytedance.edu.pony.lesson.lessonplayer.video.VideoViewModel
import com.bytedance.edu.pony.lesson.lessonplayer.video.lessonVideoLog
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.video.preload.VideoModelPreloadManager
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import java.lang.ref.WeakReference

object LessonVideoModelManager: IVideoPreloadManager {
    private var lessonId: Long = 0
    private var courseId: Long = 0

    private var componentActivity: ComponentActivity? = null
    private var videoViewModel: VideoViewModel ?= null
    private var videoModelObserver: PreloadObserver? = null

    /**
     * Keys come from getVideoRefStr(2), the same key preload uses to skip ids and getVideoModel
     * uses to look up, so hits depend on callers passing ids in that form.
     */
    private var videoModelCache = HashMap<String, VideoModel>()

    /**
     * Weak references let callbacks be collected without unregistering. WeakReference compares by
     * identity, so registering one callback twice adds two entries and it is called twice.
     */
    private val videoModelCallbacks = hashSetOf<WeakReference<OnVideoModelCallback>>()

    override fun addPlayerInfoList(playerInfoLit: List<PlayInfo>) {

        if (playerInfoLit.isEmpty()) {
            return
        }
        val videoModelList = mutableListOf<VideoModel>()
        playerInfoLit.forEach { playerInfo ->
            VideoModelParser.parse(playerInfo.videoModel)?.let {
                videoModelList.add(it)
            }
        }
        // Later entries with the same key overwrite earlier ones; entries that fail to parse are
        // skipped without notice.
        videoModelList.forEach { videoModel ->
            videoModelCache[videoModel.getVideoRefStr(2)] = videoModel
        }

    }

    fun destroy() {
        // Setting destroyed makes any later delivery to this observer a no-op; removing it unhooks
        // it from the shared LiveData.
        videoModelObserver?.apply {
            destroyed = true
            videoViewModel?.videoModelLiveData?.removeObserver(this)
        }
        componentActivity = null
        videoViewModel = null
        videoModelCallbacks.forEach {
            it.clear()
        }
        videoModelCallbacks.clear()
        videoModelCache.clear()
    }

    /**
     * Requests the id even when it is already cached, unlike preload; the model arrives through
     * the observer and callbacks, not as a return value.
     */
    fun fetchVideoModel(videoId: String) {
        videoViewModel?.apply {
            getVideoInfo(lessonId, courseId, listOf(videoId))
        }
    }

    /**
     * Returns null for ids not cached yet.
     */
    fun getVideoModel(videoId: String) = videoModelCache[videoId]

    override fun preload(videoList: List<String>) {
        // Drops ids already cached: for [a, b, c] with b cached, only [a, c] is requested; if all
        // are cached the list is empty and getVideoInfo sends nothing.
        val preloadList = videoList.minus(videoModelCache.keys)
        lessonVideoLog("prepare to preload videos: $preloadList")
        videoViewModel?.apply {
            getVideoInfo(lessonId, courseId, preloadList)
        }
    }

    fun registerVideoModelCallback(videoModelCallback: OnVideoModelCallback) {
        videoModelCallbacks += WeakReference(videoModelCallback)
    }

    /**
     * 监听videoModel的变化
     */
    fun start(context: Context, lessonId: Long, courseId: Long) {
        this.lessonId = lessonId
        this.courseId = courseId

        // A context that does not lead to a ComponentActivity leaves videoViewModel null, so later
        // fetches do nothing.
        componentActivity = context.findActivity() as? ComponentActivity

        componentActivity?.let { activity ->
            videoModelObserver = object : PreloadObserver() {
                override fun consumeResult(result: PreloadResult) {
                    if (result.isSuccess) {
                        result.resultList.forEach { videoModel ->
                            val videoId = videoModel.getVideoRefStr(2)
                            videoModelCache[videoId] = videoModel
                            var findCallback = false
                            videoModelCallbacks.forEach {
                                lessonVideoLog("preload video success: $videoId")
                                // A callback returning true claims the model; all callbacks are
                                // still called, and a collected reference yields null and counts
                                // as not claiming.
                                if (it.get()?.onGetVideoModel(videoId, videoModel) == true) {
                                    findCallback = true
                                }
                            }
                            if (!findCallback) {
                                // With no claimant, the engine preloads the model at its first
                                // video info's resolution, or Resolution.Undefine when that list
                                // is empty.
                                val resolution = videoModel.videoInfoList.firstOrNull()?.resolution ?: Resolution.Undefine
                                VideoModelPreloadManager.preload(
                                    videoModel, resolution, 524288L
                                )
                            }

                        }
                    } else {
                        val failure = result.preloadFailure
                        failure?.apply {
                            val failedList = failure.preloadList
                            lessonVideoLog("preload video failed, msg: ${failure.msg} list: $failedList")
                            // Every registered callback hears about every id of the failed
                            // request.
                            failedList.forEach {
                                videoModelCallbacks.forEach { callback ->
                                    callback.get()?.onLoadFailed(it)
                                }
                            }
                        }
                    }
                }
            }
            // ViewModelProvider returns the activity-scoped instance, so every start on the same
            // activity reuses one VideoViewModel and its LiveData.
            val videoModelViewModel = ViewModelProvider(activity).get(VideoViewModel::class.java)
            // With the activity as owner, results are delivered only while it is started, and the
            // observer is removed when it is destroyed.
            videoModelObserver?.let { observer ->
                videoModelViewModel.videoModelLiveData.observe(activity, observer)
            }
            videoViewModel = videoModelViewModel
        }
    }
}
