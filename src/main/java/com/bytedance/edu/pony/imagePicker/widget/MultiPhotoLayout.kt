/*
 * Shows a horizontal strip of selected photo thumbnails, built on RecyclerView. thumbItemList is
 * the one list the MultiTypeAdapter shows. setDataSource, addData and remove change it and then
 * send the matching adapter notification, so the list and the adapter must always be updated
 * together. A cell's delete button removes the photo and then tells the OnDeleteClickListener,
 * while a tap opens every thumbnail's path in the image viewer at the tapped index. switchAppear
 * and switchDisappear fade the whole strip in or out. Each method first asks PatchProxy whether a
 * patch handles the call, and returns early if so.
 */
package com.bytedance.edu.pony.imagePicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.imagePicker.R
import com.bytedance.edu.pony.imagePicker.adapter.PhotoLinearAdapter
import com.bytedance.edu.pony.imagePicker.animator.ThumbItemAnimator
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.imageviewer.extension.ImageViewerHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class MultiPhotoLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attributeSet, defStyleAttr) {

    var adapter: MultiTypeAdapter = MultiTypeAdapter()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 4375).isSupported) {
                return
            }
            field = value
        }
    private var listener: OnDeleteClickListener? = null
    /**
     * Read from the mifStroke attribute, and true when the attribute is absent. It picks the cell
     * style and dims the strip to 0.9 alpha.
     */
    private var ifStroke = false
    /**
     * Handed to the adapter by withDataSet, so it is changed in place and never reassigned.
     */
    private var thumbItemList: MutableList<SelectablePhoto>

    init {
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.MultiPhotoLayout)
        ifStroke = typeArray.getBoolean(R.styleable.MultiPhotoLayout_mifStroke, true)
        typeArray.recycle()
        thumbItemList = mutableListOf()
        val clickListener = object : PhotoLinearAdapter.OnPhotoLinearClickListener {
            override fun onItemDelete(item: SelectablePhoto, position: Int) {
                if (PatchProxy.proxy(arrayOf(item, position), this, changeQuickRedirect, false, 4374).isSupported) {
                    return
                }
                // The photo is removed from the strip before the listener hears of it, using the
                // position the cell reported.
                this@MultiPhotoLayout.remove(item)
                listener?.onPhotoPickerDelete(item, position)
            }

            override fun clickEnlarge(holder: KotlinViewHolder, item: SelectablePhoto) {
                if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 4373).isSupported) {
                    return
                }
                val imgList = arrayListOf<String>()
                if (thumbItemList.contains(item)) {
                    thumbItemList.forEach {
                        // path!! throws if any selected photo has no path.
                        imgList.add(it.path!!)
                    }
                    ImageViewerHelper.showImages(context = context, imgList, thumbItemList.indexOf(item))
                }
            }
        }
        initRecyclerView {
            withItemAnimator(ThumbItemAnimator())
            withAdapter {
                val multiTypeAdapter = this@MultiPhotoLayout.adapter
                multiTypeAdapter.register(SelectablePhoto::class.java, PhotoLinearAdapter(clickListener, ifStroke))
                multiTypeAdapter
            }
            withDataSet(thumbItemList)
        }
        val layout = ThumbLinearLayoutManger(context)
        layout.orientation = HORIZONTAL
        layoutManager = layout
        if (ifStroke) {
            alpha = 0.9F
        }
    }

    interface OnDeleteClickListener {

        fun onPhotoPickerDelete(item: SelectablePhoto, position: Int)
    }

    fun setOnDeleteListener(onDeleteClickListener: OnDeleteClickListener) {
        if (PatchProxy.proxy(arrayOf(onDeleteClickListener), this, changeQuickRedirect, false, 4382).isSupported) {
            return
        }
        listener = onDeleteClickListener
    }

    fun setDataSource(data: List<SelectablePhoto>) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 4378).isSupported) {
            return
        }
        thumbItemList.clear()
        thumbItemList.addAll(data)
        adapter.notifyDataSetChanged()
        // Scrolls to the last thumbnail, so with four items it jumps to index 3.
        scrollToPosition(adapter.itemCount - 1)
    }

    fun addData(data: SelectablePhoto) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 4377).isSupported) {
            return
        }
        thumbItemList.add(data)
        adapter.notifyItemInserted(thumbItemList.size - 1)
        // Waits 350 ms after the insertion, then reads the size when it runs, so the scroll still
        // reaches the last photo even if more were added in the meantime.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4372).isSupported) {
                    return
                }
                this@MultiPhotoLayout.smoothScrollToPosition(thumbItemList.size - 1)
            }
        }, 350)
    }

    fun remove(data: SelectablePhoto) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 4381).isSupported) {
            return
        }
        if (thumbItemList.contains(data)) {
            // The index is taken before removal so the notification names the old slot: removing b
            // from [a, b, c] reports position 1.
            val index = thumbItemList.indexOf(data)
            thumbItemList.remove(data)
            adapter.notifyItemRemoved(index)
        }
    }

    fun switchDisappear() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4383).isSupported) {
            return
        }
        val alphaAnimation = AlphaAnimation(1F, 0F)
        alphaAnimation.duration = 300
        startAnimation(alphaAnimation)
        // Visibility is set straight after the 300 ms fade starts, and the hidden state takes over
        // once the animation ends.
        visibility = View.INVISIBLE
    }

    fun switchAppear() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4379).isSupported) {
            return
        }
        val alphaAnimation = AlphaAnimation(0F, 1F)
        alphaAnimation.duration = 300
        startAnimation(alphaAnimation)
        visibility = View.VISIBLE
    }

    companion object {
        /**
         * Static patch hook passed to every PatchProxy.proxy call in this class, and null unless
         * something assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
