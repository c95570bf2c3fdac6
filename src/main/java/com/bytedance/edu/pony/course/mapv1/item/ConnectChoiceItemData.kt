/*
 * Carries what one connected-choice row needs: which side the main branch sits on, names and icons
 * for the slots, the lock flag, the line colour, and the mutable path state handed to the dotted
 * path view.
 */
package com.bytedance.edu.pony.course.mapv1.item

import com.bytedance.edu.pony.course.mapv1.model.QuestionNodeData

/**
 * Only the var fields and the three mutable sets can change after construction. The sets are held
 * by reference, so later changes reach any code that reads this object.
 */
class ConnectChoiceItemData(
    val from: Int,                                                  // 选项从哪出来，上中下
    val choiceName: String,                                         // 主分支的名称
    val choiceIcon: Int,                                            // 主分支的图标
    val otherOptionNameList: List<String>,                          // 其他分支的名称

    // 路径图状态
    var hasUpperLine: Boolean = false,                              // 是否上方有引入的线
    var hasLowerLine: Boolean = false,                              // 是否下方有引入的线

    var isLock: Boolean = false,                                   // 是否被锁住
    val enterLeftPath: MutableSet<Int> = mutableSetOf(),            // 从左边什么位置进来
    val enterRightPath: MutableSet<Int> = mutableSetOf(),           // 从右边什么位置进来
    val currentPath: MutableSet<Int> = mutableSetOf(),              // 当前状态的连线

    val questionNodeData: QuestionNodeData,
    val lineColor: Int              // 连接线颜色
)
