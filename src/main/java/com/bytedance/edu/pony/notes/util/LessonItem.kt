/*
 * One lesson row in the notes catalog. It holds the lesson's dictionary entry, its loaded note
 * items and the id of the package it sits in, plus view state for expansion, edit mode and
 * selection. deleteStudentNoteNum counts notes removed locally. changeLocalNoteNum records how far
 * the loaded note count differs from the reported count. The selection checks combine both into a
 * lesson's expected note total.
 */
package com.bytedance.edu.pony.notes.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.LessonDictionary

class LessonItem(
    val lesson: LessonDictionary,
    noteCollectionsArray: MutableList<NoteCollectionItem>,
    val lessonPackageId: Long,//用于区分同一个课次，在不同的课包中
    var isOpen: Boolean = false,
    selectedStatus: ItemSelectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected,
    var isEditMode: Boolean = false,
    var deleteStudentNoteNum: Int = 0,
    var changeLocalNoteNum: Int = 0,
) {
    var noteCollectionsArray: MutableList<NoteCollectionItem>  = noteCollectionsArray
        set(value) {
            // When PatchProxy.proxy reports isSupported, the assignment is skipped and the old
            // list stays.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11343).isSupported) {
                return
            }
            field = value
        }
    var selectedStatus: ItemSelectedStatus = selectedStatus
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11342).isSupported) {
                return
            }
            field = value
        }

    /**
     * Copies every field but gives the copy a fresh, empty note list, so the caller can fill the
     * copy without touching this item's notes. The LessonDictionary object itself is the same
     * instance in both items.
     */
    fun copyEmptyCollection(): LessonItem {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            11341
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LessonItem
        }
        return LessonItem(
            lesson,
            arrayListOf(),
            lessonPackageId,
            isOpen,
            selectedStatus,
            isEditMode,
            deleteStudentNoteNum,
            changeLocalNoteNum
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
