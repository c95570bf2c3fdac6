/*
 * Two-valued entry source for note detail: LESSON_IN or LESSON_OUT.
 */
package com.bytedance.noteui

enum class NoteDetailEnterFrom {
    LESSON_IN,
    LESSON_OUT,
}
