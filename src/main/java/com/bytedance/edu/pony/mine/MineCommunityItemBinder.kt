/*
 * Binds a MineCommunityItemData to the community row. It loads the icon, sets the title, and uses
 * badgeNum to choose between a numeric notification counter and a hot-post preview made of avatar,
 * badge and note. A click callback is attached only when the item carries onClickItem. The login
 * check runs after every other step, so for logged-out users it hides the counter and all preview
 * views, whatever the earlier branches set.
 */
package com.bytedance.edu.pony.mine

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.avatar.PonyAvatar
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class MineCommunityItemBinder: SimpleItemViewBinder<MineCommunityItemData>() {
  override fun getLayoutResId(): Int {
    return R.layout.mine_item_community_layout
  }

  override fun onBindViewHolder(holder: KotlinViewHolder, item: MineCommunityItemData) {
    item.communityIcon?.also {
      ImageLoadUtil.loadNetImage(holder.containerView.findViewById<AppCompatImageView>(R.id.communityIcon), item.communityIcon)
    }

    //判断是否需要显示通知角标
    item.badgeNum?.also {
      // A null badgeNum skips this whole block and leaves these views untouched. A zero or
      // negative count hides the counter and fills in the hot-post preview. The avatar, badge and
      // note are shown together only when hotPostAvatar has non-blank text; otherwise all three
      // are hidden.
      if (it <= 0) {
        holder.containerView.findViewById<TextView>(R.id.community_note_value_tv).visibility = View.GONE
        ImageLoadUtil.loadNetImage(holder.containerView.findViewById<PonyAvatar>(R.id.author_avatar), item.hotPostAvatar)
        holder.containerView.findViewById<TextView>(R.id.tv_note_post).setText(item.hotPostNote)
        if (item.hotPostAvatar.isNullOrBlank()) {
          holder.containerView.findViewById<TextView>(R.id.community_badge).visibility = View.GONE
          holder.containerView.findViewById<PonyAvatar>(R.id.author_avatar).visibility = View.GONE
          holder.containerView.findViewById<TextView>(R.id.tv_note_post).visibility = View.GONE
        } else {
          holder.containerView.findViewById<TextView>(R.id.community_badge).visibility = View.VISIBLE
          holder.containerView.findViewById<PonyAvatar>(R.id.author_avatar).visibility = View.VISIBLE
          holder.containerView.findViewById<TextView>(R.id.tv_note_post).visibility = View.VISIBLE
        }
      } else {
        // A positive count shows the counter and hides the preview views. Counts above 99 are
        // capped in the text, e.g. 7 shows "7" while 150 shows "99+".
        holder.containerView.findViewById<TextView>(R.id.community_note_value_tv).visibility = View.VISIBLE
        holder.containerView.findViewById<TextView>(R.id.community_note_value_tv).setText(if (it > 99) "99+" else "$it")
        holder.containerView.findViewById<PonyAvatar>(R.id.author_avatar).visibility = View.GONE
        holder.containerView.findViewById<TextView>(R.id.community_badge).visibility = View.GONE
        holder.containerView.findViewById<TextView>(R.id.tv_note_post).visibility = View.GONE
      }
    }

    item.communityTitle?.also {
      holder.containerView.findViewById<AppCompatTextView>(R.id.community_title).setText(it)
    }

    // The callback receives the bound item itself. No listener is set here when onClickItem is
    // null.
    item.onClickItem?.also { onClickItem ->
      holder.itemView.onClick(1000L) {
        onClickItem(item)
      }
    }
    //未登录不需要显示
    if (!AccountProvider.isLogin()) {
      holder.containerView.findViewById<TextView>(R.id.community_note_value_tv).visibility = View.GONE
      holder.containerView.findViewById<PonyAvatar>(R.id.author_avatar).visibility = View.GONE
      holder.containerView.findViewById<TextView>(R.id.community_badge).visibility = View.GONE
      holder.containerView.findViewById<TextView>(R.id.tv_note_post).visibility = View.GONE
    }
  }
}
