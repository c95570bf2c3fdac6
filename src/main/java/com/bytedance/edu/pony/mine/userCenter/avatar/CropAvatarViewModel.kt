/*
 * Holds the state of an avatar-editing screen: the image path and upload flag read from the
 * launching Intent, and the current rotation angle. It animates quarter-turn rotations of the crop
 * view and compares a cropped bitmap against its source. For saving, updateUserInfo calls
 * onUploadImage, which checks the network, fetches and caches an upload token, compresses the file
 * with Luban and uploads it with UploadSingleImage. The resulting ImageInfo flows back to
 * updateUserInfo, which may send the user-info RPC and then posts UserAvatarData to
 * updateUserData. The failure branches in both methods show a toast and invoke the caller's
 * callback.
 */
package com.bytedance.edu.pony.mine.userCenter.avatar

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.mine.settings.UserAvatarData
import com.bytedance.edu.pony.mine.settings.view.PinchImageView
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.imageload.FileHelper
import com.bytedance.pony.xspace.imageload.ImageInfo
import com.bytedance.pony.xspace.imageload.UploadSingleImage
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.student.UpdateUserInfoRequest
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 *  desc   : 编辑头像
 */
class CropAvatarViewModel : ViewModel() {

    private var cropAvatarUrl: String? = null
    /**
     * Rotation in degrees, stepped by -90 through 0, -90, -180 and -270, then back to 0.
     */
    private var rotateDegree = 0

    var updateUserData: MutableLiveData<UserAvatarData> = MutableLiveData()
    /**
     * Becomes null when parseIntent receives a null Intent; only an explicit true triggers the
     * user-info RPC.
     */
    private var needUploadAvatar: Boolean? = true
    /**
     * Empty until the first upload fetches a token; the token is then reused for the life of this
     * ViewModel.
     */
    private var mImageXToken = ""

    fun getCropAvatarUrl(): String? {
        return cropAvatarUrl
    }

    fun setCropAvatarUrl(url: String?) {
        cropAvatarUrl = url
    }

    fun getRotateDegree(): Int {
        return rotateDegree
    }

    fun setRotateDegree(degree: Int) {
        rotateDegree = degree
    }

    fun parseIntent(intent: Intent?) {
        cropAvatarUrl = intent?.getStringExtra("max_selected_num")
        // Defaults to true when the extra is absent.
        needUploadAvatar = intent?.getBooleanExtra("mine_center_need_upload", true)
    }

    fun sdcardFailFile(): Boolean {
        return !FileHelper.isSdcardAvailable() || !FileHelper.isSdcardWritable()
    }

    fun checkImageConsistence(
        sourceBitmap: Bitmap,
        xOffset: Int,
        yOffset: Int,
        croppedBitmap: Bitmap
    ): Boolean {
        // Clips the overlap so that source indices stay in range when the crop runs past the
        // source edge. For example, source width 500, xOffset 400 and crop width 200 give maxWidth
        // 100.
        val maxWidth = Math.min(croppedBitmap.width, sourceBitmap.width - xOffset)
        val maxHeight = Math.min(croppedBitmap.height, sourceBitmap.height - yOffset)
        // The inner loop's Math.max keeps the start row at 0 when the crop is shorter than 10
        // rows.
        for (x in 0 until maxWidth) {
            // only the bottom 10 rows are compared
            for (y in Math.max(maxHeight - 10, 0) until maxHeight) {
                // An exception from getPixel is logged and that pixel is skipped, so it never
                // makes the result false.
                try {
                    if (sourceBitmap.getPixel(xOffset + x, yOffset + y)
                        != croppedBitmap.getPixel(x, y)
                    ) {
                        return false
                    }
                } catch (e: IllegalArgumentException) {
                    Logger.e(
                        "CropAvatarActivity",
                        "checkImageConsistence:$e"
                    )
                } catch (e: IllegalStateException) {
                    Logger.e(
                        "CropAvatarActivity",
                        "checkImageConsistence::$e"
                    )
                }
            }
        }
        // Also reached when the overlap is empty, for example when the offset exceeds the source
        // size.
        return true
    }

