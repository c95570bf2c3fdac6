/*
 * Keeps all state of the notes screen in one process-wide object. That state is a tree of
 * packages, lessons and notes (catalogArray) fetched over RPC, the flat row list the list view
 * shows (listItemArray), the ordered note list of the detail view, the tag map, and the per-lesson
 * deletion selections (selectedNoteMap). requestCatalogData builds the tree, and
 * requestNoteCollections fills lesson notes lazily. Many mutating methods end by calling
 * flatItems, which rebuilds listItemArray from the tree, so the tree is the source and the flat
 * list is derived from it. Selection flows upward: note and lesson changes update selectedNoteMap,
 * then the lesson and package statuses. Most methods first call PatchProxy.proxy and, when it
 * reports isSupported, return its result instead of running their body.
 */
package com.bytedance.edu.pony.notes.util

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.ChangeTagsOfCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CollectionGetType
import com.bytedance.pony.xspace.network.rpc.student.CreateTagRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteTagRequest
import com.bytedance.pony.xspace.network.rpc.student.GetStudentCollectionsRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonListElement
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.network.rpc.student.NoteCollection
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.network.rpc.student.TagType
import com.bytedance.pony.xspace.network.rpc.student.TopDictionaryType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Description 课次和笔记的管理类
 */

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Builds the key for selectedNoteMap by joining the lesson id and the package id with an
 * underscore, so the same lesson inside two packages gets two entries. For example, lesson 12 in
 * package 5 gives "12_5". Code that parses a key reads the part before the first underscore back
 * as the lesson id.
 */
fun selectKeyId(item: LessonItem): String {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any>(item),
        null,
        changeQuickRedirect,
        true,
        11403
    )
    return if (patchProxyResult.isSupported) {
        patchProxyResult.result as String
    } else item.lesson.lessonId.toString() + "_" + item.lessonPackageId
}

/**
 * Builds the same key from a note, so each note maps to the entry of its lesson within its
 * package.
 */
fun selectKeyId(item: NoteCollectionItem): String {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any>(item),
        null,
        changeQuickRedirect,
        true,
        11402
    )
    return if (patchProxyResult.isSupported) {
        patchProxyResult.result as String
    } else item.lesson.lessonId.toString() + "_" + item.lessonPackageId
}

/**
 * @Description 笔记在课次内的排位
 */
fun getNoteRank(item: NoteCollectionItem): Int {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any>(item),
        null,
        changeQuickRedirect,
        true,
        11404
    )
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Int
    }
    // Returns the note's 1-based position in its lesson's note list, compared with ==; the third
    // note returns 3. Returns 0 when no lesson in the note's package holds the note.
    val lessonInfo = LessonNoteManager.findLessonItemByNote(item)
    lessonInfo?.first?.let {  lessonItem->
        for (i in 0 until lessonItem.noteCollectionsArray.size) {
            if (lessonItem.noteCollectionsArray[i] == item) {
                return i + 1
            }
        }
    }
    return 0
}

/**
 * All state lives in this singleton and is shared by every caller. No locks are held, and the
 * suspend methods change catalogArray after awaiting the network.
 */
object LessonNoteManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The tree of packages, then lessons, then notes. Packages and lessons keep the order of the
     * server response, and the preload, paging and detail-list methods walk them by that order.
     */
    var catalogArray: MutableList<LessonPackageItem>? = null

    /**
     * The flat rows for the list view, mixing LessonPackageItem, LessonItem, NoteCollectionItem
     * and SpacePlaceholder. Only flatItems rebuilds it, so an index into it stays valid only until
     * the next rebuild.
     */
    var listItemArray: MutableList<Any>? = null

    /**
     * The lesson list from the last successful catalog load.
     */
    var lessonList: List<LessonListElement>? = null

    var detailNoteCanceledTag: Boolean = false

    /**
     * Package id that requestCatalogData opens on load. Closing that package sets it to -1 so
     * later reloads do not reopen it.
     */
    private var defaultOpenPlanId: Long? = null

    /**
     * Lesson id, or lesson group id, that requestCatalogData opens on load. closeLesson sets it to
     * -1 in the same way.
     */
    private var defaultOpenLessonId: Long? = null

    /**
     * Cache from lesson id to notes. Only unfiltered requests fill it.
     */
    private var lessonNoteCollectionDic: MutableMap<Long, MutableList<NoteCollectionItem>>? = null

    /**
     * Map from tag id to tag. It is null until getTagInfo succeeds; getTagInfo then replaces it
     * whole, and the add, delete and modify calls patch it.
     */
    var noteTagInfo: MutableMap<Long, NoteTag>? = null

    /**
     * The sum of package note counts from the last catalog load. requestNoteCollections adjusts it
     * as lessons are reloaded.
     */
    var mTotalCollectionNum: Long = 0L

    var isEditMode: Boolean = false

    /**
     * Ordered notes for the detail view. As a CopyOnWriteArrayList, it lets a reader iterate a
     * snapshot while updateDetailNoteList clears and refills it.
     */
    var detailNoteItemArray: CopyOnWriteArrayList<NoteCollectionItem>? = null

    /**
     * Deletion selection, keyed by selectKeyId. A wrapper with lessonRequestedNote false selects a
     * whole lesson by counts only, and its note lists stay empty.
     */
    var selectedNoteMap: MutableMap<String, DeleteWrapper> = mutableMapOf()
        set(value) {
            // When PatchProxy.proxy reports isSupported, the new map is not stored.
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    11388
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var currentNoteId: Long? = 0L

    fun shouldRemovedNoteNum(): Int {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            11364
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Adds up the stored counts rather than the list sizes, so whole-lesson selections without
        // loaded notes still count. For example, a wrapper with 3 teacher and 5 student notes plus
        // one with 2 student notes gives 10.
        var count = 0
        for ((_, value) in selectedNoteMap) {
            count += value.selectedTeacherNoteNum + value.selectedStudentNoteNum
        }
        return count
    }

    fun selectedTeacherNoteNum(): Int {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            11385
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Counts only the teacher notes, using the same stored counts.
        var count = 0
        for ((_, value) in selectedNoteMap) {
            count += value.selectedTeacherNoteNum
        }
        return count
    }

    fun setDefaultOpen(planId: Long? = null, lessonId: Long? = null) {
        // Only stores the ids; they take effect on the next requestCatalogData.
        defaultOpenLessonId = lessonId
        defaultOpenPlanId = planId
    }

    fun detailBackToList(planId: Long? = null, lessonId: Long? = null) {
        if (PatchProxy.proxy(
                arrayOf(planId, lessonId),
                this,
                changeQuickRedirect, false,
                11399
            ).isSupported
        ) {
            return
        }
        // Opens every package with the given planId and, within it, the lesson with lessonId.
        // return@out ends the whole search at the first matching lesson. return@forEach only moves
        // on to the next package, so a package that matches but lacks the lesson is still opened
        // and the search continues.
        run out@{
            catalogArray?.forEach {
                if (planId != null && it.lessonPackageId == planId) {
                    it.isOpen = true
                    it.lessonArray.forEach { lesson ->
                        if (lessonId != null && lesson.lesson.lessonId == lessonId) {
                            lesson.isOpen = true
                            return@out
                        }
                    }
                    return@forEach
                }
            }
        }
        // Rebuilds the rows so the opened items appear.
        flatItems()
    }

    private suspend fun findBackNoteItem(
        noteCollectionItem: NoteCollectionItem,
        filtrateInfo: FiltrateInfo?
    ): NoteCollectionItem {
        val result = PatchProxy.proxy(
            arrayOf(noteCollectionItem, filtrateInfo),
            this,
            changeQuickRedirect, false,
            11377
        )
        if (result.isSupported) {
            return result.result as NoteCollectionItem
        }
        /**
         * 找到对应的老数据并重新请求该课数据：
         * 优先返回老数据及其之后在新数据中仍存在的第一条，
         * 否则返回老数据之前仍存在的最近一条，都没有时返回原数据
         * */
        val original = catalogArray?.filter { it.lessonPackageId == noteCollectionItem.lessonPackageId }
            ?.mapNotNull { plan ->
                plan.lessonArray.find {
                    it.lesson.lessonId == noteCollectionItem.lesson.lessonId
                }
            }?.firstOrNull()?.noteCollectionsArray
        // With no old list, or with the note missing from it, there is nothing to compare, so the
        // given note is returned without a network call.
        if (original.isNullOrEmpty()) {
            return noteCollectionItem
        }
        val index = original.indexOfFirst { it.note.id == noteCollectionItem.note.id }
        if (index == -1) {
            return noteCollectionItem
        }

        // 老数据尝试请求一次新数据
        getTagInfo()
        requestNoteCollections(listOf(noteCollectionItem.lesson.lessonId), filtrateInfo)
        val newData = catalogArray?.filter { it.lessonPackageId == noteCollectionItem.lessonPackageId }
            ?.mapNotNull { plan ->
                plan.lessonArray.find {
                    it.lesson.lessonId == noteCollectionItem.lesson.lessonId
                }
            }?.firstOrNull()?.noteCollectionsArray
        // Traces one case. The old ids are [a, b, c, d], note c is at index 2, and the new ids are
        // [a, d]: the forward scan over [c, d] finds d. If the new ids were only [a], the backward
        // scan over [b, a] would find a. The item returned is always the old object, matched by
        // note id.
        original.subList(
            index,
            original.size
        ).find { originalItem ->
            newData?.find { newItem -> newItem.note.id == originalItem.note.id } != null
        }?.run {
            return this
        }
        original.subList(0, index).reversed().forEach { originalItem ->
            newData?.find { newItem ->
                newItem.note.id == originalItem.note.id
            }?.run {
                return originalItem
            }
        }
        return noteCollectionItem
    }

    suspend fun lessonBackToNoteDetail(
        noteCollectionItem: NoteCollectionItem,
        filtrateInfo: FiltrateInfo?
    ): Pair<NoteCollectionItem, Int> {
        val result = PatchProxy.proxy(
            arrayOf(noteCollectionItem, filtrateInfo),
            this,
            changeQuickRedirect, false,
            11383
        )
        if (result.isSupported) {
            return result.result as Pair<NoteCollectionItem, Int>
        }
        // The note may be a neighbour of the one passed in, if that one no longer exists after the
        // reload.
        val noteItem = findBackNoteItem(noteCollectionItem, filtrateInfo)

        // The detail list is rebuilt from the original note's package and lesson, but the scroll
        // target is the found note's id.
        val scrollLine = updateDetailNoteList(noteCollectionItem.lessonPackageId, noteCollectionItem.lesson.lessonId, noteItem.note.id)
        return noteItem to scrollLine
    }

    suspend fun lessonBackToNoteList(
        noteCollectionItem: NoteCollectionItem,
        filtrateInfo: FiltrateInfo?
    ): Int {
        val result = PatchProxy.proxy(
            arrayOf(noteCollectionItem, filtrateInfo),
            this,
            changeQuickRedirect, false,
            11375
        )
        if (result.isSupported) {
            return result.result as Int
        }
        val noteItem = findBackNoteItem(noteCollectionItem, filtrateInfo)

        // Returns the row index of the found note in the flat list. The result is -1 if the note
        // has no row, for example because its lesson is closed, or if the list is null.
        return listItemArray?.indexOfFirst {
            it is NoteCollectionItem && it.note.id == noteItem.note.id
        } ?: -1
    }

    fun updateDetailNoteList(lessonPackageId: Long, lessonId: Long, noteId: Long? = null): Int {
        val result = PatchProxy.proxy(
            arrayOf(lessonPackageId, lessonId, noteId),
            this,
            changeQuickRedirect, false,
            11362
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Clears the list in place rather than replacing it, so anyone holding the same list
        // object sees the new contents.
        if (detailNoteItemArray == null) {
            detailNoteItemArray = CopyOnWriteArrayList()
        } else {
            detailNoteItemArray?.clear()
        }

        // 将顺序列表拼接起来
        val lessonListOrder = LinkedHashMap<Long, MutableList<NoteCollectionItem>?>()
        var i1Flag = 0
        catalogArray?.reversed()?.run {
            outer@ for (catalog in this) {
                for (item in catalog.lessonArray.reversed()) {
                    if (item.lesson.lessonId == lessonId && catalog.lessonPackageId == lessonPackageId) {
                        i1Flag = 1
                    }
                    if (i1Flag == 1) {
                        item.noteCollectionsArray?.takeIf {
                            it.isNotEmpty()
                        } ?: break@outer
                        lessonListOrder[item.lesson.lessonId] = item.noteCollectionsArray
                    }
                }
            }
        }
        // Keys were added in reverse order, so reversing them restores catalog order before the
        // notes are appended.
        lessonListOrder.keys.reversed().forEach {
            lessonListOrder[it]?.run {
                detailNoteItemArray?.addAll(this)
            }
        }
        // 计算目标笔记在详情列表中的位置
        catalogArray?.run {
            var count = 0
            var i2Flag = 0
            for (catalog in this) {
                for (item in catalog.lessonArray) {
                    if (item.lesson.lessonId == lessonId) {
                        i2Flag = 1
                    }
                    if (i2Flag == 1) {
                        val noteCollectionsArray = item.noteCollectionsArray
                        noteCollectionsArray?.takeIf {
                            it.isNotEmpty()
                        } ?: return count
                        // The index is added only when the detail list already holds all of this
                        // lesson's notes and the lesson is in the target package. Lessons not yet
                        // fully in the list are appended in the else branch. A lesson that is
                        // fully held but in another package adds nothing.
                        detailNoteItemArray?.takeIf { it.containsAll(noteCollectionsArray) && lessonPackageId == catalog.lessonPackageId }?.run {
                            val findIndex = noteCollectionsArray.indexOfFirst { it.note.id == noteId && noteId != null }
                            if (findIndex != -1) {
                                count += findIndex
                            }
                        } ?: detailNoteItemArray?.takeIf {
                            !it.containsAll(noteCollectionsArray)
                        }?.run {
                            detailNoteItemArray?.addAll(noteCollectionsArray)
                        }
                    } else {
                        count += item.lesson.collectionNum
                    }
                }
            }
            return count
        }
        // Reached only when catalogArray is null.
        return 0
    }

    suspend fun loadMoreNote(
        lessonPackageId: Long,
        lessonId: Long,
        filtrateInfo: FiltrateInfo? = null,
        direction: Boolean
    ): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(lessonPackageId, lessonId, filtrateInfo, (if (direction) 1 else 0).toByte()),
            this,
            changeQuickRedirect, false,
            11372
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        // Lessons to fetch come from getMoreLessonIds in the given direction. An empty result
        // returns a status code of -1 without a request.
        val lessonIds = getMoreLessonIds(lessonPackageId, lessonId, direction)
        if (lessonIds.isEmpty()) {
            return StatusInfo(-1)
        }
        val res = requestNoteCollections(lessonIds, filtrateInfo)
        // Rebuilds the detail list without a target note id. The status returned is that of the
        // fetch, and the computed position is ignored.
        updateDetailNoteList(lessonPackageId, lessonId)
        return res
    }

    suspend fun getTagInfo(): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            11361
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        val res = IRpcNetAPI.api.getTagList()
        // On success, the tag map is replaced rather than merged, so tags missing from the
        // response disappear. On failure, the old map is kept.
        if (res.statusInfo.statusCode == 0) {
            noteTagInfo = mutableMapOf()
            res.tagList.forEach {
                noteTagInfo?.set(it.tagId, it)
            }
        }
        return res.statusInfo
    }

    suspend fun addTag(content: String): NoteTag? {
        val result = PatchProxy.proxy(
            arrayOf(content),
            this,
            changeQuickRedirect,
            false,
            11384
        )
        if (result.isSupported) {
            return result.result as NoteTag?
        }
        val res = IRpcNetAPI.api.createTag(CreateTagRequest(content))
        return if (res.statusInfo.statusCode == 0) {
            NoteTag(res.tagId, content, TagType.Personal).apply {
                // noteTagInfo!! throws if the map is null, which is the case until getTagInfo
                // succeeds and again after release. The new tag is stored locally as Personal
                // without refetching.
                noteTagInfo!!.put(res.tagId, this)
            }
        } else {
            null
        }
    }

    suspend fun deleteTag(tagId: Long): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(tagId),
            this,
            changeQuickRedirect,
            false,
            11366
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        val res = IRpcNetAPI.api.deleteTag(DeleteTagRequest(tagId))
        // The local map changes only when the server reports success.
        if (res.statusInfo.statusCode == 0) {
            noteTagInfo?.remove(tagId)
        }
        return res.statusInfo
    }

    suspend fun modifyTag(changeRequest: ChangeContentOfTagRequest): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(changeRequest),
            this,
            changeQuickRedirect,
            false,
            11378
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        val res = IRpcNetAPI.api.changeContentOfTag(changeRequest)
        if (res.statusInfo.statusCode == 0) {
            // The stored tag is rebuilt as Personal with the new content, whatever its type was
            // before.
            noteTagInfo?.put(changeRequest.tagId, NoteTag(changeRequest.tagId, changeRequest.newContent, TagType.Personal))
        }
        return res.statusInfo
    }

    suspend fun changeTagsOfCollection(
        noteCollectionItem: NoteCollectionItem,
        tagIds: List<Long>
    ): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(noteCollectionItem, tagIds),
            this,
            changeQuickRedirect,
            false,
            11363
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        val res = IRpcNetAPI.api.changeTagsOfCollection(
            ChangeTagsOfCollectionRequest(
                noteCollectionItem.note.id,
                tagIds
            )
        )
        if (res.statusInfo.statusCode == 0) {
            // On success, the note is replaced with a copy that keeps every other field. Inside
            // run, the name tagIds resolves to the function parameter, because locals outrank
            // receiver members in Kotlin, so the copy carries the new tags. Views sharing this
            // NoteCollectionItem see the change.
            noteCollectionItem.note = noteCollectionItem.note.run {
                NoteCollection(
                    id,
                    nodeId,
                    nodeType,
                    collectionType,
                    content,
                    componentId,
                    breakPoint,
                    jumpFlag,
                    tagIds,
                    videoTime
                )
            }
        }
        return res.statusInfo
    }

    suspend fun generatePdfNotesUrl(filtrateInfo: FiltrateInfo?): List<String> {
        val result = PatchProxy.proxy(
            arrayOf(filtrateInfo),
            this,
            changeQuickRedirect, false, 11359
        )
        if (result.isSupported) {
            return result.result as List<String>
        }
        val pdfNotes = ArrayList<String>()

        /**
         * 选中但还未请求过笔记的课程，先一次性请求
         **/
        val requestData = selectedNoteMap.filter {
            !it.value.lessonRequestedNote
        }.keys.map {
            it.split("_").firstOrNull()?.toLong() ?: 0L
        }.toList()
        if (requestData.isNotEmpty()) {
            requestNoteCollections(
                requestData,
                filtrateInfo
            )
        }

        // Walks the catalog in order. For a lesson whose wrapper still has lessonRequestedNote
        // false, every loaded note counts. Otherwise only notes found in the wrapper's student or
        // teacher list count. Each counted note's content is parsed as
        // LessonTipsCollectionContent, and its url is collected when present.
        catalogArray?.forEach { catalogItem ->
            catalogItem.lessonArray.forEach lesson@{ lessonItem ->
                val selected = selectedNoteMap[selectKeyId(lessonItem)]
                if (selected != null) {
                    if (!selected.lessonRequestedNote) {
                        lessonItem.noteCollectionsArray.forEach {
                            val data = JsonUtils.parse(
                                it.note.content,
                                LessonTipsCollectionContent::class.java
                            )
                            data?.url?.run {
                                pdfNotes.add(this)
                            }
                        }
                    } else {
                        lessonItem.noteCollectionsArray.forEach {
                            if (selected.selectedStudentNotes.contains(it) || selected.selectedTeacherNotes.contains(it)) {
                                val data = JsonUtils.parse(
                                    it.note.content,
                                    LessonTipsCollectionContent::class.java
                                )
                                data?.url?.run {
                                    pdfNotes.add(this)
                                }
                            }
                        }
                    }
                }
            }
        }
        return pdfNotes
    }

    suspend fun deleteCollectionDetail(noteID: Long, filtrateInfo: FiltrateInfo? = null): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(noteID, filtrateInfo),
            this,
            changeQuickRedirect, false, 11369
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        // Deletes one note on the server. The filter's tag ids are sent with it, or an empty list
        // when there is no filter.
        val res = IRpcNetAPI.api.deleteCollection(
            DeleteCollectionRequest(
                listOf(noteID),
                listOf(),
                filtrateInfo?.tagIds ?: listOf()
            )
        )
        var standItem: LessonPackageItem? = null
        if (res.statusInfo.statusCode == 0) {
            /**
             * 从本地目录中移除该笔记并记录本地删除数，
             * 课程下没有笔记时移除该课程，课程包下没有课程时移除该课程包
             * */
            catalogArray?.forEach { catalog ->
                var standLesson: LessonItem? = null
                // Scans every lesson in the package. A lesson holding the note has
                // deleteStudentNoteNum raised by one, so counts derived from collectionNum stay
                // consistent.
                catalog.lessonArray.forEach {
                    it.noteCollectionsArray.firstOrNull { note ->
                        note.note.id == noteID
                    }?.run {
                        it.deleteStudentNoteNum += 1
                        it.noteCollectionsArray.remove(this)
                        standLesson = it
                    }
                }
                // standLesson ends as the last lesson in this package that held the note, and only
                // that lesson is removed if left empty. standItem ends as the last package that
                // held the note.
                standLesson?.run {
                    if (this.noteCollectionsArray.isNullOrEmpty()) {
                        catalog.lessonArray.remove(this)
                    }
                    standItem = catalog
                }
            }
            // Removing the package after the outer loop has finished avoids changing catalogArray
            // while it is being iterated.
            standItem?.run {
                if (lessonArray.isEmpty()) {
                    catalogArray?.remove(this)
                }
            }
            flatItems()
        }
        return res.statusInfo
    }

    suspend fun deleteCollectionList(filtrateInfo: FiltrateInfo? = null): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(filtrateInfo),
            this,
            changeQuickRedirect,
            false,
            11371
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        val ids = mutableListOf<Long>()
        val lessonIds = mutableListOf<Long>()
        // For lessons with loaded notes, the ids of the selected student notes are sent. For
        // lessons selected whole before loading, the lesson id parsed from the key is sent
        // instead. Selected teacher note items are not added to ids.
        selectedNoteMap.forEach { (key, deleteWrapper) ->
            if (deleteWrapper.lessonRequestedNote) {
                ids.addAll(deleteWrapper.selectedStudentNotes.map { it.note.id })
            } else {
                val id = key.split("_").firstOrNull()?.toLong() ?: 0L
                lessonIds.add(id)
            }
        }

        val res = IRpcNetAPI.api.deleteCollection(
            DeleteCollectionRequest(
                ids,
                lessonIds,
                filtrateInfo?.tagIds ?: listOf()
            )
        )

        // On failure, nothing local changes.
        if (res.statusInfo.statusCode != 0) {
            return res.statusInfo
        }
        // Rebuilds the tree from copies instead of editing it in place. A lesson with no selection
        // keeps its note list. A wholly selected, unloaded lesson survives with no notes only if
        // its reported count minus deletions is still above zero. A loaded lesson keeps only the
        // notes that were not deleted and is dropped if none remain. A package with no surviving
        // lessons is dropped.
        val editCatalog = mutableListOf<LessonPackageItem>()
        catalogArray?.forEach {
            val catalogCopy = it.copyEmptyLesson()
            val lts = mutableListOf<LessonItem>()
            it.lessonArray.forEach lesson@{
                val select = selectedNoteMap[selectKeyId(it)]
                val catalogLessonCopy = it.copyEmptyCollection()
                if (select == null) {
                    catalogLessonCopy.noteCollectionsArray = it.noteCollectionsArray
                    lts.add(catalogLessonCopy)
                    return@lesson
                }
                val notes = mutableListOf<NoteCollectionItem>()
                // The copy's deletion count grows by the selected student count before the
                // branches run. For example, 10 reported, 0 deleted before and 4 selected leaves
                // 10 − 4 = 6 > 0, so that unloaded lesson stays.
                catalogLessonCopy.deleteStudentNoteNum += select.selectedStudentNoteNum
                if (it.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll && !select.lessonRequestedNote) {
                    select.selectedStudentNoteNum = 0
                    if (catalogLessonCopy.lesson.collectionNum - catalogLessonCopy.deleteStudentNoteNum > 0) {
                        lts.add(catalogLessonCopy)
                    }
                } else if (it.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll || select.lessonRequestedNote) {
                    // A note counts as deleted only if it is marked All, is Personal and is in the
                    // wrapper's student list. Such a note is also taken out of the wrapper, and
                    // the wrapper's count is lowered.
                    it.noteCollectionsArray.forEach { c ->
                        if (c.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll && c.note.collectionType == CollectionType.Personal &&
                            select.selectedStudentNotes.contains(c)
                        ) {
                            select.selectedStudentNotes.remove(c)
                            select.selectedStudentNoteNum -= 1
                        } else {
                            notes.add(c)
                        }
                    }
                    if (notes.isNotEmpty()) {
                        catalogLessonCopy.noteCollectionsArray = notes
                        lts.add(catalogLessonCopy)
                    }
                } else {
                    lts.add(catalogLessonCopy)
                }
            }
            if (lts.isNotEmpty()) {
                catalogCopy.lessonArray = lts
                editCatalog.add(catalogCopy)
            }
            // Recomputes lesson and package statuses on the copy. A lesson left with no marked
            // loaded notes loses its selectedNoteMap entry there.
            checkUpLevelSelectedStatus(catalogCopy)
        }
        // Swaps in the new tree, then rebuilds the rows.
        catalogArray = editCatalog
        flatItems()
        return res.statusInfo
    }

    suspend fun requestCatalogData(filtrateInfo: FiltrateInfo? = null): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(filtrateInfo),
            this,
            changeQuickRedirect,
            false,
            11381
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        // Without a filter, only the request type is sent. With a filter, all four filter lists
        // are sent.
        val res = if (filtrateInfo == null) {
            IRpcNetAPI.api.getStudentCollections(
                GetStudentCollectionsRequest(
                    CollectionGetType.GetDictionaryAndFiltrate
                )
            )
        } else {
            IRpcNetAPI.api.getStudentCollections(
                GetStudentCollectionsRequest(
                    CollectionGetType.GetDictionaryAndFiltrate,
                    userPlanIds = filtrateInfo.planIds,
                    courseIds = filtrateInfo.courseIds,
                    source = filtrateInfo.source,
                    tags = filtrateInfo.tagIds
                )
            )
        }
        if (res.statusInfo.statusCode == 0) {
            var total = 0L
            val tempItems = mutableListOf<LessonPackageItem>()
            // Each top dictionary becomes a package, and each of its lesson dictionaries becomes a
            // lesson. Notes are attached only to lessons present in res.collections; the others
            // start empty and are loaded later by requestNoteCollections.
            res.collectionDictionary.topDictionarys.forEach { item ->
                total += item.collectionNum
                val lesson = mutableListOf<LessonItem>()
                item.lessonDictionary.forEach {
                    val lcItem = res.collections[it.lessonId]?.map { collection ->
                        NoteCollectionItem(
                            collection,
                            it,
                            item.topDictionaryId,
                            ItemSelectedStatus.ItemSelectedStatusUnSelected,
                            isEditMode
                        )
                    }?.toMutableList() ?: mutableListOf<NoteCollectionItem>()
                    // A lesson opens if the default lesson id matches its lesson id or its group
                    // id.
                    val isOpen = defaultOpenLessonId == it.lessonId || defaultOpenLessonId == it.lessonGroupId
                    val et1 = LessonItem(
                        it,
                        lcItem,
                        item.topDictionaryId,
                        isOpen,
                        ItemSelectedStatus.ItemSelectedStatusUnSelected,
                        isEditMode
                    )
                    lesson.add(et1)
                    // Only unfiltered loads feed the cache.
                    if (filtrateInfo == null) {
                        if (lessonNoteCollectionDic == null) {
                            lessonNoteCollectionDic = mutableMapOf()
                        }
                        lessonNoteCollectionDic?.set(it.lessonId, lcItem)
                    }
                }
                // A package opens if its id is the default plan id or if it contains a lesson
                // matching the default lesson id.
                val isOpen = item.topDictionaryId == defaultOpenPlanId ||
                    item.lessonDictionary.find {
                        it.lessonId == defaultOpenLessonId || it.lessonGroupId == defaultOpenLessonId
                    } != null
                val t = LessonPackageItem(
                    item.topDictionaryType ?: TopDictionaryType.Unknown,
                    item.topDictionaryId,
                    item.topDictionaryName,
                    lesson,
                    isOpen,
                    ItemSelectedStatus.ItemSelectedStatusUnSelected,
                    isEditMode
                )
                tempItems.add(t)
            }

            // Carries open and selection state from the old tree onto the new one. markCateLog
            // reads the old tree through catalogArray, so it must run before catalogArray is
            // replaced.
            markCateLog(tempItems)

            lessonList = res.lessonList
            catalogArray = tempItems

            flatItems()
            // The total is the sum of the packages' collectionNum values.
            mTotalCollectionNum = total
        }
        return res.statusInfo
    }

    private fun markCateLog(newCateLog: MutableList<LessonPackageItem>) {
        if (PatchProxy.proxy(
                arrayOf(
                    newCateLog
                ),
                this,
                changeQuickRedirect,
                false,
                11386
            ).isSupported
        ) {
            return
        }
        // For each old package found by id in the new tree, the new package stays open if either
        // copy was open. Each old lesson is matched to a new one by lesson id or group id, and in
        // edit mode its selection is moved onto the new lesson. When an old package has no match
        // in the new tree, its lessons' selections are dropped in edit mode.
        catalogArray?.forEach { item ->
            newCateLog.find { it.lessonPackageId == item.lessonPackageId }?.let {
                it.isOpen = it.isOpen || item.isOpen
                item.lessonArray.forEach lesson@{ lessonItem ->
                    it.lessonArray.find {
                        // Because matching also uses lessonGroupId, different lessons that share a
                        // group id are treated as the same lesson.
                        lessonItem.lesson.lessonId == it.lesson.lessonId || lessonItem.lesson.lessonGroupId == it.lesson.lessonGroupId
                    }?.run newLesson@{
                        this.isOpen = this.isOpen || lessonItem.isOpen
                        if (!isEditMode) {
                            return@lesson
                        }
                        selectedNoteMap[selectKeyId(lessonItem)]?.run {
                            // Refreshes the wrapper's total as the reported count minus local
                            // deletions; for example, 12 reported and 2 deleted gives 10.
                            lessonTotalNote = lessonItem.lesson.collectionNum - lessonItem.deleteStudentNoteNum
                        }
                        val originalIds = lessonItem.noteCollectionsArray.map { it.note.id }
                        // Handles an old lesson that was fully selected with no loaded notes. If
                        // the new lesson also has no notes, the counts are set from the new
                        // lesson's numbers: teacher notes, and the rest as student notes (12 total
                        // with 5 teacher gives 5 and 7). If the new lesson has notes, the wrapper
                        // switches to per-note mode, its counts are reset and every new note is
                        // added as selected.
                        if (originalIds.isEmpty() && lessonItem.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll) {
                            if (this.noteCollectionsArray.isEmpty()) {
                                selectedNoteMap[selectKeyId(lessonItem)]?.run {
                                    selectedTeacherNoteNum = this@newLesson.lesson.teacherCollectionNum
                                    selectedStudentNoteNum = this@newLesson.lesson.collectionNum -
                                        this@newLesson.lesson.teacherCollectionNum
                                }
                                return@lesson
                            } else {
                                selectedNoteMap[selectKeyId(lessonItem)]?.run {
                                    lessonRequestedNote = true
                                    selectedStudentNoteNum = 0
                                    selectedTeacherNoteNum = 0
                                }
                                this.noteCollectionsArray.forEach {
                                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                                    selectedNoteMap[selectKeyId(lessonItem)]?.run {
                                        if (it.note.collectionType == CollectionType.Personal) {
                                            selectedStudentNotes.add(it)
                                            selectedStudentNoteNum++
                                        } else {
                                            selectedTeacherNotes.add(it)
                                            selectedTeacherNoteNum++
                                        }
                                    }
                                }
                            }
                        } else {
                            // Otherwise, each old note's status is copied onto the new note with
                            // the same id. An old note with no match is taken out of the wrapper's
                            // list, and the matching count is lowered.
                            lessonItem.noteCollectionsArray.forEach {
                                this.noteCollectionsArray.find { element ->
                                    element.note.id == it.note.id
                                }?.run {
                                    this.selectedStatus = it.selectedStatus
                                } ?: selectedNoteMap[selectKeyId(lessonItem)]?.run {
                                    if (it.note.collectionType == CollectionType.Personal) {
                                        if (selectedStudentNotes.contains(it)) {
                                            selectedStudentNotes.remove(it)
                                            selectedStudentNoteNum--
                                        }
                                    } else {
                                        if (selectedTeacherNotes.contains(it)) {
                                            selectedTeacherNotes.remove(it)
                                            selectedTeacherNoteNum--
                                        }
                                    }
                                }
                            }
                        }
                    } ?: selectedNoteMap[selectKeyId(lessonItem)]?.run {
                        // When the old lesson has no counterpart in the new package, its selection
                        // is dropped, but only in edit mode.
                        if (!isEditMode) {
                            return@lesson
                        }
                        selectedNoteMap.remove(selectKeyId(lessonItem))
                    }
                }
                // In edit mode, the new package's lesson and package statuses are recomputed from
                // its notes.
                if (isEditMode) {
                    checkUpLevelSelectedStatus(it)
                }
            } ?: run {
                // When the package is gone from the new tree, edit mode removes the selections of
                // all its lessons.
                if (isEditMode) {
                    item.lessonArray.forEach {
                        selectedNoteMap[selectKeyId(it)]?.run {
                            selectedNoteMap.remove(selectKeyId(it))
                        }
                    }
                }
            }
        }
    }

    private suspend fun requestNoteCollections(ids: List<Long>, filtrateInfo: FiltrateInfo?): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(ids, filtrateInfo),
            this,
            changeQuickRedirect,
            false,
            11387
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        // Fetches the notes for the given lesson ids with the filters, then walks every lesson in
        // the tree. Only lessons whose id was requested get new notes.
        val res = IRpcNetAPI.api.getStudentCollections(
            GetStudentCollectionsRequest(
                CollectionGetType.GetCollections,
                ids,
                source = filtrateInfo?.source,
                tags = filtrateInfo?.tagIds,
                userPlanIds = filtrateInfo?.planIds,
                courseIds = filtrateInfo?.courseIds
            )
        )
        if (res.statusInfo.statusCode == 0) {
            catalogArray?.forEach { item ->
                item.lessonArray.forEach lesson@{ lessonItem ->
                    val notes = res.collections[lessonItem.lesson.lessonId]?.map {
                        NoteCollectionItem(it, lessonItem.lesson, item.lessonPackageId, isEditMode = isEditMode)
                    }?.toMutableList()
                    if (filtrateInfo == null) {
                        if (lessonNoteCollectionDic == null) {
                            lessonNoteCollectionDic = mutableMapOf()
                        }
                        notes?.apply {
                            lessonNoteCollectionDic?.put(lessonItem.lesson.lessonId, this)
                        }
                    }
                    // Adjusts the running total by subtracting what was counted for the lesson and
                    // adding what came back. What was counted is the loaded notes if any,
                    // otherwise the reported count. For example, 8 reported, none loaded and 6
                    // returned lowers the total by 8 and raises it by 6, and changeLocalNoteNum
                    // becomes 6 − 8 = −2. A requested lesson missing from the response is
                    // subtracted and adds nothing.
                    if (ids.contains(lessonItem.lesson.lessonId)) {
                        mTotalCollectionNum -= if (lessonItem.noteCollectionsArray.isNotEmpty()) lessonItem.noteCollectionsArray.size.toLong() else
                            lessonItem.lesson.collectionNum.toLong()
                        mTotalCollectionNum += notes?.size ?: 0
                        notes?.also {
                            lessonItem.changeLocalNoteNum = it.size - lessonItem.lesson.collectionNum
                            lessonItem.noteCollectionsArray = it
                        }
                    }
                    // A lesson selected whole before loading switches to per-note mode here. Its
                    // total is refreshed, and every fetched note goes into the student or teacher
                    // list by collection type, while the stored counts keep their values.
                    if (isEditMode && selectedNoteMap[selectKeyId(lessonItem)] != null && !selectedNoteMap[selectKeyId(lessonItem)]!!.lessonRequestedNote) {
                        selectedNoteMap[selectKeyId(lessonItem)]?.run {
                            lessonTotalNote = lessonItem.lesson.collectionNum - lessonItem.deleteStudentNoteNum
                            lessonRequestedNote = true
                            notes?.forEach {
                                if (it.note.collectionType == CollectionType.Personal) {
                                    selectedStudentNotes.add(it)
                                } else {
                                    selectedTeacherNotes.add(it)
                                }
                            }
                        }
                    }
                }
            }
            // Rows are rebuilt only on success.
            flatItems()
        }
        return res.statusInfo
    }

    suspend fun openLesson(lessonItem: LessonItem, filtrateInfo: FiltrateInfo? = null): StatusInfo {
        val result = PatchProxy.proxy(
            arrayOf(lessonItem, filtrateInfo),
            this,
            changeQuickRedirect,
            false,
            11395
        )
        if (result.isSupported) {
            return result.result as StatusInfo
        }
        // If the notes are already loaded, the lesson is only opened and the rows rebuilt. A
        // success status is returned without a request.
        if (lessonItem.noteCollectionsArray.isNotEmpty()) {
            lessonItem.isOpen = true
            flatItems()
            return StatusInfo(0, "")
        }
        // Otherwise, a batch of unloaded lessons around this one is fetched. The lesson is marked
        // open before the request, and the rows are rebuilt only if the request succeeds.
        val ids = getPreLoadLessonIds(lessonItem)
        lessonItem.isOpen = true
        return requestNoteCollections(ids, filtrateInfo)
    }

    fun closeLesson(lessonItem: LessonItem) {
        if (PatchProxy.proxy(
                arrayOf(lessonItem),
                this,
                changeQuickRedirect,
                false,
                11360
            ).isSupported
        ) {
            return
        }
        lessonItem.isOpen = false
        // Closing the default lesson, matched by group id or lesson id, sets the default to -1 so
        // the next catalog load does not reopen it.
        if (lessonItem.lesson.lessonGroupId == defaultOpenLessonId && defaultOpenLessonId != null) {
            defaultOpenLessonId = -1
        } else if (lessonItem.lesson.lessonId == defaultOpenLessonId && defaultOpenLessonId != null) {
            defaultOpenLessonId = -1
        }
        flatItems()
    }

    fun adjustLessonPackage(plan: LessonPackageItem, isOpen: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(plan, (if (isOpen) 1 else 0).toByte()),
                this,
                changeQuickRedirect, false,
                11398
            ).isSupported
        ) {
            return
        }
        plan.isOpen = isOpen
        // Only closing the default package clears its default; opening any package leaves the
        // default unchanged.
        if (!isOpen && plan.lessonPackageId == defaultOpenPlanId && defaultOpenPlanId != null) {
            defaultOpenPlanId = -1
        }
        flatItems()
    }

    fun changeEditMode(editMode: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (editMode) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                11367
            ).isSupported
        ) {
            return
        }
        isEditMode = editMode
        // Pushes the mode down to every package, lesson and note. Leaving edit mode also resets
        // every selection status. After the rows are rebuilt, it clears the whole selectedNoteMap.
        catalogArray?.forEach { catalog ->
            catalog.isEditMode = editMode
            if (!isEditMode) {
                catalog.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
            }
            catalog.lessonArray.forEach { lesson ->
                lesson.isEditMode = editMode
                if (!isEditMode) {
                    lesson.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                }
                lesson.noteCollectionsArray.forEach {
                    it.isEditMode = editMode
                    if (!isEditMode) {
                        it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                    }
                }
            }
        }
        flatItems()
        if (editMode.not()) {
            selectedNoteMap.clear()
        }
    }

    fun changeItemSelectedStatus(plan: LessonPackageItem? = null, lesson: LessonItem? = null, noteCollection: NoteCollectionItem? = null) {
        if (PatchProxy.proxy(
                arrayOf(plan, lesson, noteCollection),
                this,
                changeQuickRedirect, false,
                11390
            ).isSupported
        ) {
            return
        }
        // A package tap selects every lesson through dealLessonAllSelect unless the package is
        // already All; if it is All, every lesson's entry and status are cleared. The three
        // arguments are handled independently, so passing more than one applies each in turn.
        plan?.apply {
            if (this.selectedStatus != ItemSelectedStatus.ItemSelectedStatusAll) {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                this.lessonArray.forEach {
                    dealLessonAllSelect(it)
                }
            } else {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                this.lessonArray.forEach {
                    selectedNoteMap.remove(selectKeyId(it))
                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                    it.noteCollectionsArray.forEach {
                        it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                    }
                }
            }
        }
        // A lesson tap toggles the lesson the same way, then package statuses are recomputed from
        // lesson statuses across the whole tree.
        lesson?.apply {
            if (this.selectedStatus != ItemSelectedStatus.ItemSelectedStatusAll) {
                dealLessonAllSelect(this)
            } else {
                selectedNoteMap.remove(selectKeyId(this))
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                this.noteCollectionsArray.forEach {
                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                }
            }
            checkPlanSelectedStatus()
        }
        noteCollection?.apply {
            // A note tap uses the lesson's wrapper, or a new per-note wrapper named after the
            // lesson. The contains checks keep each note in a list at most once, so a repeated
            // select does not raise a count twice.
            val deleteWrapper = selectedNoteMap[selectKeyId(this)] ?: run {
                DeleteWrapper(true, this.lesson.lessonDictionaryName)
            }
            if (this.selectedStatus != ItemSelectedStatus.ItemSelectedStatusAll) {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                deleteWrapper.run {
                    if (this@apply.note.collectionType == CollectionType.Personal) {
                        if (!selectedStudentNotes.contains(this@apply)) {
                            selectedStudentNotes.add(this@apply)
                            selectedStudentNoteNum++
                        }
                    } else {
                        if (!selectedTeacherNotes.contains(this@apply)) {
                            selectedTeacherNotes.add(this@apply)
                            selectedTeacherNoteNum++
                        }
                    }
                }
                selectedNoteMap[selectKeyId(this)] = deleteWrapper
                checkUpLevelSelectedStatus(this.lesson.lessonId, this.lessonPackageId)
            } else {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                deleteWrapper.run {
                    if (this@apply.note.collectionType == CollectionType.Personal) {
                        if (selectedStudentNotes.contains(this@apply)) {
                            selectedStudentNotes.remove(this@apply)
                            selectedStudentNoteNum--
                        }
                    } else {
                        if (selectedTeacherNotes.contains(this@apply)) {
                            selectedTeacherNotes.remove(this@apply)
                            selectedTeacherNoteNum--
                        }
                    }
                }
                // The wrapper is stored back even on deselect. A lesson whose last marked note is
                // deselected loses its entry in checkUpLevelSelectedStatus, which removes the
                // entry when zero notes are marked.
                selectedNoteMap[selectKeyId(this)] = deleteWrapper
                checkUpLevelSelectedStatus(this.lesson.lessonId, this.lessonPackageId)
            }
        }
        // Rebuilds the rows so they show the new selection statuses.
        flatItems()
        return
    }

    private fun dealLessonAllSelect(lessonItem: LessonItem) {
        if (PatchProxy.proxy(
                arrayOf(lessonItem),
                this,
                changeQuickRedirect,
                false,
                11391
            ).isSupported
        ) {
            return
        }
        lessonItem.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
        // A new wrapper starts in per-note mode only if the lesson's notes are loaded.
        val deleteWrapper = selectedNoteMap[selectKeyId(lessonItem)] ?: run {
            DeleteWrapper(lessonItem.noteCollectionsArray.isNotEmpty(), lessonItem.lesson.lessonDictionaryName)
        }
        deleteWrapper.lessonTotalNote = lessonItem.lesson.collectionNum - lessonItem.deleteStudentNoteNum
        // For an unloaded lesson, the counts come from server numbers: 20 reported, 2 deleted and
        // 5 teacher gives 13 student and 5 teacher. For a loaded lesson, each note is marked and
        // added at most once, and the counts rise by one per added note.
        if (!deleteWrapper.lessonRequestedNote) {
            deleteWrapper.selectedStudentNoteNum = lessonItem.lesson.collectionNum - lessonItem.deleteStudentNoteNum - lessonItem.lesson.teacherCollectionNum
            deleteWrapper.selectedTeacherNoteNum = lessonItem.lesson.teacherCollectionNum
        } else {
            deleteWrapper.run {
                lessonItem.noteCollectionsArray.forEach {
                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                    if (it.note.collectionType == CollectionType.Personal) {
                        if (!selectedStudentNotes.contains(it)) {
                            selectedStudentNotes.add(it)
                            selectedStudentNoteNum++
                        }
                    } else {
                        if (!selectedTeacherNotes.contains(it)) {
                            selectedTeacherNotes.add(it)
                            selectedTeacherNoteNum++
                        }
                    }
                }
            }
        }
        selectedNoteMap[selectKeyId(lessonItem)] = deleteWrapper
    }

    private fun checkPlanSelectedStatus() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11382
            ).isSupported
        ) {
            return
        }
        catalogArray?.forEach {
            // Sets each package's status from how many of its lessons are fully selected: none
            // gives UnSelected, all gives All, and anything else gives Part. Partly selected
            // lessons count as not selected, and an empty package becomes UnSelected.
            val size = it.lessonArray.count { it.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll }
            if (size == 0) {
                it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
            } else if (size == it.lessonArray.size) {
                it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
            } else {
                it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusPart
            }
        }
        return
    }

    private fun checkUpLevelSelectedStatus(lessonId: Long, lessonPackageId: Long) {
        if (PatchProxy.proxy(
                arrayOf(lessonId, lessonPackageId),
                this,
                changeQuickRedirect, false,
                11393
            ).isSupported
        ) {
            return
        }
        // Recomputes one lesson's status from its marked notes, then its package's status. The
        // expected total is collectionNum + changeLocalNoteNum − deleteStudentNoteNum. For
        // example, 10 reported, −2 from the last load and 1 deleted gives 7. Then 7 marked notes
        // make the lesson All, 1 to 6 make it Part, and 0 make it UnSelected and remove its entry.
        var allSelectNum = 0
        var lessonNum = 0
        catalogArray?.find { it.lessonPackageId == lessonPackageId }?.run {
            this.lessonArray.forEach {
                if (it.lesson.lessonId == lessonId) {
                    lessonNum = it.noteCollectionsArray.count { it.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll }
                    allSelectNum += if (lessonNum == 0) {
                        selectedNoteMap.remove(selectKeyId(it))
                        it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                        0
                    } else if (lessonNum != it.lesson.collectionNum + it.changeLocalNoteNum - it.deleteStudentNoteNum) {
                        it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusPart
                        0
                    } else {
                        it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                        1
                    }
                } else if (it.selectedStatus != ItemSelectedStatus.ItemSelectedStatusAll) {
                    0
                } else {
                    allSelectNum += 1
                }
            }
            // The package is UnSelected only when no lesson is All and the target lesson has no
            // marked notes. It is All when every lesson is All, and Part otherwise.
            if (allSelectNum == 0 && lessonNum == 0) {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
            } else if (allSelectNum == this.lessonArray.size) {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
            } else {
                this.selectedStatus = ItemSelectedStatus.ItemSelectedStatusPart
            }
        }
    }

    private fun checkUpLevelSelectedStatus(plan: LessonPackageItem) {
        if (PatchProxy.proxy(
                arrayOf(plan),
                this,
                changeQuickRedirect,
                false,
                11376
            ).isSupported
        ) {
            return
        }
        // Sets the package status from note totals rather than lesson counts. lessonNum sums every
        // lesson's expected notes. selectNum sums the marked notes of lessons without a wrapper or
        // in per-note mode, plus the reported count minus deletions for lessons selected whole
        // before loading.
        var allSelectNum = 0
        var lessonNum = 0
        var selectNum = 0
        plan.lessonArray.forEach {
            lessonNum += it.lesson.collectionNum + it.changeLocalNoteNum - it.deleteStudentNoteNum
            selectedNoteMap[selectKeyId(it)]?.run {
                this.lessonTotalNote = it.lesson.collectionNum - it.deleteStudentNoteNum
            }
            // A lesson with no wrapper, or in per-note mode, is judged by its marked notes and
            // loses any entry when none are marked. A lesson selected whole before loading counts
            // as fully selected.
            if (selectedNoteMap[selectKeyId(it)] == null || selectedNoteMap[selectKeyId(it)]!!.lessonRequestedNote) {
                val size = it.noteCollectionsArray.count { it.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll }
                allSelectNum += size
                if (size == 0) {
                    selectedNoteMap.remove(selectKeyId(it))
                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                } else if (size == it.lesson.collectionNum + it.changeLocalNoteNum - it.deleteStudentNoteNum) {
                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                } else {
                    it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusPart
                }
            } else {
                it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                selectNum += it.lesson.collectionNum - it.deleteStudentNoteNum
            }
        }
        selectNum += allSelectNum
        // For example, with two lessons expecting 4 and 6 notes, the 6-note lesson selected whole
        // and 2 notes marked in the other gives 8 of 10, so the package is Part.
        if (selectNum == 0) {
            plan.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
        } else if (selectNum == lessonNum) {
            plan.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
        } else {
            plan.selectedStatus = ItemSelectedStatus.ItemSelectedStatusPart
        }
    }

    private fun flatItems() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11400
            ).isSupported
        ) {
            return
        }
        // The same list object is reused and cleared in place.
        if (listItemArray == null) {
            listItemArray = mutableListOf()
        } else {
            listItemArray?.clear()
        }
        // Row order is each package, then, if the package is open, each of its lessons. An open
        // lesson with notes adds a spacer, then its notes, then another spacer. A closed package
        // contributes only its own row.
        catalogArray?.forEach { item ->
            listItemArray?.add(item)
            item.lessonArray.forEach { lessonItem ->
                if (item.isOpen) {
                    listItemArray?.add(lessonItem)
                    if (!lessonItem.isOpen) {
                        // return@forEach skips only this lesson's notes and moves on to the next
                        // lesson.
                        return@forEach
                    }
                    if (lessonItem.noteCollectionsArray.isNotEmpty()) {
                        listItemArray?.add(SpacePlaceholder())
                    }
                    lessonItem.noteCollectionsArray.forEach {
                        // In edit mode, a note takes its lesson's All or UnSelected status while
                        // the rows are built; notes of a Part lesson keep their own status. This
                        // is where notes of an open, wholly selected lesson become marked.
                        if (it.isEditMode && lessonItem.selectedStatus == ItemSelectedStatus.ItemSelectedStatusAll) {
                            it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusAll
                        } else if (it.isEditMode && lessonItem.selectedStatus == ItemSelectedStatus.ItemSelectedStatusUnSelected) {
                            it.selectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected
                        }
                        listItemArray?.add(it)
                    }
                    if (lessonItem.noteCollectionsArray.isNotEmpty()) {
                        listItemArray?.add(SpacePlaceholder())
                    }
                }
            }
        }
    }

    /**
     * 预加载逻辑：从打开的课程起先向后、再向前收集未加载笔记的课程，
     * 之后继续收集后续课程包中的课程，累计笔记数超过1000时停止
     * */
    private fun getPreLoadLessonIds(lessonItem: LessonItem): List<Long> {
        val result = PatchProxy.proxy(
            arrayOf(lessonItem),
            this,
            changeQuickRedirect,
            false,
            11368
        )
        if (result.isSupported) {
            return result.result as List<Long>
        }
        // line sums each added lesson's remaining reported notes (collectionNum −
        // deleteStudentNoteNum). The method returns as soon as line passes 1000, including the
        // lesson that crossed it. For example, lessons with 600 and 500 remaining reach 1100 at
        // the second, so both are returned.
        val lessonIds = mutableListOf<Long>()
        var line = 0
        var lastPlanItem: LessonPackageItem? = null
        var findFlag = false
        catalogArray?.run {
            forEach {
                if (findFlag) {
                    it.lessonArray.forEach {
                        if (it.noteCollectionsArray.isEmpty()) {
                            lessonIds.add(it.lesson.lessonId)
                            line += it.lesson.collectionNum - it.deleteStudentNoteNum
                            if (line > 1000) return lessonIds
                        }
                    }
                } else {
                    // lastPlanItem follows each package until the match is found, then stays on
                    // the matching package.
                    lastPlanItem = it
                    it.lessonArray.find {
                        // The match also accepts a lesson whose group id equals the opened
                        // lesson's id. It counts only when that lesson sits in the opened lesson's
                        // package; a match in another package leaves findFlag false, and the
                        // search goes on.
                        it.lesson.lessonId == lessonItem.lesson.lessonId || it.lesson.lessonGroupId == lessonItem.lesson.lessonId
                    }?.run {
                        if (it.lessonPackageId == lessonItem.lessonPackageId) {
                            val findIndex = it.lessonArray.indexOf(this)
                            // Collects from the found lesson to the end of its package, then
                            // backwards from just before it to the package start.
                            it.lessonArray.subList(findIndex, it.lessonArray.size).forEach {
                                if (it.noteCollectionsArray.isEmpty()) {
                                    lessonIds.add(it.lesson.lessonId)
                                    line += it.lesson.collectionNum - it.deleteStudentNoteNum
                                    if (line > 1000) return lessonIds
                                }
                            }
                            it.lessonArray.subList(0, findIndex).reversed().forEach {
                                if (it.noteCollectionsArray.isEmpty()) {
                                    lessonIds.add(it.lesson.lessonId)
                                    line += it.lesson.collectionNum - it.deleteStudentNoteNum
                                    if (line > 1000) return lessonIds
                                }
                            }
                            findFlag = true
                        }
                    }
                }
            }
            // If no lesson was found, lastPlanItem is the final package, and its unloaded lessons
            // are collected from the end. If one was found, lastPlanItem is that lesson's package,
            // which the two loops above already covered.
            lastPlanItem?.run {
                this.lessonArray.reversed().forEach {
                    if (it.noteCollectionsArray.isEmpty() && !lessonIds.contains(it.lesson.lessonId)) {
                        lessonIds.add(it.lesson.lessonId)
                        line += it.lesson.collectionNum - it.deleteStudentNoteNum
                        if (line > 1000) return lessonIds
                    }
                }
            }
        }
        return lessonIds
    }

    /**
     * direction 为 true 时向后收集当前课程之后及后续课程包中笔记未加载完的课程；
     * 为 false 时向前收集当前课程之前及上一个课程包中笔记未加载完的课程
     * */
    private fun getMoreLessonIds(lessonPackageId: Long, lessonId: Long, direction: Boolean): List<Long> {
        val result = PatchProxy.proxy(
            arrayOf(lessonPackageId, lessonId, (if (direction) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            11392
        )
        if (result.isSupported) {
            return result.result as List<Long>
        }
        // A lesson qualifies when its remaining reported count exceeds its loaded notes; for
        // example, 9 reported, 1 deleted and 5 loaded gives 8 > 5. The same 1000-note cap as in
        // preloading applies.
        val lessonIds = mutableListOf<Long>()
        var line = 0
        var findFlag = false
        // Going backward collects from just before the lesson to its package start, then the
        // previous package from its end.
        if (!direction) {
            var lastPlanItem: LessonPackageItem? = null
            catalogArray?.forEach { plan ->
                if (findFlag) {
                    return@forEach
                }
                plan.lessonArray.find {
                    it.lesson.lessonId == lessonId && lessonPackageId == plan.lessonPackageId
                }?.run {
                    plan.lessonArray.subList(0, plan.lessonArray.indexOf(this)).reversed()
                        .forEach {
                            if (it.lesson.collectionNum - it.deleteStudentNoteNum > it.noteCollectionsArray.size) {
                                lessonIds.add(it.lesson.lessonId)
                                line += (it.lesson.collectionNum - it.deleteStudentNoteNum)
                                if (line > 1000) return lessonIds
                            }
                        }
                    findFlag = true
                }
                // lastPlanItem is set after the match check, so it stays on the matching package
                // once findFlag is set. With no match, it ends on the final package, and the
                // package before that one is scanned.
                lastPlanItem = plan
            }
            val previousPlanIndex = catalogArray?.indexOf(lastPlanItem)
            // There is no previous package when the match is in the first package (index 0) or
            // when catalogArray is null.
            if (previousPlanIndex != null && previousPlanIndex > 0) {
                catalogArray?.get(previousPlanIndex - 1)?.run {
                    this.lessonArray.reversed().forEach {
                        if (it.lesson.collectionNum - it.deleteStudentNoteNum > it.noteCollectionsArray.size) {
                            lessonIds.add(it.lesson.lessonId)
                            line += (it.lesson.collectionNum - it.deleteStudentNoteNum)
                            if (line > 1000) return lessonIds
                        }
                    }
                }
            }
            return lessonIds
        }
        // Going forward collects the lessons after the current one in its package, then every
        // later package in full.
        catalogArray?.forEach { plan ->
            if (findFlag) {
                plan.lessonArray.forEach {
                    if (it.lesson.collectionNum - it.deleteStudentNoteNum > it.noteCollectionsArray.size) {
                        lessonIds.add(it.lesson.lessonId)
                        line += (it.lesson.collectionNum - it.deleteStudentNoteNum)
                        if (line > 1000) return lessonIds
                    }
                }
            } else {
                plan.lessonArray.find {
                    it.lesson.lessonId == lessonId && plan.lessonPackageId == lessonPackageId
                }?.run {
                    val nextIndex = plan.lessonArray.indexOf(this) + 1
                    if (nextIndex < plan.lessonArray.size) {
                        plan.lessonArray.subList(
                            nextIndex, plan.lessonArray.size
                        ).forEach {
                            if (it.lesson.collectionNum - it.deleteStudentNoteNum > it.noteCollectionsArray.size) {
                                lessonIds.add(it.lesson.lessonId)
                                line += (it.lesson.collectionNum - it.deleteStudentNoteNum)
                                if (line > 1000) return lessonIds
                            }
                        }
                    }
                    findFlag = true
                }
            }
        }
        return lessonIds
    }

    fun findLessonItemByNote(noteCollectionItem: NoteCollectionItem): Pair<LessonItem, Int?>? {
        val result = PatchProxy.proxy(
            arrayOf(noteCollectionItem),
            this,
            changeQuickRedirect,
            false,
            11374
        )
        if (result.isSupported) {
            return result.result as Pair<LessonItem, Int?>?
        }
        // Searches only the note's package, matching the note object in each lesson's list.
        // Returns that lesson with its row index in listItemArray, which is −1 if the lesson has
        // no row and null if the flat list is null. Returns null when no lesson holds the note.
        var lessonAndIndex: Pair<LessonItem, Int?>? = null
        run out@{
            catalogArray?.find { it.lessonPackageId == noteCollectionItem.lessonPackageId }?.run {
                this.lessonArray.forEach {
                    if (it.noteCollectionsArray.contains(noteCollectionItem)) {
                        lessonAndIndex = it to listItemArray?.indexOf(it)
                        return@out
                    }
                }
            }
        }
        return lessonAndIndex
    }

    fun release() {
        // Resets the loaded data, edit mode and defaults. selectedNoteMap is left as it is here;
        // changeEditMode(false) is what clears it.
        lessonNoteCollectionDic = null
        catalogArray = null
        noteTagInfo = null
        listItemArray = null
        detailNoteItemArray = null
        isEditMode = false
        defaultOpenPlanId = null
        defaultOpenLessonId = null
    }
}
