/*
 * Binary tree node that wraps a Node and holds optional up and down children, a level that
 * defaults to 0, and a nullable answer flag.
 */
package com.bytedance.trans.beans

import com.bytedance.pony.xspace.network.rpc.common.Node

class TransTreeNode(val node: Node,
                    var upChild: TransTreeNode? = null,
                    var downChild: TransTreeNode? = null,
                    val level : Int = 0, // 当前节点所在层级
                    var answerRight: Boolean? = null) {
}
