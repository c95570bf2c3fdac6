/*
 * A two-level picker: a subject list, and for the chosen subject a list of plans and courses.
 * updateLesson fills the subject list with a fixed "全部课程" entry first. Tapping a subject rebuilds
 * the second list through initLessonList. Each tap sends a label plus plan ids and course ids to
 * the stored callback, and records the choice in the previous* fields. initSelectedStatus and
 * backToPrevious use those fields, the saved map and the item lists to restore a highlight, so
 * updateLesson must run before them.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.adapter.SelectPlanOrCourseItemBinder
import com.bytedance.edu.pony.notes.adapter.SelectPlanOrCourseItemData
import com.bytedance.edu.pony.notes.adapter.SelectSubjectItemBinder
import com.bytedance.edu.pony.notes.adapter.SelectSubjectItemData
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.network.rpc.student.PlanOrCourse
import com.bytedance.pony.xspace.network.rpc.student.TopDictionaryType
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class SelectLessonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Arguments are label, plan ids, course ids, in that order; the "全部课程" entry passes two empty
     * lists.
     */
    private var callback: ((String, MutableList<Long>, MutableList<Long>) -> Unit)? = null

    /**
     * Each handler unmarks this item before marking the tapped one, so at most one subject row
     * shows as selected.
     */
    private var selectedSubject: SelectSubjectItemData? = null

    /**
     * Kept so initSelectedStatus can rebuild a subject's lesson list without the caller passing
     * the map again.
     */
    private var subjectMap: Map<String, List<PlanOrCourse>>? = null

    private var subjectItemList = mutableListOf<SelectSubjectItemData>()

    private var planOrCourseItemList = mutableListOf<SelectPlanOrCourseItemData>()

    private var selectedPlan: SelectPlanOrCourseItemData? = null

    /**
     * The last choice reported or restored. initLessonList compares new rows against these fields
     * to pre-mark the matching row, and previousId is 0 for the non-specific entries.
     */
    private var previousName = "全部课程"
    private var previousId: Long = 0
    private var previousSubject = "全部课程"

    init {
        LayoutInflater.from(context).inflate(R.layout.select_lesson, this)

        // Consume clicks on the panel itself
        findViewById<LinearLayout>(R.id.select_lesson_view).onClick {

        }

        // Both lists must be set up here before updateLesson, because the refresh helpers only act
        // when the adapter is a MultiTypeAdapter.
        initSubjectView()
        initPlanOrCourseView()
    }

    private fun initSubjectView() {
        findViewById<RecyclerView>(R.id.subject_items).initRecyclerView {
            withLinearLayout()
            withDataSet(subjectItemList)
            withAdapter {
                MultiTypeAdapter().apply {
                    register(SelectSubjectItemData::class.java, SelectSubjectItemBinder())
                }
            }
        }
    }

    /**
     * Rebuilds the subject rows from scratch; a null finishCallback keeps the callback from an
     * earlier call.
     */
    fun updateLesson(
        subjectList: List<String>,
        subjectLessonMap: Map<String, List<PlanOrCourse>>,
        finishCallback: ((String, MutableList<Long>, MutableList<Long>) -> Unit)?,
    ) {
        subjectMap = subjectLessonMap
        if (finishCallback != null) {
            callback = finishCallback
        }
        subjectItemList.clear()
        // The catch-all entry hides the second list, resets all previous* fields and reports empty
        // id lists.
        val item = SelectSubjectItemData("全部课程", true, null) {
            selectedSubject?.selected = false
            it.selected = true
            selectedSubject = it
            updateSubjectRecyclerView()
            findViewById<RecyclerView>(R.id.plan_or_course_items).visibility = View.GONE
            val courseIdList = mutableListOf<Long>()
            val planIdList = mutableListOf<Long>()
            previousName = "全部课程"
            previousSubject = "全部课程"
            previousId = 0L
            callback?.invoke("全部课程", planIdList, courseIdList)
        }
        subjectItemList.add(item)
        // The catch-all row is created already selected, so after each rebuild it is the current
        // subject.
        selectedSubject = item
        subjectList.forEach {
            // Each subject row keeps its own PlanOrCourse list, which the search in
            // initSelectedStatus walks.
            val data = SelectSubjectItemData(it, false, subjectLessonMap[it]) { subjectItemData ->
                selectedSubject?.selected = false
                subjectItemData.selected = true
                selectedSubject = subjectItemData
                updateSubjectRecyclerView()
                initLessonList(subjectItemData.subject, subjectLessonMap)
            }
            subjectItemList.add(data)
        }
        updateSubjectRecyclerView()
    }

    private fun updateSubjectRecyclerView() {
        val adapter = findViewById<RecyclerView>(R.id.subject_items).adapter
        // If the adapter is any other type, nothing is refreshed and no error is raised.
        if (adapter is MultiTypeAdapter) {
            adapter.setItems(subjectItemList)
            adapter.notifyDataSetChanged()
        }
    }

    private fun updatePlanOrCourseRecyclerView() {
        val adapter = findViewById<RecyclerView>(R.id.plan_or_course_items).adapter
        if (adapter is MultiTypeAdapter) {
            adapter.setItems(planOrCourseItemList)
            adapter.notifyDataSetChanged()
            // The second list becomes visible on every rebuild or tap, undoing the GONE set by the
            // catch-all entry.
            findViewById<RecyclerView>(R.id.plan_or_course_items).visibility = View.VISIBLE
        }
    }

    /**
     * Builds a "不限" row followed by one row per PlanOrCourse; a subject missing from the map
     * yields only the "不限" row.
     */
    private fun initLessonList(
        subject: String,
        subjectLessonMap: Map<String, List<PlanOrCourse>>
    ) {
        val list = subjectLessonMap[subject]
        planOrCourseItemList.clear()
        val select = SelectPlanOrCourseItemData("不限", selected = false) {
            selectedPlan?.selected = false
            it.selected = true
            selectedPlan = it
            updatePlanOrCourseRecyclerView()
            val courseIdList = mutableListOf<Long>()
            val planIdList = mutableListOf<Long>()
            // "不限" reports every id of the subject, split by dicType; entries of any other type
            // are dropped. For example, a subject holding plan 5 and course 9 gives
            // callback(subject, [5], [9]).
            list?.forEach { course ->
                if(course.dicType == TopDictionaryType.Plan) {
                    planIdList.add(course.planOrCourseId)
                } else if(course.dicType == TopDictionaryType.Course) {
                    courseIdList.add(course.planOrCourseId)
                }
            }
            previousName = "不限"
            previousId = 0L
            previousSubject = subject
            callback?.invoke(subject, planIdList, courseIdList)
        }
        // Re-marks "不限" when it was the last choice for this same subject, so reopening a subject
        // keeps its highlight.
        if(previousSubject == subject && previousName == "不限") {
            select.selected = true
            selectedPlan = select
        }
        planOrCourseItemList.add(select)
        list?.forEach { course ->
            val lesson = SelectPlanOrCourseItemData(course.name, course.planOrCourseId, false) {
                val courseIdList = mutableListOf<Long>()
                val planIdList = mutableListOf<Long>()
                if(course.dicType == TopDictionaryType.Plan) {
                    planIdList.add(course.planOrCourseId)
                } else if(course.dicType == TopDictionaryType.Course) {
                    courseIdList.add(course.planOrCourseId)
                }
                selectedPlan?.selected = false
                it.selected = true
                selectedPlan = it
                updatePlanOrCourseRecyclerView()
                previousName = it.planName.toString()
                previousId = it.planId!!
                previousSubject = subject
                callback?.invoke(course.name, planIdList, courseIdList)
            }
            // Both name and id must match, so two entries sharing a name are told apart by id.
            if(previousSubject == subject && previousName == lesson.planName && previousId == lesson.planId) {
                lesson.selected = true
                selectedPlan = lesson
            }
            planOrCourseItemList.add(lesson)
        }
        updatePlanOrCourseRecyclerView()
    }

    private fun initPlanOrCourseView() {
        findViewById<RecyclerView>(R.id.plan_or_course_items).initRecyclerView {
            withLinearLayout()
            withDataSet(planOrCourseItemList)
            withAdapter {
                MultiTypeAdapter().apply {
                    register(
                        SelectPlanOrCourseItemData::class.java,
                        SelectPlanOrCourseItemBinder()
                    )
                }
            }
        }
    }

    /**
     * Picks one of three restore paths from the name alone; "全部课程" and "不限" ignore
     * lessonPackageId.
     */
    fun initSelectedStatus(lessonPackageName: String, lessonPackageId: Long) {
        when {
            lessonPackageName == "全部课程" -> {
                subjectItemList.forEachIndexed { index, subjectItemData ->
                    subjectItemData.selected = index == 0
                }
                // Index 0 is the catch-all row added by updateLesson; with an empty list this
                // access throws.
                selectedSubject  = subjectItemList[0]
                previousName = "全部课程"
                updateSubjectRecyclerView()
                findViewById<RecyclerView>(R.id.plan_or_course_items).visibility = View.GONE
            }
            // Restores the subject named by previousSubject; if no row matches, nothing changes.
            lessonPackageName == "不限" -> {
                subjectItemList.forEachIndexed { i, item ->
                    if (item.subject == previousSubject) {
                        selectedSubject?.selected = false
                        subjectItemList[i].selected = true
                        selectedSubject = subjectItemList[i]

                        updateSubjectRecyclerView()

                        // Rebuilding may pre-mark a row from the previous* fields, so the loop
                        // below forces only index 0 selected afterwards.
                        subjectMap?.let { initLessonList(previousSubject, it) }

                        planOrCourseItemList.forEachIndexed { index, item ->
                            item.selected = (index == 0)
                        }
                        selectedPlan = planOrCourseItemList[0]
                        previousName = "不限"
                        updatePlanOrCourseRecyclerView()
                        // Leaves the whole function after the first matching subject.
                        return
                    }
                }
            }
            else -> subjectItemList.forEach { item ->
                item.planOrCourseItemList?.forEach { course ->
                    if (course.name == lessonPackageName && course.planOrCourseId == lessonPackageId) {
                        selectedSubject?.selected = false
                        item.selected = true
                        previousSubject = item.subject
                        selectedSubject = item
                        updateSubjectRecyclerView()

                        subjectMap?.let { initLessonList(item.subject, it) }

                        planOrCourseItemList.forEach {
                            if (it.planName == lessonPackageName && it.planId == lessonPackageId) {
                                selectedPlan?.selected = false
                                it.selected = true
                                selectedPlan = it
                                previousName = lessonPackageName
                                previousId = lessonPackageId
                                updatePlanOrCourseRecyclerView()
                                // Returns on the first match; if no lesson matches, the selection
                                // stays as it was.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replays the stored previous* choice through the same restore paths as initSelectedStatus.
     */
    fun backToPrevious() {
        this.initSelectedStatus(previousName, previousId)
    }

}
