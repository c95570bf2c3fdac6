/*
 * Reporting hooks the card display calls on close, image or card slides, and reaching an image's
 * bottom.
 */
package com.bytedance.edu.pony.lesson.common.card

/**
 * 卡片展示组件上报依赖注入接口
 */
interface ILessonCommonCardTracker {
    fun clickClose()
    fun slideImage(card: ICommonCard)
    fun slideCard(isPrevious: Boolean, card: ICommonCard)
    fun slideToImageBottom(card: ICommonCard)
}
