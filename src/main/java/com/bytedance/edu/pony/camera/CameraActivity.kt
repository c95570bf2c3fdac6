/*
 * Runs a camera screen that takes or picks photos and sends their file paths back to the caller as
 * the activity result. The bottom indicator sets currentStage, and updateBottomStyle switches the
 * views between four stages: homework and paper, which each collect many thumbnails; single
 * question; and crop, which follows a single capture or a single album pick. A single-mode shot
 * passes through onTakePhotoSuccess and showImage into the crop view, and then prepareToCrop and
 * process save a JPEG. Multi-mode shots build up in the thumbnail strip until Done is tapped.
 * Results reach the caller only through dispatchCropImageToPreview, which fills the result Intent
 * from cameraResultList and closes the screen.
 */
package com.bytedance.edu.pony.camera

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.camera.widget.GridLineView
import com.bytedance.edu.pony.camera.widget.bottom.CameraIndicator
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.imagePicker.widget.MultiPhotoLayout
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.system.vibrateOnce
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.utils.BitmapUtil
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.imageload.FileUtil
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.settings.imageQuality
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.router.SmartRouter
import com.welsato.android.photocrop.GestureCropImageView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * tabs包含作业：0
 * tabs包含单题：1
 * tabs包含试卷：2
 * 裁剪：3
 */

/**
 * 拍照入口
 * 功能：1.拍作业、单题（默认）、试卷 2.相册入口
 */
class CameraActivity : BaseActivity(), View.OnTouchListener {
    companion object {
        /**
         * Log tag for most Logger calls here; a few calls pass the same string directly.
         */
        private const val TAG = "CameraViewFragment"

        /**
         * 选图的回调标识
         * @see CameraActivity.onActivityResult
         */
        private const val REQUEST_ALBUM_CODE = 17
    }

    /**
     * 是否手动旋转过裁剪图
     */
    var imageRoute = false

    /**
     * 裁剪结果保存目录
     */
    private var photoPath: String? = null


    /**
     * 拍题模块提供的横向tab，可自定义，传入indicator，控制camera行为
     */
    private var tabs = listOf("拍作业", "拍单题", "拍试卷")

    /**
     * camera状态
     */
    private var currentStage: Int = CameraStageConstant.SINGLE

    /**
     * 独立camera预览页
     */
    private var cameraFragment: CameraFragment? = null

    /**
     * 用于作业、试卷预览时数据缓存
     */
    private var homeworkList: MutableList<SelectablePhoto> = mutableListOf()
    /**
     * Thumbnails for paper mode; homeworkList does the same for homework mode. Each list is handed
     * to the thumbnail strip when its tab becomes active, so shots taken in one mode are still
     * there after switching away and back.
     */
    private var paperList: MutableList<SelectablePhoto> = mutableListOf()

    /**
     * Camera返回的图片结果
     */
    var cameraResultList: MutableList<String?> = mutableListOf()

    /**
     * Display rotation read from the camera fragment just after a single-mode capture.
     * ROTATION_0/180 versus 90/270 decides how showImage places the crop box and whether process
     * adds a 90 degree correction. It starts at 0 and album picks do not update it, so an album
     * image uses the previous capture's value or 0.
     */
    private var cameraRotation: Int? = 0

