/*
 * Launches an image pick from the gallery or a photo capture with the camera, from either a
 * Fragment or an Activity, and turns the returned result into an AnswerImage. For the camera, it
 * creates a cache file, passes it through FileProvider as the capture output, stores it in
 * cameraImageFile and returns it to the caller. onActivityResult wraps the result code in an
 * Observable whose map step fails unless the code is RESULT_OK, then calls createAnswerImage. Each
 * method first asks PatchProxy.proxy and, when that result reports isSupported, returns it without
 * running its own body.
 */
package com.bytedance.edu.common.question.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import kotlin.random.Random

class UploadImageHelper {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val PIC_DIR_NAME = "pic_select"
        private const val picMimeType = "jpeg"
    }

    /**
     * Only createCameraIntent sets this, so createAnswerImage with CAMERA_REQUEST_CODE needs an
     * earlier cameraUpload on this same instance, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraImageFile: File

    private fun createAlbumIntent(): Intent {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 324)
        if (result.isSupported) {
            return result.result as Intent
        }
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        return intent

    }

    private fun createCameraIntent(context: Context): Intent {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 327)
        if (result.isSupported) {
            return result.result as Intent
        }
        val cacheDir = StorageUtils.getIndividualCacheDirectory(context, PIC_DIR_NAME)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The name is the uptime in milliseconds with picMimeType as the extension, e.g. 53021
        // gives 53021.jpeg; each call replaces the file remembered from the previous one.
        cameraImageFile =
            File(cacheDir, "${SystemClock.uptimeMillis()}.${picMimeType}")
        // getUriForFile throws IllegalArgumentException when no path configured for the provider
        // with this authority covers the file; the camera app writes through the content Uri it
        // returns.
        val uri =
            FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                cameraImageFile
            )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        return intent
    }

    fun albumUpload(fragment: Fragment) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(fragment),
                this,
                changeQuickRedirect,
                false,
                328
            ).isSupported
        ) {
            return
        }
        // Any exception, such as ActivityNotFoundException when no app handles the intent, is
        // logged and shown as the no-gallery toast instead of propagating.
        try {
            fragment.startActivityForResult(createAlbumIntent(), IMediaDepend.GALLERY_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            UIUtils.displayToastWithIcon(
                fragment.context,
                R.drawable.question_close_popup_textpage,
                R.string.question_error_no_gallery
            )
        }
    }

    fun albumUpload(activity: Activity) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                false,
                329
            ).isSupported
        ) {
            return
        }
        try {
            activity.startActivityForResult(createAlbumIntent(), IMediaDepend.GALLERY_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            UIUtils.displayToastWithIcon(
                activity,
                R.drawable.question_close_popup_textpage,
                R.string.question_error_no_gallery
            )
        }
    }

    fun cameraUpload(fragment: Fragment): File? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(fragment),
            this,
            changeQuickRedirect,
            false,
            331
        )
        if (result.isSupported) {
            return result.result as File?
        }
        // requireContext throws IllegalStateException when the fragment is not attached, which
        // lands in the catch like a failed launch and yields null; on success the file is returned
        // before the camera has written to it.
        return try {
            fragment.startActivityForResult(createCameraIntent(fragment.requireContext()), IMediaDepend.CAMERA_REQUEST_CODE)
            cameraImageFile
        } catch (e: Exception) {
            e.printStackTrace()
            UIUtils.displayToastWithIcon(
                fragment.context,
                R.drawable.question_close_popup_textpage,
                R.string.question_error_no_camera
            )
            null
        }

    }

    fun cameraUpload(activity: Activity): File? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(activity),
            this,
            changeQuickRedirect,
            false,
            325
        )
        if (result.isSupported) {
            return result.result as File?
        }
        return try {
            activity.startActivityForResult(createCameraIntent(activity), IMediaDepend.CAMERA_REQUEST_CODE)
            cameraImageFile
        } catch (e: Exception) {
            e.printStackTrace()
            UIUtils.displayToastWithIcon(
                activity,
                R.drawable.question_close_popup_textpage,
                R.string.question_error_no_camera
            )
            null
        }

    }

    fun onActivityResult(
        context: Context, requestCode: Int,
        resultCode: Int, data: Intent?
    ): Observable<AnswerImage> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                context,
                requestCode,
                resultCode,
                data
            ), this,
            UploadImageHelper.changeQuickRedirect, false, 326
        )
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Observable<AnswerImage>
        }
        // The map runs only on subscription, and a result code other than RESULT_OK makes it
        // throw, so subscribers get onError instead of an item.
        return Observable.just(resultCode)
            .map(object : Function<Int, AnswerImage> {
                override fun apply(it: Int): AnswerImage? {
                    val applyResult = PatchProxy.proxy(
                        arrayOf<Any?>(it),
                        this,
                        changeQuickRedirect,
                        false,
                        323
                    )
                    if (applyResult.isSupported) {
                        return applyResult.result as AnswerImage?
                    }
                    if (resultCode != Activity.RESULT_OK) {
                        throw IllegalArgumentException(
                            "resultCode != Activity.RESULT_OK "
                        )
                    }
                    return createAnswerImage(context, requestCode, data)
                }

            })
    }

    fun createAnswerImage(
        context: Context, requestCode: Int,
        data: Intent?
    ): AnswerImage? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context, requestCode, data), this,
            UploadImageHelper.changeQuickRedirect, false, 330
        )
        if (result.isSupported) {
            return result.result as AnswerImage?
        }
        var file: File? = null
        var fullUri: Uri? = null
        // The camera branch ignores data because the capture was written to cameraImageFile, and
        // it rebuilds that file's content Uri.
        if (requestCode == IMediaDepend.CAMERA_REQUEST_CODE) {
            file = cameraImageFile
            fullUri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                file
            )
        } else if (requestCode == IMediaDepend.GALLERY_REQUEST_CODE) {
            // A gallery result needs the returned Intent; without it, or when MediaUtil.getPath
            // gives null or empty, file stays null and null is returned.
            if (data != null) {
                fullUri = data.data
                val path = MediaUtil.getPath(context, fullUri)
                if (!path.isNullOrEmpty()) {
                    file = File(path)
                }
            }
        }
        if (file != null) {
            // inJustDecodeBounds reads only the image size without allocating pixels; if the file
            // cannot be decoded, outWidth and outHeight are -1.
            val options = BitmapFactory.Options().also { it.inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            // The sixth argument is random, so repeated calls for the same file pass different
            // values there.
            return AnswerImage(
                "",
                fullUri.toString(),
                options.outWidth,
                options.outHeight,
                file,
                Random.nextInt(),
                0
            )
        } else
            return null
    }
}
