/*
 * Keeps a process-wide tag cache keyed by tag id and sends entry-visibility events to registered
 * listeners. initNoteTags replaces the whole cache from the server list. The server-backed tag
 * calls change the cache only when the response status code is 0, while the Local variants change
 * it without any request. reportNote turns a batch of wrappers into collection records and passes
 * them to the lesson view model's note manager. destroy empties all of this state.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.beans.toNodeType
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.BreakpointForCreate
import com.bytedance.pony.xspace.network.rpc.common.LessonCollection
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateTagRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteTagRequest
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.network.rpc.student.TagType

/**
 * Notes 数据管理类，管理全局的 tag 列表等数据
 */
object NoteCardsDataManager {
    // 入口View可见状态监听器列表
    private val listeners = ArrayList<INoteCardsEntryListener>()

    // 主视频入口监听器
    private var mainVideoEntryListener: INoteCardsEntryListener? = null

    // Tag信息缓存，便于增删改查等操作
    private val noteTagInfo: MutableMap<Long, NoteTag> = mutableMapOf()

    // 个人笔记是否应该展示
    var personalNoteShouldShow = true

    /**
     * 从服务端拉取 tag 列表并刷新本地缓存
     */
    suspend fun initNoteTags() {
        // The cache is cleared only after the request returns, so a call that throws leaves the
        // old tags in place.
        val tagList = IRpcNetAPI.api.getTagList()
        noteTagInfo.clear()
        tagList.tagList.forEach {
            noteTagInfo[it.tagId] = it
        }
    }

    /**
     * Returns the live cache typed as read-only, so later adds and deletes show through any map
     * already handed out.
     */
    fun getNoteTags(): Map<Long, NoteTag> {
        return noteTagInfo
    }

    // 添加笔记入口的显示监听器
    fun addEntryVisibleListener(hasNotes: Boolean, isMainVideo: Boolean, listener: INoteCardsEntryListener) {
        // A listener registered while notes already exist is told at once, without waiting for
        // notifyEntryVisibility.
        if (hasNotes) {
            listener.onEntryVisible()
        }
        // Only one main-video listener is tracked, and registering a new one removes the previous
        // one from the list.
        if (isMainVideo) {
            mainVideoEntryListener?.let {
                listeners.remove(it)
            }
            mainVideoEntryListener = listener
        }
        // Nothing prevents duplicates, so a listener added twice receives each event twice.
        listeners.add(listener)
    }

    fun removeEntryVisibleListener(listener: INoteCardsEntryListener) {
        listeners.remove(listener)
    }

    // 通知可见性状态
    fun notifyEntryVisibility(visible: Boolean, showAnim: Boolean) {
        // The two flags are independent; if both are true, every listener gets onEntryVisible
        // before any listener gets onAnimateEntry.
        if (visible) {
            listeners.forEach { it.onEntryVisible() }
        }
        if (showAnim) {
            listeners.forEach { it.onAnimateEntry() }
        }
    }

    suspend fun addTag(content: String, tagType: TagType = TagType.Personal): NoteTag? {
        val response = IRpcNetAPI.api.createTag(CreateTagRequest(content))
        // Any non-zero status leaves the cache untouched and returns null.
        if (response.statusInfo.statusCode == 0) {
            val noteTag = NoteTag(response.tagId, content, tagType)
            noteTagInfo[response.tagId] = noteTag
            return noteTag
        }
        return null
    }

    fun addTagLocal(tagId: Long, content: String, tagType: TagType) {
        noteTagInfo[tagId] = NoteTag(tagId, content, tagType)
    }

    suspend fun deleteTag(tagId: Long): Boolean {
        val response = IRpcNetAPI.api.deleteTag(DeleteTagRequest(tagId))
        if (response.statusInfo.statusCode == 0) {
            noteTagInfo.remove(tagId)
            return true
        }
        return false
    }

    fun deleteTagLocal(tagId: Long) {
        noteTagInfo.remove(tagId)
    }

    suspend fun modifyTag(changeRequest: ChangeContentOfTagRequest, tagType: TagType = TagType.Personal): Boolean {
        val response = IRpcNetAPI.api.changeContentOfTag(changeRequest)
        if (response.statusInfo.statusCode == 0) {
            // The entry is rebuilt with the passed tagType rather than the cached one.
            noteTagInfo[changeRequest.tagId] = NoteTag(changeRequest.tagId, changeRequest.newContent, tagType)
            return true
        }
        return false
    }

    fun modifyTagLocal(tagId: Long, newContent: String) {
        val oldTag = noteTagInfo[tagId]
        // An id that is not cached still gets a new entry, with a null type.
        noteTagInfo[tagId] = NoteTag(tagId, newContent, oldTag?.tagType)
    }

    suspend fun reportNote(reports: List<LessonTipsReportWrapper>) {
        val collectList = mutableListOf<LessonCollection>()
        // first() throws on an empty list, so at least one wrapper is required; the shared request
        // fields come from this entry.
        val noteReport = reports.first()
        reports.forEach {
            val breakPoint = BreakpointForCreate(
                it.courseId, it.lessonId, it.moduleId, it.slicePackId, it.sliceId,
                it.breakpointId, it.breakpointType, it.breakPointTime
            )
            // A serialisation failure is printed and sent as an empty string, so the record is
            // still included.
            val noteJson = (try {
                JsonUtils.toJson(it.noteBean)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }) ?: ""
            // A negative progress is clamped, so -1 is sent as 0L.
            collectList.add(
                LessonCollection(
                    it.noteId, it.courseId, it.lessonId, it.sliceId, it.nodeType, it.collectionType, null,
                    noteJson, if (videoProgressForLog >= 0) videoProgressForLog else 0L,
                    it.tagIds, breakPoint
                )
            )
        }
        val createReq = CreateCollectionRequest(
            noteReport.courseId, noteReport.lessonId, noteReport.sliceId, noteReport.nodeType.toNodeType(),
            noteReport.collectionType, collectList
        )
        val createV2Req = CreateCollectionV2Request(
            noteReport.lessonId, noteReport.sliceId, noteReport.nodeType, noteReport.collectionType, collectList
        )
        // If vm or noteManage is null, the built requests are dropped silently.
        GLessonContext.vm?.noteManage?.addNote(true, createReq, createV2Req)
    }

    /**
     * 销毁操作
     */
    fun destroy() {
        listeners.clear()
        mainVideoEntryListener = null
        noteTagInfo.clear()
    }

    /**
     * Receives the events sent by notifyEntryVisibility.
     */
    interface INoteCardsEntryListener {
        // 入口可见
        fun onEntryVisible()

        // 卡片入口突出显示
        fun onAnimateEntry()
    }
}
