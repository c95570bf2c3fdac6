/*
 * Binds the profile header row. A logged-in item fills the avatar from a network image and the
 * nickname from the item. A logged-out item shows the fixed login text and the default drawable.
 * If there is a click listener, it is attached to the whole row.
 */
package com.bytedance.edu.pony.mine

import android.widget.TextView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.avatar.PonyAvatar
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

/**
 * 头像item Binder
 * 布局包括：
 * 1. 头像
 * 2. 昵称
 */
class MineAvatarItemBinder : SimpleItemViewBinder<MineAvatarItemData>() {

    override fun getLayoutResId(): Int {
        return R.layout.mine_item_avatar
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: MineAvatarItemData) {
        if(item.isLogin){
            // A null avatarIcon or nickName leaves that view as it already is.
            item.avatarIcon?.let {
                val avatar: PonyAvatar = holder.containerView.findViewById(R.id.mine_avater)
                ImageLoadUtil.loadNetImage(avatar, it)
            }
            item.nickName?.let {
                val tv:TextView = holder.containerView.findViewById(R.id.mine_nick_name)
                tv.text = it
            }
        }else{
            val tv:TextView = holder.containerView.findViewById(R.id.mine_nick_name)
            tv.text = "点击登录"
            val avatar: PonyAvatar = holder.containerView.findViewById(R.id.mine_avater)
            avatar.setImageDrawable(UiUtil.getDrawable(holder.containerView.context,R.drawable.ic_avatar_default))
        }
        //item点击
        item.clickListener?.let { listener ->
            holder.itemView.onClick(1000L) {
                listener(item)
            }
        }
    }
}
