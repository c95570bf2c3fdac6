/*
 * Shows a simple question panel inside the largest 16:9 area that fits the screen. bindData sizes
 * that area, picks a bottom or right-hand child view from the bean's template, and starts loading.
 * With no background URL the child is added at once. Otherwise the background image loads first,
 * with a delayed spinner, one automatic retry and then an error page. addComponentView runs only
 * after a successful load, and the lifecycle calls are passed on to the child view.
 */
package com.bytedance.edu.pony.lesson.simpleqa.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bytedance.edu.pony.image.IMAGE_URL_TAG
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.simpleqa.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.ss.android.agilelogger.ALog

class SimpleQAComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var component: AbsComponent
    /**
     * Counts automatic retries across the whole instance and is never reset, so a manual refresh
     * after the retry has been used goes straight to the error page if it fails.
     */
    private var automaticRetryCount = 0
    /**
     * Set on a successful load and read by the delayed spinner task, so no spinner appears if the
     * image arrives within 200 ms.
     */
    private var imageLoaded = false
    /**
     * Failure handling is posted here so retries and view changes run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val backgroundView: ImageView
    private val simpleContainer: FrameLayout
    private val backIcon: ImageView
    private val loadingView: LessonNoDataView
    private var simpleQAComponentView: BaseSimpleComponentView? = null
    /**
     * Starts as the screen width and is replaced in bindData by the width of the 16:9 area, which
     * the bottom margins and BottomView use.
     */
    private var componentW = UiUtil.getScreenWidth(context)
    init {
        LayoutInflater.from(context).inflate(R.layout.simple_view_component, this, true)
        backgroundView = findViewById(R.id.simple_iv_back_pic)
        simpleContainer = findViewById(R.id.simple_fl_container)
        backIcon = findViewById(R.id.simple_iv_back)
        loadingView = findViewById(R.id.simple_no_data)

        // Consume clicks so they don't reach the views underneath
        setOnClickListener {
        }
    }

    /**
     * The component must be stored before loading starts because addComponentView reads it. The
     * width is computed before BottomView is built because it receives componentW.
     */
    fun bindData(component: AbsComponent, simpleQABean: SimpleQABean) {
        this.component = component
        backgroundView.scaleType = ImageView.ScaleType.FIT_CENTER
        componentW = initComponentWH()
        simpleQAComponentView = if (simpleQABean.showTemplate == SimpleQAShowType.Bottom) BottomView(
            context, null, 0, componentW
        ) else RightView(context)
        loadingComponent(simpleQABean)
    }

    private fun addComponentView(data: SimpleQABean) {
        // Without a player the panel is never added, and no sound or feedback starts.
        if (component.player == null) return
        post { CommonSoundPool.play(4) }
        val params: LayoutParams
        if (data.showTemplate == SimpleQAShowType.Bottom) {
            params = LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dp2px(125f))
            params.gravity = Gravity.BOTTOM
            // The margin scales with the area's width, for example 1334 px gives 9*1334/667 = 18
            // px on each side.
            val sideMargin = (9 * componentW / 667f).toInt()
            params.marginStart = sideMargin
            params.marginEnd = sideMargin
            params.bottomMargin = UiUtil.dp2px(15f)
        } else {
            params = LayoutParams(UiUtil.dp2px(200f), LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.END
            params.topMargin = UiUtil.dp2px(15f)
            params.marginEnd = UiUtil.dp2px(15f)
        }
        // Skips the add if the view already has a parent, since adding a view that already has one
        // throws.
        if (simpleQAComponentView?.parent == null) {
            simpleContainer.addView(simpleQAComponentView, params)
        }
        simpleQAComponentView?.addOnSubmitListener(component)
        val result = component.getResult()
        val tracker = component.tracker
        simpleQAComponentView?.init(data, result, tracker)
        backIcon.setOnClickListener { component.back() }
        // Feedback starts only when the component has no stored result yet.
        if (result == null) {
            component.feedback.start(FeedbackPanelKind.SimpleQaComponent)
        }
    }

    private fun loadingComponent(bean: SimpleQABean) {
        // A null or empty background URL skips image loading and the loading view entirely.
        if (bean.background?.value.isNullOrEmpty()) {
            addComponentView(bean)
        } else {
            // The refresh button runs the same load again with the same URL and bean.
            loadingView.refreshClick(block = {
                loadNetworkImage(backgroundView, bean.background!!.value!!, bean)
            })
            loadNetworkImage(backgroundView, bean.background!!.value!!, bean)
        }
    }

    private fun loadNetworkImage(
        imageView: ImageView, imageUrl: String, bean: SimpleQABean
    ) {
        ALog.i(IMAGE_URL_TAG + "_SimpleQAComponent", imageUrl)
        // The spinner shows only if the image is still not loaded 200 ms later. A fast load never
        // flashes it.
        postDelayed({
            if (!imageLoaded) {
                if (loadingView.visibility != View.VISIBLE) {
                    loadingView.visibility = View.VISIBLE
                }
                loadingView.showLoading(null, true, false, false)
            }
        }, 200)
        val screenWidth = UiUtil.getScreenWidth(context)
        val screenHeight = UiUtil.getScreenHeight(context)
        var width = screenWidth
        var height = screenHeight
        val imageAspectRatio = screenWidth.toFloat() / screenHeight
        // The request is fitted to 16:9. For example, 2400x1080 has a ratio of about 2.22, so the
        // else branch gives a width of 1080*16/9 = 1920 and a height of 1080.
        if (imageAspectRatio < 16f / 9f) {
            height = (screenWidth * 9.0 / 16).toInt()
        } else {
            width = (screenHeight * 16.0 / 9).toInt()
        }
        ImageLoadUtil.loadNetImage(imageView, imageUrl, width, height, imageLoadListener = object :
            IImageLoadListener {
            override fun onLoadSuccess(bitmap: Bitmap?, w: Int?, h: Int?) {
                imageLoaded = true
                loadingView.visibility = View.GONE
                setBackgroundColor(Color.BLACK)
                // The child view is added only after the background has arrived.
                addComponentView(bean)
            }

            override fun onLoadFailed() {
                mainHandler.post {
                    // Allows LOAD_RETRY_COUNT automatic reloads before the error page is shown.
                    if (automaticRetryCount < LOAD_RETRY_COUNT) {
                        loadNetworkImage(imageView, imageUrl, bean)
                        automaticRetryCount++
                    } else {
                        if (loadingView.visibility != View.VISIBLE) {
                            loadingView.visibility = View.VISIBLE
                        }
                        loadingView.showErrPage("image")
                    }
                }
            }
        })
    }

    fun onDestroy() {
        simpleQAComponentView?.onDestroy()
    }

    /**
     * Sizes the container to the largest 16:9 box and returns its width. For example, 1280x800 has
     * a ratio of 1.6, below 16/9, so the box is 1280 wide and 1280*9/16 = 720 high.
     */
    private fun initComponentWH(): Int {
        val screenWidth = UiUtil.getScreenWidth(context).toDouble()
        val screenHeight = UiUtil.getScreenHeight(context).toDouble()
        var w = screenWidth.toInt()
        val params = simpleContainer.layoutParams
        val imageAspectRatio = screenWidth / screenHeight
        if (imageAspectRatio < (16.0 / 9)) {
            params.width = w
            params.height = (screenWidth * (9.0 / 16)).toInt()
        } else {
            w = (16.0 * screenHeight / 9).toInt()
            params.width = w
            params.height = screenHeight.toInt()
        }
        return w
    }

    fun onPause() {
        simpleQAComponentView?.onPause()
    }

    fun onResume() {
        simpleQAComponentView?.onResume()
    }

    fun onStart() {
        simpleQAComponentView?.onStart()
    }

    companion object {
        /**
         * At most one automatic image reload happens per instance.
         */
        const val LOAD_RETRY_COUNT = 1
    }
}
