/*
 * Shows the quick-feedback overlay for a lesson: a left swipe opens a panel of feedback choices,
 * and the choices and queued feedback are replayed as a student bubble followed by a teacher
 * bubble. All state comes from the activity-scoped LessonFeedbackViewModel, whose live data turns
 * touch on and off, queues bubbles, asks for guide tips, supplies teacher images and the forbidden
 * area, and closes the panel. Touch arrives through fakeOnTouchEvent, which the host calls while
 * the panel is closed, and through onTouchEvent, which the view uses only while the panel is open.
 * Three flags (panel, guide, bubble) keep these overlays apart, and lazily built animator sets
 * drive each transition.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.lesson.common.quickfb.FeedbackLifecycle
import com.bytedance.edu.pony.lesson.common.quickfb.IFeedbackTracker
import com.bytedance.edu.pony.lesson.common.quickfb.LessonFeedbackViewModel
import com.bytedance.edu.pony.lesson.common.quickfb.bean.FeedbackInfo
import com.bytedance.edu.pony.lesson.common.quickfb.bean.QfbTeacherInfo
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.common.FeedbackType
import com.bytedance.pony.xspace.network.rpc.student.StudentFeedback
import com.bytedance.pony.xspace.network.rpc.student.StudentFeedbackItem

import kotlinx.android.synthetic.main.qfb_view_pan_view.view.*

import kotlin.math.abs
import kotlin.math.atan
import kotlin.random.Random

class QFeedbackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Tag put on the strong guide view so hidePan can find it and remove it later.
         */
        private const val GUIDE_TAG = "GUIDE_TAG"
        const val SP_GUIDE_HAS_SHOW = "feedbackBeginner"
    }

    /**
     * Set only between showPan and hidePan; while it is true, onTouchEvent consumes events and
     * fakeOnTouchEvent ignores them.
     */
    private var isPanShow = false
    private var isGuideShow = false

    /**
     * True from a bubble's start until hideBubble, so showNextBubble never starts a second bubble
     * over a running one.
     */
    private var isBubbleShow = false

    /**
     * Origin of the current gesture, recorded on ACTION_DOWN and also whenever an event is
     * ignored, so the next move is measured from a fresh point.
     */
    private var posX = 0f
    private var posY = 0f

    /**
     * Follows the view model's feedback lifecycle: START and RESUME set it, while PAUSE and STOP
     * clear it.
     */
    private var touchEnable = false
    private var qfbTeacherInfo = QfbTeacherInfo()

    /**
     * FIFO queue of pending bubbles, filled by the bubbles observer and drained one at a time from
     * the front by showNextBubble.
     */
    private val feedbackList = arrayListOf<StudentFeedback>()

    private lateinit var viewModel: LessonFeedbackViewModel
    private lateinit var tracker: IFeedbackTracker

    /**
     * In degrees; it is both the largest slope a swipe may have and the starting tilt of the panel
     * label.
     */
    private val scrollAngle = 15
    /**
     * Touches inside this rect never open the panel. It starts empty, and an empty RectF contains
     * no point, so nothing is blocked until the view model sends an area.
     */
    private var forbiddenArea = RectF()
    /**
     * Minimum horizontal travel of a swipe, 130dp converted to px in init.
     */
    private val scrollWidth: Float
    private val bottomMargin: Float

    // This view's own posts, so detaching removes only them from the window's shared handler.
    private val hideWeakTips = Runnable {
        weak_tips_ll.visibility = View.GONE
        hand_swipe_view.cancelAnimation()
    }

    /**
     * Runs 500ms after tryShowBubbleAnim. The flags are checked again here because several posts
     * may be queued, and the first to run sets isBubbleShow so the others return. If the queue is
     * empty, nothing happens.
     */
    private val showNextBubble = Runnable {
        if (isPanShow || isGuideShow || isBubbleShow) return@Runnable
        if (feedbackList.isNotEmpty()) {
            val remove = feedbackList.removeAt(0)
            isBubbleShow = true
            setBubbleInfo(
                    remove.feedbackPanelKind ?: FeedbackPanelKind.Unknown,
                    remove.studentFeedbackId,
                    remove.teacherFeedbackId
            )
            animationBubble.start()
        }
    }

    init {
        // Inflation must come first, because every synthetic view reference below and in the lazy
        // animators reads the inflated children.
        LayoutInflater.from(context).inflate(R.layout.qfb_view_pan_view, this, true)
        this.bottomMargin = UIUtils.dip2Px(context, 90f)
        this.scrollWidth = UIUtils.dip2Px(context, 130f)
        qfb_inner_view.mClickItemListener = {
            afterClickHide(it)
        }
        initViewModel()
    }


    /**
     * Binds to the view model shared by the hosting FragmentActivity. It throws if the context has
     * no activity, or if the activity is not a FragmentActivity. The observers follow the
     * activity's lifecycle, not this view's.
     */
    private fun initViewModel() {
        val activity = context.findActivity() ?: throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
        val fragmentActivity = activity as FragmentActivity
        viewModel = ViewModelProvider(fragmentActivity).get(LessonFeedbackViewModel::class.java)
        viewModel.feedbackLifecycle.observe(fragmentActivity, Observer {
            it?.run {
                when (it) {
                    FeedbackLifecycle.START -> touchEnable = true
                    FeedbackLifecycle.RESUME -> touchEnable = true
                    FeedbackLifecycle.PAUSE -> touchEnable = false
                    // STOP closes whatever is showing and empties the queue, so no stale bubble
                    // plays after a later START.
                    FeedbackLifecycle.STOP -> {
                        touchEnable = false
                        if (isBubbleShow || isPanShow) {
                            hideAllFromParent()
                        }
                        feedbackList.clear()
                    }
                    FeedbackLifecycle.HIDE -> {
                        if (isPanShow) {
                            hidePan()
                        }
                    }
                }
            }
        })
        viewModel.bubbles.observe(fragmentActivity, Observer {
            // Appends the new batch to any bubbles still waiting; tryShowBubbleAnim returns at
            // once if the combined queue is empty.
            feedbackList.addAll(it)
            tryShowBubbleAnim()
        })
        viewModel.showGuide.observe(fragmentActivity, Observer {
            showGuideTips(it)
        })
        viewModel.teacherInfo.observe(fragmentActivity, Observer {
            qfbTeacherInfo = it
            // Requests the teacher bust, used by showPan, and both reaction images, used by
            // setBubbleInfo and showHint, ahead of use.
            preloadPic(qfbTeacherInfo.bust)
            preloadPic(qfbTeacherInfo.positiveIv)
            preloadPic(qfbTeacherInfo.negativeIv)
        })
        viewModel.backPressed.observe(fragmentActivity, Observer {
            hidePan()
        })

        viewModel.forBiddenArea.observe(fragmentActivity, Observer {
            this.forbiddenArea = it
        })
        // The view model also serves as the tracker.
        this.tracker = viewModel
    }

    /**
     * Fed by the host with raw events while the panel is closed. Each early exit still records the
     * point, so a swipe that starts while blocked is not judged from an old origin.
     */
    fun fakeOnTouchEvent(event: MotionEvent) {
        if (isGuideShow || isPanShow || !this.touchEnable) {
            posX = event.x
            posY = event.y
            return
        }

        // Unknown means no panel kind is available, so no swipe can open a panel.
        if (viewModel.panType == FeedbackPanelKind.Unknown) {
            posX = event.x
            posY = event.y
            return
        }

        if (forbiddenArea.contains(event.x, event.y)) {
            posX = event.x
            posY = event.y
            return
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                posX = event.x
                posY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                when (isGestureFit(event.x, event.y)) {
                    1 -> {
                        // 滑动出反馈面板
                        showPan()
                    }
                    2 -> {
                        if (weak_tips_ll.visibility == View.VISIBLE) {
                            weak_tips_ll.visibility = View.GONE
                            hand_swipe_view.cancelAnimation()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returns 1 for a leftward swipe, 2 for a rightward one, and 0 otherwise. A swipe counts only
     * if it started more than 90dp above the view's bottom and its slope is at most 15°. Example
     * at density 1: from (500,300) to (340,320), dx is -160 and dy is 20; atan(20/160) is about
     * 7.1°, and 160 ≥ 130, so the result is 1. When there is no movement at all, 0/0 gives NaN,
     * the comparison fails, and the result is 0.
     */
    private fun isGestureFit(scrollX: Float, scrollY: Float): Int {
        return if (posY < measuredHeight - bottomMargin) {
            val scrollAtn = Math.toDegrees(atan((abs(scrollY - posY) / abs(scrollX - posX)).toDouble()))
            if (scrollAtn <= scrollAngle) {
                when {
                    -(scrollX - posX) >= scrollWidth -> 1
                    scrollX - posX >= scrollWidth -> 2
                    else -> 0
                }
            } else 0
        } else 0
    }

    /**
     * Widens the view's on-screen box by 50dp on the left and top sides only, then reports whether
     * the event falls outside that box.
     */
    private fun isOutRange(view: View, ev: MotionEvent): Boolean {
        val marginOffset = UIUtils.dip2Px(context, 50f)
        val local = IntArray(2)
        view.getLocationOnScreen(local)
        return !(ev.x > local[0] - marginOffset && ev.x < local[0] + view.measuredWidth && ev.y > local[1] - marginOffset && ev.y < local[1] + view.measuredHeight)
    }

    /**
     * Consumes every event while the panel is open, so touches do not pass to views behind it. A
     * release outside the panel background, or a rightward swipe, closes everything. When the
     * panel is closed, it returns false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isPanShow) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    posX = event.x
                    posY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    if (isOutRange(qfb_transparent_bg, event)) {
                        hideAllFromParent()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isGestureFit(event.x, event.y) == 2) {
                        hideAllFromParent()
                    }
                }
                else -> {
                }
            }
            return true
        }
        return false
    }


    /**
     * hideAllFromParent runs before the flag is set, so its hidePan call sees no open panel and
     * only clears leftover bubbles, guides and tips. The panel type is set before the in-animation
     * starts, so the panel shows the right items from its first frame.
     */
    private fun showPan() {
        if (viewModel.panType == FeedbackPanelKind.Unknown) return
        hideAllFromParent()
        bringToFront()
        isPanShow = true
        qfb_inner_view.setType(viewModel.panType)
        ImageLoadUtil.loadNetImage(qfb_teacher_iv, qfbTeacherInfo.bust, bitmapTransformation = CircleCrop())
        viewModel.visible.postValue(true)
        showAnimationIn()
        CommonSoundPool.play(26)
        tracker.showPan()
    }

    /**
     * Full reset of panel, guide, bubble and tips; the bubble queue is left as is.
     */
    private fun hideAllFromParent() {
        hidePan()
        hideBubble()
        resetOthers()
    }

    /**
     * Restores alpha to 1, because the bubble exit animations fade both bubbles to 0 and the next
     * run starts from that state.
     */
    internal fun hideBubble() {
        isBubbleShow = false
        qfb_teach_txt_ll.visibility = View.GONE
        qfb_teach_txt_ll.alpha = 1f
        qfb_stu_txt_ll.visibility = View.GONE
        qfb_stu_txt_ll.alpha = 1f
        if (animationBubble.isRunning) {
            animationBubble.cancel()
        }
    }

    /**
     * Also removes a strong guide view. visible is posted false only when a panel or guide was
     * actually showing, which avoids redundant false updates. Alpha is reset to 1 because
     * animationPanOut fades the panel to 0.
     */
    private fun hidePan() {
        if (isPanShow) {
            inner_pan_rl.visibility = View.GONE
            inner_pan_rl.alpha = 1f
        }
        if (isGuideShow) {
            findViewWithTag<View>(GUIDE_TAG)?.run {
                removeView(this)
            }
        }
        if (isPanShow || isGuideShow) {
            viewModel.visible.postValue(false)
        }
        isPanShow = false
        isGuideShow = false
        if (animationPanOut.isRunning) {
            animationPanOut.cancel()
        }
        if (animationPanIn.isRunning) {
            animationPanIn.cancel()
        }
    }


    /**
     * A weak tip is an inline hint with a hand animation that hides itself after 4 seconds. A
     * strong tip adds a full-size guide view; when that view closes, the guide is removed and a
     * sample bubble is played. Nothing happens while the panel is open.
     */
    private fun showGuideTips(strong: Boolean) {
        if (isPanShow) return
        bringToFront()
        if (!strong) {
            // Copies this view's own visibility, so the tip is shown only if the overlay itself is
            // visible.
            weak_tips_ll.visibility = this@QFeedbackView.visibility
            hand_swipe_view.playAnimation()
            weak_tips_ll.postDelayed(hideWeakTips, 4000)
        } else {
            val guideView = FeedbackGuideView(context)
            guideView.tag = GUIDE_TAG
            isGuideShow = true
            viewModel.visible.postValue(true)
            guideView.startAni()
            guideView.hideListener = {
                hidePan()
                showHint()
            }
            addView(guideView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Fills the bubbles with fixed guide texts and the teacher's positive image, then plays the
     * same out-then-bubble sequence as a real choice.
     */
    private fun showHint() {
        stu_emj_iv.setImageResource(R.drawable.qfb_iv_good_talk)
        ImageLoadUtil.loadNetImage(teach_emj_iv, qfbTeacherInfo.positiveIv, bitmapTransformation = CircleCrop())
        stu_desp_tv.text = resources.getString(R.string.qfb_guide_student_bubble)
        teach_desp_tv.text = resources.getString(R.string.qfb_guide_teacher_bubble)
        showAnimationOut()
    }

    /**
     * Hides the panel's label, teacher image and weak tip, which hidePan leaves in place.
     */
    private fun resetOthers() {
        qfb_text_label.visibility = View.GONE
        qfb_teacher_iv.visibility = View.GONE
        weak_tips_ll.visibility = View.GONE
        hand_swipe_view.cancelAnimation()
    }


    /**
     * Built on first use. Every playTogether call adds to the same set, so all children start at
     * once and are staggered only by their own delays: panel scale 0–400ms, teacher slide
     * 80–580ms, label scale 280–880ms, label rotation 380–980ms.
     */
    private val animationPanIn: AnimatorSet by lazy {
        val animatorSet = AnimatorSet()
        val panScalex = ObjectAnimator.ofFloat(inner_pan_rl, "scaleX", 0f, 1f).apply {
            interpolator = OvershootInterpolator(0.85f)
            duration = 400
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    inner_pan_rl.visibility = View.VISIBLE
                }
            })
        }
        val panScaleY = ObjectAnimator.ofFloat(inner_pan_rl, "scaleY", 0f, 1f).apply {
            interpolator = OvershootInterpolator(0.85f)
            duration = 400
        }
        animatorSet.playTogether(panScalex)
        animatorSet.playTogether(panScaleY)

        // The teacher image slides in from 40dp down and right and becomes visible when it starts,
        // after the 80ms delay.
        val personXAni = ObjectAnimator.ofFloat(qfb_teacher_iv, "translationX", UIUtils.dip2Px(context, 40f), 0f).apply {
            interpolator = OvershootInterpolator(0.85f)
            duration = 500
            startDelay = 80
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    qfb_teacher_iv.visibility = View.VISIBLE
                }
            })
        }
        val personYAni = ObjectAnimator.ofFloat(qfb_teacher_iv, "translationY", UIUtils.dip2Px(context, 40f), 0f).apply {
            interpolator = OvershootInterpolator(0.85f)
            duration = 500
            startDelay = 80
        }
        animatorSet.playTogether(personXAni)
        animatorSet.playTogether(personYAni)

        // 时长为 0 的动画，在起始时刻设置倾斜角度并显示标签
        val labelRotationFix = ObjectAnimator.ofFloat(qfb_text_label, "rotation", -scrollAngle.toFloat(), -scrollAngle.toFloat()).apply {
            interpolator = DecelerateInterpolator(1.75f)
            duration = 0
            startDelay = 280
        }
        // Pivot near the label's left edge and bottom, so the tilt and growth happen around its
        // lower-left corner. The height is read once, when the set is first built.
        qfb_text_label.pivotX = UIUtils.dip2Px(context, 15f)
        qfb_text_label.pivotY = qfb_text_label.measuredHeight.toFloat()
        labelRotationFix.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                qfb_text_label.visibility = View.VISIBLE
            }
        })

        val labelYAni = ObjectAnimator.ofFloat(qfb_text_label, "scaleY", 0f, 1f).apply {
            interpolator = DecelerateInterpolator(1.75f)
            duration = 600
            startDelay = 280
        }
        val labelXAni = ObjectAnimator.ofFloat(qfb_text_label, "scaleX", 0f, 1f).apply {
            interpolator = DecelerateInterpolator(1.75f)
            duration = 600
            startDelay = 280
        }
        // Starts 100ms after the scale, turning the label from -15° back to level.
        val labelRotationAni = ObjectAnimator.ofFloat(qfb_text_label, "rotation", -scrollAngle.toFloat(), 0f).apply {
            interpolator = DecelerateInterpolator(1.75f)
            duration = 600
            startDelay = 380
        }
        animatorSet.playTogether(labelRotationFix)
        animatorSet.playTogether(labelYAni)
        animatorSet.playTogether(labelXAni)
        animatorSet.playTogether(labelRotationAni)
        animatorSet
    }

    private fun showAnimationIn() {
        animationPanIn.start()
    }


    /**
     * A 120ms fade of the panel. hidePan runs when the fade starts, which clears isPanShow at once
     * so touches stop being consumed, and runs again at the end. The end callback also hides the
     * label and teacher image.
     */
    private val animationPanOut: AnimatorSet by lazy {
        val set = AnimatorSet()

        val panAlpha = ObjectAnimator.ofFloat(inner_pan_rl, "alpha", 1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 120
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    hidePan()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hidePan()
                    qfb_text_label.visibility = View.GONE
                    qfb_teacher_iv.visibility = View.GONE
                }
            })
        }
        set.playTogether(panAlpha)
        set
    }

    /**
     * isBubbleShow is set before the bubble starts, so a showNextBubble already posted cannot
     * start a second bubble at the same time.
     */
    private fun showAnimationOut() {
        animationPanOut.start()
        isBubbleShow = true
        animationBubble.start()
    }


    /**
     * One bubble run, about 3.9s long: the student bubble rises 35dp into place at 0–400ms and
     * fades out at 3000–3200ms, and the teacher bubble does the same at 1200–1600ms and
     * 3700–3900ms.
     */
    private val animationBubble: AnimatorSet by lazy {
        val set = AnimatorSet()
        val tmpPxY = UIUtils.dip2Px(context, 35f)
        val stuTransY = ObjectAnimator.ofFloat(qfb_stu_txt_ll, "translationY", tmpPxY, 0f).apply {
            duration = 400
            interpolator = OvershootInterpolator(0.85f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    qfb_stu_txt_ll.visibility = View.VISIBLE
                }
            })
        }
        set.playTogether(stuTransY)
        val introAlpha = ObjectAnimator.ofFloat(qfb_stu_txt_ll, "alpha", 0f, 1f).apply {
            duration = 120
            interpolator = LinearInterpolator()
        }
        set.playTogether(introAlpha)
        val exitY = ObjectAnimator.ofFloat(qfb_stu_txt_ll, "translationY", 0f, UIUtils.dip2Px(context, -10f)).apply {
            duration = 200
            interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
            startDelay = 3000
        }
        set.playTogether(exitY)
        val exitAlpha = ObjectAnimator.ofFloat(qfb_stu_txt_ll, "alpha", 1f, 0f).apply {
            duration = 200
            startDelay = 3000
            interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // INVISIBLE rather than GONE, presumably so the teacher bubble's position does
                    // not shift; hideBubble sets GONE later.
                    qfb_stu_txt_ll.visibility = View.INVISIBLE
                    super.onAnimationEnd(animation)
                }
            })
        }
        set.playTogether(exitAlpha)

        val teachEnterY = ObjectAnimator.ofFloat(qfb_teach_txt_ll, "translationY", tmpPxY, 0f).apply {
            duration = 400
            startDelay = 1200
            interpolator = OvershootInterpolator(0.85f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    qfb_teach_txt_ll.visibility = View.VISIBLE
                }
            })
        }
        set.playTogether(teachEnterY)
        val teachAlpha = ObjectAnimator.ofFloat(qfb_teach_txt_ll, "alpha", 0f, 1f).apply {
            duration = 120
            startDelay = 1200
            interpolator = LinearInterpolator()
        }
        set.playTogether(teachAlpha)
        val teachExitY = ObjectAnimator.ofFloat(qfb_teach_txt_ll, "translationY", 0f, UIUtils.dip2Px(context, -10f)).apply {
            duration = 200
            interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
            startDelay = 3700
        }
        set.playTogether(teachExitY)
        val teachExitAlpha = ObjectAnimator.ofFloat(qfb_teach_txt_ll, "alpha", 1f, 0f).apply {
            duration = 200
            startDelay = 3700
            interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Ends the run, then schedules the next queued bubble, so a queued batch plays
                    // one after another with about 500ms gaps.
                    hideBubble()
                    tryShowBubbleAnim()
                }
            })
        }
        set.playTogether(teachExitAlpha)
        set
    }

    /**
     * Called when a panel item is clicked. The item must have at least one teacher item, because
     * Random.nextInt throws on a zero bound. One teacher reply is picked at random; it drives both
     * the bubble contents and the reported feedback. The reported type is Like only for a Like
     * item, and every other kind counts as Dislike.
     */
    private fun afterClickHide(studentFeedbackItem: StudentFeedbackItem) {
        CommonSoundPool.play(27)
        val randomPick = Random.nextInt(studentFeedbackItem.teacherItems.size)
        setBubbleInfo(viewModel.panType, studentFeedbackItem.id, studentFeedbackItem.teacherItems[randomPick].id)
        val teacherType = if (studentFeedbackItem.kind == FeedbackType.Like) {
            FeedbackType.Like
        } else FeedbackType.Dislike
        viewModel.reportFeedback(FeedbackInfo(
                viewModel.panType, teacherType, studentFeedbackItem.id, studentFeedbackItem.teacherItems[randomPick].id
        ))
        showAnimationOut()
        tracker.labelClick(if (studentFeedbackItem.kind == FeedbackType.Like) "like" else "dislike", studentFeedbackItem.content)
    }

    /**
     * Resolves the shown content through the panel config in three steps: panel by kind, student
     * item by id, teacher item by id. If any step misses, the views keep their previous content.
     */
    private fun setBubbleInfo(panKind: FeedbackPanelKind, studentFeedbackId: Int, teacherId: Int) {
        bringToFront()
        LessonConfig.config.feedbackPanels?.firstOrNull {
            it.panelKind == panKind
        }?.run {
            this.studentItems?.firstOrNull {
                it.id == studentFeedbackId
            }?.run {
                stu_emj_iv.setImageResource(qfb_inner_view.trySafeResource(this.id))
                stu_desp_tv.text = this.content
                this.teacherItems.firstOrNull {
                    it.id == teacherId
                }?.run {
                    ImageLoadUtil.loadNetImage(teach_emj_iv, if (kind == FeedbackType.Like) qfbTeacherInfo.positiveIv else qfbTeacherInfo.negativeIv,
                            bitmapTransformation = CircleCrop()
                    )
                    teach_desp_tv.text = this.content
                    teach_desp_tv.setBackgroundResource(if (this.kind == FeedbackType.Like) R.drawable.qfb_bg_teach_positive
                    else R.drawable.qfb_bg_teach_negative)
                    // Left padding of 70dp leaves room for the teacher image over the text
                    // background; top and bottom are 12dp, right is 20dp.
                    teach_desp_tv.setPadding(UIUtils.dip2Px(context, 70f).toInt(),
                            UIUtils.dip2Px(context, 12f).toInt(), UIUtils.dip2Px(context, 20f).toInt(),
                            UIUtils.dip2Px(context, 12f).toInt()
                    )
                }
                ImageLoadUtil.loadNetImage(teach_emj_iv, if (this.kind == FeedbackType.Like) qfbTeacherInfo.positiveIv else qfbTeacherInfo.negativeIv,
                        bitmapTransformation = CircleCrop()
                )
            }
        }
    }

    /**
     * Delays the start by 500ms and does nothing when the queue is empty. Repeated calls may post
     * showNextBubble more than once, and its own checks absorb the extra runs.
     */
    internal fun tryShowBubbleAnim() {
        if (feedbackList.isEmpty()) return
        postDelayed(showNextBubble, 500)
    }

    private fun preloadPic(url: String?) {
        ImageLoadUtil.preLoad(context, url)
    }

    /**
     * Stops the hand animation only if the weak tip is still up, because otherwise hideWeakTips or
     * resetOthers has already stopped it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (weak_tips_ll.visibility == View.VISIBLE) {
            hand_swipe_view.cancelAnimation()
        }
        // Drops this view's pending posts, the 4-second weak-tip hide and queued bubble starts, so
        // none of them run after detach; other views' posts on the window's handler stay. The hide
        // is removed through this view, as its child is already detached and no longer reaches the
        // window's handler.
        removeCallbacks(hideWeakTips)
        removeCallbacks(showNextBubble)
        // Pending bubbles are discarded, so a later re-attach does not replay feedback from before
        // the detach.
        feedbackList.clear()
    }


}
