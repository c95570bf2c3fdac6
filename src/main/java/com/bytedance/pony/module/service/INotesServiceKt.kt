/*
 * Note route paths and two distinct codes for returning to a lesson from the note list or the note
 * detail.
 */
@file:JvmName("INotesServiceKt")

package com.bytedance.pony.module.service

const val NOTE_LIST = "//note_list"

/** 单条笔记详情 */
const val NOTE_LIST_SINGLE = "//note_detail_single"
const val NOTE_DETAIL = "//note_detail"
const val NOTE_PDF_BROSE = "//note_pdf"

const val NOTE_LIST_TO_LESSON_CODE = 1 // 从笔记列表跳回课程code
const val NOTE_DETAIL_TO_LESSON_CODE = 2 // 从笔记详情跳回课程code
