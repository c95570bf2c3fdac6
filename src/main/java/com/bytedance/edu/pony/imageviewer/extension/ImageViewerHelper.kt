package com.bytedance.edu.pony.imageviewer.extension

import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.edu.pony.imageviewer.ImageViewerActivity

/**
 * 全屏看图入口
 */
object ImageViewerHelper {

    /**
     * One picture of the viewer.
     */
    data class ImageInfo(val url: String)

    fun showImages(context: Context, urls: List<String>, index: Int) {
        showImagesWithSingleView(context, null, ArrayList(urls.map { ImageInfo(it) }), index, false)
    }

    /**
     * Opens the full-screen viewer at [index]. The view the pictures come from is not animated
     * from; with no pictures nothing opens.
     */
    fun showImagesWithSingleView(
        context: Context,
        view: View?,
        imageInfos: ArrayList<ImageInfo>,
        index: Int,
        showDownLoadBtn: Boolean
    ) {
        if (imageInfos.isEmpty()) {
            return
        }
        val intent = Intent(context, ImageViewerActivity::class.java)
        intent.putStringArrayListExtra(ImageViewerActivity.EXTRA_URLS, ArrayList(imageInfos.map { it.url }))
        intent.putExtra(ImageViewerActivity.EXTRA_INDEX, index.coerceIn(0, imageInfos.size - 1))
        intent.putExtra(ImageViewerActivity.EXTRA_SHOW_DOWNLOAD, showDownLoadBtn)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
