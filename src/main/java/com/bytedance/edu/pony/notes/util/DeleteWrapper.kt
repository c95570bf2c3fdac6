/*
 * Holds one lesson's pending deletion selection: the selected student and teacher note items,
 * separate counts for each, whether the lesson's notes were loaded (lessonRequestedNote), and the
 * lesson's note total. The counts start at the list sizes but are plain vars, so code that changes
 * a list must also update its count.
 */
package com.bytedance.edu.pony.notes.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DeleteWrapper(
    var lessonRequestedNote: Boolean = true,
    val lessonName: String = "",
    selectedStudentNotes: MutableList<NoteCollectionItem> = arrayListOf(),
    selectedTeacherNotes: MutableList<NoteCollectionItem> = arrayListOf(),
    var selectedTeacherNoteNum: Int = selectedTeacherNotes.size,
    var selectedStudentNoteNum: Int = selectedStudentNotes.size,
    var lessonTotalNote: Int = 0
) {
    var selectedStudentNotes: MutableList<NoteCollectionItem> = selectedStudentNotes
        set(value) {
            // When PatchProxy.proxy reports isSupported, the new list is not stored and the old
            // one stays.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11336).isSupported) {
                return
            }
            field = value
        }
    var selectedTeacherNotes: MutableList<NoteCollectionItem> = selectedTeacherNotes
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11335).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
