/*
 * Wraps a note collection together with its lesson, lesson package id, selection status and
 * edit-mode flag. Its identity is the note id alone: equals and hashCode both ignore the other
 * fields. Because of that, hashed collections and list diffing treat two items with the same note
 * id as the same entry.
 */
package com.bytedance.edu.pony.notes.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.LessonDictionary
import com.bytedance.pony.xspace.network.rpc.student.NoteCollection

class NoteCollectionItem(
    note: NoteCollection, val lesson: LessonDictionary,
    val lessonPackageId: Long,
    selectedStatus: ItemSelectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected,
    var isEditMode: Boolean = false,
) {

    var selectedStatus = selectedStatus
    set(value) {
        // When the proxy call reports isSupported, the setter returns without storing the value.
        // Otherwise the new status replaces the old one.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11411).isSupported) return
        field = value
    }

    var note = note
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11410).isSupported) return
            field = value
        }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 11409)
        if (result.isSupported) return result.result as Boolean
        // An item is equal to itself. Otherwise it is equal only to another NoteCollectionItem
        // whose note has the same id, so lesson, selection and edit mode never affect equality.
        return (super.equals(other) || (other as? NoteCollectionItem)?.note?.id == note.id)
    }

    override fun hashCode(): Int{
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11408)
        if (result.isSupported) return result.result as Int
        // The hash depends only on note.id, which keeps it in step with equals. For example, an id
        // hash of 5 gives 527 + 5 = 532.
        return 17 * 31 + note.id.hashCode()
    }

    companion object{
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
