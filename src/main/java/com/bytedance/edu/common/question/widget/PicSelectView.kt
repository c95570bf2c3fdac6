/*
 * Two buttons that let the user add images from the album or the camera, reporting the choice
 * through mPaperListener. A click is ignored while canClick is false. Otherwise, when the context
 * is an Activity, it asks PermissionsManager for the needed permission. On grant it checks that
 * external storage is mounted, then calls onAlbumUpload or onCameraUpload; a denial goes to
 * onPermissionDenied. Setting canClick recolors both buttons and swaps their top icons between the
 * enabled and disabled drawables.
 */
package com.bytedance.edu.common.question.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.permission.PermissionsManager
import com.bytedance.edu.common.question.permission.PermissionsResultAction
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.android.synthetic.main.question_layout_subjective_upload_image.view.*

class PicSelectView constructor(
        context: Context, attributes: AttributeSet? = null)
    : ConstraintLayout(context, attributes) {

    // Receives the upload and permission-denied events; while it is null, a granted or denied
    // request has no further effect.
    var mPaperListener: QuestionPaperListener? = null

    // Gates both click handlers. The setter returns early when the value is unchanged, so
    // restyling only happens on a real change.
    var canClick: Boolean = true
        set(value) {
            // When the patch proxy reports support, the whole setter is skipped, including storing
            // the new value.
            if (PatchProxy.proxy(arrayOf<Any>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 611).isSupported) return
            if (field == value) return

            field = value

            albumUploadTv.setTextColor(resources.getColor(if (value) R.color.question_font_color_f1 else R.color.question_font_color_f3))
            albumUploadTv.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(if (value) R.drawable.question_album_upload_black
            else R.drawable.question_album_upload), null, null)


            photographUploadTv.setTextColor(resources.getColor(if (value) R.color.question_font_color_f1 else R.color.question_font_color_f3))
            photographUploadTv.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(if (value) R.drawable.question_photograph_upload_black
            else R.drawable.question_photograph_upload), null, null)


        }

    init {
        inflate(context, R.layout.question_layout_subjective_upload_image, this)

        // Full width and content height, set as RecyclerView params at construction, so the view
        // is sized like a list item.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        albumUploadTv.setOnClickListener {
            if (!canClick) return@setOnClickListener

            // With a non-Activity context the click does nothing, since the permission request
            // takes an Activity.
            if (context is Activity) {

                val activity = context
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionsResultAction() {
                    override fun onGranted() {
                        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 604).isSupported) return

                        // Even with the permission granted, unmounted external storage shows the
                        // no-gallery toast and skips the listener.
                        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                            UIUtils.displayToastWithIcon(context, R.drawable.question_close_popup_textpage, R.string.question_error_no_gallery)
                            return
                        }
                        mPaperListener?.onAlbumUpload()

                    }

                    override fun onDenied(permission: String) {
                        if (PatchProxy.proxy(arrayOf(permission), this, changeQuickRedirect, false, 603).isSupported) return
                        mPaperListener?.onPermissionDenied(permission)
                    }
                })
            }
        }

        photographUploadTv.setOnClickListener {
            if (!canClick) return@setOnClickListener

            if (context is Activity) {

                val activity = context
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, arrayOf(Manifest.permission.CAMERA), object : PermissionsResultAction() {
                    override fun onGranted() {
                        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 607).isSupported) return

                        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                            // The camera path makes the same mounted check but shows the no-sdcard
                            // message instead.
                            UIUtils.displayToastWithIcon(context, R.drawable.question_close_popup_textpage, R.string.question_error_no_sdcard)
                            return
                        }
                        mPaperListener?.onCameraUpload()
                    }

                    override fun onDenied(permission: String) {
                        if (PatchProxy.proxy(arrayOf(permission), this, changeQuickRedirect, false, 606).isSupported) return

                        mPaperListener?.onPermissionDenied(permission)
                    }
                })
            }
        }
    }


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
