/*
 * Serves as the image engine for the album picker, routing all four load calls to
 * ImageLoadUtil.loadUriImage with a CenterCrop transform. Thumbnails use resize as both width and
 * height and pass the placeholder, while full images take separate sizes and no placeholder. GIF
 * calls load exactly like static ones.
 */
package com.bytedance.edu.pony.flutter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.zhihu.matisse.engine.ImageEngine

/**
 * 图片加载引擎
 */

class MyGlideEngine : ImageEngine {

    override fun loadThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {
        // A null imageView throws here; context is never used.
        ImageLoadUtil.loadUriImage(imageView!!, uri, resize, resize, null, placeholder, null, null, CenterCrop(), null)
    }

    override fun loadGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {
        ImageLoadUtil.loadUriImage(imageView!!, uri, resize, resize, null, placeholder, null, null, CenterCrop(), null)
    }

    override fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        ImageLoadUtil.loadUriImage(imageView!!, uri, resizeX, resizeY, null, null, null, null, CenterCrop(), null)
    }

    override fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        ImageLoadUtil.loadUriImage(imageView!!, uri, resizeX, resizeY, null, null, null, null, CenterCrop(), null)
    }

    override fun supportAnimatedGif(): Boolean = true
}
