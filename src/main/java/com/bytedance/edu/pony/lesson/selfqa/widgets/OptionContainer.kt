/*
 * Builds one self-QA option view from self_qa_option_container. Each constructor inflates that
 * layout and binds the same six child views, so every getter works right after construction. A
 * caller stores a callback for makeChoiceCallback and loads a background list with
 * loadBackGroundImage. When a result is known, the caller calls showBackgroundImage and
 * showJudgementIcon, which set drawables and hand the views to SelfQAAnimation.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.lesson.selfqa.R
import com.bytedance.edu.pony.lesson.selfqa.animation.SelfQAAnimation

/**
 * SeltQA 中的每一个选项布局
 */
class OptionContainer : FrameLayout {

    /**
     * Holds the right-or-wrong icon. It keeps the visibility the layout gives it until
     * showJudgementIcon makes it visible.
     */
    private lateinit var mOptionJudgement: View

    //选项的容器
    private lateinit var mOptionContainer: FrameLayout

    //选项的文字
    private lateinit var mOptionTextView: TextView

    //选项的图片
    private lateinit var mOptionImage: ImageView

    //选中的背景
    private lateinit var mOptionBackground: ImageView

    //选中的正确背景
    private lateinit var mOptionBackgroundCorrect: ImageView

    /**
     * Holds background drawable ids: index 0 is the initial background, 1 the correct one and 2
     * the one for a wrong or unselected option. It must be set by loadBackGroundImage before
     * showBackgroundImage runs, or the lateinit read throws.
     */
    private lateinit var mBackgroundList:List<Int>

    /**
     * Defaults to a no-op, so makeChoiceCallback does nothing before setOptionOnClickListener is
     * called. Each new call replaces the previous callback.
     */
    private var mOptionCallback:()->Unit = {}

    /**
     * All three constructors repeat the same inflate and bind steps, so a layout change must be
     * made in each of them.
     */
    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.self_qa_option_container, this)

        mOptionContainer = findViewById(R.id.self_qa_question_option_bg_container)
        mOptionBackground = findViewById(R.id.self_qa_question_option_bg)
        mOptionBackgroundCorrect = findViewById(R.id.self_qa_question_option_bg_correct)
        mOptionImage = findViewById(R.id.self_qa_question_img_option)
        mOptionJudgement = findViewById(R.id.self_qa_ic_option_judgement)
        mOptionTextView = findViewById(R.id.self_qa_tv_question_option)
    }

    constructor(context: Context,attrs: AttributeSet?) : super(context,attrs){
        LayoutInflater.from(context).inflate(R.layout.self_qa_option_container, this)

        mOptionContainer = findViewById(R.id.self_qa_question_option_bg_container)
        mOptionBackground = findViewById(R.id.self_qa_question_option_bg)
        mOptionBackgroundCorrect = findViewById(R.id.self_qa_question_option_bg_correct)
        mOptionImage = findViewById(R.id.self_qa_question_img_option)
        mOptionJudgement = findViewById(R.id.self_qa_ic_option_judgement)
        mOptionTextView = findViewById(R.id.self_qa_tv_question_option)
    }

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.self_qa_option_container, this)

        mOptionContainer = findViewById(R.id.self_qa_question_option_bg_container)
        mOptionBackground = findViewById(R.id.self_qa_question_option_bg)
        mOptionBackgroundCorrect = findViewById(R.id.self_qa_question_option_bg_correct)
        mOptionImage = findViewById(R.id.self_qa_question_img_option)
        mOptionJudgement = findViewById(R.id.self_qa_ic_option_judgement)
        mOptionTextView = findViewById(R.id.self_qa_tv_question_option)
    }

    fun setOptionOnClickListener(callback:()->Unit) {
        mOptionCallback = callback
    }

    /**
     * Runs the stored callback. Nothing in this class connects it to a touch event, so the caller
     * decides when it fires.
     */
    fun makeChoiceCallback(){
       mOptionCallback.invoke()
    }

    /**
     * The list needs at least two entries here and a third for showBackgroundImage. A shorter list
     * throws IndexOutOfBoundsException.
     */
    fun loadBackGroundImage(backgroundList:List<Int>){
        mBackgroundList = backgroundList
        mOptionBackground.setBackgroundResource(mBackgroundList[0])
        mOptionBackgroundCorrect.setBackgroundResource(mBackgroundList[1])
    }

    /**
     * Only the main background layer is swapped; the correct layer keeps entry 1 from loading. For
     * example, result false with select true puts entry 2 on the main layer, then optionAnimator
     * receives select and both layers.
     */
    fun showBackgroundImage(select:Boolean, result:Boolean){
        //正确的时候显示正确的背景图，错误和未选中的时候显示错误的背景图
        val backgroundResource = if(result) mBackgroundList[1] else mBackgroundList[2]
        mOptionBackground.setBackgroundResource(backgroundResource)
        SelfQAAnimation.optionAnimator(select,mOptionBackground,mOptionBackgroundCorrect)
    }

    /**
     * Chooses the correct or wrong drawable from the result, makes the icon visible, and only then
     * starts its animation.
     */
    fun showJudgementIcon(result:Boolean) {

        //背景显示
        mOptionJudgement.setBackgroundResource(if(result) R.drawable.self_qa_ic_correct else R.drawable.self_qa_ic_wrong)
        mOptionJudgement.visibility = View.VISIBLE
        //动画
        SelfQAAnimation.judgementIconAnimator(mOptionJudgement)
    }

    /**
     * These getters expose the bound child views, so callers can set text and images or animate
     * the views from outside.
     */
    fun getOptionBackGroundContainerView() = mOptionContainer

    fun getOptionBackgroundView() = mOptionBackground

    fun getOptionBackgroundCorrectView() = mOptionBackgroundCorrect

    fun getOptionTextView() = mOptionTextView

    fun getOptionImageView() = mOptionImage

    fun getOptionJudgementView() = mOptionJudgement
}
