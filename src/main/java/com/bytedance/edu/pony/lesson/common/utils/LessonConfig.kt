/*
 * Holds the lesson config and two sets of lesson ids, experience and H5, filled in the background
 * from bundled asset JSON and from network calls. loadConfig starts coroutines that run
 * concurrently: one reads the asset defaults, and one per remote source runs while that source has
 * not yet succeeded. All writes happen under a lock on this object. Each set is replaced by a new
 * copy rather than changed in place, so a reader holding an older reference never sees it change.
 * Remote config wins over the asset default whichever finishes first; experience ids from both
 * sources are merged, while a non-empty remote H5 list replaces the asset one.
 */
package com.bytedance.edu.pony.lesson.common.utils

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.tryDo
import com.bytedance.pony.xspace.network.ExperienceLessonsResponse
import com.bytedance.pony.xspace.network.H5LessonsResponse
import com.bytedance.pony.xspace.network.ITccNetAPI
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.ConfigResponse
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

object LessonConfig {

    /**
     * Remote flags are set only after that source delivers data, so a later loadConfig call
     * relaunches just the sources still missing.
     */
    private var isLocal = false
    private var isConfigRemote = false
    private var isExpRemote = false
    private var isH5Remote = false
    /**
     * Once a remote H5 list is installed, a late asset load must not merge its ids into it.
     */
    private var isH5Replaced = false

    @Volatile
    private var lessonConfig = ConfigResponse(null, null, null, null, null, null, null, null, null, null, null, null)
    @Volatile
    private var expLessons = HashSet<Long>()
    @Volatile
    private var h5Lessons = HashSet<Long>()

    val config get() = lessonConfig

    /**
     * Returns the current set; background loads publish updated copies.
     */
    fun getExpLessons() = expLessons

    fun getH5Lessons() = h5Lessons

    fun loadConfig() {
        if (!isLocal) {
            // Bundled asset defaults, loaded once.
            GlobalScope.safeLaunch(Dispatchers.Default) {
                val defaults = JsonUtils.parse(getDefaultJson("lesson_config.json"), ConfigResponse::class.java)
                    ?: ConfigResponse(null, null, null, null, null, null, null, null, null, null, null, null)
                synchronized(this@LessonConfig) {
                    // Checked under the lock so an asset default finishing late cannot overwrite a
                    // remote config already stored.
                    if (!isConfigRemote) lessonConfig = defaults
                }

                // lessonIds is itself a JSON string parsed into a list of Long; a null at any step
                // skips the merge.
                JsonUtils.parse(
                    getDefaultJson("lesson_experience.json"),
                    ExperienceLessonsResponse::class.java
                )?.data?.lessonIds
                    ?.let { JsonUtils.parse<List<Long>>(it, object : TypeToken<List<Long>>() {}.type) }
                    ?.let { synchronized(this@LessonConfig) { expLessons = HashSet(expLessons).apply { addAll(it) } } }

                JsonUtils.parse(
                    getDefaultJson("lesson_h5.json"),
                    H5LessonsResponse::class.java
                )?.data?.lessonIds
                    ?.let { JsonUtils.parse<List<Long>>(it, object : TypeToken<List<Long>>() {}.type) }
                    ?.let {
                        synchronized(this@LessonConfig) {
                            if (!isH5Replaced) h5Lessons = HashSet(h5Lessons).apply { addAll(it) }
                        }
                    }
            }

            // Set right after launching, not when the load ends, so a second call during the load
            // does not start another.
            isLocal = true
        }

        if (!isConfigRemote) {
            GlobalScope.safeLaunch(Dispatchers.Default) {
                tryDo(3) {
                    val remote = IRpcNetAPI.api.config()
                    synchronized(this@LessonConfig) {
                        lessonConfig = remote
                        isConfigRemote = true
                    }
                }
            }
        }
        if (!isExpRemote) {
            GlobalScope.safeLaunch(Dispatchers.Default) {
                tryDo(3) {
                    ITccNetAPI.api.experienceLessons().data?.lessonIds
                        ?.let {
                            JsonUtils.parse<List<Long>>(
                                it,
                                object : TypeToken<List<Long>>() {}.type
                            )
                        }
                        ?.let { lessons ->
                            synchronized(this@LessonConfig) {
                                expLessons = HashSet(expLessons).apply { addAll(lessons) }
                            }
                            // Not reached when the ids are missing or unparsable, so the next
                            // loadConfig call fetches again.
                            isExpRemote = true
                        }
                }

            }
        }
        if (!isH5Remote) {
            GlobalScope.safeLaunch(Dispatchers.Default) {
                tryDo(3) {
                    ITccNetAPI.api.h5Lessons().data?.lessonIds
                        ?.let {
                            JsonUtils.parse<List<Long>>(
                                it,
                                object : TypeToken<List<Long>>() {}.type
                            )
                        }
                        ?.let {
                            // An empty remote list keeps the asset ids, yet the source is still
                            // marked done below.
                            if (it.isNotEmpty()) {
                                synchronized(this@LessonConfig) {
                                    // Replaces rather than merges: asset {1,2} with remote {3}
                                    // gives {3}.
                                    h5Lessons = HashSet(it)
                                    isH5Replaced = true
                                }
                            }
                            isH5Remote = true
                        }
                }

            }
        }
    }

    // Reads an asset file into one string without line breaks; on I/O failure returns what was read so far.
    private fun getDefaultJson(name: String): String {
        val builder = StringBuilder()
        try {

            val inputStreamReader =
                InputStreamReader(AppUtilsCenter.application.assets.open(name))
            BufferedReader(inputStreamReader).use { bufferedReader ->

                while (true) {
                    // readLine strips line terminators, so the lines are joined with nothing
                    // between them.
                    val strLine = bufferedReader.readLine() ?: break

                    builder.append(strLine)
                }
            }
        } catch (e: IOException) {
        }

        return builder.toString()
    }
}
