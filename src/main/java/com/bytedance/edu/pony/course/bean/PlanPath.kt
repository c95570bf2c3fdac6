/*
 * Holds two plan nodes, fromNode and toNode, compared by value as a data class.
 */
package com.bytedance.edu.pony.course.bean

data class PlanPath(
    val fromNode: PlanNode,
    val toNode: PlanNode,
)
