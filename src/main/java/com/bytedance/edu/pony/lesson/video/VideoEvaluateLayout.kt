/*
 * Shows a slide-in panel where the learner rates a lesson. It builds one emoji button per
 * configured rating source, and picking one expands the panel and lists that rating's reasons,
 * grouped by label type in nested lists. Control runs from show() to an emoji click, then to
 * changeEvaluateLevel(), which rebuilds dataList and clears submitList. Label clicks then toggle
 * entries in submitList and call verifyCanSubmit(), and submit reports the rating and labels as
 * JSON and calls the stored onSubmit callback. The flags isPanelVisible, isPanelExpand and
 * isManualClose gate the animations, and after any manual close show() does nothing for this
 * instance.
 */
package com.bytedance.edu.pony.lesson.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.framework.recyclerview.dsl.initRecyclerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.KotlinViewHolder
import com.bytedance.edu.pony.framework.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.framework.widgets.PonyLottieAnimationView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.pony.xspace.network.rpc.student.Label
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.interpolator.SpringInterpolator
import com.google.gson.Gson
import com.bytedance.edu.pony.lesson.video.widgets.SaveLessonEvaluation
import com.bytedance.edu.pony.lesson.video.widgets.VideoEvaluateDragLayout

/**
 * Passes defStyleAttr both as the style attribute and as the style resource of the four-argument
 * FrameLayout constructor.
 */
class VideoEvaluateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleAttr) {

    /**
     * Set by the first emoji click and not reset in this class, so later emoji clicks skip the
     * expand animation and title swap.
     */
    var isPanelExpand = false
    /**
     * True from show() until dismiss() or a drag-dismiss, and both check it so that repeated calls
     * don't restart the slide animations.
     */
    var isPanelVisible = false

    /**
     * Set by close, drag-dismiss and submit, and never cleared, so after any of them show()
     * returns early for the rest of this view's life.
     */
    private var isManualClose = false
    private val lottieEmojiViewSize = UiUtil.dp2px(46f)
    private val expandPanelHeight = UiUtil.getScreenHeight(context) - UiUtil.dp2px(30f)
    private val adapter = MultiTypeAdapter()
    /**
     * Backing list for the outer RecyclerView, with one wrapper per label type;
     * changeEvaluateLevel clears and refills it in place.
     */
    private val dataList = arrayListOf<LabelTypeWrapper>()
    /**
     * Labels the learner has ticked. It is cleared on every rating change, read by the label
     * binder to restore selection, and must be non-empty to submit a rating above 2.
     */
    val submitList = arrayListOf<Label>()

    private val gson = Gson()

    /**
     * Replaced on each show() call and invoked after close, drag-dismiss and submit, even when
     * nothing was submitted.
     */
    private var onSubmit: (() -> Unit) = {}

    /**
     * The panel rests at translationX -safeMargin when shown; show() and dismiss() read it when
     * they start, so it affects only animations started after it is set.
     */
    private var safeMargin = 0

