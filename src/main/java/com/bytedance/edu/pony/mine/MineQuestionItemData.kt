/*
 * Row data whose question fields are handed to MineItemData at construction, with needLoading
 * defaulting to true.
 */
package com.bytedance.edu.pony.mine

import androidx.annotation.DrawableRes

/**
 * The parent keeps its own copies, so reassigning questionIcon or questionTitle later does not
 * change what the binder shows.
 */
class MineQuestionItemData(
    @DrawableRes var questionIcon: String? = null,
    var questionTitle: String? = null,
    var questionNeedLoading: Boolean = true,
    var data: Int?,
    var clickListener: ((data: MineItemData) -> Unit)? = null
) : MineItemData(questionIcon, questionTitle, questionNeedLoading, clickListener)
