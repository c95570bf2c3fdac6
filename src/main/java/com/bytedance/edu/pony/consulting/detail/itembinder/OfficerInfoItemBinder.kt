/*
 * Binds an OfficerInfo record onto a list row. The avatar is loaded from its network URL and
 * cropped to a circle, with a blue circle drawable as the placeholder. The nickname, school and
 * time are copied into their TextViews. The binder supplies the layout id, and the framework calls
 * onBindViewHolder for each row.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class OfficerInfoItemBinder : SimpleItemViewBinder<OfficerInfo>() {
    override fun getLayoutResId() = R.layout.consulting_item_binder_officer_info

    override fun onBindViewHolder(holder: KotlinViewHolder, item: OfficerInfo) {
        ImageLoadUtil.loadNetImage(holder.containerView.findViewById<ImageView>(R.id.avator), item.avatar,
                placeholder = UiUtil.getDrawable(holder.context, R.drawable.circle_blue_solid), bitmapTransformation = CircleCrop())
        holder.containerView.findViewById<TextView>(R.id.nick_name).text = item.nickname
        holder.containerView.findViewById<TextView>(R.id.txv_officer_school).text = item.school
        // The time string gets the suffix 解答 appended, so an empty time shows only that suffix.
        holder.containerView.findViewById<TextView>(R.id.txv_answer_time).text = "${item.time}解答"
    }
}
