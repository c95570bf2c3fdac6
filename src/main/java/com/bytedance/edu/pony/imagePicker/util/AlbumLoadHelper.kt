package com.bytedance.edu.pony.imagePicker.util

import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto

/**
 * 相册助手：从媒体库分页读取相册图片
 * The media store cursor is loaded once through the activity's LoaderManager; the first page is
 * handed on as a full update, each loadMore appends the next page and hands on the whole list.
 */
class AlbumLoadHelper<T : SelectablePhoto>(
    private val activity: FragmentActivity,
    private val factory: IPhotoDataFactory<T>
) : IPhotoModel<T>, PhotoDataLoaderCallback.ICursorCallback {

    companion object {
        private const val TAG = "AlbumLoadHelper"
        private const val LOADER_ID = 0x1A1B
        const val PAGE_SIZE = 60
    }

    private var callback: IOnPhotoDataUpdateCallback<T>? = null
    private var cursor: Cursor? = null
    private val photos: MutableList<T> = mutableListOf()

    override fun create() {
        LoaderManager.getInstance(activity)
            .initLoader(LOADER_ID, null, PhotoDataLoaderCallback(activity, null, this))
    }

    override fun onCreateCursor(cursor: Cursor?) {
        this.cursor = cursor
        photos.clear()
        val page = readPage()
        photos.addAll(page)
        callback?.onUpdatePhotos(ArrayList(photos), page.size, true)
    }

    /**
     * Pages grow from the newest photo, so there is nothing before the first one.
     */
    override fun loadPre() {
    }

    override fun loadMore() {
        val page = readPage()
        if (page.isEmpty()) {
            return
        }
        photos.addAll(page)
        callback?.onUpdatePhotos(ArrayList(photos), page.size, false)
    }

    private fun readPage(): List<T> {
        val c = cursor ?: return emptyList()
        if (c.isClosed || !c.moveToPosition(photos.size)) {
            return emptyList()
        }
        val page = mutableListOf<T>()
        val idIndex = c.getColumnIndex(MediaStore.Files.FileColumns._ID)
        val pathIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA)
        do {
            val photo = factory.newPhoto()
            photo.id = if (idIndex >= 0) c.getLong(idIndex).toInt() else 0
            photo.path = if (pathIndex >= 0) c.getString(pathIndex) else null
            page.add(photo)
        } while (page.size < PAGE_SIZE && c.moveToNext())
        Logger.i(TAG, "readPage:${page.size}")
        return factory.process(page)
    }

    override fun onDestroy() {
        LoaderManager.getInstance(activity).destroyLoader(LOADER_ID)
        cursor = null
        callback = null
    }

    override fun setPhotoDataUpdateCallback(callBack: IOnPhotoDataUpdateCallback<T>) {
        this.callback = callBack
        // Photos loaded before the callback was set are handed on at once.
        if (photos.isNotEmpty()) {
            callBack.onUpdatePhotos(ArrayList(photos), photos.size, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
