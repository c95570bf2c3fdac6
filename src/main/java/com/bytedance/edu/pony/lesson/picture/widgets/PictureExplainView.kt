/*
 * Shows a full-screen picture explanation. It loads the picture into a scrolling image view, with
 * a loading page that offers retry on failure, and fades in the title bar as the user scrolls. It
 * builds a row of buttons from jump info, shows one timed window tip, and reports the picture as a
 * collected note when attached. injectPictureElement must run before bindData, because most paths
 * read the lateinit pic. A shared StayTimeCalculator is started by bindData and resume, and
 * stopped by every navigation click (back, buttons, map, note zone).
 */
package com.bytedance.edu.pony.lesson.picture.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.components.LessonTipsReportWrapper
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.picture.AbsPictureElement
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.LessonScrollImageView
import com.bytedance.edu.pony.lesson.picture.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageSampleUtil
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.BreakpointTypeForCreate
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.JumpInfo
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.Picture
import com.bytedance.pony.xspace.network.rpc.student.ButtonType
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import kotlinx.android.synthetic.main.picture_explain_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlin.math.min

internal class PictureExplainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val stayTimeCalculatorLazy by lazy {
        StayTimeCalculator()
    }
    /**
     * Built on first use, which is the lessonEntryUtils.start() call in bindData. Both callbacks
     * stop the stay timer. The map callback also calls pic.openMap, so pic must be injected by
     * then.
     */
    private val lessonEntryUtilsLazy by lazy(LazyThreadSafetyMode.NONE) {
        LessonEntryUtils(this, topRightContainer, false, { GLessonContext.player!! }, onStudyMapClick = {
            stayTimeCalculator.stop()
            pic.openMap()
        }, onNoteZoneClick = {
            stayTimeCalculator.stop()
        })
    }
    /**
     * Set only by injectPictureElement; while it is null, collectionNote reports nothing.
     */
    private var bean: Picture? = null
    private lateinit var mLoadingView: LessonNoDataView

    /**
     * Reading this before injectPictureElement throws UninitializedPropertyAccessException.
     */
    private lateinit var pic: AbsPictureElement
    private val mScrollImgView: LessonScrollImageView
    private val titleView: ConstraintLayout
    private val backView: ImageView
    private val buttonContainer: LinearLayout
    private val screenH: Int
    private val screenW: Int
    private val topBarDrawable: Drawable

    /**
     * One-shot flags, so each scroll event is tracked at most once per view instance.
     */
    private var slideBottom = false
    private var slidePicture = false

    private var isLoading = true
    private val onPicLoadSuccess = {
        isLoading = false
        mLoadingView.visibility = View.GONE
    }
    /**
     * Ends with Unit so the lambda's type is () -> Unit whatever showErrPage returns.
     */
    private val onPicLoadFailed = {
        isLoading = false
        mLoadingView.visibility = View.VISIBLE
        mLoadingView.showErrPage()
        Unit
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.picture_explain_view, this, true)
        mScrollImgView = findViewById(R.id.scroll_explain_container)
        titleView = findViewById(R.id.picture_explain_title)
        backView = findViewById(R.id.picture_explain_back)
        buttonContainer = findViewById(R.id.pic_button_container)
        screenH = UiUtil.getScreenHeight(context)
        screenW = UiUtil.getScreenWidth(context)
        mLoadingView = findViewById(R.id.picture_explain_loading)
        topBarDrawable = UiUtil.getDrawable(context, R.color.white)
        // Left padding is 20dp, or 50dp in full screen. Right padding is 8dp less, for example
        // 50dp - 8dp = 42dp, with each value rounded to px separately.
        var padding = UIUtils.dip2Px(context, 20f).toInt()
        if (UiUtil.isFullScreen(context)){
            padding = UIUtils.dip2Px(context, 50f).toInt()
        }
        titleView.setPadding(padding,0, padding-UIUtils.dip2Px(context, 8f).toInt(),0)

        // An empty listener makes this view clickable, so taps are consumed here rather than
        // reaching views underneath.
        setOnClickListener {

        }
    }
    private val stayTimeCalculator: StayTimeCalculator
        get() {
            return stayTimeCalculatorLazy
        }

    private val lessonEntryUtils: LessonEntryUtils
        get() {
            return lessonEntryUtilsLazy
        }

    /**
     * The scroll view is configured before the image load starts. The stay timer starts before
     * initWindowTips, which reads its start time.
     */
    fun bindData(mContainer: ViewGroup?, windowTips: List<WindowTip>?, next: List<JumpInfo?>?) {
        initScrollImgView()
        loadPicExplainContainer()
        // Same empty-listener pattern as the root view, so taps on the loading or error page are
        // consumed.
        mLoadingView.setOnClickListener {

        }
        mLoadingView.refreshClick(block = {
            loadPicExplainContainer()
        })
        stayTimeCalculator.start()
        initButton(next)
        initTitleBar(mContainer)
        initWindowTips(windowTips)
        lessonEntryUtils.start()
    }

    /**
     * Only the first tip is shown, and none in review mode. Left margin: full screen gives 50dp
     * for MultiLineContentNoButton, 35dp for other styles; otherwise 20dp.
     */
    private fun initWindowTips(windowTips: List<WindowTip>?) {
        if (windowTips.isNullOrEmpty()) return
        if (pic.param.isReview) return
        val tip = windowTips[0]
        // Captured now and passed to getStayTime when the tip's close button is tapped.
        val startTime = stayTimeCalculator.getStartTime()
        tipsLayout.tipLayoutPositionHandler = { view, style ->
            view.margin(
                leftMargin = if (UiUtil.isFullScreen(context)) UiUtil.dp2px(50f)-(if(style == WindowTipStyle.MultiLineContentNoButton) 0 else UiUtil.dp2px(15f)) else UiUtil.dp2px(20f), bottomMargin = UiUtil.dp2px(30f))
        }
        tipsLayout.showWindowTip(tip
            , onCloseClick = {
            GLessonContext.tracker.onEvent(
                "click_button", hashMapOf(
                    "start_time_video" to "0",
                    "page_name" to "picture_component",
                    "button_type" to "common_picture_enter_prompt",
                    "stay_time" to stayTimeCalculator.getStayTime(startTime).toString()
                )
            )
        },
            onConfirmClick = {

            })
        GLessonContext.tracker.onEvent(
            "item_show", hashMapOf(
                "start_time_video" to "0",
                "page_name" to "picture_component",
                "item_type" to "common_picture_enter_prompt"
            )
        )

        // Auto-hides after 3000 ms; onDetachedFromWindow also hides it.
        postDelayed({
            tipsLayout.hide()
        }, 3 * 1000L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        collectionNote()
    }

    /**
     * Looked up on every access rather than cached.
     */
    private val topRightContainer: ViewGroup
        get() {
            return findViewById(R.id.topRightContainer)
        }

    private fun collectionNote(){
        // Report the shown picture as a collected note
        bean?.run {
            LessonTipsCollectionContent(
                this.name, this.url, this.id ?: "0"
            ).let {
                // Runs on the IO dispatcher. Nothing is launched when lifecycleScope is null. The
                // note id is parsed as Long, with 0 when the picture id is null.
                lifecycleScope?.safeLaunch(Dispatchers.IO) {
                    NoteCardsDataManager.reportNote(
                        listOf(
                            LessonTipsReportWrapper(
                                this@run.id?.toLong() ?: 0,
                                it,
                                pic.param.mainElementData.courseId,
                                pic.lessonId(),
                                pic.param.mainElementData.moduleId,
                                pic.param.mainElementData.sliceId,
                                pic.param.mainElementData.slicePackage.id,
                                pic.param.mainElementData.id,
                                MeshNodeType.Slice,
                                CollectionType.ImageExp,
                                BreakpointTypeForCreate.Image,
                                emptyList(),
                                "0"
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Accessing lessonEntryUtils creates it if bindData has not run yet.
     */
    fun getNoteButton(): View? {
        return lessonEntryUtils.getNoteZone()
    }

    /**
     * Stores bean here so collectionNote, which runs on attach, can see it.
     */
    fun injectPictureElement(pic: AbsPictureElement) {
        this.pic = pic
        bean = pic.param.mainElementData.pictureBean
    }

    private fun initTitleBar(mContainer: ViewGroup?) {

        // Stops the stay timer before asking the player to go back with BackReason.Image; the safe
        // call does nothing when player is null.
        backView.setOnClickListener {
            stayTimeCalculator.stop()
            pic.player?.back(BackReason.Image)
        }
    }


    private fun initScrollImgView() {
        mScrollImgView.run {
            // When the image is too short to scroll, the bottom is reported at once through the
            // can-not-scroll callback.
            setMaxHeight(screenH)
            setImgCanNotScrollCallback {
                slideBottomTracker()
            }
            setImgScrollCallback { l, t, oldl, oldt, maxScrollY ->
                // Title bar becomes opaque over the first 65dp of scrolling
                if(l>0){
                    // Worked example: a scroll of dp2px(65)/2 gives alpha 0.5, which
                    // setTitleBarBackground turns into 127. Anything at or past 65dp stays at 1.
                    setTitleBarBackground(min(1f, l * 1f / UiUtil.dp2px(65f)))
                }
                if(!slidePicture){
                    slidePicture = true
                    slidePictureTracker()
                }
                // The bottom is counted when oldl+oldt equals maxScrollY. After that the flag
                // blocks repeats.
                if(!slideBottom && oldl+oldt==maxScrollY){
                    slideBottom = true
                    slideBottomTracker()
                }
            }
        }
    }


    private fun slidePictureTracker(){
        GLessonContext.tracker.onEvent(
            "click_button", hashMapOf(
                "page_name" to "picture_component",
                "button_type" to "slide_picture_board",
            )
        )
    }

    private fun slideBottomTracker(){
        GLessonContext.tracker.onEvent(
            "click_button", hashMapOf(
                "page_name" to "picture_component",
                "button_type" to "slide_bottom_picture_board",
            )
        )
    }
    /**
     * Reads the url from pic rather than bean, so the retry click reloads from the same source.
     */
    private fun loadPicExplainContainer() {
        val pictureBean = pic.param.mainElementData.pictureBean
        mScrollImgView.loadImg(pictureBean?.url, onSuccessCallback = onPicLoadSuccess, onFailedCallback = onPicLoadFailed,
            monitorMap = hashMapOf<String, Any?>(
                ImageSampleUtil.img_url to pictureBean?.url,
                ImageSampleUtil.lesson_id to pic.param.mainElementData.lessonId,
                ImageSampleUtil.location to "PictureExplainView"
            ) as Map<String, Any>)
    }

    /**
     * A null or empty list, or a single entry keyed "default", gives the config-driven default
     * button. A single other entry becomes the primary button. Several entries are added in
     * reverse order, and only the last one added (the first in the original list) is primary.
     * Example: [A, B, C] adds C, B, then A, with A primary.
     */
    private fun initButton(next: List<JumpInfo?>?) {
        if (next == null || next.size == 0) {
            addDefaultChild()
        } else {
            if (next?.size!! == 1) {
                if (next[0]?.key == "default") {
                    addDefaultChild()
                } else {
                    addChild(next[0], true)
                }
            } else {
                next.reversed().forEachIndexed { index, info ->
                    if (index == next.reversed().size-1) {
                        addChild(info, true)
                    }else{
                        addChild(info, false)
                    }
                }
            }
        }
    }

    /**
     * The label comes from LessonConfig for ButtonType.ImageExplanation, falling back to a
     * built-in string. A click stops the timer and finishes the element.
     */
    private fun addDefaultChild() {
        val view = TextView(context)
        view.setText(
            LessonConfig.config.btnContent?.get(ButtonType.ImageExplanation)
                ?: "下一段"
        )
        view.textSize = 16f
        view.setTextColor(UiUtil.getColor(context, R.color.F1))
        view.typeface = Typeface.DEFAULT
        view.height = UiUtil.dp2px(40f)
        view.gravity = Gravity.CENTER
        view.padding(UiUtil.dp2px(16f), 0, UiUtil.dp2px(16f), 0)
        view.background = UiUtil.getDrawable(context, R.drawable.pic_single_button_bg)
        view.setOnClickListener {
            stayTimeCalculator.stop()
            pic.param.finish()
            GLessonContext.tracker.onEvent(
                "click_button", hashMapOf(
                    "page_name" to "picture_component",
                    "button_type" to "next_segment"
                )
            )
        }
        buttonContainer.addView(view)
        // Margin is applied after addView, so the view already holds the container's layout
        // params.
        view.margin(UiUtil.dp2px(8f), 0, 0, 0)
    }

    private fun addChild(jumpInfo: JumpInfo?, isPrimary: Boolean) {
        val view = TextView(context)
        view.text = jumpInfo?.label
        view.textSize = 16f
        view.setTextColor(UiUtil.getColor(context, R.color.F1))
        view.typeface = Typeface.DEFAULT
        view.height = UiUtil.dp2px(40f)
        view.gravity = Gravity.CENTER
        view.padding(UiUtil.dp2px(16f), 0, UiUtil.dp2px(16f), 0)
        view.background = UiUtil.getDrawable(context, R.drawable.pic_single_button_bg)
        view.setOnClickListener {
            // Records the chosen next node before finish. A null jumpInfo entry would throw here
            // on click.
            pic.setSelected(jumpInfo!!.nextNodeId)
            stayTimeCalculator.stop()
            pic.param.finish()
            GLessonContext.tracker.onEvent(
                "click_button", hashMapOf(
                    "page_name" to "picture_component",
                    "button_type" to if (isPrimary) "next_segment" else "another_button"
                )
            )
        }
        buttonContainer.addView(view)
        view.margin(UiUtil.dp2px(8f), 0, 0, 0)
    }

    private fun setTitleBarBackground(alpha: Float) {
        // Maps alpha 0..1 to 0..255 on one shared drawable, which is then reassigned as the title
        // background.
        topBarDrawable.alpha = (alpha * 255).toInt()
        titleView.background = topBarDrawable
    }

    fun resume(){
        // Restarts stay timing after a pause; every navigation click stops it.
        stayTimeCalculator.start()

    }

    override fun onDetachedFromWindow() {
        // Hides any pending tip and stops the entry utils before the view leaves the window.
        tipsLayout.hide()
        lessonEntryUtils.stop()
        super.onDetachedFromWindow()
    }
}
