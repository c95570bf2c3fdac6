/*
 * Key prefixes that CourseSp joins with the user id and course id.
 */
package com.bytedance.edu.pony.course

const val LAST_CHAPTER_TAB_INDEX_KEY = "LAST_CHAPTER_TAB_INDEX_KEY_"

const val LAST_MODULE_INDEX_KEY = "LAST_MODULE_INDEX_KEY_"
