/*
 * Shows one comment image at the screen width minus 40 dp, keeping the aspect ratio when both
 * dimensions are known. It loads the image from the network with error and placeholder drawables.
 * A tap hands the item's URL list, its position and the tapped view to the image viewer service.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.widget.ImageView
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IImageviewerService
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class ImgCommentItemBinder: SimpleItemViewBinder<ImgComment>() {
    override fun getLayoutResId(): Int {
        return R.layout.consulting_item_binder_img_comment
    }

    override fun onBindViewHolder(
        holder: KotlinViewHolder,
        item: ImgComment
    ) {
        // On a 1080 px screen where 40 dp is 120 px, photoWidth is 960, and a 400×300 image gets
        // height 960 × 0.75 = 720.
        val photoWidth = UiUtil.getScreenWidth(holder.context) - UiUtil.dp2px(40f)

        // Int.MIN_VALUE when the image size is unknown
        val photoHeight = if (item.imgHeight != 0 && item.imgWidth != 0) {
            (photoWidth * (item.imgHeight.toFloat() / item.imgWidth)).toInt()
        } else {
            // A zero width or height also keeps a zero divisor out of the ratio.
            Int.MIN_VALUE
        }

        holder.containerView.findViewById<ImageView>(R.id.img_comment).layoutParams.height = photoHeight
        ImageLoadUtil.loadNetImage(holder.containerView.findViewById<ImageView>(R.id.img_comment), item.imgUrl, photoWidth, photoHeight,
            UiUtil.getDrawable(holder.context, R.drawable.ic_network_error), UiUtil.getDrawable(holder.context, R.drawable.consulting_detail_placeholder))

        holder.containerView.findViewById<ImageView>(R.id.img_comment).onClick {
            // Without a URL list the tap does nothing.
            item.imgUrls?.let { imgUrls ->
                ServiceManager.getService(IImageviewerService::class.java)
                    .showImage(holder.context, imgUrls, item.position, holder.containerView.findViewById<ImageView>(R.id.img_comment))
            }
        }
    }
}
