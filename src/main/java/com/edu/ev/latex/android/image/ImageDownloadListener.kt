/*
 * Callback for a download's result: a bitmap or a throwable, each nullable.
 */
package com.edu.ev.latex.android.image

import android.graphics.Bitmap

interface ImageDownloadListener {

    fun onSuccess(bitmap: Bitmap?)

    fun onError(throwable: Throwable?)
}
