/*
 * Renders one study card in one of four forms, chosen from the entity's studyPlan card type:
 * current course, diagnosis, study plan, or an empty background. The constructor inflates the item
 * layout and fills a table that maps subjects to animations. onFinishInflate then resolves the
 * child views into lateinit fields, and bindView and its helpers need those fields set before they
 * run. bindView hands off to one bind method, which sets the visibility of every section, fills
 * texts and images, and wires clicks to the listener with position 0. After that, the listener
 * always gets showCard with the card type and the top view.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.CurrentCourseEntity
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.clickEnable
import com.bytedance.pony.guix.widgets.CircleWithBorderTransformation
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.CurrentLesson
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class StudyCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by Subject value. Each entry pairs the Lottie asset folder for that subject with the
     * drawable used as the subject mask; getIconRes falls back to the AI pair for any key not
     * stored here.
     */
    private val mIconResMap = SparseArray<Pair<SubjectAnimationInfo, Int>>()

    init {
        mIconResMap.put(
            Subject.Math.value,
            Pair(SubjectAnimationInfo(SubjectAnimationInfo.KEY_MATH), R.drawable.main_ic_math_subject)
        )
        mIconResMap.put(
            Subject.Physical.value,
            Pair(SubjectAnimationInfo(SubjectAnimationInfo.KEY_PHYSICAL), R.drawable.main_ic_phy_subject)
        )
        mIconResMap.put(
            Subject.Chemical.value,
            Pair(SubjectAnimationInfo(SubjectAnimationInfo.KEY_CHEMISTRY), R.drawable.main_ic_chemi_subject)
        )
        mIconResMap.put(
            Subject.Biology.value,
            Pair(SubjectAnimationInfo(SubjectAnimationInfo.KEY_BIOLOGICAL), R.drawable.main_ic_biology_subject)
        )
        // Attaching to this view makes the layout's views children of the card, so the
        // findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.study_card_item_view, this, true)
    }

    private lateinit var currentCourseGroup: ConstraintLayout
    private lateinit var mSubject: AppCompatTextView
    private lateinit var mSubjectIcon: LottieAnimationView
    private lateinit var mIcSubjectMask: AppCompatImageView
    private lateinit var mLessonType: AppCompatTextView
    private lateinit var mCourseName: AppCompatTextView
    private lateinit var mLessonName: AppCompatTextView
    private lateinit var mTeacherName: AppCompatTextView
    private lateinit var mTeacherAvatar: AppCompatImageView
    private lateinit var mModuleName: AppCompatTextView
    private lateinit var mPlayVideo: AppCompatImageView
    private lateinit var mUnLockTip: AppCompatTextView
    private lateinit var mBackground: AppCompatImageView
    private lateinit var studyProgress:TextView

    private lateinit var mMainTopView: ConstraintLayout

    private lateinit var startDiagnose: TextView
    private lateinit var startDiagnoseRl: View
    private lateinit var diagnoseLessonNum: TextView
    private lateinit var diagnoseReportNum: TextView

    private lateinit var startMakePlanView: View
    private lateinit var startMakePlanBt: TextView
    private lateinit var planText: TextView
    private lateinit var planCoverIv: AppCompatImageView

    private var mCurrentCourseEntity: CurrentCourseEntity? = null

    /**
     * These lookups are the only place the lateinit view fields are assigned, so bindView must not
     * run before this callback.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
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

        mMainTopView = findViewById(R.id.main_top_view)

        //diagnose
        startDiagnose = findViewById(R.id.start_diagnose_tv)
        startDiagnoseRl = findViewById(R.id.diagnose_rl)
        diagnoseLessonNum = findViewById(R.id.lesson_num_tv)
        diagnoseReportNum = findViewById(R.id.report_num_tv)

        startMakePlanView = findViewById(R.id.make_plan_cl)
        startMakePlanBt = findViewById(R.id.start_make_plan)
        planText =findViewById(R.id.plan_tips_tv)
        planCoverIv =findViewById(R.id.course_plan_iv)
    }

    /**
     * Derives asset paths from one folder name. For example, folder "math" gives images at
     * "math/images" and the animation at "math/data.json", which handleCourseBackground passes to
     * the Lottie view as asset paths.
     */
    data class SubjectAnimationInfo(val folder: String) {
        val imagesPath: String
            get() = "$folder/images"

        val lottieFile: String
            get() = "$folder/data.json"

        companion object {
            const val KEY_MATH = "math"
            const val KEY_PHYSICAL = "physical"
            const val KEY_CHEMISTRY = "chemistry"
            const val KEY_BIOLOGICAL = "biological"
            const val KEY_AI = "ai"
        }
    }

    /**
     * Loads the teacher avatar as a circle with a 1dp white border, showing the default avatar
     * drawable while loading.
     */
    private fun setAvatar(url: String) {
        ImageLoadUtil.loadNetImage(mTeacherAvatar, url,
            placeholder = UiUtil.getDrawable(context, R.drawable.main_ic_avatar),
            bitmapTransformation = CircleWithBorderTransformation(
                UiUtil.dp2px(context, 1f).toFloat(),
                UiUtil.getColor(context, R.color.white)
            )
        )
    }

    /**
     * A branch is taken only when the type matches and its card object is non-null. A matching
     * type with a null card, a null type or any other type all fall through to the empty
     * background. A null type is reported to showCard as Default.
     */
    fun bindView(entity: CurrentCourseEntity, listener: OnClickItemListener<CurrentCourseEntity>){
        mCurrentCourseEntity = entity
        if (entity.studyPlan.studyCardType == StudyCardType.CurrentCourse && entity.studyPlan.currentCourseCard != null) {
            bindCourse(entity,listener)
        } else if (entity.studyPlan.studyCardType == StudyCardType.Diagnosis && entity.studyPlan.diagnosisCard != null) {
            bindDiagnose(entity,listener)
        } else if (entity.studyPlan.studyCardType == StudyCardType.StudyPlan && entity.studyPlan.studyPlanCard != null) {
            bindPlan(entity,listener)
        } else {
            bindNoCourse(entity)
        }
        listener.showCard(entity.studyPlan.studyCardType?:StudyCardType.Default,mMainTopView)
    }

    /**
     * Hides every content section and shows only the static no-course background; the entity's
     * data is not read.
     */
    private fun bindNoCourse(entity: CurrentCourseEntity) {
        startMakePlanView.visibility = View.GONE
        startDiagnoseRl.visibility = View.GONE
        currentCourseGroup.visibility = View.GONE
        mIcSubjectMask.visibility = View.GONE
        mSubjectIcon.visibility = View.GONE
        mBackground.visibility = View.VISIBLE
        mBackground.setImageResource(R.drawable.main_bg_no_courses)
    }

    /**
     * Shows the diagnosis section over a network cover image, with lesson and report counts.
     */
    private fun bindDiagnose(
        entity: CurrentCourseEntity,
        listener: OnClickItemListener<CurrentCourseEntity>
    ) {
        startMakePlanView.visibility = View.GONE
        startDiagnoseRl.visibility = View.VISIBLE
        currentCourseGroup.visibility = View.GONE
        mBackground.visibility = View.VISIBLE
        mIcSubjectMask.visibility = View.GONE
        mSubjectIcon.visibility = View.GONE
        // Each visibility above is set even when the card is null, so a card earlier bound to this
        // view never keeps its sections visible.
        entity.studyPlan.diagnosisCard?.let { card ->
            ImageLoadUtil.loadNetImage(
                mBackground,
                card.displayPic.url,
                width = UiUtil.getScreenWidth(context) - UiUtil.dp2px(40f),
                placeholder = UiUtil.getDrawable(context, R.drawable.study_cover_default_iv), //默认课程封面图
                bitmapTransformation = RoundedCorners(UiUtil.dp2px(10f))
            )
            // Only the number gets the diagnose_small_text appearance. The span covers indices 0
            // until the number's length, and the unit suffix appended afterwards stays outside it
            // and keeps the TextView's own style.
            val numStyle = R.style.diagnose_small_text
            val lessonNumText =
                SpannableStringBuilder("${card.lessonNum}").apply {
                    setSpan(
                        TextAppearanceSpan(context, numStyle),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            lessonNumText.append(" 节")
            val reportNumText =
                SpannableStringBuilder("${card.reportNum}").apply {
                    setSpan(
                        TextAppearanceSpan(context, numStyle),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            reportNumText.append(" 份")
            diagnoseLessonNum.text = lessonNumText
            diagnoseReportNum.text = reportNumText

            // A non-clickable card gets the grey background and its listener removed, so a click
            // handler from an earlier bind on this view cannot fire.
            if (card.isClickable) {
                startDiagnose.setBackgroundResource(R.drawable.study_start_diagnose_bg)
                startDiagnose.onClick {
                    listener.onClickItem(0, entity)
                }
            } else {
                startDiagnose.setBackgroundResource(R.drawable.study_plan_start_bt_grey_bg)
                startDiagnose.setOnClickListener(null)
            }
            startDiagnose.text = card.buttonText
        }

    }

    /**
     * Shows the plan section with text, a cover image and a start button; the subject icon,
     * background and course group are hidden.
     */
    private fun bindPlan(
        entity: CurrentCourseEntity,
        listener: OnClickItemListener<CurrentCourseEntity>
    ) {
        startMakePlanView.visibility = View.VISIBLE
        startDiagnoseRl.visibility = View.GONE
        currentCourseGroup.visibility = View.GONE
        mBackground.visibility = View.GONE
        mIcSubjectMask.visibility = View.GONE
        mSubjectIcon.visibility = View.GONE

        entity.studyPlan.studyPlanCard?.let { card ->
            planText.text =card.text
            startMakePlanBt.text=card.buttonText
            // The button is hidden when the card has no url, but its click handler below is still
            // attached.
            if (card.url.isNullOrEmpty()) {
                startMakePlanBt.visibility= View.GONE
            }else{
                startMakePlanBt.visibility= View.VISIBLE
            }
            ImageLoadUtil.loadNetImage(
                planCoverIv,
                card.img,
                width = UiUtil.getScreenWidth(context),
                height = (UiUtil.getScreenWidth(context) / 0.8F).toInt(),
                placeholder = UiUtil.getDrawable(context, R.drawable.study_cover_default_iv), //默认课程封面图
                bitmapTransformation = RoundedCorners(UiUtil.dp2px(10f))
            )
        }
        startMakePlanBt.onClick {
            listener.onClickItem(0, entity)
        }
    }

    /**
     * Shows the current course group over the fixed top background, with the subject icon and mask
     * visible; handleShowCurrentCourse fills in the lesson details.
     */
    private fun bindCourse(
        entity: CurrentCourseEntity,
        listener: OnClickItemListener<CurrentCourseEntity>
    ){
        startMakePlanView.visibility = View.GONE
        startDiagnoseRl.visibility = View.GONE
        currentCourseGroup.visibility = View.VISIBLE
        mBackground.visibility = View.VISIBLE
        mIcSubjectMask.visibility = View.VISIBLE
        mSubjectIcon.visibility = View.VISIBLE

        mBackground.setImageResource(R.drawable.main_bg_top_view)
        handleShowCurrentCourse(entity)
        currentCourseGroup.setOnClickListener {
            // clickEnable() is consulted only when the group has an id. A group without an id
            // always forwards the click.
            if(currentCourseGroup.id == View.NO_ID){
                listener.onClickItem(0, entity)
            }else{
                if (currentCourseGroup.clickEnable()) {
                    listener.onClickItem(0, entity)
                }
            }
        }
    }


    /**
     * Nothing is updated when the course card or its current lesson is null, so the views keep
     * whatever a previous bind put in them.
     */
    private fun handleShowCurrentCourse(entity: CurrentCourseEntity) {
        entity.studyPlan.currentCourseCard?.currentLesson?.let {
            mSubject.text = it.lessonSubjectName
            mLessonType.text = trickyProcessLessonKind(it.lessonKindName)
            // The !! relies on the enclosing let, which only runs after currentCourseCard was
            // found non-null.
            mCourseName.text = entity.studyPlan.currentCourseCard!!.courseName
            mLessonName.text = it.lessonName
            mTeacherName.text = it.teacher?.nickName ?: ""
            mModuleName.text = convertModuleName(it)
            // A locked lesson shows the unlock tip with the unlock date and hides
            // progress, module name and the play button.
            if (it.locked == true) {
                studyProgress.visibility = View.GONE
                mModuleName.visibility = View.GONE
                mUnLockTip.visibility = View.VISIBLE
                mUnLockTip.text = convertModuleName(it)
                mPlayVideo.visibility = View.GONE
            } else {
                studyProgress.visibility = View.GONE
                studyProgress.visibility = View.VISIBLE
                mUnLockTip.visibility = View.GONE
                mModuleName.visibility = View.VISIBLE
                mPlayVideo.visibility = View.VISIBLE
            }
            // A missing teacher or avatar passes an empty url to the loader.
            val avatarUrl = it.teacher?.avatar?.url ?: ""
            setAvatar(avatarUrl)
            //处理背景
            handleCourseBackground(it)
        }

    }

    /**
     * For a locked lesson, builds the status text from DateUtils followed by the main_lesson_start
     * string. For an unlocked lesson, returns the current module's name, or an empty string when
     * there is no module.
     */
    private fun convertModuleName(currentLesson: CurrentLesson): String {
        return if (currentLesson.locked == true) {
            // 课程到点解锁计算到第几天解锁
            val unlockTime = currentLesson.unlockTime ?: 0L
            val courseStatus = DateUtils.getCourseStatus(unlockTime)
            val formatUnlockDate = StringBuilder()
            formatUnlockDate.append(courseStatus).append(UiUtil.getString(context, R.string.main_lesson_start))
            formatUnlockDate.toString()
        } else {
            currentLesson.currentModule?.name ?: ""
        }

    }

    /**
     * Only a label of exactly two characters is spread out, with four spaces between them: "ab"
     * becomes "a    b". Labels of any other length, including empty, are returned as they are.
     */
    private fun trickyProcessLessonKind(lessonKind: String): String {
        return if (lessonKind.length == 2) {
            lessonKind[0] + "    " + lessonKind[1]
        } else {
            lessonKind
        }
    }

    /**
     * 处理课程背景
     */
    private fun handleCourseBackground(entity: CurrentLesson) {
        // A null lessonSubject is looked up as Subject.Unknown.value and so gets the fallback pair
        // unless that value has an entry.
        val iconRes = getIconRes(entity.lessonSubject?.value ?: Subject.Unknown.value)
        val animationInfo = iconRes.first
        // The images folder is set before the animation is loaded, so Lottie can find the image
        // assets the animation refers to.
        mSubjectIcon.setImageAssetsFolder(animationInfo.imagesPath)
        mSubjectIcon.setAnimation(animationInfo.lottieFile)
        mSubjectIcon.playAnimation()
        mIcSubjectMask.setImageResource(iconRes.second)
    }

    /**
     * SparseArray returns null for a missing key, and the elvis operator turns that into the AI
     * animation and AI mask drawable.
     */
    private fun getIconRes(subject: Int): Pair<SubjectAnimationInfo, Int> {
        return mIconResMap[subject] ?: Pair(SubjectAnimationInfo(SubjectAnimationInfo.KEY_AI), R.drawable.main_ic_ai_subject)
    }
}
