/*
 * Renders one card for the learner's current study item in one of three states: an active course,
 * a plan or diagnostic prompt, or an empty placeholder. Child views are looked up once in
 * onFinishInflate, so bindView and setOnButtonClick must only be called after inflation finishes.
 * bindView stores the entity, then chooses a state, and the state method toggles the visibility of
 * the view groups. The course and plan states then start a Lottie subject animation, which is
 * picked from a subject-id map with a fallback, and fill in their text. Both click targets report
 * whichever entity was bound last.
 */
package com.bytedance.edu.pony.study

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestOptions
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.widgets.CircleWithBorderTransformation
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.study.bean.LessonUsageType
import com.bytedance.edu.pony.study.home.CurrentCourseEntity

class CurrentCourseWidget : ConstraintLayout {

    /**
     * Derives the Lottie asset paths from a single folder name, so "math" gives images under
     * "math/images" and the animation JSON at "math/data.json".
     */
    data class SubjectAnimationInfo(val folder: String) {
        val imagesPath: String
            get() = "${folder}/images"
        val lottieFile: String
            get() = "${folder}/data.json"

        companion object {
            const val KEY_AI = "ai"
            const val KEY_MATH = "math"
            const val KEY_PHYSICAL = "physical"
            const val KEY_CHEMISTRY = "chemistry"
            const val KEY_BIOLOGICAL = "biological"
        }
    }

    private lateinit var placeHolder: AppCompatImageView
    private lateinit var currentCourseGroup: ConstraintLayout
    private lateinit var currentPlanGroup: ConstraintLayout
    private lateinit var mSubject: AppCompatTextView
    private lateinit var mIcSubjectMask: AppCompatImageView
    private lateinit var mSubjectIcon: LottieAnimationView
    private lateinit var mLessonType: AppCompatTextView
    private lateinit var mCourseName: AppCompatTextView
    private lateinit var mLessonName: AppCompatTextView
    private lateinit var mTeacherName: AppCompatTextView
    private lateinit var mTeacherAvatar: AppCompatImageView
    private lateinit var mUnLockTip: AppCompatTextView
    private lateinit var mModuleName: AppCompatTextView
    private lateinit var mPlayVideo: AppCompatImageView
    private lateinit var mBackground: AppCompatImageView
    private lateinit var studyProgress: TextView

    private lateinit var makePlanButton: TextView
    private lateinit var planCourseName: TextView
    private lateinit var planCourseType: TextView
    private lateinit var planSubject: TextView
    private lateinit var studyCurrentPlanText1: TextView
    private lateinit var studyCurrentPlanText2: TextView

    /**
     * The entity from the most recent bindView call, read later by the click listeners.
     */
    private var mCurrentCourseEntity: CurrentCourseEntity? = null
    /**
     * Maps a subject id to its animation info and mask drawable; it is filled once in the
     * constructor, and ids not found here fall back in getIconRes.
     */
    private val mIconResMap = SparseArray<Pair<SubjectAnimationInfo, Int>>()

    /**
     * Both shorter constructors chain to the three-argument one, so the subject map is filled
     * whichever constructor is used.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // subject id -> animation folder and mask drawable
        mIconResMap.put(
            2, Pair(
                SubjectAnimationInfo("math"),
                R.drawable.main_ic_math_subject
            )
        )
        mIconResMap.put(
            4, Pair(
                SubjectAnimationInfo("physical"),
                R.drawable.main_ic_phy_subject
            )
        )
        mIconResMap.put(
            5, Pair(
                SubjectAnimationInfo("chemistry"),
                R.drawable.main_ic_chemi_subject
            )
        )
        mIconResMap.put(
            8, Pair(
                SubjectAnimationInfo("biological"),
                R.drawable.main_ic_biology_subject
            )
        )
    }


    /**
     * Course state: hides the placeholder and the plan group, and shows the course group together
     * with the subject background, mask and animation.
     */
    private fun bindCourse(entity: CurrentCourseEntity) {
        placeHolder.visibility = View.GONE
        currentPlanGroup.visibility = View.GONE
        currentCourseGroup.visibility = View.VISIBLE
        mBackground.visibility = View.VISIBLE
        mIcSubjectMask.visibility = View.VISIBLE
        mSubjectIcon.visibility = View.VISIBLE
        handleBackground(entity)
        handleShowCurrentCourse(entity)
    }

    /**
     * Empty state: only the placeholder stays visible, and it is made non-clickable; the entity's
     * fields are not read.
     */
    private fun bindNoCourse(entity: CurrentCourseEntity) {
        placeHolder.visibility = View.VISIBLE
        currentPlanGroup.visibility = View.GONE
        currentCourseGroup.visibility = View.GONE
        mBackground.visibility = View.GONE
        mIcSubjectMask.visibility = View.GONE
        mSubjectIcon.visibility = View.GONE

        placeHolder.isClickable = false
    }

    /**
     * Plan state: for the Diagnostic usage type, the type label, button text and both description
     * lines are set to fixed strings. For other usage types these views keep whatever text they
     * already had, including text left by an earlier diagnostic bind.
     */
    private fun bindPlan(entity: CurrentCourseEntity) {
        placeHolder.visibility = View.GONE
        currentPlanGroup.visibility = View.VISIBLE
        currentCourseGroup.visibility = View.GONE
        mBackground.visibility = View.VISIBLE
        mIcSubjectMask.visibility = View.VISIBLE
        mSubjectIcon.visibility = View.VISIBLE
        if (entity.lessonUsageType == LessonUsageType.Diagnostic){
            planCourseType.text = "学情诊断"
            makePlanButton.text = "开始诊断"
            studyCurrentPlanText1.text = "10分钟定位知识掌握薄弱环节"
            studyCurrentPlanText2.text = "获取量身定制提升课程"
        }


        handleBackground(entity)
        handleShowMakePlan(entity)
    }

