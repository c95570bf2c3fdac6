/*
 * Binds a read-only user-info row: it sizes the row, shows the title and content, and forwards
 * clicks to the item's callback. The row is 80 dp high when fromImprove is set and 60 dp
 * otherwise. Content starting with 待完善 is drawn in color F2 at normal weight, and any other
 * content is bold in F1.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.bytedance.edu.pony.utils.AppContext.applicationContext as appContext
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class UserInfoItemBinder (var fromImprove: Boolean = false) : SimpleItemViewBinder<UserInfoItemData>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_info_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: UserInfoItemData) {
        // The whole bind is skipped when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 10980).isSupported) {
            return
        }

        // fromImprove is a var, so changing it affects only the rows bound afterwards.
        if(fromImprove){
            holder.itemView.setHeight(UiUtil.dp2px(80f))
        }else{
            holder.itemView.setHeight(UiUtil.dp2px(60f))
        }
        // Null content leaves both the text and the styling from this view's previous row.
        item.content?.let {
            holder.containerView.findViewById<TextView>(R.id.content_text).text = it
            if(it.startsWith("待完善")){
                holder.containerView.findViewById<TextView>(R.id.content_text).setTextColor(UiUtil.getColor(appContext, R.color.F2))
                holder.containerView.findViewById<TextView>(R.id.content_text).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }else{
                holder.containerView.findViewById<TextView>(R.id.content_text).setTextColor(UiUtil.getColor(appContext, R.color.F1))
                holder.containerView.findViewById<TextView>(R.id.content_text).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        item.title?.let {
            holder.containerView.findViewById<TextView>(R.id.rv_title_text).text = it
        }
        // With no callback, any click listener set for a recycled view's earlier row stays in
        // place.
        item.onClickItem?.let { onClickItem ->
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10979).isSupported) {
                        return
                    }
                    onClickItem.invoke(item)
                }
            })
        }
    }
}
