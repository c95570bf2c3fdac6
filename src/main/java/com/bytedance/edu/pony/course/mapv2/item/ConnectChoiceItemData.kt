/*
 * Holds one row's data for ConnectChoiceItem: from picks the chosen side, otherOptionNameList
 * fills the other slots in order, and questionNodeData supplies the possible choices and the click
 * listener.
 */
package com.bytedance.edu.pony.course.mapv2.item

import androidx.annotation.ColorInt
import androidx.annotation.Keep

import com.bytedance.edu.pony.course.mapv2.model.QuestionNodeData

@Keep
class ConnectChoiceItemData(
    val from: Int,
    val choiceName: String,
    val choiceIcon: Int,
    val otherOptionNameList: List<String>,
    var hasUpperLine: Boolean = false,
    var hasLowerLine: Boolean = false,
    var isLock: Boolean = false,
    val enterLeftPath: Set<Int> = LinkedHashSet(),
    val enterRightPath: Set<Int> = LinkedHashSet(),
    val currentPath: Set<Int> = LinkedHashSet(),
    val questionNodeData: QuestionNodeData,
    @ColorInt val lineColor: Int
)
