/*
 * Binds a VideoComment onto a row. The cover image is loaded with a network-error drawable as its
 * placeholder. Tapping the cover opens the //consulting_video route and passes the item's
 * videoModel as the video_model parameter.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.widget.ImageView

import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter

class VideoCommentItemBinder : SimpleItemViewBinder<VideoComment>() {
    override fun getLayoutResId() = R.layout.consulting_item_binder_video_comment

    override fun onBindViewHolder(holder: KotlinViewHolder, item: VideoComment) {
        // Width and height are read from layoutParams, so they are the sizes declared in the
        // layout rather than measured ones.
        ImageLoadUtil.loadNetImage(holder.containerView.findViewById<ImageView>(R.id.cover_img), item.coverImgUrl,
                holder.containerView.findViewById<ImageView>(R.id.cover_img).layoutParams.width,
                holder.containerView.findViewById<ImageView>(R.id.cover_img).layoutParams.height,
                placeholder = UiUtil.getDrawable(holder.context, R.drawable.ic_network_error))
        holder.containerView.findViewById<ImageView>(R.id.cover_img).onClick {
            SmartRouter.buildRoute(holder.context, "//consulting_video")
                    .withParam("video_model", item.videoModel)
                    .open()
        }
    }
}
