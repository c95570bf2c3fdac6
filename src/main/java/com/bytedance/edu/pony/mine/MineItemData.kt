/*
 * Row data read by MineItemBinder; needLoading picks network loading or a drawable id for icon.
 */
package com.bytedance.edu.pony.mine

import androidx.annotation.DrawableRes

open class MineItemData(
    @DrawableRes var icon: String? = null,
    var title: String? = null,
    var needLoading: Boolean,
    var onClickItem: ((data: MineItemData) -> Unit)? = null
)
