/*
 * Collects image URLs, a start index, an origin view and a download flag through chainable
 * setters, then passes them all to ImageViewerHelper when show is called.
 */
package com.bytedance.edu.pony.imageviewer.extension

import android.content.Context
import android.view.View

class ImageViewerBuilder(
    val context: Context,
    private val imageInfos: ArrayList<ImageViewerHelper.ImageInfo> = arrayListOf(),
    private var index: Int = 0,
    private var view: View? = null,
    private var showDownLoadBtn: Boolean = false
) {
    fun addImage(url: String): ImageViewerBuilder{
        // Each call appends, so duplicate URLs become separate pages.
        imageInfos.add(ImageViewerHelper.ImageInfo(url))
        return this
    }

    /**
     * The index is stored unchecked and counts images in the order addImage added them.
     */
    fun imageAt(index: Int): ImageViewerBuilder{
        this.index = index
        return this
    }

    fun canDownLoad(can: Boolean): ImageViewerBuilder{
        showDownLoadBtn = can
        return this
    }

    fun fromView(view: View?): ImageViewerBuilder{
        // A null argument is ignored, so a view set earlier survives a later fromView(null).
        view?.let {
            this.view = it
        }
        return this
    }

    fun show(){
        if (view != null) {
            ImageViewerHelper.showImagesWithSingleView(context, view, imageInfos, index, showDownLoadBtn)
        }
        else {
            ImageViewerHelper.showImagesWithSingleView(context, view, imageInfos, index ,showDownLoadBtn)
        }
    }
}
