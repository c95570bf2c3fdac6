package com.bytedance.edu.pony.course.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.bytedance.edu.pony.course.bean.PlanNode
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall

/**
 * 学习路径 ViewModel: shared by the plan page and all its chapter tabs (activity scope).
 * Each chapter's load posts its own model on [courseChapterModel]; the loading states on
 * [loading] carry the chapter id as their tag, so every tab handles only its own.
 */
class CoursePlanViewModel : ViewModel() {

    var courseId: Long = 0L

    var chapterNum: Int = 0

    /** Chapters to reload the next time their tab shows or refreshes. */
    val needRefreshSet = mutableSetOf<Long>()

    /** Chapters whose next load asks for the path history, to explain a path change. */
    val needHistorySet = mutableSetOf<Long>()

    val courseChapterModel = MutableLiveData<CourseChapterModel>()

    val loading = MutableLiveData<DataLoadingStatus>()

    fun loadChapterData(chapterId: Long) {
        val tag = chapterId.toString()
        loading.postValue(DataLoadingStatus(LoadingStatus.LOAD_START, tag = tag))
        // The history flag is used once: it is cleared by the request that sends it.
        val needHistory = needHistorySet.remove(chapterId)
        viewModelApiCall {
            withCall {
                val model = ICourseNetApi.api.getCourseChapters(courseId, chapterId, needHistory = needHistory)
                courseChapterModel.postValue(model)
                loading.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS, tag = tag))
            }
            withFailureCallback { _, errMsg ->
                loading.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg, tag = tag))
            }
        }
    }

    /**
     * One node per lesson of the chapter, in lesson order. A lesson's level is its priority in the
     * current path (lesson_path.now), Unknown when the path does not list it.
     */
    fun getPlanNodeList(model: CourseChapterModel): List<PlanNode> {
        val priorities = model.lessonPath?.now.orEmpty()
        val currentStudyList = model.currentStudyList.orEmpty()
        return model.lessons.mapIndexed { index, lesson ->
            PlanNode(
                index,
                lesson,
                currentStudyList,
                priorities.firstOrNull { it.lessonId == lesson.lesson_id }?.priority ?: LessonPriorityLevel.Unknown,
                model.continueLessonId
            )
        }
    }
}
