/*
 * Stores per-user, per-course page positions (the last chapter tab and the last list position) as
 * ints in a KevaSharedPreferences store. init must run first: the store is a lateinit field, so
 * any get or set before init throws. onCreate of the detail activity calls it.
 */
package com.bytedance.edu.pony.course

import android.content.Context
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.bytedance.pony.xspace.account.AccountProvider

object CourseSp {
    private const val CONST_SHARED_PREFERENCE = "pony_course_data"
    private lateinit var sharedPreferences: KevaSharedPreferences

    fun init(context: Context) {
        this.sharedPreferences = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value)
    }

    private fun getInt(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    fun setLastChapterIndex(courseId: Long, chapterTabIndex: Int) {
        // The key is the prefix, user id, underscore and course id; user 7 and course 42 give
        // "LAST_CHAPTER_TAB_INDEX_KEY_7_42".
        putInt("$LAST_CHAPTER_TAB_INDEX_KEY${AccountProvider.getUserId()}_$courseId", chapterTabIndex)
    }

    fun getLastChapterIndex(courseId: Long): Int {
        // Returns 0 (the first tab) when nothing is stored.
        return getInt("$LAST_CHAPTER_TAB_INDEX_KEY${AccountProvider.getUserId()}_$courseId", 0)
    }

    fun setLastRVPos(courseId: Long, position: Int) {
        putInt("$LAST_MODULE_INDEX_KEY${AccountProvider.getUserId()}_$courseId", position)
    }

    fun getLastRVPos(courseId: Long): Int {
        // Returns -1 when nothing is stored, so callers can tell this apart from position 0.
        return getInt("$LAST_MODULE_INDEX_KEY${AccountProvider.getUserId()}_$courseId", -1)
    }
}
