/*
 * Shows a lesson evaluation panel that slides in from the right. show() loads the feedback config
 * and builds one emoji button per rating source. Tapping an emoji plays its Lottie animation and
 * expands the panel once. Through changeEvaluateLevel, the tap also rebuilds the reason labels,
 * grouped by label type in an outer list, each with a two-column inner grid. Toggling labels fills
 * submitList, which verifyCanSubmit and the submit button check before the choice is reported as
 * JSON. The close button, drag dismissal and submit each set isManualClose, which stops any later
 * show() from sliding the panel in again.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.network.rpc.common.LabelType
import com.bytedance.pony.xspace.network.rpc.common.LessonScoreFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.student.Label
import com.bytedance.pony.xspace.network.rpc.student.LessonFeedback
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.google.gson.Gson
import kotlinx.android.synthetic.main.player_layout_lesson_video_evaluate.view.*
import kotlinx.android.synthetic.main.player_layout_lesson_video_label_item.*
import kotlinx.android.synthetic.main.player_layout_lesson_video_label_type_item.*

class VideoEvaluateLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleAttr) {

    companion object {

        /**
         * Lives in the companion, so every instance shares this off-screen start offset. show()
         * animates from it to -safeMargin, and dismiss() animates back to it.
         */
        var panelTranslationX = UiUtil.dp2px(305f).toFloat()
            get() = field
            set(value) {
                field = value
            }
    }

    // Guards show() and dismiss() so a slide animation never starts twice in the same direction.
    internal var isPanelVisible = false
    // Nothing in this class resets it, so once any close path sets it, show() still rebuilds the
    // data but returns before animating.
    private var isManualClose = false
    // The panel's resting translationX is the negative of this value, which shifts it left by that
    // many pixels.
    private var safeMargin = 0
    private val lottieEmojiViewSize = UiUtil.dp2px(46f)
    // Target height of the expand animation and the base for the options list height.
    private val expandPanelHeight = UiUtil.getScreenHeight(context) - UiUtil.dp2px(30f)

    private val adapter = MultiTypeAdapter()
    // Backing list of the outer RecyclerView, with one wrapper per label type. It is mutated in
    // place, so the adapter must be notified after each change.
    private val dataList = mutableListOf<LabelTypeWrapper>()
    // Labels the user has currently selected. It is cleared whenever the rating level changes.
    internal val submitList = mutableListOf<Label>()
    private val gson = Gson()
    // Stored by show() and run by close, drag dismissal and submit. It is a no-op until show() has
    // passed its guards.
    private var onSubmit: () -> Unit = {}

    // The chosen rating level, 0 until an emoji is tapped. Levels above 2 require at least one
    // label before submitting.
    private var currentLessonSourceType: Int = 0
    internal var lessonEvaluateData: LessonFeedback? = null
    // Keyed by LessonScoreFeedbackType value. The first entry is the Lottie asset played on tap,
    // and the second is the static drawable shown otherwise. A type with no entry leaves the emoji
    // without an image.
    internal val resourceMap = hashMapOf(
            1 to Pair("video_evaluate_very_good.json", R.drawable.player_drawable_very_good),
            2 to Pair("video_evaluate_good.json", R.drawable.player_drawable_good),
            3 to Pair("video_evaluate_general.json", R.drawable.player_drawable_general),
            4 to Pair("video_evaluate_not_good.json", R.drawable.player_drawable_not_good),
            5 to Pair("video_evaluate_angry.json", R.drawable.player_drawable_angry)
    )

    // Becomes true on the first emoji tap and is never cleared here, so the grow animation runs
    // only once.
    internal var isPanelExpand = false
    // The emoji currently playing its animation. It gets its static drawable back when a different
    // emoji is tapped.
    internal var lastClickEmojiView: PonyLottieAnimationView? = null

    init {
        // Must come before initView(), because the synthetic view accessors used there find the
        // children inflated here.
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_video_evaluate, this)
        initView()
    }

    fun isPanelVisible() = isPanelVisible

    fun setPanelVisible(isPanelVisible: Boolean) {
        this.isPanelVisible = isPanelVisible
    }

    fun setSafeMargin(safeMargin: Int) {
        this.safeMargin = safeMargin
        evaluatePanel.safeMargin = safeMargin
    }

    // Prefers the view model's feedback and falls back to LessonConfig. If neither exists, the
    // whole layout is hidden. The emoji row is cleared and rebuilt on every call, so repeated
    // show() calls do not duplicate buttons.
    private fun setData() {
        lessonEvaluateData = GLessonContext.vm?.englishFeedback?.lessonFeedback
                ?: LessonConfig.config.lessonFeedback

        if (lessonEvaluateData == null) {
            gone()
            return
        }
        visible()
        leftTitleTV.text = lessonEvaluateData!!.floatLayerContent
        val source = lessonEvaluateData!!.source
        emojiLayout.removeAllViews()
        // Sources are added in reverse order, so the last source appears first. The index still
        // counts along that reversed row, so every emoji except the final one gets a 7dp right
        // margin.
        source.reversed().forEachIndexed { index, lessonSource ->
            val emojiView = PonyLottieAnimationView(context).apply {
                // The tag keeps the type value so another emoji's click handler can restore this
                // one's static drawable through resourceMap.
                tag = (lessonSource.lessonSourceType ?: LessonScoreFeedbackType.Unknown).value
                setImageDrawable(resourceMap[(lessonSource.lessonSourceType
                        ?: LessonScoreFeedbackType.Unknown).value]?.second
                        ?.let { ResourcesCompat.getDrawable(resources, it, null) })
                imageAssetsFolder = "images"
                onClick {
                    // Re-tapping the selected emoji does nothing, so its animation does not
                    // restart and no event is logged.
                    if (lastClickEmojiView == this) return@onClick
                    lastClickEmojiView?.let {
                        it.setImageDrawable(resourceMap[it.tag as Int]?.second
                                ?.let { id -> ResourcesCompat.getDrawable(it.resources, id, null) })
                    }
                    // Rebuilds the label list before the panel grows, so the expanded panel
                    // already shows the reasons for this level.
                    changeEvaluateLevel((lessonSource.lessonSourceType ?: LessonScoreFeedbackType.Unknown).value)
                    if (!isPanelExpand) {
                        isPanelExpand = true
                        doAnimation()
                        // Once expanded, the panel can no longer be dragged away; only the close
                        // button or submit closes it.
                        this@VideoEvaluateLayout.evaluatePanel?.isDragEnable = false
                        this@VideoEvaluateLayout.leftTitleTV?.gone()
                        this@VideoEvaluateLayout.centerTitleTV?.visible()
                    }
                    // Formats the chosen source's content into the title string, using an empty
                    // string when no source matches.
                    this@VideoEvaluateLayout.centerTitleTV.text = String.format(resources.getString(R.string.player_evaluate_title), lessonEvaluateData!!.source.find { it.lessonSourceType == lessonSource.lessonSourceType }?.content
                            ?: "")
                    lastClickEmojiView = this
                    resourceMap[(lessonSource.lessonSourceType
                            ?: LessonScoreFeedbackType.Unknown).value]?.first?.let { setAnimation(it) }
                    playAnimation()

                    // The logged button_type is 6 minus the type value, so type 1 logs "5" and
                    // type 5 logs "1".
                    GLessonContext.tracker.onEvent("click_button", hashMapOf(
                            "page_name" to "lesson_evaluation",
                            "button_type" to "${6 - (lessonSource.lessonSourceType
                            ?: LessonScoreFeedbackType.Unknown).value}"
                    ))
                }
            }
            emojiLayout.addView(emojiView, LinearLayout.LayoutParams(lottieEmojiViewSize, lottieEmojiViewSize).apply {
                rightMargin = if (index < source.size - 1) UiUtil.dp2px(7f) else 0
            })
        }
    }

    private fun initView() {
        // Starts the panel off-screen so the first show() has somewhere to slide in from.
        evaluatePanel.translationX = panelTranslationX
        closeIV.onClick {
            isManualClose = true
            dismiss()
            onSubmit()
            GLessonContext.tracker.onEvent("click_button", hashMapOf(
                    "page_name" to "lesson_evaluation",
                    "button_type" to "close_item"
            ))
        }
        // Called when the panel is dragged away. It only clears the visibility flag and does not
        // call dismiss(), so no slide-out animation runs here.
        evaluatePanel.onDismiss = {
            isManualClose = true
            setPanelVisible(false)
            onSubmit()
            GLessonContext.tracker.onEvent("click_button", hashMapOf(
                    "page_name" to "lesson_evaluation",
                    "button_type" to "close_item_slip"
            ))
        }
        // 屏蔽评价面板底下的点击事件
        evaluatePanel.onClick {

        }
        optionsRV.apply {
            // Subtracts three fixed amounts (45, 66 and 60 dp) from the expanded height. For
            // example, a 2000px screen at density 3 gives 2000−90 = 1910, then 1910−135−198−180 =
            // 1397px.
            setHeight(expandPanelHeight - UiUtil.dp2px(45f) - UiUtil.dp2px(66f) - UiUtil.dp2px(60f))
            initRecyclerView {
                withLinearLayout()
                withDataSet(dataList)
                withAdapter {
                    // Uses the shared adapter field so changeEvaluateLevel can notify it after
                    // refilling dataList.
                    this@VideoEvaluateLayout.adapter.apply {
                        register(LabelTypeWrapper::class.java, LabelTypeItemBinder())
                    }
                }
            }
        }

        submitTV.onClick {
            // Levels above 2 need a reason; with none picked, a toast is shown and the panel stays
            // open. Level 0 (no emoji tapped) passes this check.
            if (currentLessonSourceType > 2 && submitList.size <= 0) {
                ToastUtil.showToast("同学，请至少选择一个原因~")
                return@onClick
            }
            isManualClose = true
            dismiss()
            onSubmit()
            // The report needs both mainElementData and the view model. The tracker event needs
            // only mainElementData. Each selected label is mapped to its type and kind values,
            // with Unknown as the fallback, and serialized with the level as JSON.
            GLessonContext.mainElementData?.let {
                GLessonContext.vm?.let { vm ->
                    vm.api.reportSatisfaction(lessonEvaluateData!!.satisfactionKind
                            ?: SatisfactionKind.Unknown, it.lessonId, gson.toJson(SaveLessonEvaluation(currentLessonSourceType,
                            submitList.map { next ->
                                SaveLessonEvaluation.LessonFeedback(next.labelType?.value
                                        ?: LabelType.Unknown.value, next.satisfactionKind?.value
                                        ?: SatisfactionKind.Unknown.value, next.labelInfo, next.satisfactionInfo)
                            }
                    )), false)
                }
                // Logs the point as 6 minus the level (level 2 gives "4") and the selected label
                // texts joined by commas.
                GLessonContext.tracker.onEvent("click_button", hashMapOf(
                        "page_name" to "lesson_evaluation",
                        "button_type" to "submit_lesson_evaluation",
                        "lesson_evaluation_point" to "${6 - currentLessonSourceType}",
                        "evaluation_label" to submitList.map { next -> next.content }.joinToString(",")
                ))
            }
        }
    }

    // Uses the selected state to mark the submit button. It applies the same level-above-2 rule as
    // the submit click: levels up to 2 are always marked, and higher levels only when a label is
    // chosen.
    internal fun verifyCanSubmit() {
        if (currentLessonSourceType <= 2) {
            submitTV.isSelected = true
        } else {
            submitTV.isSelected = submitList.size > 0
        }
    }

    fun show(onSubmit: () -> Unit) {
        setData()
        // setData() runs before this guard, so the emoji row is refreshed even when the panel will
        // not slide in.
        if (isPanelVisible || isManualClose) return
        isPanelVisible = true
        this.onSubmit = onSubmit
        // Two animations start together: a 300ms slide whose curve overshoots (control y of 1.3)
        // and an 80ms fade from transparent to opaque.
        autoValueAnim {
            values = floatArrayOf(panelTranslationX, -safeMargin.toFloat())
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            duration = 300
            action = {
                evaluatePanel.translationX = it as Float
            }
        }
        autoValueAnim {
            values = floatArrayOf(0f, 1f)
            interpolator = LinearInterpolator()
            duration = 80
            action = {
                evaluatePanel.alpha = it as Float
            }
        }
        GLessonContext.tracker.onEvent("item_show", hashMapOf(
                "start_time" to "${getGlobalMainModuleStartTime()}",
                "start_time_video" to "${videoProgressForLog}",
                "start_time_container" to getContainerStartTimeStr(),
                "page_name" to "lesson_evaluation",
                "item_type" to "lesson_evaluate"
        ))
    }

    internal fun doAnimation() {
        autoValueAnim {
            // Grows the panel from its 110dp collapsed height to expandPanelHeight with a spring
            // curve.
            values = intArrayOf(UiUtil.dp2px(110f), expandPanelHeight)
            interpolator = SpringInterpolator(4f)
            duration = 400
            action = {
                evaluatePanel.setHeight(it as Int)
            }
        }
    }

    // Looks up the tapped level's labelKind. If no source matches, it returns before touching any
    // state, so the previous selection and list remain.
    internal fun changeEvaluateLevel(lessonSourceType: Int) {
        val data = GLessonContext.vm?.englishFeedback?.lessonFeedback
                ?: LessonConfig.config.lessonFeedback
        data?.let { lessonFeedback ->
            val labelKind = lessonFeedback.source.find { it.lessonSourceType?.value == lessonSourceType }?.labelKind
                    ?: return
            currentLessonSourceType = lessonSourceType
            submitList.clear()
            dataList.clear()

            // Labels are filtered by kind and sorted by type, then grouped into one wrapper per
            // type. Groups are added in the order their types first appear, and a type missing
            // from labelName gets an empty name.
            val label = lessonFeedback.label.filter { it.labelKind?.value == labelKind }.sortedBy { it.labelType }
            label.forEach {
                val labelType = dataList.find { next -> next.labelType == it.labelType?.value }
                if (labelType == null) {
                    val name = lessonFeedback.labelName.find { next -> next.labelType == it.labelType }?.name
                            ?: ""
                    dataList.add(LabelTypeWrapper(it.labelType?.value
                            ?: LabelType.Unknown.value, name, arrayListOf(it)))
                } else {
                    labelType.label.add(it)
                }
            }
            adapter.notifyDataSetChanged()
            // Re-checked because submitList was just cleared, so levels above 2 lose the submit
            // button's selected state.
            verifyCanSubmit()
        }
    }

    fun dismiss() {
        // Returns early when already hidden. Only translation is animated back; alpha keeps its
        // last value.
        if (!isPanelVisible) return
        isPanelVisible = false
        autoValueAnim {
            values = floatArrayOf(-safeMargin.toFloat(), panelTranslationX)
            interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
            duration = 300
            action = {
                evaluatePanel.translationX = it as Float
            }
        }
    }

    // One outer row per label type, holding a nested grid of that type's labels.
    inner class LabelTypeItemBinder : SimpleItemViewBinder<LabelTypeWrapper>() {

        override fun getLayoutResId(): Int = R.layout.player_layout_lesson_video_label_type_item

        override fun initWithViewHolder(viewHolder: KotlinViewHolder) {
            super.initWithViewHolder(viewHolder)
            // The inner adapter is created once per view holder. onBindViewHolder only swaps its
            // items, so recycled rows reuse it.
            viewHolder.labelRV.initRecyclerView {
                withGridLayout(2)
                withAdapter {
                    MultiTypeAdapter().apply {
                        register(Label::class.java, LabelItemBinder())
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: KotlinViewHolder, item: LabelTypeWrapper) {
            holder.labelTypeTV.text = item.labelTypeName
            val labelRV = holder.labelRV
            (labelRV.adapter as? MultiTypeAdapter)?.apply {
                setItems(item.label)
                notifyDataSetChanged()
            }
        }

        inner class LabelItemBinder : SimpleItemViewBinder<Label>() {

            override fun getLayoutResId(): Int = R.layout.player_layout_lesson_video_label_item

            override fun onBindViewHolder(holder: KotlinViewHolder, item: Label) {
                val labelTV = holder.labelTV
                labelTV.text = item.content
                // Selection is restored from submitList because recycled views may carry the
                // previous label's state.
                labelTV.isSelected = submitList.contains(item)
                // Toggles the label in or out of submitList and re-checks whether submitting is
                // allowed.
                labelTV.onClick {
                    labelTV.isSelected = !labelTV.isSelected
                    if (labelTV.isSelected) {
                        submitList.add(item)
                    } else {
                        submitList.remove(item)
                    }
                    verifyCanSubmit()
                    GLessonContext.tracker.onEvent("click_button", hashMapOf(
                            "page_name" to "lesson_evaluation",
                            "button_type" to item.content
                    ))
                }
            }

        }
    }

    // The label list is mutable so changeEvaluateLevel can append further labels to an existing
    // group.
    data class LabelTypeWrapper(val labelType: Int, val labelTypeName: String, val label: ArrayList<Label> = arrayListOf())

}
