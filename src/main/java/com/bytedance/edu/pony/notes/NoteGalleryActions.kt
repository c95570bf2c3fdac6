package com.bytedance.edu.pony.notes

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.bytedance.edu.pony.notes.views.NoteDeleteDialog
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.edu.pony.utils.WRITE_EXTERNAL_STORAGE_REQUEST_CODE
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.util.LoadToAlbum
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.imageload.FileUtil
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

/**
 * Asks before a tag is deleted from all notes: confirm runs confirmCallback, cancel runs
 * dismissCallback.
 */
fun deleteTagDialog(context: Context, confirmCallback: () -> Unit, dismissCallback: () -> Unit) {
    NoteDeleteDialog(
        context, "确定删除吗?", "所有笔记中的此标签都会被删除",
        "删除" to { confirmCallback.invoke() }, "取消" to { dismissCallback.invoke() }
    ).show()
}

/**
 * Asks before a note is deleted: confirm runs confirmCallback, cancel runs dismissCallback.
 */
fun deleteCollectionDialog(context: Context, confirmCallback: () -> Unit, dismissCallback: () -> Unit) {
    NoteDeleteDialog(
        context, "确定删除吗?", "",
        "删除" to { confirmCallback.invoke() }, "取消" to { dismissCallback.invoke() }
    ).show()
}

/**
 * Downloads the note image and saves it to the phone's album. Without the storage permission it
 * only asks for it; the user taps again once it is granted.
 */
fun saveToAlbum(context: Activity, url: String) {
    if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        PermissionUtils.requestPermissions(context, WRITE_EXTERNAL_STORAGE_REQUEST_CODE, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        return
    }
    ImageLoadUtil.downLoadImage(
        context = context,
        url = url,
        width = UiUtil.getScreenWidth(context),
        height = UiUtil.getScreenHeight(context),
        imageLoadListener = object : IImageLoadListener {
            override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
                val saved = bitmap != null && LoadToAlbum.saveBitmap2SelfDirectroy(
                    context, bitmap, LoadToAlbum.createSaveFile(context, false, FileUtil.getTimedFileName())
                )
                context.runOnUiThread {
                    PonyToast.showToast(if (saved) "已保存至手机相册" else "下载失败，请稍后重试")
                }
            }

            override fun onLoadFailed() {
                context.runOnUiThread {
                    PonyToast.showToast("下载失败，请稍后重试")
                }
            }
        }
    )
}
