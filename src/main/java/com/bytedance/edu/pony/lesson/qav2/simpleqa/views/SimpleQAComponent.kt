/*
 * SimpleQAComponent is a full-screen black overlay that shows one simple question with its answer
 * view. bindData stores the host component and review result, then takes one of two paths. A text
 * background builds a read-only QuestionShowView and adds the answer view at once. Any other
 * background loads a network image boxed to 16:9, shows a loading view if it takes longer than 200
 * ms, retries once, then shows an error page; on success it adds the answer view. Call
 * extraCallback before bindData, because the finish callback is handed to the answer view when
 * that view is created.
 */
package com.bytedance.edu.pony.lesson.qav2.simpleqa.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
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
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.qav2.IQaController
import com.bytedance.edu.pony.lesson.qav2.IQaWidget
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.template.QAStyleConfig
import com.bytedance.edu.pony.lesson.qav2.template.QuestionShowView
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.ss.android.agilelogger.ALog

import java.lang.ref.WeakReference

class SimpleQAComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IQaWidget {

  companion object {
    /**
     * Automatic reloads allowed after a failed image load. The counter is never reset, so a manual
     * refresh that fails goes straight to the error page.
     */
    const val LOAD_RETRY_COUNT = 1
  }

  init {
    // Runs before the property initializers below, so the findViewById lookups find the inflated
    // children.
    LayoutInflater.from(context).inflate(R.layout.qa_simple_view_component, this, true)
  }

  private val simpleContainer: FrameLayout = findViewById(R.id.simple_fl_container)
  private val backIcon: ImageView = findViewById(R.id.simple_iv_back)
  private val backgroundView: ImageView = findViewById(R.id.simple_iv_back_pic)
  private val loadingView: LessonNoDataView = findViewById(R.id.simple_no_data)
  /**
   * Set by bindData; addComponentView and the back click read it, so bindData must come first.
   */
  private lateinit var component: AbsComponent
  private var reviewData: SubmitResult? = null
  private var simpleQAComponentView: BaseSimpleComponentView? = null
  private var finishCallback: ((isThird: Boolean) -> Unit)? = null
  private var loadSuccess: (() -> Unit)? = null
  /**
   * Read by the delayed loading check: a finished load or a visible error page stops the spinner
   * from showing.
   */
  private var imageLoaded = false
  private var isErrShow = false
  private val mainHandler = Handler(Looper.getMainLooper())
  override var mainController: WeakReference<IQaController>? = null
  private var automaticRetryCount = 0

  init {
    // An empty listener still makes the view clickable, so it consumes touches instead of passing
    // them to views beneath.
    setOnClickListener {}
    setBackgroundColor(Color.BLACK)
  }

  override val controller: IQaController? get() {
    return super.controller
  }

  override fun injectQA(main: IQaController) {
    super.injectQA(main)
  }

  /**
   * Fit-center keeps the whole background image visible inside the 16:9 box.
   */
  fun bindData(component: AbsComponent, simpleQABean: SimpleQABean, reviewResult: SubmitResult?, questionWithAnswerEntity: QuestionWithAnswerEntity) {
    this.component = component
    backgroundView.scaleType = ImageView.ScaleType.FIT_CENTER
    this.reviewData = reviewResult
    loadingComponent(simpleQABean, questionWithAnswerEntity)
  }

  fun extraCallback(finish: (isThird: Boolean) -> Unit, loadFinish: () -> Unit) {
    finishCallback = finish
    loadSuccess = loadFinish
  }

  private fun loadingComponent(bean: SimpleQABean, questionWithAnswerEntity: QuestionWithAnswerEntity) {
    // A text background needs no download: the question is drawn natively and the answer view is
    // added right away.
    if (bean.background?.type == MediaType.Txt) {
      simpleContainer.setBackgroundResource(R.color.qa_question_board_bg)
      var horizontalMargin = UiUtil.dp2px(15f)
      // Full-screen devices get wider side padding and a larger back-icon margin.
      if (UiUtil.isFullScreen(context)) {
        horizontalMargin = UiUtil.dp2px(45f)
        backIcon.margin(UiUtil.dp2px(50f))
      }

      val contentSa = findViewById<FrameLayout>(R.id.content_sa_fl)

      val question = QuestionShowView(contentSa.context).apply {
        setConfig(QAStyleConfig(bottomSafeHeight = UiUtil.dp2px(20f),
                contentPadding = Rect(horizontalMargin, UiUtil.dp2px(10f), horizontalMargin, UiUtil.dp2px(20f)), optionBackground = R.drawable.option_background_shape))
        bindData(questionWithAnswerEntity)
        // The question is display-only; answering happens in the answer view added below.
        enableChoose(false)
      }

      contentSa.addView(
              question,
              FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                      FrameLayout.LayoutParams.MATCH_PARENT).apply {
                leftMargin = UiUtil.dp2px(5f)
                rightMargin = UiUtil.dp2px(5f)
                topMargin = UiUtil.dp2px(50f)
              }
      )

      // isRender true sizes the answer view to the screen width and reuses horizontalMargin as its
      // side margins.
      addComponentView(bean, true, horizontalMargin)

      // Skips the image-loading path below.
      return
    }

    setBackgroundColor(Color.BLACK)
    // The retry button reloads the same URL. An empty URL is passed when there is no background.
    loadingView.refreshClick {
      loadNetworkImage(backgroundView, bean.background?.value
              ?: "", bean)
    }

