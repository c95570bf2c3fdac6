/*
 * Holds the state for one lesson's detail screen and fills it from network calls. Callers set the
 * identifiers (courseId, chapterId, lessonId, lessonGroupId, preReview) before loading. Each load
 * runs inside viewModelApiCall and publishes through LiveData.postValue, so observers receive
 * results on the main thread. loadCourseChapterData and loadCourseReviewDetail both fill
 * courseChapterModel and rewrite chapterId and lessonId from the returned lesson, while
 * loadLightLessonData fills lessonDetail instead. getItemList, getHomeWorkInfo and lessonIsLock
 * read courseChapterModel.value synchronously, so they only see data after a posted value has been
 * applied.
 */
package com.bytedance.edu.pony.course.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.bean.HomeworkInfo
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.course.bean.LessonColor
import com.bytedance.edu.pony.course.bean.LessonNote
import com.bytedance.edu.pony.course.bean.LightningAnalysisEntity
import com.bytedance.edu.pony.course.itemBinds.getHomeworkRouteUri
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabLessonDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.google.gson.Gson
import java.util.UUID

class CourseSingleDetailViewModel : ViewModel() {

    /**
     * 课程id
     */
    var courseId = 0L

    /**
     * 章id
     */
    var chapterId = 0L

    //当前章序号
    var chapterIndex = 0

    /**
     * 课id
     */
    var lessonId = 0L

    /**
     * 课程 uuid
     */
    var courseUuid = UUID.randomUUID().toString()

    /**
     * 是否第一节课
     */
    var isFirstLesson = false

    /**
     * 是否学前复习
     */
    var preReview = false

    //课组id
    var lessonGroupId = 0L

    //课进入入口来源
    var lessonEnterFrom = ""

    //课程数据返回
    val courseChapterModel = MutableLiveData<CourseChapterModel>()

    //顾问类型
    var advisorType: String = ""

    //数据格式版本
    var dataFormatVersion: String = ""

    //课程名称
    var courseName: String = ""
        set(value) {
            field = value
        }

    /**
     * Posted only by checkLightAnalysis: LOAD_SUCCESS after the passed entity was updated in
     * place, LOAD_FAILED otherwise, so observers must re-read that entity themselves.
     */
    val notifyDataChange = MutableLiveData<LoadingStatus>()

    //学生分析状态
    val analysisStatus = MutableLiveData<LoadingStatus>()

    //刷新状态
    val loadingStatus = MutableLiveData<LoadingStatus>()

    //课详情
    val lessonDetail = MutableLiveData<GetStudyTabLessonDetailResponse>()

    /**
     * Starts as Unknown until a caller assigns it; the setter only stores the value.
     */
    var priorityLevel: LessonPriorityLevel = LessonPriorityLevel.Unknown
        set(value) {
            field = value
        }

    /**
     * Requests chapter data for the current courseId, chapterId and lessonId. The loading lambda
     * posts to loadingStatus only when showLoading is true, so a silent refresh leaves the spinner
     * state alone.
     */
    fun loadCourseChapterData(showLoading: Boolean) {
        val loading: (status: LoadingStatus) -> Unit = { status ->
            if (showLoading) loadingStatus.postValue(status)
        }
        loading.invoke(LoadingStatus.LOAD_START)
        viewModelApiCall {
            withCall {
                val model = ICourseNetApi.api.getCourseChapters(courseId, chapterId, lessonId)
                // An empty or null lesson list keeps the old ids and model, but LOAD_SUCCESS is
                // still reported below.
                if (!model.lessons.isNullOrEmpty()) {
                    // The ids are replaced with the first returned lesson's ids so later calls
                    // target the server's lesson. For example, a request with lessonId 0 whose
                    // first lesson has lesson_id 42 leaves lessonId at 42.
                    chapterId = model.lessons.first().chapter_id
                    lessonId = model.lessons.first().lesson_id
                    courseChapterModel.postValue(model)
                }
                loading(LoadingStatus.LOAD_SUCCESS)
            }
            // Any exception from the request ends here; courseChapterModel keeps its previous
            // value.
            withFailureCallback { _, _ ->
                loading(LoadingStatus.LOAD_FAILED)
            }
        }
    }

