/*
 * Binds SelectablePhoto items into cells of a three-column photo grid. Each bind loads a square,
 * center-cropped thumbnail sized to a third of the screen width, hides the check box in avatar
 * mode, and draws the check state and 1-based selection order from the shared
 * ImagePickerViewModel. Clicks are not handled here: taps on the image go to onImageSelected, and
 * taps on the check area or box go to onCheckViewClicked of the listener, which must change the
 * view model for a cell's state to change on its next bind.
 */
package com.bytedance.edu.pony.imagePicker.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.imagePicker.ImagePickerViewModel
import com.bytedance.edu.pony.imagePicker.R
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.utils.AndroidLifecycleUtil
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

internal class PhotoGridAdapter(
    private val context: Context,
    private val listener: OnMediaGridClickListener,
    private val viewModel: ImagePickerViewModel
) :
    SimpleItemViewBinder<SelectablePhoto>() {

    override fun getLayoutResId() = R.layout.imagepicker_grid_item

    /**
     * Screen width minus two dp4 gaps, split three ways; e.g. 1080 px wide with dp4 at 12 px gives
     * (1080 - 24) / 3 = 352 px per cell. It is computed once, when the adapter is built.
     */
    private val imageSize: Int = (UiUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dp4) * 2) / 3


    override fun onBindViewHolder(holder: KotlinViewHolder, item: SelectablePhoto) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, item), this, changeQuickRedirect, false, 4291).isSupported) {
            return
        }
        val imageDefault = holder.itemView.findViewById<ImageView>(R.id.img_default)
        val imageSelected = holder.itemView.findViewById<RelativeLayout>(R.id.rl_check)
        val imageCheckBox = holder.itemView.findViewById<AppCompatCheckBox>(R.id.check_box)
        val imageOrder = holder.itemView.findViewById<TextView>(R.id.tv_pic_count)
        // Avatar picking is single-select, so the check box is hidden, while the rl_check area
        // still forwards clicks.
        if (viewModel.mineCenterAvatar) {
            imageCheckBox.visibility = View.GONE
        } else {
            imageCheckBox.visibility = View.VISIBLE
        }
        val url = item.path
        showImage(holder, url, imageDefault)
        // Listeners are set again on every bind, so a recycled view always reports the item it now
        // shows.
        imageDefault.onClick {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 4287).isSupported) {
                return@onClick
            }
            listener.onImageSelected(item, holder)
        }
        imageSelected.onClick {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 4288).isSupported) {
                return@onClick
            }
            listener.onCheckViewClicked(item, holder)
        }
        imageCheckBox.onClick {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 4289).isSupported) {
                return@onClick
            }
            listener.onCheckViewClicked(item, holder)
        }

        // The order number is the item's position in the selection list plus one; e.g. the third
        // selected photo shows 3. Deselecting an earlier photo shifts later numbers, and these
        // change on screen only when those cells are bound again.
        if (viewModel.getSelectPhotos().contains(item)) {
            imageCheckBox.isChecked = true
            imageOrder.visibility = View.VISIBLE
            imageOrder.text = (viewModel.getSelectPhotos().lastIndexOf(item) + 1).toString()
        } else {
            imageCheckBox.isChecked = false
            imageOrder.visibility = View.GONE
        }

    }

    private fun showImage(holder: KotlinViewHolder, picUrl: String?, imageDefault: ImageView) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, picUrl, imageDefault), this, changeQuickRedirect, false, 4290).isSupported) {
            return
        }
        // Glide is started only while inLifeCycle accepts the holder's context.
        if (AndroidLifecycleUtil().inLifeCycle(holder.context)) {

            // thumbnail(0.5f) first shows a half-resolution copy of the same load, and dontAnimate
            // drops the crossfade so recycled cells swap images at once.
            GlideApp.with(holder.context)
                .load(picUrl)
                .placeholder(R.drawable.image_picker_ic_photo_black_48dp)
                .override(imageSize, imageSize)
                .centerCrop()
                .thumbnail(0.5f)
                .dontAnimate()
                .into(imageDefault)
        }
    }

    /**
     * Both callbacks receive the holder as well as the item, so the caller can refresh that cell.
     */
    interface OnMediaGridClickListener {

        fun onCheckViewClicked(item: SelectablePhoto, holder: KotlinViewHolder)

        fun onImageSelected(item: SelectablePhoto, holder: KotlinViewHolder)
            }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
        }