    fun rotateCropImage(cropView: PinchImageView) {
        // Centres the pivot so the view turns about its middle.
        cropView.setPivotX((cropView.getWidth() / 2).toFloat())
        cropView.setPivotY((cropView.getHeight() / 2).toFloat())

        // At 0 the view animates from 0 to -90. At -270 the step would reach -360, so the angle
        // resets to 0 and the view animates from 90 to 0. This looks like the same quarter turn
        // and keeps the value bounded.
        var endDegree = rotateDegree
        rotateDegree -= 90
        if (rotateDegree == -360) {
            rotateDegree = 0
            endDegree = 90
        }
        rotateCropImage(cropView, endDegree.toFloat(), rotateDegree)
    }

    private fun rotateCropImage(
        cropImage: PinchImageView,
        startDegree: Float,
        rotateDegree: Int
    ) {
        val objectAnimator = ObjectAnimator.ofFloat(
            cropImage, "rotation",
            startDegree, rotateDegree.toFloat()
        )
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.duration = 300
        objectAnimator.start()
    }

    fun updateUserInfo(context: Context, file: File?, callback: () -> Unit) {
        onUploadImage(context, file, callback) {
            // A null ImageInfo means the upload produced no image, so the save ends here.
            if (it == null) {
                ToastUtil.showToast("保存失败")
                callback()
                Logger.d("it?.mStoreUri == null")
                return@onUploadImage
            }

            viewModelApiCall {
                withCall {
                    val image = Image(it.width, it.height, it.imageUri, it.imageUri, "")
                    // The RPC runs only when the flag is true, but the new avatar is posted either
                    // way.
                    if (needUploadAvatar == true) {
                        IRpcNetAPI.api.updateUserInfo(
                            UpdateUserInfoRequest(
                                avatar = image
                            )
                        )
                    }
                    // Uses postValue because this block may run off the main thread.
                    updateUserData.postValue(UserAvatarData(image, Uri.fromFile(file)))
                }

                // Covers any failure inside the call block, including the RPC.
                withFailureCallback { code, msg ->
                    callback()
                    ToastUtil.showToast("保存失败")
                }

            }
        }
    }

    fun onUploadImage(
        context: Context,
        file: File?,
        callback: () -> Unit,
        uploadCallback: (image: ImageInfo?) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast("上传失败，请重试")
            callback()
            return
        }

        Logger.i("onUploadImage", "onUploadImage:")
        viewModelApiCall {
            withCall {
                // The token is fetched only once and reused by later uploads.
                if (mImageXToken.isNullOrEmpty()) {
                    mImageXToken = IRpcNetAPI.api.getImageXUploadTokenResponse().token
                }

                // Luban skips compressing files under 100 KB and writes its output to the external
                // "temp" files directory. The filter rejects empty paths and .gif files.
                Luban.with(context)
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(context.getExternalFilesDir("temp")?.absolutePath)
                    .filter { path ->
                        !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT)
                            .endsWith(".gif"))
                    }
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File?) {
                            // Uploads the compressed file with the cached token and hands the
                            // resulting ImageInfo to uploadCallback.
                            UploadSingleImage(file, uploadCallback).start(mImageXToken)
                            Logger.i("Upload", "onSuccess:")
                        }

                        override fun onError(e: Throwable?) {
                            Logger.i("Upload", "onError:$e")
                            ToastUtil.showToast("上传失败，请重试")

                            callback()
                        }

                    }).launch()
            }

            // Covers a failed token fetch. The toast and callback are moved onto the main thread,
            // and immediate dispatch runs them at once if already there.
            withFailureCallback { code, msg ->
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    ToastUtil.showToast("上传失败，请重试")
                    callback()
                }
            }
        }
    }


    companion object {
        private const val TAG = "ImagePickerViewModel"
        const val PERMISSION_REQUEST_CODE = 10001
    }

}
