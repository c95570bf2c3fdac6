/*
 * One lesson package row in the catalog, holding its lessons plus expansion, edit-mode and
 * selection state. The manager derives its selection status from its lessons, and the deletion
 * flow rebuilds it through copyEmptyLesson.
 */
package com.bytedance.edu.pony.notes.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.TopDictionaryType

class LessonPackageItem (
    val lessonPackageType: TopDictionaryType,
    val lessonPackageId: Long,
    val lessonPackageName: String,
    lessonArray: MutableList<LessonItem>,
    var isOpen: Boolean = false,
    selectedStatus: ItemSelectedStatus = ItemSelectedStatus.ItemSelectedStatusUnSelected,
    var isEditMode: Boolean = false
    ){
    var lessonArray:MutableList<LessonItem> = lessonArray
    set(value) {
        // When PatchProxy.proxy reports isSupported, the assignment is skipped and the old lessons
        // stay.
        if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11407).isSupported) {
            return
        }
        field = value
    }

    var selectedStatus:ItemSelectedStatus = selectedStatus
    set(value) {
        // When PatchProxy.proxy reports isSupported, the status keeps its old value.
        if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11406).isSupported) {
            return
        }
        field = value
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Copies the package's header and view state with an empty lesson list. The deletion rebuild
     * then adds only the surviving lessons, while the original package keeps its own list
     * untouched.
     */
    fun copyEmptyLesson():LessonPackageItem{
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            11405
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LessonPackageItem
        }
        return LessonPackageItem(
           lessonPackageType,
           lessonPackageId,
           lessonPackageName,
           arrayListOf(),
           isOpen,
           selectedStatus,
           isEditMode
        )
    }
}