    /**
     * Loads the lesson-group detail into lessonDetail, optionally resetting the student's progress
     * first.
     */
    fun loadLightLessonData(
        showLoading: Boolean = false,
        isReset: Boolean = false,
        showToast: Boolean = false,
    ) {
        val loading: (status: LoadingStatus) -> Unit = { status ->
            if (showLoading) loadingStatus.postValue(status)
        }
        loading.invoke(LoadingStatus.LOAD_START)
        viewModelApiCall {
            withCall {
                // The reset runs only when both isReset and preReview are true, and it is keyed by
                // lessonId and lessonGroupId with 0 as the middle argument.
                if (isReset && preReview) {
                    val resetResponse = IRpcNetAPI.api.studentLessonReset(
                        lessonId,
                        0L,
                        lessonGroupId
                    )
                    // A status code other than 0, including a missing statusInfo (null is not 0),
                    // throws so that the failure callback runs and the detail is never fetched.
                    if (resetResponse.statusInfo?.statusCode != 0) {
                        throw EAIException(-1)
                    }
                }
                val response = IRpcNetAPI.api.getStudyTabLessonDetail(lessonGroupId)
                lessonDetail.postValue(response)
                loading(LoadingStatus.LOAD_SUCCESS)
                // The toast depends only on showToast, not on showLoading.
                if (showToast) {
                    ToastUtil.showToast("\u5237\u65b0\u6210\u529f")
                }
            }
            withFailureCallback { _, _ ->
                loading(LoadingStatus.LOAD_FAILED)
                if (showToast) {
                    ToastUtil.showToast("\u540e\u53f0\u5c1a\u672a\u5b8c\u6210\u914d\u7f6e")
                }
            }
        }
    }

