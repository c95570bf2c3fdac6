/*
 * Lets a progress slider widget report drag start, drag movement, drag end, seeks and time
 * position updates to its host, with each drag step tagged by a SlidePositionType.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

interface OnProgressWidgetListener {

    enum class SlidePositionType {
        UNKNOWN,
        START,
        END,
        UNLOCK
    }

    /**
     * 滑动条 拖动中
     **/
    fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: SlidePositionType)

    /**
     * 跳转到指定进度
     **/
    fun onSeek(progress : Long)

    /**
     * 更新时间位置
     **/
    fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int)

    /**
     * 滑动条 开始拖动
     **/
    fun onSlideStart()

    /**
     * 滑动条 拖动结束
     **/
    fun onSlideEnd(position: Int)
}
