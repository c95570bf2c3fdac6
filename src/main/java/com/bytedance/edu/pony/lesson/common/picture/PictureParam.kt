package com.bytedance.edu.pony.lesson.common.picture

import com.bytedance.edu.pony.lesson.common.MainElementData

/**
 * 外部可提前设置的参数
 */
class PictureParam(
    val mainElementData: MainElementData,//基础通用参数
    val isReview: Boolean = false,//是否为复习模式,不一定是真的在复习中，有可能在复习试题列表里面选择的
    val finish: () -> Unit//节点播放完毕,外部可能根据此调用去下一个节点
)
