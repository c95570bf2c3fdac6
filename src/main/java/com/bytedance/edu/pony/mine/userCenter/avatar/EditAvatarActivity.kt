/*
 * Lets the user frame, rotate and save a cropped avatar, then returns the result to the caller.
 * gotoCrop passes the image path, window shape, ratio and margin as extras. onCreate hands the
 * intent to CropAvatarViewModel, and updateAvatar decodes the image into a PinchImageView under a
 * crop-window overlay. On save, saveToFile runs on the IO dispatcher: it maps mWindowRect onto
 * originalBitmap, crops and rotates the bitmap, and writes a JPEG; the view model then updates the
 * user info, and its updateUserData value goes back as param_avatar with RESULT_OK. A loading
 * overlay blocks touches and back presses while saving.
 */
package com.bytedance.edu.pony.mine.userCenter.avatar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.common.utility.BitmapUtils
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.settings.view.PinchImageView
import com.bytedance.edu.pony.mine.settings.view.SwitchModeFrameLayout
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.imageload.FileUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity

import java.io.File

import kotlinx.android.synthetic.main.mine_activity_avatar_crop.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditAvatarActivity : BaseActivity() {

    /**
     * The view model is created lazily on first access, which is the parseIntent call in onCreate.
     */
    private val viewModelDelegate = lazy { ViewModelProvider(this).get(CropAvatarViewModel::class.java) }
    private val viewModel: CropAvatarViewModel by viewModelDelegate
    /**
     * Crop window bounds, captured once from the overlay's first layout or first touch release;
     * while this is null, getCropBitmap returns the whole image uncropped.
     */
    private var mWindowRect: Rect? = null
    /**
     * Assigned in updateAvatar only after a successful decode; if that method finishes early it
     * stays unset.
     */
    private lateinit var originalBitmap: Bitmap

    companion object {
        private const val CROP_MIN_SIZE = 250
        private const val BITMAP_SIZE = 1080
        /**
         * Milliseconds after loading before the overlay is darkened.
         */
        private const val TIME_ALPHA = 2000L
        private const val TAG = "CropAvatarActivity"

        /**
         * 跳转编辑头像页面
         *
         * @param activity      Activity
         * @param originalUrl   原始图片地址
         * @param isOval        是否圆形
         * @param rectRatio     宽高比(1.0为正方型)
         * @param rectMargin    边距
         * @param needUpload    上传到头像
         * @param requestCode   请求码，结果将会在Intent的param_avatar中
         */
        fun gotoCrop(activity: Activity, originalUrl: String, isOval: Boolean, rectRatio: Float,
                     rectMargin: Int, needUpload: Boolean, requestCode: Int) {
            // is_oval, rect_ratio, rect_margin and original_url are read back in updateAvatar;
            // mine_center_need_upload is not read in this class.
            val intent = Intent(activity, EditAvatarActivity::class.java)
            intent.putExtra("original_url", originalUrl)
            intent.putExtra("is_oval", isOval)
            intent.putExtra("rect_ratio", rectRatio)
            intent.putExtra("rect_margin", rectMargin)

            intent.putExtra("mine_center_need_upload", needUpload)

            activity.startActivityForResult(intent, requestCode)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_avatar_crop)

        // parseIntent runs before initView, so view model state exists before any button can act.
        viewModel.parseIntent(intent)

        initView()
        initData()

        ImmersedStatusBarUtils.setStatusBarDarkMode(this)
    }


    private fun initView() {
        initToolbar()
        updateAvatar()
        tv_cancel.onClick(1000L) {
            finish()
            setResult(Activity.RESULT_CANCELED)
        }

        tv_save.onClick(1000L) {
            // The loader is shown before the coroutine starts; each outcome of onPhotoCropSave
            // hides it again, directly or through the view model callback.
            loading_view.visibility = View.VISIBLE
            loading_view.startLoad()
            onPhotoCropSave()
        }

        img_rotate.onClick() {
            viewModel.rotateCropImage(iv_cover)
        }

        // Consuming every touch lets the visible loading overlay block the crop view and buttons
        // during a save.
        loading_view.setOnTouchListener { _, _ -> true }

    }

    private fun initToolbar() {
        common_title_bar.adjustStatusBar(8)
        common_title_bar.setTitleTextColor(UiUtil.getColor(this, R.color.white))
        common_title_bar.setBackDrawable(0)
    }


    private fun initData() {
        // Null values are skipped; a non-null value ends the screen with RESULT_OK and is returned
        // under param_avatar, the key gotoCrop documents.
        viewModel.updateUserData.observe(this, Observer {
            it ?: return@Observer

            loading_view.visibility = View.GONE

            val intent = Intent()
            intent.putExtra("param_avatar", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun onBackPressed() {
        // Back presses are ignored while a save is running.
        if (loading_view.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    private fun onPhotoCropSave() {
        // Work resumes on Main after withContext, so views can be touched.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cropping and disk writing happen off the main thread; the Pair holds the saved
                // path, or null plus a string resource to toast.
                val pair = withContext(Dispatchers.IO) {
                    saveToFile()
                }
                val fileString = pair.first
                if (!fileString.isNullOrEmpty()) {
                    // The callback hides the loader via runOnUiThread; a successful result arrives
                    // through updateUserData in initData.
                    viewModel.updateUserInfo(this@EditAvatarActivity, File(fileString)) {
                        runOnUiThread {
                            loading_view.visibility = View.GONE
                        }
                    }
                } else {
                    loading_view.visibility = View.GONE
                    ToastUtil.showToast(UiUtil.getString(this@EditAvatarActivity, pair.second))
                }
            } catch (e: Exception) {
                Logger.e(TAG, "onPhotoCropSave ${e.message}")
                loading_view.visibility = View.GONE
                ToastUtil.showToast(UiUtil.getString(this@EditAvatarActivity, R.string.mine_crop_error_and_retry))
            } finally {
                Logger.e(TAG, "onPhotoCropSave finally")
            }
        }

    }

    private fun saveToFile(): Pair<String?, Int> {
        // check the /sdcard
        if (viewModel.sdcardFailFile()) {
            return Pair(null, R.string.mine_crop_error_and_retry)
        }
        var pair = getCropBitmap(iv_cover, originalBitmap)
        val bitmap = pair.first
        if (bitmap != null) {
            // JPEG quality 80, named with the current milliseconds, under the app's external
            // pictures directory.
            var file = FileUtil.saveBitmap(bitmap, getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
                    + File.separator + "photo_" + System.currentTimeMillis() + ".jpg", 80)
            return Pair(file, R.string.mine_crop_error_and_retry)
        } else {
            return Pair(null, pair.second)
        }
    }

    private fun getCropBitmap(view: PinchImageView, bitmap: Bitmap): Pair<Bitmap?, Int> {
        // Bounds of the image as currently displayed after pinch and pan; the subtractions below
        // treat them as sharing mWindowRect's coordinates.
        val windowRect = view.getImageBound(null)

        if (mWindowRect == null) {
            Logger.e(TAG, "mWindowRect == null")
        } else {
            // Example: a 1080 px wide bitmap shown 540 px wide gives ratioX 2; with the window
            // left at 100 and the image left at 40, the crop starts at 2 × 60 = 120 px.
            val ratioX = bitmap.getWidth() / windowRect.width()
            val ratioY = bitmap.getHeight() / windowRect.height()
            // Clamping keeps the rectangle inside the bitmap when the window reaches past the
            // image edge: negative offsets become 0, and width and height are cut to what remains
            // after left and top.
            val left = (ratioX * (mWindowRect!!.left - windowRect.left)).toInt().coerceAtLeast(0)
            val top = (ratioY * (mWindowRect!!.top - windowRect.top)).toInt().coerceAtLeast(0)
            val width = (ratioX * mWindowRect!!.width()).toInt().coerceAtMost(bitmap.width - left)
            val height = (ratioY * mWindowRect!!.height()).toInt().coerceAtMost(bitmap.height - top)
            var matrix = Matrix()
            // The rotation chosen with the rotate button is applied during the crop, so the saved
            // file is already turned.
            matrix.postRotate(viewModel.getRotateDegree().toFloat())
            val cropBitmap: Bitmap? = Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true)
            // The consistency check only affects logging; the crop is returned either way.
            if (cropBitmap != null && viewModel.checkImageConsistence(bitmap, left, top, cropBitmap)) {
                Logger.e(TAG, "crop is successful $ratioX $ratioY $left $top $width $height")
            } else {
                Logger.e(TAG, "crop is fail $left $top $width $height ${bitmap.width} ${bitmap.height} ${bitmap.config}")
            }
            return Pair(cropBitmap, R.string.mine_crop_error_and_retry)
        }
        // With no window rect, the full uncropped bitmap is returned.
        return Pair(bitmap, R.string.mine_crop_error_and_retry)
    }


    private fun updateAvatar() {
        // Shape code 1 means oval and 0 otherwise; the ratio defaults to 1.0 (square) and the
        // margin to 0.
        iv_cover_window.configShapeType(if (intent.getBooleanExtra("is_oval", false)) 1 else 0)
                .configRectRatio(intent.getFloatExtra("rect_ratio", 1.0f))
                .configRectOffset(intent.getIntExtra("rect_margin", 0))

        val originUrl = intent.getStringExtra("original_url")
        if (TextUtils.isEmpty(originUrl)) {
            finish()
            setResult(Activity.RESULT_CANCELED)
            return
        }

        val degree = BitmapUtils.readPictureDegree(originUrl)
        // BITMAP_SIZE is passed as both size arguments to the decoder.
        val b = BitmapUtils.getBitmapFromSD(originUrl, BITMAP_SIZE, BITMAP_SIZE)
        if (b == null) {
            finish()
            setResult(Activity.RESULT_CANCELED)
            return
        }

        // Crops are computed against this rotated bitmap, which is also what iv_cover displays.
        originalBitmap = BitmapUtils.rotateBitmap(b, degree)
        iv_cover.setImageBitmap(originalBitmap)
        // Only the first layout that finds mWindowRect null captures it and passes it to iv_cover;
        // later layout changes keep that first value.
        iv_cover_window.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (mWindowRect == null) {
                mWindowRect = iv_cover_window.getVisibleRect()
                iv_cover.setDisplayWindowRect(mWindowRect)
            }
        }

        // 交互动画
        crop_container.setIntercepter(object : SwitchModeFrameLayout.SimpleTouchEventIntercepter() {
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                // Touch down restores the overlay; release darkens it again and captures the
                // window rect if layout has not already done so.
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    iv_cover_window.restore()
                } else if (event != null && event.action == MotionEvent.ACTION_UP) {
                    if (mWindowRect == null) {
                        mWindowRect = iv_cover_window.getVisibleRect()
                    }
                    iv_cover_window.setDark()
                }
            }
        })
        // Darkens the overlay TIME_ALPHA (2000 ms) after loading, even without a touch.
        iv_cover_window.postDelayed({
            iv_cover_window.setDark()
        }, TIME_ALPHA)

    }

}
