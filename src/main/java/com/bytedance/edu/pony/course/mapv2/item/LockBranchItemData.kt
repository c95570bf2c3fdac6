package com.bytedance.edu.pony.course.mapv2.item

import androidx.annotation.Keep

/**
 * @param from 来源
 * @param num 锁个数
 * @param hasQuestionNodeTopLine 上部是否存在普通节点
 * @param hasQuestionNodeBottomLine 下部是否存在普通节点
 */
@Keep
class LockBranchItemData(
    val from: Int,
    val num: Int,
    var hasQuestionNodeTopLine: Boolean = false,
    var hasQuestionNodeBottomLine: Boolean = false
)
