/*
 * Shows the current course as a square card whose child views are looked up once after inflation
 * and then filled by bindView from a CurrentCourseEntity. bindView also switches between a locked
 * and an unlocked arrangement, and showPlaceHolder swaps the subject icon for a no-course
 * background. initView must have run before bindView, showPlaceHolder or setOnPlayVideoClick,
 * because all three touch lateinit views. The entity last bound is kept so that a tap on the play
 * button can hand it to the registered listener.
 */
package com.bytedance.edu.pony.main

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.widgets.CircleWithBorderTransformation
import com.bytedance.edu.pony.main.home.CurrentCourseEntity

class CurrentCourseWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Maps a subject code to a drawable pair: first becomes the subject icon background and second
     * the mask background; every entry here uses main_ic_math as first.
     */
    private val mIconResMap = SparseArray<Pair<Int, Int>>()
    private lateinit var mSubjectIcon: AppCompatImageView
    private lateinit var mIcSubjectMask: AppCompatImageView
    private lateinit var mTeacherAvatar: AppCompatImageView
    private lateinit var mTeacherName: AppCompatTextView
    private lateinit var mLessonType: AppCompatTextView
    private lateinit var mCourseName: AppCompatTextView
    private lateinit var mLessonName: AppCompatTextView
    private lateinit var mSubject: AppCompatTextView
    private lateinit var mModuleName: AppCompatTextView
    private lateinit var mPlayVideo: AppCompatImageView
    private lateinit var mUnLockTip: AppCompatTextView
    /**
     * Set by bindView and null until then; passed unchanged to the play-video listener.
     */
    private var mCurrentCourseEntity: CurrentCourseEntity? = null

    init {
        mIconResMap.put(2, Pair(R.drawable.main_ic_math, R.drawable.main_ic_math_subject))
        mIconResMap.put(4, Pair(R.drawable.main_ic_math, R.drawable.main_ic_phy_subject))
        mIconResMap.put(5, Pair(R.drawable.main_ic_math, R.drawable.main_ic_chemi_subject))
        mIconResMap.put(8, Pair(R.drawable.main_ic_math, R.drawable.main_ic_biology_subject))
    }

    /**
     * Returns the mapped pair, or a fallback pair with main_ic_ai_subject as the mask for unmapped
     * codes, e.g. code 4 gives the physics mask while code 3 gives the fallback, so the result is
     * never null.
     */
    private fun getIconRes(subject: Int): Pair<Int, Int> {
        return if(null != mIconResMap.get(subject)) {
            mIconResMap.get(subject)
        } else {
            Pair(R.drawable.main_ic_math, R.drawable.main_ic_ai_subject)
        }
    }

    /**
     * Glide shows the placeholder until the url loads, then crops the image to a circle with a 1dp
     * white border, converted to pixels through UiUtil.
     */
    private fun setAvatar(url: String?) {
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.main_ic_avatar)
            .apply(RequestOptions.bitmapTransform(CircleWithBorderTransformation(UiUtil.dp2px(context, 1F).toFloat(), UiUtil.getColor(context, R.color.white))))
            .into(mTeacherAvatar)
    }

    /**
     * Clears the placeholder first so the subject icon is visible again before the texts and icons
     * are filled.
     */
    public fun bindView(entity: CurrentCourseEntity) {
        showPlaceHolder(false)
        mCurrentCourseEntity = entity
        mSubject.setText(entity.subjectName)
        mLessonType.setText(entity.lessonType)
        mCourseName.setText(entity.courseName)
        mLessonName.setText(entity.lessName)
        mTeacherName.setText(entity.nickName)
        mModuleName.setText(entity.moduleName)
        val iconPair = getIconRes(entity.lessonSubject)
        mSubjectIcon.setBackgroundResource(iconPair!!.first)
        mIcSubjectMask.setBackgroundResource(iconPair!!.second)
        // When locked, the progress text, module name and play button are hidden and the module
        // name appears in the unlock tip instead; the unlocked branch reverses all four, so a
        // rebind restores the views whichever state came before.
        if(entity.isLocked) {
            findViewById<AppCompatTextView>(R.id.study_progress).visibility = GONE
            mModuleName.visibility = View.GONE
            mUnLockTip.visibility = View.VISIBLE
            mUnLockTip.setText(entity.moduleName)
            mPlayVideo.visibility = View.GONE
        } else {
            mUnLockTip.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.study_progress).visibility = VISIBLE
            mModuleName.visibility = View.VISIBLE
            mModuleName.setText(entity.moduleName)
            mPlayVideo.visibility = View.VISIBLE

        }
        setAvatar(entity.avatarUrl)
    }

    /**
     * Run from onFinishInflate, so a widget built without layout inflation has no bound views
     * unless this is called directly.
     */
    fun initView() {
        mSubject = findViewById(R.id.subject)
        mSubjectIcon = findViewById(R.id.ic_subject)
        mIcSubjectMask = findViewById(R.id.main_ic_subject_mask)
        mLessonType = findViewById(R.id.course_type)
        mCourseName = findViewById(R.id.course_name)
        mLessonName = findViewById(R.id.lesson_name)
        mTeacherName = findViewById(R.id.teacher_name)
        mTeacherAvatar = findViewById(R.id.teacher_avatar)
        mModuleName = findViewById(R.id.module_name)
        mPlayVideo = findViewById(R.id.play_video)
        mUnLockTip = findViewById(R.id.unlock_tip)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    // Square layout: height follows the given width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the width size is read and its mode is dropped, so both sides are forced EXACTLY to
        // that size, e.g. a 300px width yields a 300x300 card.
        val mW: Int = MeasureSpec.getSize(widthMeasureSpec)
        val mH: Int = mW
        val mWMs: Int = MeasureSpec.makeMeasureSpec(mW, MeasureSpec.EXACTLY)
        val mHMs: Int = MeasureSpec.makeMeasureSpec(mH, MeasureSpec.EXACTLY)
        super.onMeasure(mWMs, mHMs)
    }

    /**
     * Replaces any earlier listener; a tap before any bindView reports null.
     */
    public fun setOnPlayVideoClick(onClick: OnClickItem) {
        mPlayVideo.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                onClick!!.onClick(mCurrentCourseEntity)
            }
        })
    }

    interface OnClickItem {
        fun onClick(currentCourseEntity: CurrentCourseEntity?)
    }

    /**
     * Passing true shows the no-course background and hides the subject icon; bindView always
     * passes false.
     */
    public fun showPlaceHolder(visible: Boolean) {
        if(visible) {
            findViewById<AppCompatImageView>(R.id.bg_no_course).visibility = View.VISIBLE
            mSubjectIcon.visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.bg_no_course).visibility = View.GONE
            mSubjectIcon.visibility = View.VISIBLE
        }
    }

}
