package com.bytedance.edu.pony.imagePicker.util

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.app.LoaderManager

/**
 * 媒体库查询的公共条件：查询的Uri、排除gif的筛选条件和排序方式
 */
abstract class BaseLoaderCallback : LoaderManager.LoaderCallbacks<Cursor?> {

    /**
     * Files of the media type bound to the one "?" argument, with a size, and not GIFs.
     */
    protected fun getSELECTION_NOT_GIF(): String =
        "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND ${MediaStore.MediaColumns.SIZE}>0 AND " +
            "${MediaStore.MediaColumns.MIME_TYPE}!='image/gif'"

    protected fun getQUERY_URI(): Uri = MediaStore.Files.getContentUri("external")

    /**
     * Newest first.
     */
    protected fun getORDER_BY(): String = "${MediaStore.MediaColumns.DATE_ADDED} DESC"
}
