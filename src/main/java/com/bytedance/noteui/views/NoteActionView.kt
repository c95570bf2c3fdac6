/*
 * Provides the action bar for one note, with buttons to delete it, save its image, look back at it
 * and an optional extra action. The constructor inflates a layout, chosen by an attribute, into
 * the view itself. bindData must then be called with the note to give each button its click
 * behaviour and icon. Whether delete and look-back are enabled depends on fields of the note
 * collection. Saving checks a permission, downloads the image and writes the bitmap into the album
 * folder.
 */
package com.bytedance.noteui.views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.edu.pony.utils.WRITE_EXTERNAL_STORAGE_REQUEST_CODE
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.NoteDeleteDialog
import com.bytedance.noteui.R
import com.bytedance.noteui.util.LoadToAlbum
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.imageload.FileUtil
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import kotlin.jvm.JvmOverloads

class NoteActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Reads LayoutStyle_layout and falls back to the landscape action layout when it is absent.
     * The layout is attached to this view, so the button ids looked up in bindData must exist in
     * whichever layout is used. The typed array is recycled only after the id has been read.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LayoutStyle)
        val layout = ta.getResourceId(R.styleable.LayoutStyle_layout, R.layout.noteui_view_landscape_action);
        LayoutInflater.from(context).inflate(layout, this, true)
        ta.recycle()
    }

    /**
     * Delete, load and look-back callbacks are required. Passing null for onTransCallback hides
     * the turn button instead of wiring it.
     */
    fun bindData(
        noteWrapper: LessonTipsCollectionWrapper,
        onDeleteCallback: () -> Unit,
        onLookBackCallback: () -> Unit,
        onLoadCallback: () -> Unit,
        onTransCallback: (() -> Unit)? = null
    ) {
        // Only personal collections can be deleted. Any other type keeps the button, but it shows
        // a toast and the gray icon.
        if (noteWrapper.noteCollection.collectionType == CollectionType.Personal) {
            findViewById<TextView>(R.id.note_detail_delete).onClick {
                // Only the dialog's confirm action reaches onDeleteCallback; cancelling does
                // nothing.
                showDeleteCollectionDialog(context, {
                    onDeleteCallback()
                }, {})
            }
            findViewById<TextView>(R.id.note_detail_delete).setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.note_detail_delete),
                null,
                null
            )
        } else {
            findViewById<TextView>(R.id.note_detail_delete).onClick {
                PonyToast.showToast("老师笔记不能删除哦")
            }
            findViewById<TextView>(R.id.note_detail_delete).setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.delete_gray),
                null,
                null
            )
        }

        findViewById<TextView>(R.id.note_detail_load).onClick {
            // Nothing happens when no hosting Activity is found, because the permission request
            // and the save both need one. onLoadCallback fires before the save starts, even when
            // the save stops at the permission request.
            val activity = this.findActivity()
            activity?.let {
                onLoadCallback()

                // A null bean gives an empty url, which is passed to the download unchanged.
                val url = noteWrapper.bean?.url ?: ""
                saveToAlbum(activity, url)
            }

        }

        // jumpFlag decides whether look-back is offered; when it is false the button only shows a
        // toast, with a gray icon.
        if (noteWrapper.noteCollection.jumpFlag) {
            findViewById<TextView>(R.id.note_detail_review).onClick {
                onLookBackCallback()
            }
            findViewById<TextView>(R.id.note_detail_review).setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.note_detail_review),
                null,
                null
            )
        } else {
            findViewById<TextView>(R.id.note_detail_review).onClick {
                PonyToast.showToast("记笔记后切换过讲解方式，暂不支持回看哦")
            }
            findViewById<TextView>(R.id.note_detail_review).setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.review_gray),
                null,
                null
            )
        }

        if (onTransCallback == null) {
            findViewById<TextView>(R.id.note_detail_turn).gone()
        } else {
            findViewById<TextView>(R.id.note_detail_turn).visible()
            findViewById<TextView>(R.id.note_detail_turn).onClick {
                onTransCallback();
            }
        }
    }

    /**
     * Shows a confirm dialog with an empty message; its closeBlock is a no-op.
     */
    private fun showDeleteCollectionDialog(
        context: Context,
        confirmCallback: () -> Unit,
        dismissCallback: () -> Unit
    ) {
        NoteDeleteDialog(
            context = context,
            title = "确定删除吗?",
            message = "",
            ok = Pair("删除", { confirmCallback() }),
            cancel = Pair("取消", { dismissCallback() }),
            closeBlock = {}
        )
            .show()
    }

    private fun saveToAlbum(context: Activity, url: String) {
        // Without write permission this only requests it, and no download is started in this call.
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(context, WRITE_EXTERNAL_STORAGE_REQUEST_CODE, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        } else {
            // Width is the screen width less 20dp: a 1080px screen at density 3 gives 1080 - 60 =
            // 1020px. Height is the full screen height.
            ImageLoadUtil.downLoadImage(
                context = context,
                url = url,
                width = (UiUtil.getScreenWidth(context) - UiUtil.dp2px(20f)),
                height = UiUtil.getScreenHeight(context),
                imageLoadListener = object : IImageLoadListener {
                    override fun onLoadSuccess(bitmap: Bitmap?, imageW: Int?, imageH: Int?) {
                        // The file is created first, then the bitmap is written into it, and the
                        // success toast is posted only after that write returns.
                        val targetFile = LoadToAlbum.createSaveFile(context, false, FileUtil.getTimedFileName())
                        LoadToAlbum.saveBitmap2SelfDirectroy(context, bitmap!!, targetFile)
                        // Both toasts go through runOnUiThread, so they show on the main thread
                        // whichever thread the listener calls back on.
                        context.runOnUiThread {
                            PonyToast.showToast("已保存至手机相册")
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
    }

}
