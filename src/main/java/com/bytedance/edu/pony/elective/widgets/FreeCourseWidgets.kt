/*
 * Custom ConstraintLayout card for a free course offer: headings, course name, lesson time,
 * current and struck-through original price, teacher avatar and a booking button. Child views are
 * looked up once in onFinishInflate, so bindView and setBookAtOnceClick work only after inflation
 * has finished. bindView copies a FreeCourseEntity into those views, hides the optional rows when
 * their data is absent, and loads the avatar last.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.student.CourseLabel

class FreeCourseWidgets @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only in initView; touching any of these before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFreeCourseTitle: TextView
    private lateinit var mSignUpTips: TextView
    private lateinit var mCourseTitle: TextView
    private lateinit var mOpenLessonTip: TextView
    private lateinit var mNowPrice: TextView
    private lateinit var mOriginalPrice: TextView
    private lateinit var mTeacherAvatar: ImageView
    private lateinit var mBookAtOnce: Button

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private fun initView() {
        mFreeCourseTitle = findViewById(R.id.free_course_title)
        mSignUpTips = findViewById(R.id.sign_up_tips)
        mCourseTitle = findViewById(R.id.course_title)
        mOpenLessonTip = findViewById(R.id.open_lesson_time)
        mNowPrice = findViewById(R.id.now_price)
        mOriginalPrice = findViewById(R.id.origin_price)
        mTeacherAvatar = findViewById(R.id.teacher_avatar)
        mBookAtOnce = findViewById(R.id.book_at_once)
    }

    /**
     * Can be called again to rebind; both optional rows set visibility in each branch, so a
     * rebound card does not keep the previous visibility.
     */
    fun bindView(freeCourseEntity: FreeCourseEntity) {
        mFreeCourseTitle.text = freeCourseEntity.freeCourseTitle
        mSignUpTips.text = freeCourseEntity.signUpTips
        mCourseTitle.text = freeCourseEntity.skuName
        // Experience courses hide the lesson time row; every other label shows openLessonTip.
        if (freeCourseEntity.courseLabel == CourseLabel.Experience) {
            mOpenLessonTip.visibility = View.GONE
        } else {
            mOpenLessonTip.text = freeCourseEntity.openLessonTip
            mOpenLessonTip.visibility = View.VISIBLE
        }
        mNowPrice.text = freeCourseEntity.nowPrice
        // A null or "" original price hides the strikethrough field, leaving only nowPrice.
        if (freeCourseEntity.originalPrice.isNullOrEmpty()) {
            mOriginalPrice.visibility = View.GONE
        } else {
            mOriginalPrice.text = freeCourseEntity.originalPrice
            mOriginalPrice.visibility = View.VISIBLE
        }
        // Assigns the flags rather than adding them, so any other paint flags on this view are
        // cleared on each bind.
        mOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Skips only the avatar load; the text bound above stays, and the avatar keeps whatever
        // image it had.
        if (!context.activityAlive()) return
        ImageLoadUtil.loadNetImage(mTeacherAvatar, freeCourseEntity.avatarUrl, placeholder = UiUtil.getDrawable(context, R.drawable.elective_ic_teacher_avatar))
    }

    fun setBookAtOnceClick(onClick: View.OnClickListener) {
        mBookAtOnce.setOnClickListener(onClick)
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        initView()
    }
}
