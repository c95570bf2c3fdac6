/*
 * Holds a lesson's cloud notes in memory for the lesson player and serves them through
 * ILessonNote. init stores the lesson id and the starting visibility flag, then fetches the
 * lesson's notes in the view model scope. addNote and getRemoteNoteItems refetch through the same
 * private refresh, which clears and rebuilds the shared list and posts entry visibility to the UI
 * thread. deleteNote instead edits the list in place after the server call. The other methods only
 * read the list, so their answers reflect the last refresh or deletion.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonNote
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.CollectionGetType
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.pony.xspace.network.rpc.student.DeleteCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.GetStudentCollectionsRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper

/**
 * 云端笔记逻辑实现
 */
class LessonNoteVM(application: Application) : AndroidViewModel(application), ILessonNote {

    private var mLessonId: Long? = null

    /**
     * True when init was told notes exist; it is cleared once a fetch returns an entry for this
     * lesson, after which visibility depends only on the list.
     */
    private var initHasNote: Boolean = false

    val noteTipsWrapperList = ArrayList<LessonTipsCollectionWrapper>()

    override fun init(lessonId: Long, hasNote: Boolean) {
        mLessonId = lessonId
        initHasNote = hasNote
        viewModelScope.safeLaunch {
            updateCollections()
            NoteCardsDataManager.initNoteTags()
        }
    }

    /**
     * 更新笔记详情
     */
    private suspend fun updateCollections(noteNotifyShowAnim: Boolean = false) {
        val response = IRpcNetAPI.api.getStudentCollections(
            GetStudentCollectionsRequest(
                CollectionGetType.GetCollections
            ),
            listOf(mLessonId)
        )

        // 清空数据
        noteTipsWrapperList.clear()

        // If the response has no entry for this lesson, the list stays empty after the clear, and
        // initHasNote keeps its value.
        val notes = response.collections[mLessonId]
        if (notes != null) {
            // Items for which parse yields null are skipped, so the list can hold fewer notes than
            // the server returned.
            noteTipsWrapperList.addAll(notes.mapNotNull {
                JsonUtils.parse(it.content, LessonTipsCollectionContent::class.java)?.let { content ->
                    LessonTipsCollectionWrapper(it, content)
                }
            })
            initHasNote = false
        }

        // 更新ui
        GLessonContext.context?.runOnUiThread {
            NoteCardsDataManager.notifyEntryVisibility(noteTipsWrapperList.isNotEmpty(), noteNotifyShowAnim)
        }
    }

    /**
     * 添加笔记
     */
    override suspend fun addNote(
        noteNotifyShowAnim: Boolean,
        request: CreateCollectionRequest?,
        requestV2: CreateCollectionV2Request?
    ) {
        if (request == null) {
            return
        }
        // The request is sent only if at least one collection's id is not already local. For
        // example, with local ids {1,2} and request ids {2,3}, id 3 triggers sending the whole
        // request, including 2.
        val first = request.collections.firstOrNull { !contains(it.id) }
        // 本地存在不需要再次存储
        if (first == null) {
            return
        }
        IRpcNetAPI.api.createCollection(request)
        updateCollections(noteNotifyShowAnim)
    }

    /**
     * 删除笔记
     */
    override suspend fun deleteNote(noteId: Long) {
        IRpcNetAPI.api.deleteCollection(
            DeleteCollectionRequest(listOf(noteId), emptyList(), emptyList())
        )
        // 直接从本地列表移除，不重新拉取
        val first = noteTipsWrapperList.firstOrNull { it.noteCollection.id == noteId }
        if (first != null) {
            noteTipsWrapperList.remove(first)
        }
    }

    override fun isEntryVisible(): Boolean {
        // 有数据或初始化时标记有笔记就展示
        return noteTipsWrapperList.isNotEmpty() || initHasNote
    }

    /**
     * 根据笔记的 ComponentId 查找对应的 NoteIndex
     */
    override fun indexOfNote(componentId: String): Int {
        // Gives the last matching position, or -1 when no note has this componentId.
        return noteTipsWrapperList.indexOfLast { it.noteCollection.componentId == componentId }
    }

    /**
     * 获取本地笔记的列表
     */
    override fun getLocalNoteItems(): List<LessonTipsCollectionWrapper> {
        // Returns the live list itself, so callers see later refreshes and deletions.
        return noteTipsWrapperList
    }

    /**
     * 获取远程笔记列表
     */
    override suspend fun getRemoteNoteItems(): List<LessonTipsCollectionWrapper> {
        updateCollections()
        return noteTipsWrapperList
    }

    /**
     * 判断笔记是否存在（componentId）
     */
    override fun contains(componentId: String): Boolean {
        return noteTipsWrapperList.any { it.noteCollection.componentId == componentId }
    }

    override fun contains(id: Long): Boolean {
        return noteTipsWrapperList.any { it.noteCollection.id == id }
    }
}
