/*
 * Adapts a file-download callback to NetCache.OnNetworkListener. A received stream is decoded into
 * a Bitmap and delivered on the main thread, and that Bitmap is null if decoding fails. A null
 * stream or a failure reports null at once on the calling thread.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.android.ttcjpaysdk.base.network.ICJPayDownloadFileCallback
import java.io.InputStream

class BitmapDownloadCallback(private val listener: NetCache.OnNetworkListener?) : ICJPayDownloadFileCallback {
    override fun onResponse(inputStream: InputStream?) {

        if (inputStream == null) {
            listener?.onResult(null)
            return
        }

        val bitmap = BitmapFactory.decodeStream(inputStream)
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            listener?.onResult(bitmap)
        }
        inputStream.close()
    }

    override fun onFailure() {
        listener?.onResult(null)
    }

}
