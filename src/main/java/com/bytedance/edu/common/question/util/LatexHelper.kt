/*
 * Sets up the LaTeX rendering library once for the app. It registers a primary and a backup image
 * host and installs a downloader. The downloader posts each request to the main thread and loads
 * it as a bitmap with Glide, then reports the result to the library's listener. init must run
 * before any formula with images is rendered.
 */
package com.bytedance.edu.common.question.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.edu.ev.latex.android.image.IImageDownloader
import com.edu.ev.latex.android.image.ImageDownloadListener
import com.edu.ev.latex.common.platform.LatexConfiguration

object LatexHelper {
    fun init(context: Context) {
        // The downloader may be called from any thread. Posting to this main-looper handler means
        // every Glide request starts on the main thread.
        val handler = Handler(Looper.getMainLooper())
        LatexConfiguration.init(context)
        //latex图片域名
        LatexConfiguration.setImageHost("https://img.example/", arrayListOf("https://img-backup.example/"))
        //latex图片下载
        LatexConfiguration.imageDownloader = object : IImageDownloader {
            override fun download(imageUrl: String, width: Int, height: Int, backupUrls: List<String>?, listener: ImageDownloadListener) {
                handler.post(object : Runnable {
                    override fun run() {
                        downloadImage(context, imageUrl, backupUrls, listener)
                    }
                })
            }
        }
        // "liga 0" turns off standard ligatures in the fonts the library uses.
        LatexConfiguration.fontFeatureSettings = "liga 0"
    }

    private fun downloadImage(
        context: Context,
        imageUrl: String,
        backupUrls: List<String>?,
        listener: ImageDownloadListener
    ) {
        // The target has no size limit, so Glide delivers the bitmap at its loaded size.
        Glide.with(context).asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                listener.onSuccess(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // No error detail is passed on. The listener gets null on every failure.
                listener.onError(null)
            }
        })
    }
}
