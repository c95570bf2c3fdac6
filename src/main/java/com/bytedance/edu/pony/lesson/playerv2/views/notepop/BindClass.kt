package com.bytedance.edu.pony.lesson.playerv2.views.notepop

/**
 * The add-tag entry at the end of the tag list. enable is false once the tag limit is reached:
 * the entry still shows, but adding only tells the limit.
 */
class BindClass(val enable: Boolean)
