/*
 * Maps Footer items to the bottom_notice_item layout in a multitype list. Binding sets nothing, so
 * every footer row shows the layout exactly as inflated.
 */
package com.bytedance.edu.pony.consulting.historyQuestions

import com.bytedance.edu.pony.consulting.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class FooterBinder : SimpleItemViewBinder<Footer>() {
    override fun getLayoutResId(): Int {
        return R.layout.bottom_notice_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: Footer) {
    }

}
