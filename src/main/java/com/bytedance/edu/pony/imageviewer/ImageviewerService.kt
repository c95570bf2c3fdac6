/*
 * Shows images for the image viewer service by adding each URL to an ImageViewerBuilder in list
 * order, then opening it from the given view at index at.
 */
package com.bytedance.edu.pony.imageviewer

import android.content.Context
import android.view.View

import com.bytedance.edu.pony.imageviewer.extension.ImageViewerBuilder
import com.bytedance.pony.module.service.IImageviewerService

class ImageviewerService : IImageviewerService {
    override fun showImage(context: Context, urls: List<String>, at: Int, view: View) {
        // The download button stays off because canDownLoad is not called here.
        ImageViewerBuilder(context).apply {
            for (url in urls) {
                addImage(url)
            }
        }.fromView(view).imageAt(at).show()
    }
}