    /**
     * SparseArray.get with a default: subject 4 yields the physical folder and phy mask, while an
     * unmapped id such as 3 yields a newly built "ai" pair with the AI mask.
     */
    private fun getIconRes(subject: Int): Pair<SubjectAnimationInfo, Int> {
        return mIconResMap.get(subject, Pair(
            SubjectAnimationInfo("ai"), R.drawable.main_ic_ai_subject
        ))
    }

    /**
     * The images folder is set before setAnimation so that image assets referenced by the JSON
     * resolve under that subject's folder. When hasPlan is true, the pre-test mask replaces the
     * subject mask, even in the course state if the entity is also valid.
     */
    private fun handleBackground(entity: CurrentCourseEntity) {
        val (animationInfo, res) = getIconRes(entity.lessonSubject)
        mSubjectIcon.imageAssetsFolder = animationInfo.imagesPath
        mSubjectIcon.setAnimation(animationInfo.lottieFile)
        mSubjectIcon.playAnimation()
        if (entity.hasPlan) {
            mIcSubjectMask.setBackgroundResource(R.drawable.main_ic_pre_test)
        } else {
            mIcSubjectMask.setBackgroundResource(res)
        }
    }

    /**
     * Locked lessons hide the progress text, module name and play button, and show the unlock tip
     * carrying the module name. Unlocked lessons reverse this and show the module name in its
     * normal view.
     */
    private fun handleShowCurrentCourse(entity: CurrentCourseEntity) {
        mSubject.text = entity.subjectName
        mLessonType.text = entity.lessonType
        mCourseName.text = entity.courseName
        mLessonName.text = entity.lessonName
        mTeacherName.text = entity.nickName
        mModuleName.text = entity.moduleName

        if (entity.isLocked) {
            studyProgress.visibility = View.GONE
            mModuleName.visibility = View.GONE
            mUnLockTip.visibility = View.VISIBLE
            mUnLockTip.text = entity.moduleName
            mPlayVideo.visibility = View.GONE
        } else {
            studyProgress.visibility = View.GONE
            studyProgress.visibility = View.VISIBLE
            mUnLockTip.visibility = View.GONE
            mModuleName.visibility = View.VISIBLE
            mModuleName.text = entity.moduleName
            mPlayVideo.visibility = View.VISIBLE
        }
        // The teacher avatar loads asynchronously after all text is set.
        setAvatar(entity.avatarUrl)
    }

    /**
     * Only the subject and course name are filled here; the remaining plan texts come from
     * bindPlan or the layout.
     */
    private fun handleShowMakePlan(entity: CurrentCourseEntity){
        planSubject.text = entity.subjectName
        planCourseName.text = entity.courseName
    }

    /**
     * Resolves every child by id from the inflated XML; each id must exist in the layout this
     * widget inflates.
     */
    private fun initView() {
        placeHolder = findViewById(R.id.bg_no_course)
        currentCourseGroup = findViewById(R.id.cl_current_course)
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
        mBackground = findViewById(R.id.bg_current_course)
        studyProgress = findViewById(R.id.study_progress)

        currentPlanGroup = findViewById(R.id.cl_current_plan)
        makePlanButton = findViewById(R.id.tv_start_make_plan)
        planCourseName = findViewById(R.id.tv_plan_course_name)
        planSubject = findViewById(R.id.plan_subject)
        studyCurrentPlanText1 = findViewById(R.id.study_current_plan_list_text_1)
        studyCurrentPlanText2 = findViewById(R.id.study_current_plan_list_text_2)
        planCourseType = findViewById(R.id.plan_course_type)
    }

    /**
     * Glide shows the default avatar while loading, then applies a transformation built from 1dp
     * converted to pixels for the screen density and the white color.
     */
    private fun setAvatar(url: String) {
        GlideApp.with(context).load(url)
            .placeholder(R.drawable.main_ic_avatar)
            .apply(
                RequestOptions.bitmapTransform(
                    CircleWithBorderTransformation(
                        UiUtil.dp2px(context, 1f), UiUtil.getColor(context, R.color.white)
                    )
                )
            )
            .into(mTeacherAvatar)
    }

    /**
     * Branch order matters: isValid is checked first, so an entity that is both valid and has a
     * plan shows the course state. The entity is stored before binding so that clicks report it.
     */
    fun bindView(entity: CurrentCourseEntity) {
        mCurrentCourseEntity = entity
        when {
            entity.isValid -> {
                bindCourse(entity)
            }
            entity.hasPlan -> {
                bindPlan(entity)
            }
            else -> {
                bindNoCourse(entity)
            }
        }
    }


    /**
     * Children exist only once inflation completes, which is why the lazy lookups happen here
     * rather than in a constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Callback that receives the entity bound at the time of the click.
     */
    interface OnClickItem {
        fun onClick(currentCourseEntity: CurrentCourseEntity)
    }

    /**
     * Installs one listener on both the course and plan groups, replacing any earlier ones; a null
     * listener still installs click handlers that do nothing. A click before any bindView call
     * hits the non-null assertion on the stored entity and throws. The placeholder gets no
     * handler.
     */
    fun setOnButtonClick(listener: OnClickItem?) {
        currentCourseGroup.setOnClickListener {
            listener?.onClick(mCurrentCourseEntity!!)
        }

        currentPlanGroup.setOnClickListener {
            listener?.onClick(mCurrentCourseEntity!!)
        }

    }
}
