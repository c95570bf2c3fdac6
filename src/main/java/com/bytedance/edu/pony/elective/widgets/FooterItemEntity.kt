/*
 * Item type that marks where the footer row goes.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

data class FooterItemEntity(
    val item: Int = 0
) :
    BaseItemEntity()
