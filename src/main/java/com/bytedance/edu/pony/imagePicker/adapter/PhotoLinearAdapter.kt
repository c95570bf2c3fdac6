/*
 * Binds selected photos into a list of small thumbnails, each with a delete button. ifStroke picks
 * a stroked or a plain background for every cell, and each bind loads a 55 dp square,
 * center-cropped image with 2 dp rounded corners. Delete and tap events go to the optional
 * listener, with the adapter position or the holder; with a null listener, clicks do nothing.
 */
package com.bytedance.edu.pony.imagePicker.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.imagePicker.R
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.utils.AndroidLifecycleUtil
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class PhotoLinearAdapter(private val listener: OnPhotoLinearClickListener?, val ifStroke: Boolean) : SimpleItemViewBinder<SelectablePhoto>() {
    override fun getLayoutResId() = R.layout.imagepicker_thumb_item


    override fun onBindViewHolder(holder: KotlinViewHolder, item: SelectablePhoto) {
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 4294).isSupported) {
            return
        }
        // The background is set on every bind, so a recycled view always shows the style chosen by
        // ifStroke.
        if (!ifStroke) {
            val thumbView = holder.itemView.findViewById<RelativeLayout>(R.id.thumbview)
            thumbView.background = CompatContext.getDrawable(holder.itemView.context, R.drawable.image_picker_thumb_nostroke)
        } else {
            val thumbView = holder.itemView.findViewById<RelativeLayout>(R.id.thumbview)
            thumbView.background = CompatContext.getDrawable(holder.itemView.context, R.drawable.image_picker_thumb_stroke)
        }
        val imageDefault = holder.itemView.findViewById<ImageView>(R.id.thumbImage)
        val imageDelete = holder.itemView.findViewById<ImageView>(R.id.deleteImage)

        imageDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 4292).isSupported) {
                    return
                }
                // adapterPosition is read when the button is clicked, not when the cell is bound,
                // so it follows later moves of the item.
                listener?.onItemDelete(item, holder.adapterPosition)
            }
        })
        imageDefault.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 4293).isSupported) {
                    return
                }
                listener?.clickEnlarge(holder, item)
            }
        })
        val url = item.path
        // path must be non-null here: a null path throws NullPointerException at the !! before any
        // image is loaded.
        fillData(holder, url!!, imageDefault)
    }

    /**
     * 加载图片 控制glide加载大小
     */
    private fun fillData(holder: KotlinViewHolder, picUrl: String, imageDefault: ImageView) {
        if (PatchProxy.proxy(arrayOf(holder, picUrl, imageDefault), this, changeQuickRedirect, false, 4295).isSupported) {
            return
        }
        val inLifeCycle = AndroidLifecycleUtil().inLifeCycle(holder.context)

        // Both sides of the 55 dp square target, and the 2 dp corner radius, are converted to
        // pixels for the current context.
        val mWidth = UIUtils.dip2Px(holder.context, 55F).toInt()
        val mHeight = UIUtils.dip2Px(holder.context, 55F).toInt()
        val radius = UIUtils.dip2Px(holder.context, 2F).toInt()

        if (inLifeCycle) {
            GlideApp.with(holder.context)
                .load(picUrl)
                .override(mWidth, mHeight)
                .placeholder(R.drawable.image_picker_ic_photo_black_48dp)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(radius)))
                .thumbnail(0.5f)
                .dontAnimate()
                .into(imageDefault)
        }
    }

    /**
     * onItemDelete receives the position read at click time, and clickEnlarge receives the holder
     * together with the item.
     */
    interface OnPhotoLinearClickListener {

        fun onItemDelete(item: SelectablePhoto, position: Int)

        fun clickEnlarge(holder: KotlinViewHolder, item: SelectablePhoto)

        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    }