    fun setSafeMargin(value: Int) {
        safeMargin = value
        findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).safeMargin = value
    }

    /**
     * A companion var, so it is shared by every instance; changing it moves the hidden position of
     * all panels.
     */
    companion object {
        // 面板隐藏时的水平偏移量
        var panelTranslationX = UiUtil.dp2px(305f).toFloat()
    }

    /**
     * Maps a lessonSourceType value to a pair of Lottie asset file and static drawable. A value
     * outside 1..5 gives null, so that emoji gets no image and no animation. Tracking reports 6
     * minus the value, so 1 is logged as "5" and 5 as "1".
     */
    private val resourceMap = hashMapOf(
        1 to Pair(
            "video_evaluate_very_good.json",
            R.drawable.player_drawable_very_good
        ),
        2 to Pair(
            "video_evaluate_good.json",
            R.drawable.player_drawable_good
        ),
        3 to Pair(
            "video_evaluate_general.json",
            R.drawable.player_drawable_general
        ),
        4 to Pair(
            "video_evaluate_not_good.json",
            R.drawable.player_drawable_not_good
        ),
        5 to Pair(
            "video_evaluate_angry.json",
            R.drawable.player_drawable_angry
        ),
    )

    /**
     * Inflation must come before initView, because initView finds every child by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_video_evaluate, this)
        initView()
    }


    /**
     * The emoji whose animation is showing; a click on another emoji first puts this one back to
     * its static drawable.
     */
    var lastClickEmojiView: PonyLottieAnimationView? = null

    /**
     * Stays 0 until a rating is picked; 0, 1 and 2 may submit without labels, and higher values
     * need at least one.
     */
    private var currentLessonSourceType = 0

    /**
     * With no lessonFeedback in the config the whole view is hidden and none of the listeners
     * below are attached.
     */
    private fun initView() {
        val feedback = LessonConfig.config.lessonFeedback ?: run {
            gone()
            return
        }

        // Starts the panel off to the side at panelTranslationX, so show() can slide it in.
        findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).apply {
            translationX = panelTranslationX
        }

        findViewById<TextView>(R.id.leftTitleTV)
            .apply { text = feedback.floatLayerContent }

        // isManualClose is set before dismiss(), so later show() calls are ignored; onSubmit still
        // runs although nothing is reported.
        findViewById<AppCompatImageView>(R.id.closeIV).onClick {
            isManualClose = true
            dismiss()
            onSubmit()
            GLessonContext.tracker.onEvent(
                "click_button",
                hashMapOf(
                    "page_name" to "lesson_evaluation",
                    "button_type" to "close_item"
                )
            )
        }

        findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).apply {
            // Only the visibility flag is cleared here; dismiss() is not called, so no slide-out
            // animation from this class runs after a drag-dismiss.
            setOnDismiss {
                isManualClose = true
                isPanelVisible = false
                onSubmit()
                GLessonContext.tracker.onEvent(
                    "click_button",
                    hashMapOf(
                        "page_name" to "lesson_evaluation",
                        "button_type" to "close_item_slip"
                    )
                )
            }
            // 拦截点击事件，防止点击穿透
            onClick { }
        }


        // Sources are added in reverse config order, so the last configured source appears first
        // in the row.
        feedback.source.reversed().forEachIndexed { index, source ->
            findViewById<LinearLayout>(R.id.emojiLayout)
                .addView(PonyLottieAnimationView(context).apply {
                    // The Int source type is stored in the tag and later cast back with tag as Int
                    // to restore this emoji's static image.
                    tag = source.lessonSourceType.value
                    setImageDrawable(
                        resourceMap[source.lessonSourceType.value]?.second
                            ?.let { ResourcesCompat.getDrawable(resources, it, null) }
                    )
                    setImageAssetsFolder("images")

                    // A repeat click on the current emoji is ignored. Otherwise the previous emoji
                    // is reset, the label list is rebuilt, the panel expands on the first pick,
                    // and this emoji's animation plays.
                    onClick {
                        // 点击同一个按钮不响应
                        if (lastClickEmojiView == this) return@onClick
                        // 恢复上一个表情的静态图
                        lastClickEmojiView?.apply {
                            val staticResId =
                                resourceMap[tag as Int]?.second
                            setImageDrawable(
                                staticResId?.let { ResourcesCompat.getDrawable(resources, it, null) }
                            )
                        }
                        // 改变当前评分状态
                        changeEvaluateLevel(source.lessonSourceType.value)
                        // Only on the first pick: grow the panel, disable dragging, and swap the
                        // left title for the centred one.
                        if (!isPanelExpand) {
                            isPanelExpand = true
                            doAnimation()
                            this@VideoEvaluateLayout.findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel)?.setDragEnable(
                                false
                            )
                            this@VideoEvaluateLayout.findViewById<TextView>(R.id.leftTitleTV)?.gone()
                            this@VideoEvaluateLayout.findViewById<TextView>(R.id.centerTitleTV)?.visible()
                        }
                        this@VideoEvaluateLayout.findViewById<TextView>(R.id.centerTitleTV)
                            .apply {
                                // Formats the title with the matching source's content, or with an
                                // empty string if no source matches.
                                text = String.format(
                                    resources.getString(R.string.player_evaluate_title),
                                    feedback.source.firstOrNull { it.lessonSourceType == source.lessonSourceType }?.content
                                        ?: ""
                                )
                            }
                        // 设置当前评分对象状态
                        lastClickEmojiView = this
                        // Loads this emoji's Lottie file only after the previous emoji has been
                        // reset, then plays it.
                        resourceMap[source.lessonSourceType.value]?.first?.let { setAnimation(it) }
                        playAnimation()
                        GLessonContext.tracker.onEvent(
                            "click_button",
                            hashMapOf(
                                "page_name" to "lesson_evaluation",
                                "button_type" to (6 - source.lessonSourceType.value).toString()
                            )
                        )
                    }
                }, LinearLayout.LayoutParams(
                    lottieEmojiViewSize,
                    lottieEmojiViewSize
                ).apply {
                    // Index counts the reversed list, so every button except the last added gets a
                    // 7dp right gap. With 5 sources, indices 0 to 3 get the gap and index 4 does
                    // not.
                    if (index < feedback.source.size - 1) {
                        rightMargin = UiUtil.dp2px(7f)
                    }
                })
        }

        findViewById<RecyclerView>(R.id.optionsRV)
            .apply {
                // List height is the expanded panel height minus 45 + 66 + 60 = 171dp.
                setHeight(expandPanelHeight - UiUtil.dp2px(45f) - UiUtil.dp2px(66f) - UiUtil.dp2px(60f))
                initRecyclerView {
                    withLinearLayout()
                    withDataSet(dataList)
                    // Uses the view's own adapter field, so changeEvaluateLevel can refresh this
                    // list through it.
                    withAdapter {
                        this@VideoEvaluateLayout.adapter.apply { register(LabelTypeWrapper::class.java, LabelTypeItemBinder()) }
                    }
                }
            }

        // The click checks the submit rule again itself rather than reading the button's
        // isSelected state.
        findViewById<TextView>(R.id.submitTV).onClick {
            // 如果不是 好评 - 优秀， 则 必须添加evaluate label
            if (currentLessonSourceType > 2 && submitList.size <= 0) {
                ToastUtil.showToast("同学，请至少选择一个原因~")
            } else {
                isManualClose = true
                dismiss()
                onSubmit()
                // Dismissal and onSubmit always happen on a valid submit; the report and the
                // tracking event need mainElementData, and the API call also needs vm.
                GLessonContext.mainElementData?.let { mainElementData ->
                    GLessonContext.vm?.apply {
                        // content is JSON of SaveLessonEvaluation with the raw rating value and,
                        // for each ticked label, its type, kind, info and satisfaction info;
                        // isAsync is false.
                        api.reportSatisfaction(
                            type = feedback.satisfactionKind,
                            lessonID = mainElementData.lessonId,
                            content = gson.toJson(
                                SaveLessonEvaluation(lessonSourceType = currentLessonSourceType,
                                    lessonFeedbacks = submitList.map {
                                        SaveLessonEvaluation.LessonFeedback(
                                            labelType = it.labelType.value,
                                            satisfactionKind = it.satisfactionKind.value,
                                            content = it.labelInfo,
                                            name = it.satisfactionInfo
                                        )
                                    })
                            ),
                            isAsync = false
                        )
                    }
                    // Logs the point as 6 minus the rating, so rating 2 becomes "4"; ticked label
                    // contents are joined with commas.
                    GLessonContext.tracker.onEvent(
                        "click_button",
                        hashMapOf(
                            "page_name" to "lesson_evaluation",
                            "button_type" to "submit_lesson_evaluation",
                            "lesson_evaluation_point" to (6 - currentLessonSourceType).toString(),
                            "evaluation_label" to submitList.map { it.content }.joinToString(",")
                        )
                    )
                }
            }
        }
    }

    /**
     * Styles the submit button as ready when the rating is at most 2 or at least one label is
     * ticked. For example, rating 4 with an empty submitList gives unselected.
     */
    fun verifyCanSubmit() {
        findViewById<TextView>(R.id.submitTV).apply {
            if (currentLessonSourceType <= 2) {
                isSelected = true
            } else {
                isSelected = submitList.size > 0
            }
        }
    }

    /**
     * Does nothing if the panel is already visible or was closed by hand. Otherwise it keeps the
     * callback, slides the panel over 300ms with a curve that overshoots (control y 1.3), fades it
     * in over 80ms, and logs item_show.
     */
    fun show(onSubmit: () -> Unit) {
        if (isPanelVisible || isManualClose) return
        isPanelVisible = true
        this.onSubmit = onSubmit
        autoValueAnim {
            setValues(panelTranslationX, 0f - safeMargin)
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            duration = 300
            setAction {
                findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).apply {
                    translationX = it as Float
                }
            }
        }
        autoValueAnim {
            setValues(0f, 1f)
            interpolator = LinearInterpolator()
            duration = 80
            setAction {
                findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).apply {
                    alpha = it as Float
                }
            }
        }

        GLessonContext.tracker.onEvent(
            "item_show",
            hashMapOf(
                "start_time" to getGlobalMainModuleStartTime().toString(),
                "start_time_video" to videoProgressForLog.toString(),
                "start_time_container" to getContainerStartTimeStr(),
                "page_name" to "lesson_evaluation",
                "item_type" to "lesson_evaluate"
            )
        )
    }

    /**
     * Animates the panel height from 110dp to expandPanelHeight over 400ms with a spring curve.
     * Both ends are Int pixel values, which is why the action casts to Int.
     */
    fun doAnimation() {
        autoValueAnim {
            setValues(UiUtil.dp2px(110f), expandPanelHeight)
            interpolator = SpringInterpolator(4f)
            duration = 400
            setAction {
                findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).apply {
                    setHeight(it as Int)
                }
            }
        }
    }

    /**
     * If no source matches the given type, nothing changes. Otherwise it stores the rating,
     * empties the ticked labels, and groups the matching labels by labelType in sorted order.
     */
    fun changeEvaluateLevel(lessonSourceType: Int) {
        LessonConfig.config.lessonFeedback?.apply {
            source.firstOrNull { it.lessonSourceType.value == lessonSourceType }?.apply {
                val newLabelList = label.filter { it.labelKind.value == labelKind }

                currentLessonSourceType = lessonSourceType
                submitList.clear()
                dataList.clear()
                // Sorting first keeps the groups in labelType order. For example, labels of types
                // 2, 1, 2 become groups [1: a] and [2: b, c], and items of the same type keep
                // their original order.
                newLabelList.sortedBy { it.labelType }.forEach { item ->
                    dataList.firstOrNull { it.labelType == item.labelType.value }.let { wrapper ->
                        // 如果存在，则添加到命中集合的arrayList中否则需要创建wrapper对象放入dataList集合中
                        if (wrapper == null) {
                            // The first label of a type creates its group, named from the
                            // labelName entry with the same type, or with an empty string if there
                            // is none.
                            dataList.add(
                                LabelTypeWrapper(
                                    item.labelType.value,
                                    labelName.firstOrNull { it.labelType == item.labelType }?.name
                                        ?: "",
                                    arrayListOf(item)
                                )
                            )
                        } else {
                            wrapper.label.add(item)
                        }
                    }
                }
                // A full refresh is needed because the groups were replaced; since submitList is
                // empty, every label rebinds as unselected.
                adapter.notifyDataSetChanged()
                // Called because the new rating may change whether submitting is allowed.
                verifyCanSubmit()
            }
        }
    }

    /**
     * Does nothing when already hidden. It slides back to panelTranslationX over 300ms but does
     * not reset alpha or isManualClose.
     */
    fun dismiss() {
        if (!isPanelVisible) return
        isPanelVisible = false
        autoValueAnim {
            setValues(0f - safeMargin, panelTranslationX)
            interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
            duration = 300
            setAction {
                findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel).apply {
                    translationX = it as Float
                }
            }
        }
    }

    /**
     * Binds one row per label type, each holding a nested two-column grid of its labels.
     */
    inner class LabelTypeItemBinder :
        SimpleItemViewBinder<LabelTypeWrapper>() {

        override fun getLayoutResId(): Int = R.layout.player_layout_lesson_video_label_type_item

        /**
         * The nested grid and its adapter are created once per view holder, and binding only swaps
         * the items.
         */
        override fun initWithViewHolder(viewHolder: KotlinViewHolder) {
            super.initWithViewHolder(viewHolder)
            viewHolder.containerView.findViewById<RecyclerView>(R.id.labelRV).initRecyclerView {
                withGridLayout(2)
                withAdapter {
                    MultiTypeAdapter().apply { register(Label::class.java, LabelItemBinder()) }
                }
            }
        }

        override fun onBindViewHolder(holder: KotlinViewHolder, item: LabelTypeWrapper) {
            holder.containerView.findViewById<TextView>(R.id.labelTypeTV).apply { text = item.labelTypeName }
            // The adapter property is not typed as MultiTypeAdapter, so it is checked before its
            // items are set.
            holder.containerView.findViewById<RecyclerView>(R.id.labelRV).adapter.apply {
                if (this is MultiTypeAdapter) {
                    items = item.label
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * An inner class, so it can reach the enclosing layout's submitList and verifyCanSubmit.
         */
        inner class LabelItemBinder : SimpleItemViewBinder<Label>() {
            override fun getLayoutResId(): Int = R.layout.player_layout_lesson_video_label_item

            override fun onBindViewHolder(holder: KotlinViewHolder, item: Label) {
                holder.containerView.findViewById<TextView>(R.id.labelTV).apply {
                    text = item.content
                    // Selection is taken from submitList on every bind, because recycled views may
                    // still show an earlier label's state.
                    isSelected = submitList.contains(item)
                    onClick {
                        // Toggles the view, keeps submitList in step with it, then re-evaluates
                        // whether submitting is allowed.
                        isSelected = !isSelected
                        if (isSelected) submitList.add(item) else submitList.remove(item)
                        verifyCanSubmit()
                        GLessonContext.tracker.onEvent(
                            "click_button",
                            hashMapOf(
                                "page_name" to "lesson_evaluation",
                                "button_type" to item.content
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Groups the labels that share a labelType; changeEvaluateLevel appends to label after the
     * wrapper is created.
     */
    data class LabelTypeWrapper(
        val labelType: Int, val labelTypeName: String, val label: ArrayList<Label> = arrayListOf()
    )

}
