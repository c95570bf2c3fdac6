// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.imageloader): loads an image by URL
// through CJPayNetworkManager, keeps it in memory and hands it over on the main thread.
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayDownloadFileCallback
import java.io.InputStream

class ImageLoader private constructor() {
    interface OnImageLoaderListener {
        fun loadFinished(bitmap: Bitmap?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val cache = LruCache<String, Bitmap>(32)

    fun loadImage(url: String?, listener: OnImageLoaderListener?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val cached = cache.get(url)
        if (cached != null) {
            handler.post { listener?.loadFinished(cached) }
            return
        }
        CJPayNetworkManager.downloadFile(url, object : ICJPayDownloadFileCallback {
            override fun onResponse(inputStream: InputStream?) {
                val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) } ?: return
                cache.put(url, bitmap)
                handler.post { listener?.loadFinished(bitmap) }
            }

            override fun onFailure() {
            }
        })
    }

    companion object {
        private val instance = ImageLoader()

        fun getInstance(): ImageLoader = instance
    }
}
