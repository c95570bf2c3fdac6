/*
 * Holds default card sizing constants: the aspect ratio, the margins and the scales of the stacked
 * cards.
 */
package com.bytedance.edu.pony.lesson.tinderqa

/**
 * Width over height, about 1.78.
 */
internal const val DEFAULT_CARD_WH_RATIO = 16f / 9

//选择题视图的顶部边距
internal const val DEFAULT_CARD_TOP_MARGIN: Int = 51
internal const val DEFAULT_CARD_BOTTOM_MARGIN: Int = 37

//中间卡片的缩放
internal const val DEFAULT_MIDDLE_CARD_SCALE = 0.96F

//底部小卡片的缩放
internal const val DEFAULT_BOTTOM_CARD_SCALE = 0.92F
