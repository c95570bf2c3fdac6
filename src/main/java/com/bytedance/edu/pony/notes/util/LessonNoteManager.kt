package com.bytedance.edu.pony.notes.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @Description 课次和笔记的管理类
 */

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Joins lessonId and package id, e.g. lesson 12 in package 7 gives "12_7".
 */
fun LessonItem.selectKeyId(): String {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any>(this),
        null,
        changeQuickRedirect,
        true,
        11403
    )
    return if (patchProxyResult.isSupported) {
        patchProxyResult.result as String
    } else lesson.lessonId.toString() + "_" + lessonPackageId
}

/**
 * Same format as LessonItem.selectKeyId, so a note's key matches its lesson item's key.
 */
fun NoteCollectionItem.selectKeyId(): String {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any>(this),
        null,
        changeQuickRedirect,
        true,
        11402
    )
    return if (patchProxyResult.isSupported) {
        patchProxyResult.result as String
    } else lesson.lessonId.toString() + "_" + lessonPackageId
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
    // Rank is 1-based by equality; 0 means no lesson item or no matching note.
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
