/*
 * Declares a per-lesson note store that reads notes from a local list or fetches them remotely,
 * adds and deletes notes, and looks them up by a numeric id or a component id string. Adding,
 * deleting and remote fetching are suspend functions, so callers must run them inside a coroutine.
 * addPersonalNote has an empty default body, so an implementation that does not override it
 * ignores personal notes.
 */
package com.bytedance.edu.pony.lesson.common

import android.graphics.Bitmap
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper

interface ILessonNote {

    /**
     * Only lessonId is required; hasNote falls back to false when the caller omits it.
     */
    fun init(lessonId: Long, hasNote: Boolean = false)
    /**
     * 获取本地笔记条目
     */
    fun getLocalNoteItems(): List<LessonTipsCollectionWrapper>

    /**
     * 获取远端笔记条目
     */
    suspend fun getRemoteNoteItems(): List<LessonTipsCollectionWrapper>

    /**
     * 新增笔记
     */
    suspend fun addNote(
        noteNotifyShowAnim: Boolean,
        request: CreateCollectionRequest? = null,
        requestV2: CreateCollectionV2Request? = null
    )

    /**
     * 新增个人笔记
     */
    suspend fun addPersonalNote(
        noteNotifyShowAnim: Boolean,
        mainElementData: MainElementData,
        reportTimeAdjust: Boolean,
        tagIds: List<Long>,
        noteBitmap: Bitmap?,
        notePath: String?
    ) = Unit

    /**
     * 删除笔记
     */
    suspend fun deleteNote(noteId: Long)

    /**
     * 收藏条目索引
     */
    fun indexOfNote(componentId: String): Int

    /**
     * 本地/远端是否包含某个笔记
     */
    operator fun contains(id: Long): Boolean
    /**
     * 本地/远端是否包含某个笔记
     */
    operator fun contains(componentId: String): Boolean

    /**
     * 是否能进入笔记入口
     */
    fun isEntryVisible(): Boolean
}
