/*
 * Binds the avatar row of a user-info list. It loads the avatar URL into the image view, sets the
 * title, adds a row click that passes the item back, and shows or hides the camera icon according
 * to cameraIsShow.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.edu.pony.mine.R
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

/**
 * cameraIsShow is one mutable flag for every row this binder handles; a change shows up only when
 * rows are bound again.
 */
class UserInfoAvatarItemBinder(
    var cameraIsShow: Boolean = false
) : SimpleItemViewBinder<UserInfoAvatarItemData>() {
    override fun getLayoutResId() = R.layout.user_info_avatar_item

    override fun onBindViewHolder(
        holder: KotlinViewHolder,
        item: UserInfoAvatarItemData
    ) {
        val containerView = holder.containerView

        val avatarIcon: String? = item.avatarIcon
        // A null avatar, title or click handler leaves that view as it was, so a reused holder
        // keeps what the previous bind set.
        if (avatarIcon != null) {
            ImageLoadUtil.loadNetImage(containerView.findViewById(R.id.rv_avatar), avatarIcon)
        }
        val title: String? = item.title
        if (title != null) {
            val view = containerView.findViewById<TextView>(R.id.title_text)
            view.text = title
        }
        val onClickItem: ((UserInfoItemData) -> Unit)? = item.onClickItem
        if ( onClickItem != null) {
            holder.itemView.setOnClickListener {
                onClickItem.invoke(item)
            }
        }
        if (cameraIsShow) {
            val view = containerView.findViewById<AppCompatImageView>(R.id.camera)
            view.visibility = View.VISIBLE

        } else {
            val view = containerView.findViewById<AppCompatImageView>(R.id.camera)
            // INVISIBLE keeps the icon's space, so the row layout does not shift when the flag
            // changes.
            view.visibility = View.INVISIBLE
        }
    }
}
