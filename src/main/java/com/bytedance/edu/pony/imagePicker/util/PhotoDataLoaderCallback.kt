/*
 * Loads images from the system media store through the AndroidX Loader framework and passes the
 * resulting cursor to an ICursorCallback. onCreateLoader builds a CursorLoader from the projection
 * below plus the query URI, selection and sort order taken from BaseLoaderCallback. When the query
 * finishes, onLoadFinished moves the cursor to its first row and hands it to the callback.
 */
package com.bytedance.edu.pony.imagePicker.util

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.bytedance.common.utility.Logger

/**
 * 从系统的媒体库获取相册中图片与视频数据的回调接口类
 */
class PhotoDataLoaderCallback(context: Context, private val photoDir: String?, private val cursorCallback: ICursorCallback) : BaseLoaderCallback() {

    companion object {
        private const val TAG = "PhotoDataLoaderCallback"
        private const val COLUMN_BUCKET_ID = MediaStore.MediaColumns.BUCKET_ID
        private const val DURATION = MediaStore.MediaColumns.DURATION
        private const val COLUMN_BUCKET_DISPLAY_NAME = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        const val COLUMN_COUNT = "count"
        /**
         * Columns read for each row. The same ten are requested on every SDK level, so callers can
         * read them by name on any version.
         */
        val PROJECTION: Array<String> =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf(
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.MIME_TYPE,
                            MediaStore.MediaColumns.WIDTH,
                            MediaStore.MediaColumns.HEIGHT,
                            COLUMN_BUCKET_ID,
                            COLUMN_BUCKET_DISPLAY_NAME,
                            MediaStore.MediaColumns.DATE_ADDED,
                            MediaStore.MediaColumns.SIZE,
                            DURATION)
                } else {
                    arrayOf(
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.MIME_TYPE,
                            MediaStore.MediaColumns.WIDTH,
                            MediaStore.MediaColumns.HEIGHT,
                            COLUMN_BUCKET_ID,
                            COLUMN_BUCKET_DISPLAY_NAME,
                            MediaStore.MediaColumns.DATE_ADDED,
                            MediaStore.MediaColumns.SIZE,
                            DURATION)
                }
    }

    /**
     * Kept as the application context so that the loader does not hold a reference to an Activity.
     */
    private val mAppContext: Context = context.applicationContext

    /**
     * 数据加载完成时的回调函数
     */
    interface ICursorCallback {
        fun onCreateCursor(cursor: Cursor?)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor?> {
        Logger.i(TAG, "onCreateLoader");
        val selection = getSELECTION_NOT_GIF()
        // The one selection argument is the image media-type code in text form, because Loader
        // selection arguments are strings.
        val selectionArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        return CursorLoader(mAppContext, getQUERY_URI(), PROJECTION, selection, selectionArgs, getORDER_BY())
    }

    override fun onLoadFinished(loader: Loader<Cursor?>, cursor: Cursor?) {
        // Rewinds to the first row only for a live cursor. A null or closed cursor is still passed
        // on unchanged.
        if (cursor != null && !cursor.isClosed) {
            cursor.moveToFirst()
        }
        cursorCallback.onCreateCursor(cursor)
        Logger.i(TAG, "onLoadFinished")
    }

    /**
     * Nothing to clean up here, because the CursorLoader owns the cursor and closes it on reset.
     */
    override fun onLoaderReset(loader: Loader<Cursor?>) {

    }
}
