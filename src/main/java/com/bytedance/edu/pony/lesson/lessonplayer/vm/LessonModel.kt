package com.bytedance.edu.pony.lesson.lessonplayer.vm

const val BEGIN_ERROR_TYPE = 0

const val INNER_ERROR_TYPE = BEGIN_ERROR_TYPE + 1

/**
 * Codes run upward from 100, each one above the previous; inserting a constant shifts every later
 * value.
 */
const val ElementError = 100
const val ComponentError = ElementError + 1
const val SliceEmpty = ComponentError + 1
const val BranchEmpty = SliceEmpty + 1
const val VideoEmpty = BranchEmpty + 1
const val ComponentEmpty = VideoEmpty + 1
const val ResultEmpty = ComponentEmpty + 1
const val ResultError = ResultEmpty + 1
const val ElementLoading = ResultError + 1
const val VideoError = ElementLoading + 1
