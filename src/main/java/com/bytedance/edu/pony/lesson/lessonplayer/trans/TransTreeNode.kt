/*
 * Wraps a Node as a binary tree vertex with replaceable up and down children, a fixed level, and
 * an answer result that can change.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

import com.bytedance.edu.pony.lesson.common.beans.Node

class TransTreeNode(
        val node: Node,
        var upChild: TransTreeNode? = null,
        var downChild: TransTreeNode? = null,
        val level: Int = 0,
        var answerRight: Boolean? = null//作答的结果，true为对，false为错，null为未作答
) {
}
