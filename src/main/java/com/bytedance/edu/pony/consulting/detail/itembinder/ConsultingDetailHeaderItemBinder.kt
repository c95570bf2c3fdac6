/*
 * Binds a ConsultingHeader into the detail header row. It walks the content messages once,
 * collecting pictures and keeping the text. It then shows or hides the description, loads the
 * first picture, makes a tap open every collected picture in the image viewer service, and shows a
 * picture count.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.view.View
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IImageviewerService
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageType
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.consulting_item_binder_detail_header.view.*

class ConsultingDetailHeaderItemBinder : SimpleItemViewBinder<ConsultingHeader>() {
  override fun onBindViewHolder(holder: KotlinViewHolder, item: ConsultingHeader) {
    // When PatchProxy.proxy reports isSupported, the method returns before any view is touched.
    if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 1355).isSupported) {
      return
    }
    val imageList = ArrayList<Image>()
    // Rows are reused, so the previous item's text is cleared first; otherwise a header with no
    // Text message would keep stale text.
    holder.containerView.txv_description_content.text = null
    item.content.forEach {
      // Messages with a null messageType are skipped, as are Picture messages whose image is null.
      val type = it.messageType ?: return@forEach
      when (type) {
        QaContentMessageType.Picture -> {
          it.image?.apply { imageList.add(this) }
        }

        QaContentMessageType.Text -> {
          // Each Text message overwrites the last, so only the final one is shown.
          holder.containerView.txv_description_content.text = it.text
        }
        else -> {}
      }
    }
    holder.containerView.txv_description_content.apply {
      if (text.isNullOrBlank()) {
        visibility = View.GONE
      } else {
        visibility = View.VISIBLE
      }
    }

    // With no pictures the url is null and the load gets the error and placeholder drawables.
    ImageLoadUtil.loadNetImage(holder.containerView.first_image, imageList.firstOrNull()?.url,
      holder.containerView.first_image.width, holder.containerView.first_image.height,
      UiUtil.getDrawable(holder.context, R.drawable.ic_network_error),
      UiUtil.getDrawable(holder.context, R.drawable.consulting_detail_placeholder))

    if (imageList.isNotEmpty()) {
      holder.containerView.first_image.onClick {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 1354).isSupported) {
          return@onClick
        }
        // The viewer gets every collected url, with a null url becoming an empty string, and
        // starts at index 0, the picture shown.
        ServiceManager.getService(IImageviewerService::class.java).showImage(holder.context,
          imageList.map { it.url ?: "" }, 0, holder.containerView.first_image)
      }
    } else {
      // Clears a listener left by a reused row, so a tap cannot open the pictures of a previous
      // item.
      holder.containerView.first_image.setOnClickListener(null)
    }
    // The count is hidden only for exactly one picture, so zero pictures show "0张" and three show
    // "3张".
    if (imageList.size != 1) {
      holder.containerView.txv_img_number.visibility = View.VISIBLE
      holder.containerView.txv_img_number.text = "${imageList.size}张"
    } else {
      holder.containerView.txv_img_number.visibility = View.GONE
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.consulting_item_binder_detail_header
  }
  companion object {
    @JvmField
    var changeQuickRedirect:ChangeQuickRedirect? = null
  }
}
