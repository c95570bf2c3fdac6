/*
 * Lists eight IntDef codes, 0 through 7, for where a dotted line sits on the map: at the top,
 * middle or bottom node, on a stair path between two nodes, or out of the way. With SOURCE
 * retention only lint checks the values, so any Int still compiles and runs.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

/**
 * 虚线位置
 */

@IntDef(DottedLinePosition.TopNode, DottedLinePosition.MidNode,
        DottedLinePosition.BottomNode, DottedLinePosition.TopNodeAndMidNodePathMid,
        DottedLinePosition.MidNodeAndBottomNodePathMid, DottedLinePosition.TopBigNodeAndBottomSmallNodePathMid,
        DottedLinePosition.BottomBigNodeAndTopSmallNodePathMid, DottedLinePosition.Faraway)
@Retention(AnnotationRetention.SOURCE)
annotation class DottedLinePosition {
    companion object {
        // 地图：顶部虚线
        const val TopNode = 0

        // 地图：中部虚线
        const val MidNode = 1

        // 地图：底部虚线
        const val BottomNode = 2

        // 地图：顶部楼梯(中上)
        const val TopNodeAndMidNodePathMid = 3

        // 地图：顶部楼梯（中下）
        const val MidNodeAndBottomNodePathMid = 4

        // 地图：中部楼梯（上大）
        const val TopBigNodeAndBottomSmallNodePathMid = 5


        // 地图：中部楼梯（上小）
        const val BottomBigNodeAndTopSmallNodePathMid = 6

        // 不是很显眼的位置
        const val Faraway = 7
    }
}
