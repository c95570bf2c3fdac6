/*
 * Describes a rich-media card: its media type, cover text and styling resources, loading and
 * gesture hints, and an optional add-to-note hook.
 */
package com.bytedance.edu.pony.lesson.common.card

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bytedance.pony.xspace.network.rpc.common.MediaType

/**
 * The annotations are on the getters, so implementers must return string and drawable resource
 * ids.
 */
interface ICommonCard {
    // 卡类型
    fun cardType(): MediaType

    // 标题，卡封面样式中使用
    val title: String

    // 资源地址，种类不同，资源也不一样，外部拿到对应的链接后自行加载
    val source: String

    // 卡内容类型，用来区分卡切图
    val type: String

    // 展示在卡封面上对应的中文描述
    @get:StringRes val typeResId: Int

    // 展示在卡封面上对应类型的背景样式
    @get:DrawableRes val backgroundResId: Int

    // 卡点击之后展示的loading提示
    val loadingHint: String

    // 部分卡支持手势操作，不同类型卡手势动作不一样，这里定义一个手势动作提示
    val gestureTips: String

    /**
     * 加入笔记函数，用来触发笔记动画
     */
    val addNoteCallback: (() -> Unit)?
}
