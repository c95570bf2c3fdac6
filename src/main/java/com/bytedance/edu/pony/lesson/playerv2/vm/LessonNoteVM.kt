/*
 * Keeps one lesson's note collections in a local list that mirrors the server and feeds the note
 * entry and card UI. init records the lesson, starts the first fetch and empties a cache folder
 * for note images. Every add path posts a collection, then calls updateCollections, which
 * refetches, rebuilds the list and reports entry visibility on the UI thread. The list is the
 * shared state read by the lookup methods, and a fetch is what overwrites it, while deleteNote
 * only edits it in place.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonNote
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.getNoteBreakpoint
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.utils.uploadImg
import com.bytedance.em.lib.common.utils.BitmapUtil
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.tryDo
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.BreakpointForCreate
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.LessonCollection
import com.bytedance.pony.xspace.network.rpc.student.CollectionGetType
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.pony.xspace.network.rpc.student.DeleteCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.GetStudentCollectionsRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import java.io.File

class LessonNoteVM(application: Application) : AndroidViewModel(application), ILessonNote {
    /**
     * Starts as the caller's hint; lets isEntryVisible report true before the first fetch returns,
     * and is cleared once a fetch returns an entry for this lesson.
     */
    private var initHasNote = false
    private var mLessonId: Long? = null
    /**
     * Note bitmaps are written here as PNG files named by the current time in milliseconds; init
     * deletes and recreates the folder so it starts empty.
     */
    private val dirPath = application.applicationContext.cacheDir.absolutePath + "/lesson/note/"
    internal val noteTipsWrapperList = arrayListOf<LessonTipsCollectionWrapper>()

    override fun init(lessonId: Long, hasNote: Boolean) {
        mLessonId = lessonId
        initHasNote = hasNote
        // The fetch runs in a coroutine, so the directory reset below runs without waiting for it.
        viewModelScope.safeLaunch {
            updateCollections(false)
            NoteCardsDataManager.initNoteTags()
        }
        try {
            File(dirPath).apply {
                this.deleteRecursively()
                this.mkdirs()
            }
        } catch (t: Throwable) {

        }
    }

    /**
     * Replaces the whole list with the server's collections for mLessonId, dropping any item whose
     * content JSON does not parse into LessonTipsCollectionContent.
     */
    private suspend fun updateCollections(force: Boolean) {
        val getCollectionResponse = IRpcNetAPI.api.getStudentCollections(
            GetStudentCollectionsRequest(CollectionGetType.GetCollections),
            listOf(mLessonId)
        )
        noteTipsWrapperList.clear()
        getCollectionResponse.collections[mLessonId]?.map {
            val content = JsonUtils.parse(it.content, LessonTipsCollectionContent::class.java)
            if (content != null) {
                LessonTipsCollectionWrapper(it, content)
            } else {
                null
            }
        }?.filterNotNull()?.run {
            this.let {
                noteTipsWrapperList.addAll(it)
                initHasNote = false
            }
        }
        // force is passed through to the visibility notice; nothing is posted if
        // GLessonContext.context is null.
        GLessonContext.context?.runOnUiThread {
            NoteCardsDataManager.notifyEntryVisibility(noteTipsWrapperList.isNotEmpty(), force)
        }
    }

    override suspend fun addPersonalNote(
        noteNotifyShowAnim: Boolean, // 有笔记通知的时候，显示动画
        mainElementData: MainElementData,
        reportTimeAdjust: Boolean,
        tagIds: List<Long>,
        noteBitmap: Bitmap?,
        notePath: String?
    ) {
        // With neither a bitmap nor a file path there is nothing to upload, so no note is created.
        if (noteBitmap == null && notePath == null) {
            return
        }
        var bitmapPath: String? = null
        // A given bitmap wins over notePath: it is scaled, saved at quality 80, and its new path
        // is uploaded instead.
        if (noteBitmap != null) {
            bitmapPath = dirPath + System.currentTimeMillis().toString() + ".png"
            val finalBitmap = BitmapUtil.scaleBitmap(noteBitmap, 1080f, 603f + 4)
            BitmapUtil.saveBitmap(finalBitmap!!, bitmapPath!!, 80)
        }
        val token = tryDo(3) {
            IRpcNetAPI.api.getImageXUploadTokenResponse().token
        }
        val note = tryDo(3) {
            uploadImg(token, bitmapPath ?: notePath ?: "")
        } ?: return

        val content = LessonTipsCollectionContent(null, componentId = "", uri = note)
        // Moves the breakpoint 5000 back when requested; for example 12345 becomes 7345, which the
        // breakpoint below turns into "7" by integer division by 1000.
        val reportTime =
            (if (reportTimeAdjust) videoProgressForLog - 5000 else videoProgressForLog)
        // Clamped at 0 and taken from the unadjusted progress.
        val actualReportTime =
            if (videoProgressForLog < 0L) 0L else videoProgressForLog
        val noteBreakpoint = getNoteBreakpoint(mainElementData.element)
        val breakpoint = BreakpointForCreate(
            mainElementData.courseId,
            mainElementData.lessonId,
            mainElementData.moduleId,
            mainElementData.slicePackage.id,
            mainElementData.sliceId,
            mainElementData.id,
            noteBreakpoint,
            if (reportTime < 0L) "0" else (reportTime / 1000).toString()
        )
        val collection =
            LessonCollection(0L, mainElementData.courseId, mainElementData.lessonId, mainElementData.sliceId,
                mainElementData.slice.nodeType,
                CollectionType.Personal, null, try { JsonUtils.toJson(content) } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: "", actualReportTime, tagIds, breakpoint)
        val request = CreateCollectionV2Request(mainElementData.lessonId, mainElementData.sliceId,
            mainElementData.slice.nodeType, CollectionType.Personal, listOf(collection))
        IRpcNetAPI.api.createCollectionV2(request)
        // Refetches so the new note appears in the list and the entry visibility is refreshed,
        // with noteNotifyShowAnim passed through.
        updateCollections(noteNotifyShowAnim)
    }

    override fun isEntryVisible(): Boolean {
        return noteTipsWrapperList.isNotEmpty() || initHasNote
    }

    override fun indexOfNote(componentId: String): Int {
        // Walks backwards, so with several matches the last index wins; after previous() returns
        // element i, nextIndex() is i, so a match at index 1 of 3 returns 1.
        val iterator = noteTipsWrapperList.listIterator(noteTipsWrapperList.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().noteCollection.componentId == componentId) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override suspend fun addNote(
        noteNotifyShowAnim: Boolean,
        request: CreateCollectionRequest?,
        requestV2: CreateCollectionV2Request?
    ) {
        // Only the V2 request is used; a null one adds nothing.
        val v2 = requestV2 ?: return
        // Skips the call when every collection's id is already in the local list.
        val lessonCollection = v2.collections.firstOrNull { !contains(it.id) } ?: return
        IRpcNetAPI.api.createCollectionV2(v2)
        updateCollections(noteNotifyShowAnim)
    }

    override fun getLocalNoteItems(): List<LessonTipsCollectionWrapper> {
        // Returns the live list itself, so a later fetch or delete changes what the caller holds.
        return noteTipsWrapperList
    }

    override suspend fun getRemoteNoteItems(): List<LessonTipsCollectionWrapper> {
        updateCollections(false)
        return noteTipsWrapperList
    }

    /**
     * Deletes on the server first, then removes the first local item with that id without
     * refetching or notifying visibility.
     */
    override suspend fun deleteNote(noteId: Long) {
        IRpcNetAPI.api.deleteCollection(
            DeleteCollectionRequest(
                listOf(noteId),
                listOf(),
                listOf()
            )
        )
        val index = noteTipsWrapperList.firstOrNull { it.noteCollection.id == noteId }
        if (index != null) {
            noteTipsWrapperList.remove(index)
        }
    }

    override fun contains(componentId: String): Boolean {
        noteTipsWrapperList.forEach {
            if (it.noteCollection.componentId == componentId) {
                return true
            }
        }
        return false
    }

    override fun contains(id: Long): Boolean {
        noteTipsWrapperList.forEach {
            if (it.noteCollection.id == id) {
                return true
            }
        }
        return false
    }
}