    /**
     * Builds a single-lesson CourseChapterModel from the pre-review detail. Unlike the other
     * loads, LOAD_START is posted inside withCall, and the reset runs only when showLoading is
     * true, so showLoading=false fetches without resetting.
     */
    fun loadCourseReviewDetail(showToast: Boolean = false, showLoading: Boolean = true) {
        viewModelApiCall {
            withCall {
                if (showLoading) {
                    loadingStatus.postValue(LoadingStatus.LOAD_START)
                    val resetResponse = IRpcNetAPI.api.studentLessonReset(lessonId, 0L, 0L)
                    if (resetResponse.statusInfo?.statusCode != 0) {
                        throw EAIException(-1)
                    }
                }
                val response = IRpcNetAPI.api.getLessonPreReviewDetail(lessonId)
                // A null response or a null lesson is turned into a failure, so the callback posts
                // LOAD_FAILED.
                if (response?.lesson == null) {
                    throw EAIException(-1)
                }
                //章
                val chapter = emptyList<LessonColor>()
                //课
                var lessonJson: String? = null
                // The response lesson is converted to the Lesson bean by serializing it to JSON
                // and parsing it back with Gson.
                try {
                    lessonJson = JsonUtils.toJson(response.lesson)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val list = arrayListOf<Lesson>()
                list.add(Gson().fromJson(lessonJson, Lesson::class.java))
                // Wraps the single lesson with every other constructor argument set to null or 0,
                // so the readers below see exactly one lesson.
                val model = CourseChapterModel(chapter, list, null, null, 0L, null, null)
                // The ids are taken from the response, as in loadCourseChapterData.
                chapterId = response.lesson!!.chapterId
                lessonId = response.lesson!!.lessonId
                courseChapterModel.postValue(model)
                if (showLoading) {
                    loadingStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                    if (showToast) {
                        ToastUtil.showToast("\u5237\u65b0\u6210\u529f")
                    }
                }
            }
            withFailureCallback { _, _ ->
                if (showLoading) {
                    loadingStatus.postValue(LoadingStatus.LOAD_FAILED)
                    if (showToast) {
                        ToastUtil.showToast("\u540e\u53f0\u5c1a\u672a\u5b8c\u6210\u914d\u7f6e")
                    }
                }
            }
        }
    }


    /**
     * Builds the flat list for the screen's adapter: each module of the first lesson, then
     * lesson_analysis if present, then a LessonNote last. It returns an empty list when there are
     * no lessons or the first lesson has no modules. Modules are changed in place, so the stored
     * model sees the same values.
     */
    fun getItemList(): List<Any> {
        val list = arrayListOf<Any>()
        if (courseChapterModel.value?.lessons.isNullOrEmpty()) {
            return list
        }
        courseChapterModel.value?.lessons?.first()?.apply {
            if (this.modules.isNullOrEmpty()) {
                return list
            }
            // Homework counts as one extra slot. With 3 modules plus homework_info, each module
            // gets module_size 4, while view_index runs from 0 to 2.
            var moduleSize = modules.size
            if (homework_info != null) moduleSize++
            this.modules.forEachIndexed { index, module ->
                //位置相关
                //模块索引
                module.view_index = index
                module.module_size = moduleSize

                //UI相关
                module.lesson_id = lesson_id
                module.dataFormatVersion = dataFormatVersion
                module.study_status = study_status
                module.lesson_name = lesson_name
                module.lesson_kind_name = lesson_kind_name
                module.lesson_rec_type = lesson_rec_type
                module.teacher_id = homework_info?.teacher_id
                module.homework_id = homework_info?.homework_id
                // The route is derived from the homework status, which is null when there is no
                // homework.
                module.homework_route_uri = getHomeworkRouteUri(homework_info?.status)
                module.lessonUsageType = lessonUsageType
                // A lesson counts as locked when lock is set or lesson_ready is false;
                // getHomeWorkInfo and lessonIsLock use the same rule.
                module.lessonLock = lock or !lesson_ready
                list.add(module)
            }
            lesson_analysis?.let {
                list.add(it)
            }
            val lessonNote =
                LessonNote(course_id = courseId, lesson_id = lessonId, lesson_group_id = lessonGroupId, has_collection = hasCollection)
            list.add(lessonNote)
        }
        return list
    }

    /**
     * Copies the first lesson's fields into its homework_info in place and returns that object. It
     * returns null when no lessons are loaded or the lesson has no homework.
     */
    fun getHomeWorkInfo(): HomeworkInfo? {
        if (courseChapterModel.value?.lessons.isNullOrEmpty()) {
            return null
        }
        //课
        courseChapterModel.value?.lessons?.first()?.apply {
            if (homework_info != null) {
                homework_info.lesson_id = lesson_id
                homework_info.lesson_kind_name = lesson_kind_name
                homework_info.teacher_id = teacher_id
                homework_info.lesson_name = lesson_name
                homework_info.study_status = study_status
                homework_info.lesson_rec_type = lesson_rec_type
                homework_info.lessonUsageType = lessonUsageType
                homework_info.lessonLock = lock or !lesson_ready
            }
            return this.homework_info
        }
        return null
    }


    //当前课程是否上锁
    fun lessonIsLock(): Boolean {
        if (courseChapterModel.value?.lessons.isNullOrEmpty()) {
            return true
        }
        //课
        courseChapterModel.value?.lessons?.first()?.apply {
            return lock or !lesson_ready
        }
        return true
    }


    /**
     * 查询课程最新的分析状态
     */
    fun checkStudentAnalysis() {
        // Polls the brief-analysis endpoint for courseId and lessonId.
        viewModelApiCall {
            withCall {
                val checkAnalysisBriefResponse =
                    IRpcNetAPI.api.getStudentLessonAnalysisBrief(courseId, lessonId)
                // Only a Generated status with a URL counts as ready. In that case the stored
                // lesson_analysis is updated in place and the same model is reposted so observers
                // rebuild. When the lesson or its analysis is absent, nothing is posted at all.
                // analysisStatus only ever receives LOAD_FAILED here.
                if (checkAnalysisBriefResponse?.analysisUrl != null && checkAnalysisBriefResponse.status == LessonAnalysisStatus.Generated) {
                    courseChapterModel.value?.lessons?.firstOrNull()?.lesson_analysis?.apply {
                        analysis_id = checkAnalysisBriefResponse.analysisId
                        status = checkAnalysisBriefResponse.status
                        analysis_url = checkAnalysisBriefResponse.analysisUrl
                        courseChapterModel.postValue(courseChapterModel.value)
                    }
                } else {
                    analysisStatus.postValue(LoadingStatus.LOAD_FAILED)
                }
            }
            withFailureCallback { _, _ ->
                analysisStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }

    /**
     * 查询闪电预习最新的分析状态
     */
    fun checkLightAnalysis(entity: LightningAnalysisEntity) {
        // Same check as checkStudentAnalysis, but keyed by lessonGroupId with zero course and
        // lesson ids, and it updates the caller's entity instead of the stored model.
        viewModelApiCall {
            withCall {
                val checkAnalysisBriefResponse = IRpcNetAPI.api.getStudentLessonAnalysisBrief(
                    0L,
                    0L,
                    lessonGroupId
                )
                if (checkAnalysisBriefResponse?.analysisUrl != null && checkAnalysisBriefResponse.status == LessonAnalysisStatus.Generated) {
                    // Keeps the entity's existing id when the response has no analysisId.
                    entity.id = checkAnalysisBriefResponse.analysisId ?: entity.id
                    entity.status = LessonAnalysisStatus.Generated
                    // The condition above has already required analysisUrl to be non-null.
                    entity.analysis_url = checkAnalysisBriefResponse.analysisUrl!!
                    notifyDataChange.postValue(LoadingStatus.LOAD_SUCCESS)
                } else {
                    notifyDataChange.postValue(LoadingStatus.LOAD_FAILED)
                }
            }
            withFailureCallback { _, _ ->
                notifyDataChange.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }

}