    /**
     * Created on first use and scoped to this activity; it holds the stage, the multi-choice rule,
     * the hasPermission LiveData and the crop helpers.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CameraViewModel::class.java)
    }

    /**
     * Order matters: the fragment can only be found after setContentView inflates it, the views
     * get their listeners before initCamera starts the preview, and the gesture-exclusion listener
     * is attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slide-up enter animation; the finish override pairs it with a slide-down exit.
        overridePendingTransition(
            R.anim.camera_activity_slide_up,
            R.anim.camera_activity_slide_default
        )
        setContentView(R.layout.camera_activity_camera)
        // The as? cast leaves cameraFragment null if the container holds some other fragment, and
        // every later call on it goes through ?. so nothing runs in that case.
        cameraFragment = supportFragmentManager.findFragmentById(R.id.cameraPreview) as? CameraFragment
        initViewOperation()
        cameraFragment?.initCamera()
        banGesture()
    }

    /**
     * 全方面屏手势冲突
     */
    private val gestureExclusionRects = mutableListOf<Rect>()
    /**
     * Runs on every global layout. It adds the visible rect of the root camera layout to
     * gestureExclusionRects and, on API 29 (Q) and above, sets that list as the system gesture
     * exclusion area, so edge swipes over the camera are not taken as system gestures. banGesture
     * registers it and onDestroy removes it.
     */
    var backGestureListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            val exclusionRect =
                Rect(0, 0, 0, 0)
            findViewById<ConstraintLayout>(R.id.camera).getLocalVisibleRect(
                exclusionRect
            )
            gestureExclusionRects.add(exclusionRect)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                findViewById<ConstraintLayout>(R.id.camera).systemGestureExclusionRects = gestureExclusionRects
            }
    }

    private fun banGesture() {
        // Hooks the exclusion listener to the root layout's tree observer, so it fires on each
        // layout pass from the first one on.
        findViewById<ConstraintLayout>(R.id.camera).viewTreeObserver.addOnGlobalLayoutListener(backGestureListener)
    }

    /**
     * Called once from onCreate to wire every control. Several views get both a touch listener and
     * a click listener: onTouch plays the press animation and returns false, so the click still
     * fires.
     */
    private fun initViewOperation() {
        // 左上角返回
        findViewById<LinearLayout>(R.id.ly_back).onClick {
            finish()
        }
        // 左下角相册
        findViewById<ImageView>(R.id.img_left).setOnTouchListener(this)
        findViewById<ImageView>(R.id.img_left).onClick {
            // In crop mode the left button acts as back, returning to the camera; in the other
            // stages it opens the album.
            if (currentStage == CameraStageConstant.CROP) {
                onBackPressed()
            } else {
                var selectNum = 1
                // Multi-choice modes allow up to 12 album picks, the same cap the shutter enforces
                // on thumbnails; single mode allows 1.
                if (viewModel.isMultipleChoice()) selectNum = 12
                requestAlbumPermission(selectNum)
            }
        }
        // 旋转裁剪图
        findViewById<ImageView>(R.id.img_rotate).setOnTouchListener(this)
            findViewById<ImageView>(R.id.img_rotate).onClick {
                // 手动旋转过，process时不再按相机方向补偿角度
                imageRoute = true
                // The view model turns the crop view. process later reads cropView.rotation as the
                // base angle for the saved image.
                viewModel.rotateCropImage(
                    findViewById<GestureCropImageView>(R.id.cropView)
                )
            }
        // 完成
        findViewById<TextView>(R.id.tv_done).onClick {
            // 先清空，保证只传到最新选择的图片
            cameraResultList.clear()
            // Adds one entry per thumbnail, in strip order. An empty or missing path is added as
            // null, not skipped, so the result list has the same count as the strip.
            for (item in findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).adapter.items) {
                val path = (item as? SelectablePhoto)?.path?.takeIf { it.isNotEmpty() }
                cameraResultList.add(path)
            }

            dispatchCropImageToPreview()
        }
        // cameraIndicator切换
        initIndicator()
        // 拍照按钮
        findViewById<LinearLayout>(R.id.photoView).setOnTouchListener(this)
        findViewById<LinearLayout>(R.id.photoView).onClick {
            // Counts only the active mode's list. With 12 photos already held, a 13th shot is
            // refused before the button is disabled, so it stays usable.
            if (photoThumbNum() > 11 && viewModel.isMultipleChoice()) {
                ToastUtil.showToast(
                    UiUtil.getString(this, R.string.camera_photo_max_limit)
                )
                return@onClick
            }
            // Disabling the shutter stops a second tap from starting another capture. Every branch
            // below enables it again, on success and on failure.
            enableTakePhoto(false)
            // In crop mode the shutter confirms the crop instead of taking a picture.
            if (currentStage == CameraStageConstant.CROP) {
                prepareToCrop()
                enableTakePhoto(true)
            }else{
                val isMultipleChoice =viewModel.isMultipleChoice()
                // The first argument is !isMultipleChoice. The success callback gets the saved
                // file path as a String. The failure callback's value is logged, and then the
                // screen closes.
                cameraFragment?.takePhoto(
                    !isMultipleChoice,
                    {
                        if (isMultipleChoice) { // 多选：直接添加
                            addPhotoThumbData(it)
                            enableTakePhoto(true)
                        } else { // 单选：进入裁剪
                            // Read before onTakePhotoSuccess so that showImage and process use
                            // this shot's orientation; a null rotation falls back to 0.
                            cameraRotation =
                                cameraFragment?.currentRotation ?: 0
                            onTakePhotoSuccess(it)
                            enableTakePhoto(true)
                        }
                    },
                    {
                        enableTakePhoto(true)
                        ToastUtil.showToast(
                            UiUtil.getString(this, R.string.camera_open_fail)
                        )
                        Logger.e(TAG, "take photo:$it")
                        finish()
                    }
                )
            }

        }
        // 网格线左右移动切换拍照模式
        findViewById<GridLineView>(R.id.gridLine).setOnMoveListener(object : GridLineView.GridMoveListener {
                // A horizontal swipe on the grid moves the indicator one tab left or right and
                // vibrates once for each move.
                override fun moveDirection(toLeft: Boolean) {
                    if (toLeft) {
                        findViewById<CameraIndicator>(R.id.cameraIndicator).moveToLeft()
                    } else {
                        findViewById<CameraIndicator>(R.id.cameraIndicator).moveToRight()
                    }
                    vibrateOnce()
                }

            })
        // 删除事件
        findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).setOnDeleteListener(object : MultiPhotoLayout.OnDeleteClickListener {
                // Removes the photo from the active mode's list so photoThumbNum stays in step
                // with it. It then refreshes the Done button, badge and tip, and enables the
                // shutter.
                override fun onPhotoPickerDelete(item: SelectablePhoto, position: Int) {
                    if (currentStage == CameraStageConstant.HOMEWORK) {
                        homeworkList.remove(item)
                    } else if (currentStage == CameraStageConstant.PAPER) {
                        paperList.remove(item)
                    }
                    updatePhotoThumbUi(false)
                    enableTakePhoto(true)
                }

            })
    }

    /**
     * Coroutine context for the crop-saving job launched in prepareToCrop.
     */
    val errorHandler = CoroutineExceptionHandler { _, throwable ->

    }
    /**
     * Decodes the photo at path on the IO dispatcher with size-limited options and corrects its
     * orientation with amendRotatePhoto. It can also scale the image to the preview container, and
     * then shows it in the crop view on Main. Camera shots pass fitToContainer true. Album picks
     * pass false and keep the decoded size. Any exception logs the error and shows a load-error
     * toast, and the current screen stays as it is.
     */
    private fun onTakePhotoSuccess(path: String, fitToContainer: Boolean = true) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    var bmp = BitmapUtil.amendRotatePhoto(path, BitmapUtil.getLimitBmpOptions(path))
                    // The target size is the container's measured size from the last layout pass.
                    if (fitToContainer) {
                        // 按预览区域尺寸缩放
                        val adjusted = BitmapUtil.adjustBitmap(
                            bmp,
                            findViewById<FrameLayout>(R.id.fragmentContainer).measuredWidth,
                            findViewById<FrameLayout>(R.id.fragmentContainer).measuredHeight
                        )
                        // adjustBitmap can return the same instance. The source is recycled only
                        // when a new bitmap came back, so the bitmap that is returned can still be
                        // drawn.
                        if (adjusted != bmp) {
                            bmp.recycle()
                        }
                        bmp = adjusted
                    }
                    bmp
                }
                // Runs on Main because showImage touches views; a null bitmap there closes the
                // screen.
                showImage(bitmap)
            } catch (e: Exception) {
                Logger.e(TAG, "take photo onSuccess Exception " + e.message)
                ToastUtil.showToast(
                    UiUtil.getString(
                        this@CameraActivity,
                        R.string.camera_bitmap_load_error
                    )
                )
            } finally {
                Logger.e(TAG, "take photo onSuccess Exception finally")
            }
        }
    }
    /**
     * Enters crop mode with the bitmap, or shows a toast and closes the screen when decoding gave
     * null. Placing the crop box is posted to the view's queue, so showImageWidth and
     * showImageHeight are read only after the view has taken the new image.
     */
    private fun showImage(bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastUtil.showToast(
                UiUtil.getString(
                    this,
                    R.string.camera_bitmap_load_error
                )
            )
            finish()
            return
        }
        updateBottomStyle(CameraStageConstant.CROP)
        findViewById<GestureCropImageView>(R.id.cropView).setImageBitmap(bitmap)

        // 待imageView创建完成后，设置好裁剪框位置
        findViewById<GestureCropImageView>(R.id.cropView).post(Runnable {
            viewModel.cropAnimation(
               findViewById<GestureCropImageView>(R.id.cropView)
            )
            // A fixed 162dp offset, converted to pixels, used as one coordinate of the crop
            // position.
            val cropViewTopMargin = UiUtil.dp2px(162f)

            // 根据相机方向设置裁剪框位置
            if (cameraRotation == Surface.ROTATION_0
                || cameraRotation == Surface.ROTATION_180
            ) {
                // For ROTATION_0/180 the displayed image width is the first argument and the fixed
                // offset is the second. For 90/270 the offset comes first and the displayed height
                // second.
                val x = findViewById<GestureCropImageView>(R.id.cropView).showImageWidth.toFloat().toInt()
                findViewById<GestureCropImageView>(R.id.cropView).setCropPosition(x, cropViewTopMargin)
            } else {
                val y = findViewById<GestureCropImageView>(R.id.cropView).showImageHeight.toFloat().toInt()
                findViewById<GestureCropImageView>(R.id.cropView).setCropPosition(cropViewTopMargin, y)
            }
            // The crop result cannot shrink below the dp100 by dp50 dimension resources, in
            // pixels.
            val minCropWidth = resources.getDimensionPixelOffset(R.dimen.dp100)
            val minCropHeight = resources.getDimensionPixelOffset(R.dimen.dp50)
            findViewById<GestureCropImageView>(R.id.cropView).setMinCropResultSize(minCropWidth, minCropHeight)
        })
    }

    /**
     * Runs from the shutter in crop mode. An empty crop rectangle or a null cropped bitmap only
     * shows a toast and leaves the crop screen open. Otherwise the cropped bitmap is passed to
     * process on the IO dispatcher, which saves it and ends the activity with the result.
     */
    private fun prepareToCrop() {
        if (findViewById<GestureCropImageView>(R.id.cropView).cropRect.isEmpty) {
            ToastUtil.showToast(
                UiUtil.getString(
                    this,
                    R.string.camera_bitmap_load_error
                )
            )
        } else {
            val croppedBmp = findViewById<GestureCropImageView>(R.id.cropView).croppedImage
            if (croppedBmp != null) {
                GlobalScope.launch(errorHandler) {
                    withContext(Dispatchers.IO) {
                        process(croppedBmp)
                        withContext(Dispatchers.Main) {
                        }
                    }
                }

            } else {
                ToastUtil.showToast(
                    UiUtil.getString(
                        this,
                        R.string.camera_bitmap_crop_error
                    )
                )
                Logger.e("CameraViewFragment", "prepareToCrop:croppedBmp error")
            }
        }
    }

    /**
     * Turns the cropped bitmap by the crop view's rotation plus a correction for camera
     * orientation, saves it as a JPEG in the app's external Pictures directory, and returns that
     * one path to the caller. It runs on an IO thread from prepareToCrop, which is why the failure
     * toast goes through runOnUiThread.
     */
    private fun process(bitmap: Bitmap) {
        // 把截取区域的图片写入文件，并返回文件路径
        val quality = imageQuality
        try {
            // The directory path ends with a separator so the file name can be appended directly.
            photoPath =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + File.separator
            // 相机朝向判断
            var degree = findViewById<GestureCropImageView>(R.id.cropView).rotation.toInt()
            // Sideways capture (ROTATION_90/270) with no manual rotate: subtract 90 for
            // ROTATION_90 and add 90 for ROTATION_270. For example, view rotation 0 with
            // ROTATION_90 gives -90, and with ROTATION_270 gives 90. After a manual rotate the
            // view rotation is used unchanged.
            if ((cameraRotation == Surface.ROTATION_90
                        || cameraRotation == Surface.ROTATION_270)
            ) {
                if (!imageRoute) { // 未手动旋转时，按相机方向补偿角度
                    if (cameraRotation == Surface.ROTATION_90) {
                        degree -= 90
                    } else {
                        degree += 90
                    }
                }
            }
            // rotaingImageView may return its input. The input is recycled right after only when a
            // different bitmap came back.
            val bm = BitmapUtil.rotaingImageView(degree, bitmap)
            // 已旋转，释放之前的bitmap
            if (bitmap != bm) {
                bitmap.recycle()
            }

            // The millisecond timestamp keeps file names distinct between saves, giving names in
            // the form photo_<millis>.jpg.
            val filepath = photoPath + "photo_" + System.currentTimeMillis() + ".jpg"
            // saveBitmap's returned path is the one the caller receives.
            val realFilePath = FileUtil.saveBitmap(bm, filepath, quality)
            bm.recycle()
            bitmap.recycle()
            // A crop always returns exactly one path.
            cameraResultList.clear()
            cameraResultList.add(realFilePath)
            dispatchCropImageToPreview()
        } catch (e: Exception) {
            Logger.e(TAG, "process:exception:$e")
            runOnUiThread {
                ToastUtil.showToast(
                    UiUtil.getString(
                        this,
                        R.string.camera_bitmap_crop_error
                    )
                )
            }
        }
    }

    /**
     * Reports a take_photo event with the current stage as type. It then puts a copy of
     * cameraResultList in the result Intent under the extra_image_filepath key, adds the question
     * type mapped from the stage, and closes. It is called from Done, from process, and from a
     * multi-choice album return.
     */
    private fun dispatchCropImageToPreview() {
        val map =
            hashMapOf("type" to currentStage)
        MonitorWrapper.monitorEvent("take_photo", JSONObject(map as Map<*, *>), null, null)

        val intent = Intent().apply {
            putStringArrayListExtra(
                "com.bytedance.edu.pony.camera:extra_image_filepath",
                ArrayList(cameraResultList)
            )
            putExtra(
                "question_type",
                getCurrentQuestionType(currentStage)
            )
        }
        // 把拍照结果返回给调用方
        setResult(Activity.RESULT_OK, intent)
        // 关闭Camera页面
        finish()
    }

    /**
     * 切换指示器，切换底部删除、文字引导、cropView样式
     * @see updateBottomStyle
     */
    private fun initIndicator() {
        // Each label becomes an anonymous Tab whose text is that label; the cast keeps the array
        // typed as Tab for the vararg call.
        val tabList = tabs.map {
            object : CameraIndicator.Tab {
                override fun getText(): CharSequence = it
            } as CameraIndicator.Tab
        }.toTypedArray()
        findViewById<CameraIndicator>(R.id.cameraIndicator).setNormalTextColor(
            resources.getColor(
                R.color.camera_white_4d, null
            )
        )
        findViewById<CameraIndicator>(R.id.cameraIndicator).setSelectedTextColor(
            resources.getColor(
                R.color.white,
                null
            )
        )
        // Index 1 selects the second tab, 拍单题, which matches the default currentStage of SINGLE
        // according to the header comment.
        findViewById<CameraIndicator>(R.id.cameraIndicator).setCurrentIndex(1)
        findViewById<CameraIndicator>(R.id.cameraIndicator).setTabs(1, *tabList)
        findViewById<CameraIndicator>(R.id.cameraIndicator).setOnSelectedChangedListener(object : CameraIndicator.OnSelectedChangedListener {
                override fun onChange(i: Int, tab: CameraIndicator.Tab) {
                    val array = resources.getStringArray(R.array.camera_bottom_tip)

                    // The tab index is used directly as the stage value, so the order of tabs must
                    // match the stage constants. The CameraIndicatorService check ignores a repeat
                    // notice for the tab already selected. The tip text is taken from
                    // camera_bottom_tip at the same index.
                    if (i >= 0 && i <= array.size && CameraIndicatorService.currentSelectedIndex != i) {
                        CameraIndicatorService.currentSelectedIndex = i
                        currentStage = i
                        viewModel.setCurrentStage(currentStage)
                        findViewById<TextView>(R.id.tv_bottom_tip).text = array[i].toString()
                        updateBottomStyle(i)
                        enableTakePhoto(true)
                    }
                }
            })
    }

    /**
     * Sets the stage in both the activity and the view model, then shows the views for that stage.
     * HOMEWORK and PAPER load their own list and share updateMultiUi. SINGLE shows the live camera
     * and hides the crop controls. CROP hides the camera and most controls and shows the crop view
     * and rotate button. Passing commonSwitch false skips the tip animation; onBackPressed does
     * this because it plays its own crop-exit animation.
     */
    private fun updateBottomStyle(currentConstant: Int, commonSwitch: Boolean = true) {
        currentStage = currentConstant
        viewModel.setCurrentStage(currentStage)
        when (currentStage) {
            CameraStageConstant.HOMEWORK -> { // 作业
                findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).setDataSource(homeworkList)
                updateMultiUi()
            }
            CameraStageConstant.SINGLE -> { // 单题
                cameraFragment?.showCamera(true)
                findViewById<GestureCropImageView>(R.id.cropView).visibility = View.GONE
                findViewById<PonyLottieAnimationView>(R.id.img_photo).alpha = 0f
                findViewById<ImageView>(R.id.img_rotate).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_done).visibility = View.GONE
                findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).visibility = View.GONE

                findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
                findViewById<GridLineView>(R.id.gridLine).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE

                // Going back to shooting clears the manual-rotate flag, so the next crop gets the
                // camera-angle correction again.
                imageRoute = false
                if (commonSwitch) {
                    commonStateAnimation()
                }

            }
            CameraStageConstant.PAPER -> { // 试卷
                findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).setDataSource(paperList)
                updateMultiUi()
            }
            CameraStageConstant.CROP -> { // 裁剪
                cameraFragment?.showCamera(false)
                findViewById<GestureCropImageView>(R.id.cropView).visibility = View.VISIBLE
                // Crop mode shows img_photo as VISIBLE; the shooting modes instead set its alpha
                // to 0.
                findViewById<PonyLottieAnimationView>(R.id.img_photo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_rotate).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_done).visibility = View.GONE
                findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).visibility = View.GONE

                findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.GONE
                // INVISIBLE rather than GONE keeps the bottom bar's space in the layout, so the
                // views around it do not move.
                findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.INVISIBLE
                findViewById<GridLineView>(R.id.gridLine).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE

                cropStateAnimation()
            }
        }
    }

    /**
     * Shared by homework and paper. It turns the live camera on and the crop view off, restores
     * the album icon on the left button, and sets the Done button, strip, badge and tip from the
     * size of the active list. It runs right after setDataSource, so photoThumbNum already counts
     * the mode just shown.
     */
    private fun updateMultiUi() {
        cameraFragment?.showCamera(true)
        findViewById<GestureCropImageView>(R.id.cropView).visibility = View.GONE
        findViewById<PonyLottieAnimationView>(R.id.img_photo).alpha = 0f

        findViewById<ImageView>(R.id.img_left).setImageResource(R.drawable.camera_ic_album)
        findViewById<ImageView>(R.id.img_rotate).visibility = View.GONE

        // For example, switching to paper with 3 photos shows Done at full alpha, the strip, and a
        // badge of 3, and hides the tip.
        if (photoThumbNum() > 0) {
            findViewById<RelativeLayout>(R.id.rl_done).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_done).alpha = 1f
            findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).switchAppear()
            findViewById<TextView>(R.id.tv_badge_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_badge_count).text = photoThumbNum().toString()
            findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_done).visibility = View.GONE
            findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).switchDisappear()
            findViewById<TextView>(R.id.tv_badge_count).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_bottom).visibility = View.VISIBLE
        findViewById<GridLineView>(R.id.gridLine).visibility = View.VISIBLE
        imageRoute = false
        commonStateAnimation()
    }

    /**
     * Opens the album route with the selection cap when permissions are already held; otherwise it
     * observes hasPermission and then asks. Old observers are removed first, so repeated taps
     * while waiting do not open the album more than once when permission arrives.
     */
    private fun requestAlbumPermission(selectNum: Int) {
        if (viewModel.isPermissionsGranted(this)) {
            SmartRouter.buildRoute(this, "//album").withParam("max_selected_num", selectNum).open(REQUEST_ALBUM_CODE)
        } else {
            viewModel.hasPermission.removeObservers(this)
            viewModel.hasPermission.observe(this, Observer<Boolean> { success ->
                if (success) {
                    SmartRouter.buildRoute(this, "//album").withParam("max_selected_num", selectNum).open(REQUEST_ALBUM_CODE)
                }
            })
            viewModel.requestPermissions(this)
        }
    }

    /**
     * Handles only request code 1. A denied first result shows the settings dialog. A granted one
     * sets hasPermission to true, which the observer from requestAlbumPermission turns into
     * opening the album. An empty result array, which means the request was cancelled, does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Logger.i("CameraViewFragment", "onRequestPermissionsResult")
                // 权限丢失
                showPermissionLostDialog()
            } else if (grantResults.isNotEmpty()) {
                viewModel.hasPermission.value = true
            }
        }
    }

    /**
     * 权限丢失弹窗
     */
    private fun showPermissionLostDialog() {
        // The positive action opens this app's system settings page so the permission can be
        // granted there; the cancel action runs an empty block.
        AlertDialog(
            this,
            UiUtil.getString(this, R.string.image_picker_dialog_title),
            UiUtil.getString(
                this,
                R.string.image_picker_dialog_message
            ),
            Pair(
                UiUtil.getString(
                    this,
                    R.string.image_picker_dialog_setting
                )
            ) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            },
            Pair(
                UiUtil.getString(
                    this,
                    R.string.image_picker_dialog_cancel
                )
            ) {
            }
        ).show()
    }

    override fun finish() {
        // The exit animation is set after super.finish(), so it applies to every finish call here,
        // including Done, errors and the back key.
        super.finish()
        overridePendingTransition(
            R.anim.camera_activity_slide_default,
            R.anim.camera_activity_slide_down
        )
    }

    /**
     * Stops pending animations on the animated views, clears the crop image, and removes the
     * layout listener added by banGesture. Each findViewById result is called through ?..
     */
    override fun onDestroy() {
        super.onDestroy()
        // 动效取消，View引用更换
        findViewById<PonyLottieAnimationView>(R.id.img_photo)?.animate()?.cancel()
        findViewById<PonyLottieAnimationView>(R.id.img_photo)?.clearAnimation()
        findViewById<GestureCropImageView>(R.id.cropView)?.animation?.cancel()
        findViewById<GestureCropImageView>(R.id.cropView)?.clearAnimation()
        findViewById<GestureCropImageView>(R.id.cropView)?.clearImage()
        findViewById<GridLineView>(R.id.gridLine)?.animation?.cancel()
        findViewById<GridLineView>(R.id.gridLine)?.clearAnimation()
        findViewById<RelativeLayout>(R.id.rl_top)?.animation?.cancel()
        findViewById<RelativeLayout>(R.id.rl_top)?.clearAnimation()
        findViewById<TextView>(R.id.tv_bottom_tip)?.animation?.cancel()
        findViewById<TextView>(R.id.tv_bottom_tip)?.clearAnimation()
        findViewById<ImageView>(R.id.img_left)?.animation?.cancel()
        findViewById<ImageView>(R.id.img_left)?.clearAnimation()
        findViewById<ImageView>(R.id.img_rotate)?.animation?.cancel()
        findViewById<ImageView>(R.id.img_rotate)?.clearAnimation()

        findViewById<ConstraintLayout>(R.id.camera)?.viewTreeObserver?.removeOnGlobalLayoutListener(backGestureListener)

        cameraFragment?.onDestroy()
    }

    /**
     * Handles only successful album returns. Multi-choice modes pass the picked paths straight to
     * the caller, even when none came back. Single mode takes the first path, shows the shutter
     * animation paused on a fixed frame, and loads the image into the crop view without scaling it
     * to the container.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // 回调相册
        if (requestCode == REQUEST_ALBUM_CODE) {

            val imageData = data?.getStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_filepath")
            if (viewModel.isMultipleChoice()) {// 多选策略，直接返回
                cameraResultList.clear()
                if (imageData != null) {
                    cameraResultList.addAll(imageData)
                }
                dispatchCropImageToPreview()
            } else if (imageData != null) {
                if (!imageData[0].isBlank()) {
                    findViewById<PonyLottieAnimationView>(R.id.img_photo).visibility = View.VISIBLE
                    findViewById<PonyLottieAnimationView>(R.id.img_photo).alpha = 1f
                    findViewById<PonyLottieAnimationView>(R.id.img_photo).setAnimation("camera_take_photo.json")
                    findViewById<PonyLottieAnimationView>(R.id.img_photo).setFrame(39)
                    onTakePhotoSuccess(imageData[0], false)
                }
            }
        }
    }

    /**
     * In crop mode, back returns to single-question shooting and plays the crop-exit animation
     * instead of leaving the screen; the other stages close normally.
     */
    override fun onBackPressed() {
        if (currentStage == CameraStageConstant.CROP) {
            // 本次是裁剪态，切换回拍题状态
            updateBottomStyle(CameraStageConstant.SINGLE, false)
            cropStateToDefaultAnimation()
        } else {
            super.onBackPressed()
        }
    }

    // region 缩略图更新
    private fun addPhotoThumbData(filepath: String) {
        // Adds the shot to the strip and to the active mode's list; in any other stage only the
        // strip gets it. Passing true lets the first photo fade in the Done button.
        var photo = SelectablePhoto().apply {
            path = filepath
        }
        findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).addData(photo)
        if (currentStage == CameraStageConstant.HOMEWORK) {
            homeworkList.add(photo)
        } else if (currentStage == CameraStageConstant.PAPER) {
            paperList.add(photo)
        }
        updatePhotoThumbUi(true)
    }

    // 多选：
    // 默认：显示删除引导
    // 有数据：显示完成 & rv
    private fun updatePhotoThumbUi(addPhoto: Boolean) {
        // Visibility follows the strip adapter's items, while the badge number comes from
        // photoThumbNum.
        if (findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).adapter.items.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_done).visibility = View.GONE
            playDoneAnimation(false)

            findViewById<TextView>(R.id.tv_badge_count).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.VISIBLE
        } else {
            findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_done).visibility = View.VISIBLE
            // For example, the first shot gives size 1 with addPhoto true, so Done fades in.
            // Deleting from 2 down to 1 gives addPhoto false, so there is no fade.
            if (findViewById<MultiPhotoLayout>(R.id.multiPhotoLayout).adapter.items.size == 1 && addPhoto) {
                // 从0张到1张，才触发done的变化
                playDoneAnimation(true)
            }

            findViewById<TextView>(R.id.tv_badge_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_badge_count).text = photoThumbNum().toString()
            findViewById<TextView>(R.id.tv_bottom_tip).visibility = View.GONE
        }
    }

    /**
     * Every stage except HOMEWORK counts paperList, including SINGLE and CROP.
     */
    private fun photoThumbNum(): Int {
        return when (currentStage) {
            CameraStageConstant.HOMEWORK -> { // 作业
                homeworkList.size
            }
            else -> paperList.size
        }
    }
    // endregion

    override fun onTouch(view: View, event: MotionEvent): Boolean { // 按钮按下的动画效果
        // Scales the pressed view on down and restores it on up. On up over the shutter,
        // canPlayLottie in the view model decides whether to show and play the shutter animation.
        // Returning false leaves the event for the click listener.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> photoButtonAnimation(view, true)
            MotionEvent.ACTION_UP -> {
                try {
                    if (view == findViewById<LinearLayout>(R.id.photoView) && viewModel.canPlayLottie(view, event)) {
                        findViewById<PonyLottieAnimationView>(R.id.img_photo).visibility = View.VISIBLE
                        findViewById<PonyLottieAnimationView>(R.id.img_photo).alpha = 1f
                        findViewById<PonyLottieAnimationView>(R.id.img_photo).setAnimation("camera_take_photo.json")
                        findViewById<PonyLottieAnimationView>(R.id.img_photo).playAnimation()
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "onTouch:exception:$e")
                }
                photoButtonAnimation(view, false)
            }
        }
        return false
    }

    private fun enableTakePhoto(enable: Boolean) {
        // The shutter's enabled flag is the only lock against overlapping captures.
        findViewById<LinearLayout>(R.id.photoView).isEnabled = enable
    }

    /**
     * Fades Done in or out linearly over 180 ms; the flag sets the fade direction and does not
     * change the view's visibility.
     */
    private fun playDoneAnimation(visibility: Boolean) {
        val objectAnimator =
            if (visibility) ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_done), "alpha", 0.0f, 1.0f)
            else ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_done), "alpha", 1.0f, 0.0f)
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.duration = 180L
        objectAnimator.start()
    }

    private fun photoButtonAnimation(currentView: View, touchDown: Boolean) {
        CameraAnimationUtil.photoButtonAnimation(currentView, touchDown)
    }

    /**
     * camera状态转换动效
     * > crop状态重新回到camera
     **/
    private fun cropStateToDefaultAnimation() {
        // Reverses the crop-mode animation on the grid, top bar, tip, left and rotate buttons, and
        // the shutter animation view.
        CameraAnimationUtil.cropStateToDefaultAnimation(
            findViewById<GridLineView>(R.id.gridLine),
            findViewById<RelativeLayout>(R.id.rl_top),

            findViewById<TextView>(R.id.tv_bottom_tip),
            findViewById<ImageView>(R.id.img_left),
            findViewById<ImageView>(R.id.img_rotate),
            findViewById<PonyLottieAnimationView>(R.id.img_photo)
        )
    }

    private fun cropStateAnimation() {
        // Animates the same views as the reverse, except img_photo.
        CameraAnimationUtil.cropStateAnimation(
            findViewById<GridLineView>(R.id.gridLine),
            findViewById<RelativeLayout>(R.id.rl_top),

            findViewById<TextView>(R.id.tv_bottom_tip),
            findViewById<ImageView>(R.id.img_left),
            findViewById<ImageView>(R.id.img_rotate)
        )
    }

    private fun commonStateAnimation() {
        // Animates only the bottom tip. It runs when entering SINGLE with commonSwitch true and
        // from updateMultiUi.
        CameraAnimationUtil.commonStateAnimation(
            findViewById<TextView>(R.id.tv_bottom_tip)
        )
    }
}
