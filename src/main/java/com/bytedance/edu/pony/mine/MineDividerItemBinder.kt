/*
 * Inflates mine_item_divider for MineDividerItemData entries. The row carries no data to show, so
 * binding leaves the view as inflated.
 */
package com.bytedance.edu.pony.mine

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class MineDividerItemBinder: SimpleItemViewBinder<MineDividerItemData>() {
  override fun getLayoutResId(): Int {
    return R.layout.mine_item_divider;
  }

  override fun onBindViewHolder(holder: KotlinViewHolder, item: MineDividerItemData) {

  }
}