    loadNetworkImage(backgroundView, bean.background?.value ?: "", bean)
  }

  private fun loadNetworkImage(view: ImageView, url: String, bean: SimpleQABean) {
    ALog.i(IMAGE_URL_TAG + "_SimpleQAComponentV2", url)

    // Delays the spinner, so loads finishing within 200 ms never show it.
    postDelayed({
      if (!imageLoaded) {
        if (loadingView.visibility != View.VISIBLE) {
          loadingView.visibility = View.VISIBLE
        }
        if (!isErrShow) {
          loadingView.showLoading()
        }
      }
    }, 200)

    var screenWidth = UiUtil.getScreenWidth(context)
    var screenHeight = UiUtil.getScreenHeight(context)

    // The request is the largest 16:9 box on screen. At 2340x1080 the ratio is about 2.17, so the
    // width becomes 1080*16/9 = 1920. At 1280x800 the ratio is 1.6, so the height becomes
    // 1280*9/16 = 720.
    if (screenWidth.toDouble() / screenHeight < 16.0 / 9.0) {
      screenHeight = (screenWidth * 9.0 / 16).toInt()
    } else {
      screenWidth = (screenHeight * 16.0 / 9).toInt()
    }

    ImageLoadUtil.loadNetImage(view, url,
            screenWidth, screenHeight,
            imageLoadListener = object : IImageLoadListener {
              override fun onLoadSuccess(drawable: Bitmap?, w: Int?, h: Int?) {
                imageLoaded = true
                loadingView.visibility = GONE
                addComponentView(bean, false)
                loadSuccess?.invoke()
              }

              override fun onLoadFailed() {
                // Posting to the main looper keeps the retry and the view changes on the UI
                // thread.
                mainHandler.post {
                  // First failure: the count is 0, so it reloads and the count becomes 1. Second
                  // failure: it shows the error page.
                  if (automaticRetryCount < LOAD_RETRY_COUNT) {
                    loadNetworkImage(view, url, bean)
                    automaticRetryCount++
                  } else {
                    if (loadingView.visibility != View.VISIBLE) {
                      loadingView.visibility = View.VISIBLE
                    }
                    isErrShow = true
                    loadingView.showErrPage("image")
                  }
                }
              }
            })
  }

  /**
   * Sizes the container to the same 16:9 box as the image request so the answer view lines up with
   * the picture, and returns the box width.
   */
  private fun initComponentWH(): Int {
    val w = UiUtil.getScreenWidth(context).toDouble()

    val h = UiUtil.getScreenHeight(context).toDouble()

    val lp = simpleContainer.layoutParams

    var width: Int
    if (w / h < 16.0 / 9.0) {
      width = w.toInt()
      lp.width = width
      lp.height = (w * 9.0 / 16).toInt()
    } else {
      width = (16.0 * h / 9).toInt()
      lp.width = width
      lp.height = h.toInt()
    }
    return width
  }

  private fun addComponentView(data: SimpleQABean, isRender: Boolean, extraPadding: Int = 0) {
    post { CommonSoundPool.play(4) }
    // The text path spans the screen width; the image path spans the 16:9 box width.
    val width = if (isRender) UiUtil.getScreenWidth(context) else initComponentWH()
    val layoutParams: FrameLayout.LayoutParams
    if (data.showTemplate == SimpleQAShowType.Bottom) {
      simpleQAComponentView = BottomView(context, width = width)
      layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dp2px(105f)).apply {
        if (!isRender) {
          // The side margin scales with the box width: 1920 px gives 1920*9/667 ≈ 25 px.
          marginStart = ((width * 9) / 667f).toInt()
          marginEnd = marginStart
        } else {
          marginStart = extraPadding
          marginEnd = extraPadding
        }
        bottomMargin = UiUtil.dp2px(15f)
        gravity = Gravity.BOTTOM
      }
    } else {
      // Any template other than Bottom uses a fixed 200 dp column on the right edge.
      simpleQAComponentView = RightView(context)
      layoutParams = FrameLayout.LayoutParams(UiUtil.dp2px(200f), LayoutParams.MATCH_PARENT).apply {
        gravity = Gravity.END
        topMargin = UiUtil.dp2px(15f)
        marginEnd = UiUtil.dp2px(15f)
      }
    }
    // finishCallback is read here, so a later extraCallback call does not reach this view.
    simpleQAComponentView?.init(data, reviewData, component.tracker, finishCallback)
    simpleContainer.addView(simpleQAComponentView, layoutParams)
    // Submissions from the answer view are reported to the host component.
    simpleQAComponentView?.addOnSubmitListener(component)
    backIcon.setOnClickListener {
      component.back()
    }
  }

  /**
   * Lifecycle calls are forwarded only once the answer view exists; before that they do nothing.
   */
  fun onResume() {
    simpleQAComponentView?.onResume()
  }

  fun onPause() {
    simpleQAComponentView?.onPause()
  }

  fun onDestroy() {
    simpleQAComponentView?.onDestroy()
  }

  override fun showLoadingView() {
    loadingView.visibility = View.VISIBLE
    loadingView.showLoading()
  }

  /**
   * Replaces the background-reload handler on the retry button with the caller's block.
   */
  override fun showNoDataView(block: () -> Unit) {
    loadingView.visibility = View.VISIBLE
    loadingView.showErrPage()
    loadingView.refreshClick {
      block.invoke()
    }
  }

  override fun hideNoDataView() {
    loadingView.visibility = View.GONE
  }

  override fun onStart() {
  }
}
