/*
 * A FrameLayout that inflates the self-QA layout into itself, looks up its child views, and passes
 * them, with the bound SelfQABean, to a new SelfQAHandler. bindData must run before
 * initSelfQAHandler, because the handler reads mData, and reading an unassigned lateinit property
 * throws. While SelfQAStatusCache.isAnimating is set, the view takes every touch gesture away from
 * its children. setLeftTime stores the remaining time in that same shared cache and shows it as
 * rounded whole seconds.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.selfqa.R
import com.bytedance.edu.pony.lesson.selfqa.SelfQAHandler
import com.bytedance.edu.pony.lesson.selfqa.SelfQAStatusCache
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean

class SelfQAView : FrameLayout {
    /**
     * Assigned only by bindData. Until then, any read, including the one in initSelfQAHandler,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: SelfQABean

    private lateinit var mQuestionWhiteBoardContainer : QuestionWhiteBoardContainer
    private lateinit var mQuestionWhiteBoard : QuestionWhiteBoardView
    private lateinit var mStrongNoticeContainer : View
    private lateinit var mQuestionBoardContainer : View

    private lateinit var mOptionsContainer : OptionsContainer
    private lateinit var mTimerContainer : View
    private lateinit var mTimerText : TextView
    private lateinit var mDragBtn: FrameLayout
    private lateinit var mDragGuidance: View
    private lateinit var mFeedBackIcon: View
    private lateinit var mOverlay: View

    private lateinit var mTimerAnimationView : TimerAnimationView

    private lateinit var mLoadingView : LessonNoDataView

    /**
     * Stays null until initSelfQAHandler runs. Both qaHandler and getQAHandler return this same
     * reference.
     */
    private var mSelfQAHandler : SelfQAHandler? = null

    val qaHandler: SelfQAHandler?
        get() = mSelfQAHandler

    /**
     * Inflating with this as the root attaches the layout as children, so findViewById on this
     * finds them. All three constructors repeat the same lookups, so a changed or added view id
     * must be handled in each of them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.self_qa_main_container, this)
        mQuestionWhiteBoardContainer = this.findViewById(R.id.self_qa_white_board_container)
        mQuestionWhiteBoard = this.findViewById(R.id.self_qa_white_board)
        mStrongNoticeContainer = this.findViewById(R.id.self_qa_notice_container)
        mQuestionBoardContainer = this.findViewById(R.id.self_qa_board_container)
        mOptionsContainer = this.findViewById(R.id.self_qa_question_options_container)
        mTimerContainer = this.findViewById(R.id.self_qa_timer_container)
        mTimerText = this.findViewById(R.id.self_qa_text_question_timer)
        mDragBtn = this.findViewById(R.id.self_qa_btn_drag)
        mDragGuidance = this.findViewById(R.id.self_qa_drag_guidance)
        mFeedBackIcon = this.findViewById(R.id.self_qa_feedback)
        mOverlay = this.findViewById(R.id.self_qa_overlay)
        mTimerAnimationView = this.findViewById(R.id.self_qa_timer_background)
        mLoadingView = this.findViewById(R.id.self_qa_loading)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.self_qa_main_container, this)
        mQuestionWhiteBoardContainer = this.findViewById(R.id.self_qa_white_board_container)
        mQuestionWhiteBoard = this.findViewById(R.id.self_qa_white_board)
        mStrongNoticeContainer = this.findViewById(R.id.self_qa_notice_container)
        mQuestionBoardContainer = this.findViewById(R.id.self_qa_board_container)
        mOptionsContainer = this.findViewById(R.id.self_qa_question_options_container)
        mTimerContainer = this.findViewById(R.id.self_qa_timer_container)
        mTimerText = this.findViewById(R.id.self_qa_text_question_timer)
        mDragBtn = this.findViewById(R.id.self_qa_btn_drag)
        mDragGuidance = this.findViewById(R.id.self_qa_drag_guidance)
        mFeedBackIcon = this.findViewById(R.id.self_qa_feedback)
        mOverlay = this.findViewById(R.id.self_qa_overlay)
        mTimerAnimationView = this.findViewById(R.id.self_qa_timer_background)
        mLoadingView = this.findViewById(R.id.self_qa_loading)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.self_qa_main_container, this)
        mQuestionWhiteBoardContainer = this.findViewById(R.id.self_qa_white_board_container)
        mQuestionWhiteBoard = this.findViewById(R.id.self_qa_white_board)
        mStrongNoticeContainer = this.findViewById(R.id.self_qa_notice_container)
        mQuestionBoardContainer = this.findViewById(R.id.self_qa_board_container)
        mOptionsContainer = this.findViewById(R.id.self_qa_question_options_container)
        mTimerContainer = this.findViewById(R.id.self_qa_timer_container)
        mTimerText = this.findViewById(R.id.self_qa_text_question_timer)
        mDragBtn = this.findViewById(R.id.self_qa_btn_drag)
        mDragGuidance = this.findViewById(R.id.self_qa_drag_guidance)
        mFeedBackIcon = this.findViewById(R.id.self_qa_feedback)
        mOverlay = this.findViewById(R.id.self_qa_overlay)
        mTimerAnimationView = this.findViewById(R.id.self_qa_timer_background)
        mLoadingView = this.findViewById(R.id.self_qa_loading)
    }

    /**
     * Each call builds a fresh handler from the current mData and child views and replaces any
     * earlier one. The destroy callback and timeOutCount are passed through to the handler
     * unchanged.
     */
    fun initSelfQAHandler(component: AbsComponent, timeOutCount: Int, videoWidget: IVideoWidget, destroy: (countDownSuccess: Boolean) -> Unit) {
        mSelfQAHandler = SelfQAHandler(
            component,
            mData,
            this,
            mOverlay,
            mQuestionWhiteBoardContainer,
            mQuestionWhiteBoard,
            mOptionsContainer,
            mTimerContainer,
            mTimerAnimationView,
            mDragBtn,
            mDragGuidance,
            timeOutCount,
            videoWidget,
            destroy
        )
    }

    /**
     * Only stores the bean. A handler that already exists keeps the bean it was built with, so the
     * handler must be built again to use new data.
     */
    fun bindData(data: SelfQABean) {
        mData = data
    }

    /**
     * Returning true takes over the gesture. Children receive ACTION_CANCEL, and later events go
     * to this view's onTouchEvent. In the end, no child gets touches while the animation flag is
     * set.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (SelfQAStatusCache.isAnimating) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    //单位毫秒
    fun setLeftTime(leftTime: Long) {
        // Writes the raw milliseconds to the shared cache before rounding, so other readers get
        // the exact value.
        SelfQAStatusCache.leftTime = leftTime
        // Rounds half up to whole seconds. For example, 2500 ms gives 2 + 1 = 3, while 2499 ms
        // gives 2. For a negative input, the remainder is negative, so -1500 gives -1 with no
        // rounding up.
        val leftTimeS = if ( leftTime % 1000 >= 500 ) {
            leftTime / 1000 + 1
        } else {
            leftTime / 1000
        }
        mTimerText.text = leftTimeS.toString()
    }

    fun hideSelfQAView(){
        // INVISIBLE keeps the view's layout space, unlike GONE. Nothing in this class makes the
        // view visible again.
        visibility = INVISIBLE
    }

    fun hideTimerText(){
        mTimerText.visibility = View.INVISIBLE
    }

    fun hideOverlay(){
        mOverlay.visibility = View.INVISIBLE
    }

    /**
     * Exposes the loading view so callers can control it. It is not passed to the handler.
     */
    fun getLoadingView() = mLoadingView

    /**
     * Returns the same nullable handler as qaHandler, so it is null before initSelfQAHandler.
     */
    fun getQAHandler() = mSelfQAHandler
}
