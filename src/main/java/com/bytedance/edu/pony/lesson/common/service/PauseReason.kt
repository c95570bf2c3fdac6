/*
 * Six reasons for a pause; the declaration order fixes each ordinal.
 */
package com.bytedance.edu.pony.lesson.common.service

enum class PauseReason {
    Activity,
    Back,
    FeedBack,
    Map,
    NoteList,
    Exp;
}
