/*
 * Shows one network image inside a vertical NestedScrollView and chooses between scrolling and
 * fixed mode once the bitmap arrives. loadImg starts a timeout coroutine and the image loader side
 * by side. Whichever settles first reports through onSuccessCallback or onFailedCallback and
 * cancels the timer. onPictureReady scales the bitmap to the scroll view's width and compares the
 * resulting height with mImgMaxHeight to pick a branch. The setters for callbacks and max height
 * only take effect if called before that posted step runs, because it reads the fields at that
 * moment.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.bytedance.edu.pony.image.IMAGE_URL_TAG
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.setShadeEffectColor as setShadeEffectColorView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.ss.android.agilelogger.ALog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 一图流控件
 * @property mImgMaxHeight 可滚动的图片最大高度，如果超出该高度，控制加载滚动图片
 */
class LessonScrollImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mScrollView: NestedScrollView
    private val mImgContainer: RelativeLayout
    private val mImageView: ImageView
    /**
     * Height threshold in pixels that decides whether the scaled image scrolls. It comes from the
     * imgMaxHeight attribute, falling back to the screen height, and setMaxHeight can replace it.
     */
    private var mImgMaxHeight = 0

    private var imgCanScrollCallback: (() -> Unit)? = null
    private var imgCanNotScrollCallback: ((scale: Float) -> Unit)? = null
    /**
     * Only attached as a scroll listener in the tall-image branch of onPictureReady, so it never
     * fires for images that fit.
     */
    private var onScrollCallback: ((
        scrollY: Int, oldScrollY: Int, scrollViewY: Int, scrollViewHeight: Int, imgHeight: Int
    ) -> Unit)? = null


    init {
        mImgMaxHeight = UiUtil.getScreenHeight(context)
        LayoutInflater.from(context).inflate(R.layout.lesson_layout_scrollow_img, this, true)
        mScrollView = findViewById(R.id.lesson_scroll_container)
        mImgContainer = findViewById(R.id.lesson_rl_container)
        mImageView = findViewById(R.id.image_view)

        // Each dimension attribute defaults to 0 and is truncated to whole pixels by toInt.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LessonScrollImageView)
        val paddingStart =
            ta.getDimension(R.styleable.LessonScrollImageView_scrollPaddingStart, 0f).toInt()
        val paddingEnd =
            ta.getDimension(R.styleable.LessonScrollImageView_scrollPaddingEnd, 0f).toInt()
        val paddingTop =
            ta.getDimension(R.styleable.LessonScrollImageView_scrollPaddingTop, 0f).toInt()
        val paddingBottom =
            ta.getDimension(R.styleable.LessonScrollImageView_scrollPaddingBottom, 0f).toInt()

        val imgMarginStart = ta.getDimension(
            R.styleable.LessonScrollImageView_imgMarginStart, 0f
        ).toInt()
        val imgMarginEnd =
            ta.getDimension(R.styleable.LessonScrollImageView_imgMarginEnd, 0f).toInt()
        val imgMarginTop =
            ta.getDimension(R.styleable.LessonScrollImageView_imgMarginTop, 0f).toInt()
        val imgMarginBottom =
            ta.getDimension(R.styleable.LessonScrollImageView_imgMarginBottom, 0f).toInt()

        // Overrides the value set at the top of init; when the attribute is absent the screen
        // height is used again.
        mImgMaxHeight = ta.getDimension(
            R.styleable.LessonScrollImageView_imgMaxHeight, UiUtil.getScreenHeight(context).toFloat()
        ).toInt()

        // 针对可滚动区域（确切的说是针对ScrollView）
        mScrollView.padding(
            paddingStart, paddingTop, paddingEnd, paddingBottom
        )

        // 针对图片区域（确切的说是针对ImageView）
        mImgContainer.padding(imgMarginStart, imgMarginTop, imgMarginEnd, imgMarginBottom)
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        ta.recycle()
    }

    /**
     * 设置ScrollView的padding
     */
    fun setScrollViewPadding(paddingStart: Int, paddingTop: Int, paddingEnd: Int, paddingBottom: Int) {
        mScrollView.padding(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    /**
     * 设置可滚动的图片最大高度，如果超出该高度，控制加载滚动图片
     */
    fun setMaxHeight(height: Int) {
        mImgMaxHeight = height
    }

    fun setShadeEffectColor(bottomEffectColor: Int = Color.TRANSPARENT) {
        mScrollView.setShadeEffectColorView(bottomEffectColor = bottomEffectColor)
    }

    fun setImgCanScrollCallback(imgCanScrollCallback: (() -> Unit)) {
        this.imgCanScrollCallback = imgCanScrollCallback
    }

    /**
     * 如果不进本函数，就说明需要全屏滚动
     * @param imgScale 图片缩放比例
     */
    fun setImgCanNotScrollCallback(imgCanNotScrollCallback: (imgScale: Float) -> Unit) {
        this.imgCanNotScrollCallback = imgCanNotScrollCallback
    }

    /**
     * 滚动监听
     */
    fun setImgScrollCallback(onScrollCallback: (
            scrollY: Int, oldScrollY: Int, scrollViewY: Int, scrollViewHeight: Int, imgHeight: Int
        ) -> Unit
    ) {
        this.onScrollCallback = onScrollCallback
    }

    fun loadImg(
        imgUrl: String?,
        overTime: Long = Long.MAX_VALUE,
        preLoaded: Boolean = false,
        onSuccessCallback: () -> Unit,
        onFailedCallback: () -> Unit,
        monitorMap: Map<String, Any>? = null
    ) {
        // 检查Activity是否存在且未销毁，避免对已销毁Activity的视图进行操作
        val activity = findActivity()
        // Both this early return and a null or empty imgUrl leave the method without invoking
        // either callback, so callers get no result in those cases.
        if (activity == null || activity.isDestroyed) {
            return
        }
        
        if (!imgUrl.isNullOrEmpty()) {
            // If no lifecycle scope is found, job is null and no timeout is armed.
            val scope = this.getLifecycleScope()
            val job = scope?.launch {
                // With the default Long.MAX_VALUE the timer effectively never fires, so failure
                // can then only come from the loader.
                delay(overTime)
                onFailedCallback.invoke()
            }
            ALog.i(IMAGE_URL_TAG + "_LessonScrollImageView", imgUrl.toString())
            ImageLoadUtil.loadNetScrollImage(imageView = mImageView,
                url = imgUrl,
                width = 1080,
                monitorMap = monitorMap,
                imageLoadListener = object : IImageLoadListener{
                    override fun onLoadSuccess(
                        resource: Bitmap?,
                        width: Int?,
                        height: Int?
                    ) {
                        // Resizing is posted first and the success callback second, so on the same
                        // queue the callback runs after the height has been applied.
                        onPictureReady(resource)
                        post { onSuccessCallback.invoke(); job?.cancel() }
                    }

                    override fun onLoadFailed() {
                        // Cancelling before reporting keeps the timeout from invoking
                        // onFailedCallback a second time.
                        job?.cancel()
                        onFailedCallback.invoke()
                    }

                })
        }
    }

    /**
     * 开启可以滚动的控制，就是滚动条出现出来
     */
    fun openScroll() {
        // Sets the same flags the tall-image branch of onPictureReady uses, so callers can force
        // the scroll bar on.
        mScrollView.isVerticalScrollBarEnabled = true
        mScrollView.isVerticalFadingEdgeEnabled = false
    }

    /**
     * 图片加载完成后，修改图片高度
     * @param resource 在图片加载完成后，ImageVIew显示的图片
     */
    private fun onPictureReady(resource: Bitmap?): Boolean {
        // Posting defers the work until the view has been laid out, so mScrollView.width is
        // measured; the returned Boolean is post's queueing result.
        return post {
            resource?.let {
                // Example: scroll view 1080 wide and bitmap 540x2000 give scale 2.0 and imgHeight
                // 4000. If mImgMaxHeight is 2340, this takes the scrollable branch. A zero scroll
                // view width yields height 0 and the fixed branch.
                val scale: Float = mScrollView.width / it.width.toFloat()
                val imgHeight = (it.height * scale).toInt()
                mImageView.setHeight(imgHeight)
                // 更新mScrollView的高度
                if (imgHeight > mImgMaxHeight) {
                    mScrollView.isVerticalScrollBarEnabled = true
                    mScrollView.isVerticalFadingEdgeEnabled = false

                    imgCanScrollCallback?.invoke()
                    onScrollCallback?.let {
                        // Replaces any earlier scroll listener. The last argument is the
                        // container's height, which includes its padding around the image.
                        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                            it.invoke(scrollY, oldScrollY, mScrollView.scrollY, mScrollView.height, mImgContainer.height)
                        })
                    }
                } else {
                    // 滚动区域高度设为最大高度
                    mScrollView.setHeight(mImgMaxHeight)
                    // 如果图片高度 <= mScrollView高度，不需要显示ScrollBar
                    mScrollView.isVerticalScrollBarEnabled = false
                    mScrollView.isVerticalFadingEdgeEnabled = true

                    // The width scale is passed on so the caller can size related content to match
                    // the image.
                    imgCanNotScrollCallback?.let { function -> function.invoke(scale) }
                }
            }
        }
    }
}
