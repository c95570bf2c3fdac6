/*
 * Groups two lists of answer overviews with costTime, expectedTime and an Int winPercent.
 */
package com.bytedance.edu.pony.homework.bean

data class HomeworkResultHeaderBean(
    val selectList: List<HomeworkAnswerOverviewBean>,
    val solutionList: List<HomeworkAnswerOverviewBean>,
    val costTime: Long,
    val winPercent: Int,
    val expectedTime: Long
)
