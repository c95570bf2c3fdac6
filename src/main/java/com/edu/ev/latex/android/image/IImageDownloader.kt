/*
 * Contract for fetching an image by URL at a given size, reporting through a listener.
 */
package com.edu.ev.latex.android.image

interface IImageDownloader {

    fun download(
        imageUrl: String,
        width: Int,
        height: Int,
        backupUrls: List<String>?,
        listener: ImageDownloadListener
    )
}
