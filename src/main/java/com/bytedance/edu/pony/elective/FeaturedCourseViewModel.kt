/*
 * Backs the elective course screen by loading grade and tab configuration and course lists through
 * RPC calls, turning the responses into list item entities and publishing them through LiveData.
 * loadTabConfigIfNeed restores the stored grade selection, refreshes the grade and tab config, and
 * keeps the shared selected-grade LiveData in line with the server. fetchFeaturedCourses and
 * fetchSubjectCourse use the stored grade to request course modules, which parseCourseModules
 * turns into headers, course cards, free-course cards, spacers and a footer. Prices arrive in fen
 * and are formatted as yuan strings with sized spans. The click and show handlers send tracking
 * events built from the selected grade and the current page index.
 */
package com.bytedance.edu.pony.elective

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.elective.entity.GradeTabEntity
import com.bytedance.edu.pony.elective.entity.TabEntity
import com.bytedance.edu.pony.elective.statistics.ElectiveHitPoint
import com.bytedance.edu.pony.elective.widgets.BlankItemEntity
import com.bytedance.edu.pony.elective.widgets.CourseBannerItem
import com.bytedance.edu.pony.elective.widgets.CourseItemEntity
import com.bytedance.edu.pony.elective.widgets.CourseTypeEntity
import com.bytedance.edu.pony.elective.widgets.FeaturedCourseBannerEntity
import com.bytedance.edu.pony.elective.widgets.FooterItemEntity
import com.bytedance.edu.pony.elective.widgets.FreeCourseEntity
import com.bytedance.edu.pony.elective.widgets.NoCourseItemEntity
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.ProductType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.bytedance.pony.xspace.network.rpc.student.AdInfo
import com.bytedance.pony.xspace.network.rpc.student.BaseSku
import com.bytedance.pony.xspace.network.rpc.student.CourseLabel
import com.bytedance.pony.xspace.network.rpc.student.SkuModule
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared between the grade loading, the course parsing and the tracking code below; the companion
 * values are static, so every instance of this view model reads and writes the same banner flag,
 * page index and selected grade.
 */
class FeaturedCourseViewModel(application: Application): AndroidViewModel(application) {
    companion object{
        const val TAG: String = "FeaturedCourseViewModel"
        // 预加载的年级tab接口数据 (低频率访问)
        const val KEY_GRADE_TAB_ENTITY = "key_grade_tab_entity"
        // 手动选择的年级
        const val KEY_SELECTED_GRADE = "key_selected_grade"

        // 手动选择的年级对应的tab
        const val KEY_SELECTED_GRADE_TAB = "key_selected_grade_tab"

        // 精选课程
        const val KEY_SELECTION_FREE_COURSE = "selection_experience"

        // 科目 课程数据
        const val KEY_SUBJECT_FREE_COURSE = "subject_experience"

        /**
         * Posted by parseCourseBanners: false when the banner list is empty, true when it has
         * entries. It is not posted when the response has no banner list at all.
         */
        val sHasBanner = MutableLiveData<Boolean>()

        /**
         * Index of the current pager page, set by tab clicks and page swipes. Index 0 counts as
         * the featured page in isCurFeaturedPage, and buildCommonParam uses the index to choose
         * the tab name.
         */
        private var sCurSelectedPageIndex: Int = 0

        /**
         * Currently selected grade, shared by all instances. It is set from local storage, from
         * fresher server data, or by a manual choice, and buildCommonParam returns null while it
         * is empty.
         */
        val sSelectedGradeEntity: MutableLiveData<GradeTabEntity> = MutableLiveData()
    }

    /**
     * Items shown in the course list. Featured and subject loads both post here, so the most
     * recent response replaces the list.
     */
    val mCourseItemEntities = MutableLiveData<List<BaseItemEntity>>()
    val mGradeEntities = MutableLiveData<List<GradeTabEntity>>()
    /**
     * Status of the tab config request made with a visible loading state; only
     * fetchTabConfigsWithLoading posts here.
     */
    val mLoadingTabConfigStatus = MutableLiveData<DataLoadingStatus>()
    /**
     * The course fetchers post to this on a first load, and to mRefreshCourseStatus when isRefresh
     * is true.
     */
    val mLoadingCourseStatus = MutableLiveData<DataLoadingStatus>()
    val mRefreshCourseStatus = MutableLiveData<DataLoadingStatus>()


    internal val mGson = Gson()

    /**
     * Grades with their tabs, filled from the cached JSON by loadGradeTabEntities (which replaces
     * the reference) or from the server by fetchTabConfigsImpl (which clears and refills it in
     * place). It is handed to the grade selector dialog.
     */
    @Volatile
    private var mGradeTabEntities = arrayListOf<GradeTabEntity>()

    /**
     * 加载精选课程
     */
    fun fetchFeaturedCourses(isRefresh: Boolean = false) {
        // Each result is reported as START and then SUCCESS or FAILED on the LiveData chosen here,
        // so a refresh and a first load drive different indicators.
        val dataStatus = if (isRefresh) mRefreshCourseStatus else mLoadingCourseStatus
        dataStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        fetchFeaturedCoursesImpl { success, errorMsg ->
            if (success) {
                dataStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                dataStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errorMsg))
            }
        }
    }

    /**
     * 请求精选Tab的banner及课程模块
     */
    private fun fetchFeaturedCoursesImpl(onResult: ((Boolean, String) -> Unit)?) {
        viewModelApiCall {
            withCall {
                // The grade comes from storage and is -1 when nothing has been chosen yet.
                val response = IRpcNetAPI.api.tabSelection(getSelectedGrade())
                val items = mutableListOf<BaseItemEntity>()
                // A null banner list skips parseCourseBanners, so no leading blank item is added
                // and sHasBanner keeps its last value. An empty list goes through it and adds a
                // blank item. In both cases the modules are parsed as having no banner.
                response.banners?.let { items.addAll(parseCourseBanners(it)) }
                items.addAll(parseCourseModules(response.banners.isNullOrEmpty(), response.modules))
                mCourseItemEntities.postValue(items)
                onResult?.invoke(true, "")
            }
            // A failure with code 1 is reported with an empty message; any other code passes the
            // server message on.
            withFailureCallback { code, message ->
                onResult?.invoke(false, if (code == 1) "" else message)
            }
        }
    }


    /**
     * 加载科目Tab课程
     */
    fun fetchSubjectCourse(tabEntity: TabEntity, isRefresh: Boolean = false) {
        val dataStatus = if (isRefresh) mRefreshCourseStatus else mLoadingCourseStatus
        dataStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        fetchSubjectCoursesImpl(tabEntity) { success, errorMsg ->
            if (success) {
                dataStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                dataStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errorMsg))
            }
        }
    }

    /**
     * 请求科目Tab的课程模块，非数字的tab值按0处理
     */
    private fun fetchSubjectCoursesImpl(tabEntity: TabEntity, onResult: ((Boolean, String) -> Unit)?) {
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.tabSubject(getSelectedGrade(), tabEntity.value.toIntOrNull() ?: 0)
                val items = mutableListOf<BaseItemEntity>()
                // Subject pages always begin with a blank item and are parsed as having no banner,
                // so free-course cards get no negative top margin.
                items.add(BlankItemEntity())
                items.addAll(parseCourseModules(true, response.modules))
                mCourseItemEntities.postValue(items)
                onResult?.invoke(true, "")
            }
            withFailureCallback { code, message ->
                onResult?.invoke(false, if (code == 1) "" else message)
            }
        }
    }


    /**
     * Call order matters: any stored selection is posted first so the UI can show it at once, and
     * a fresh config then either fills the grade list with a loading state (nothing stored) or
     * quietly corrects the stored selection.
     */
    fun loadTabConfigIfNeed() {
        viewModelApiCall {
            withCall {
                // 1.先获取本地年级缓存，并显示
                val gradeTab = getLocalGradeTabEntity()
                if (gradeTab == null) {
                    // 如果有没有gradeTab对象，则显示Loading，并等待结果
                    fetchTabConfigsWithLoading()
                } else {
                    // 如果有gradeTab对象，加载接口数据后，不显示Loading
                    sSelectedGradeEntity.postValue(gradeTab)
                    fetchTabConfigsImpl { success, gradeTabEntities, _ ->
                        if (success) {
                            // Both checks run only after a successful response; a failed silent
                            // refresh keeps the stored selection as it is.
                            diffCacheUpdateIfNeed(gradeTabEntities, gradeTab)
                            updateLocalSelectedGradeIfChange(gradeTab, gradeTabEntities)
                        }
                    }
                }

                // 2.预加载年级tab接口数据
                loadGradeTabEntities()
            }
        }
    }

    /**
     * Reads the JSON list written by fetchTabConfigsImpl. Empty storage or a parse failure leaves
     * mGradeTabEntities unchanged, and a parse failure is only logged.
     */
    private fun loadGradeTabEntities() {
        val gradeEntitiesJson =
            PonySpWrapper.getString(KEY_GRADE_TAB_ENTITY, "")
        if (!gradeEntitiesJson.isNullOrEmpty()) {
            val gradeList: ArrayList<GradeTabEntity>? = try {
                mGson.fromJson<ArrayList<GradeTabEntity>>(
                    gradeEntitiesJson,
                    object : TypeToken<ArrayList<GradeTabEntity>>() {}.type
                )
            } catch (e: Exception) {
                Logger.i(TAG, "parse local gradeTabEntitiesJson failed: $e")
                null
            }
            if (gradeList != null) {
                mGradeTabEntities = gradeList
            }
        }
    }

    fun fetchTabConfigsWithLoading() {
        mLoadingTabConfigStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        fetchTabConfigsImpl { success, gradeTabEntities, erroMsg ->
            if (success) {
                mLoadingTabConfigStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
                mGradeEntities.postValue(gradeTabEntities)
            } else {
                mLoadingTabConfigStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, erroMsg))
            }
        }
    }

    fun onShowGradeSelector(
        activity: Activity,
        onSelectItem: (GradeTabEntity) -> Unit,
        firstSelected: Boolean = true
    ) {
        // The dialog gets the stored grade (-1 if none) and the current grade list. Choosing a
        // grade sends its name as the popup click value, and closing sends "return".
        val dialog = GradeSelectorDialog(
            activity, getSelectedGrade(), mGradeTabEntities, firstSelected,
            onSelectItem = {
                onSelectItem(it)
                ElectiveHitPoint.onNoticePopupClick(buildCommonParam(), it.gradeName)
            },
            onClose = {
                ElectiveHitPoint.onNoticePopupClick(buildCommonParam(), "return")
            }
        )
        dialog.show()
        // The show and grade-click events are sent right after show(), before the user acts, and
        // both use the current common params.
        ElectiveHitPoint.onNoticePopupShow(buildCommonParam())
        ElectiveHitPoint.onClickGrade(buildCommonParam())
    }

    /**
     * Stops at the first server entity with the same grade. It posts that entity only when it is
     * not equal to the stored one, for example when the grade's tab list has changed, so an
     * unchanged selection is not posted again.
     */
    private fun diffCacheUpdateIfNeed(
        newGradeEntities: List<GradeTabEntity>,
        selectedGradeTabEntity: GradeTabEntity
    ) {
        for (entity in newGradeEntities) {
            if (entity.grade == selectedGradeTabEntity.grade) {
                // 替换选中的内容为接口最新数据
                if (entity != selectedGradeTabEntity) {
                    sSelectedGradeEntity.postValue(entity)
                }
                break
            }
        }
    }

    /**
     * 加载科目Tab《首次》页面配置
     */
    private fun fetchTabConfigsImpl(onResult: ((Boolean, List<GradeTabEntity>, String) -> Unit)?) {
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.tabConfig()
                if (response != null) {
                    // Grades and their tab lists are paired by index and cut to the shorter list.
                    // For example, 5 grades and 4 tab lists give 4 entities, and the fifth grade
                    // is dropped.
                    val minSize = minOf(response.gradeTabs.size, response.grades.size)
                    val modelList = (0 until minSize).map { index ->
                        val grade = response.grades[index]
                        val tab = response.gradeTabs[index]
                        val tabs = mutableListOf<TabEntity>()
                        tab.tabs.forEach {
                            tabs.add(TabEntity(it.name, it.type, it.value))
                        }
                        GradeTabEntity(
                            grade.grade?.value ?: 0,
                            grade.gradeName,
                            tabs
                        )
                    }
                    // The list is refilled in place and then written to storage as JSON, so
                    // loadGradeTabEntities can restore it on a later start.
                    mGradeTabEntities.clear()
                    mGradeTabEntities.addAll(modelList)
                    PonySpWrapper.putString(
                        KEY_GRADE_TAB_ENTITY,
                        mGson.toJson(mGradeTabEntities)
                    )
                    onResult?.invoke(true, modelList, "")
                } else {
                    // A null response counts as a failure with an empty message and an empty list.
                    onResult?.invoke(false, listOf(), "")
                    Logger.i(TAG, "tabConfig is null")
                }

            }
            withFailureCallback { code, message ->
                onResult?.invoke(false, listOf(), if (code == 1) "" else message)
            }
        }
    }

    /**
     * Choosing the grade that is already selected does nothing. Otherwise the LiveData is posted
     * at once and the grade number and full entity are saved off the main thread, where
     * getSelectedGrade and getLocalGradeTabEntity read them later.
     */
    fun onSelectedGrade(gradeEntity: GradeTabEntity) {
        if (gradeEntity == sSelectedGradeEntity.value) {
            return
        }
        sSelectedGradeEntity.postValue(gradeEntity)
        gradeEntity.let {
            viewModelScope.launch(Dispatchers.IO) {
                // 保存手动选择的年级及其tab
                PonySpWrapper.putInt(KEY_SELECTED_GRADE, it.grade)
                PonySpWrapper.putString(KEY_SELECTED_GRADE_TAB, mGson.toJson(it))
            }
        }
    }

    /**
     * -1 means no grade has been stored, or the stored one was cleared by
     * updateLocalSelectedGradeIfChange.
     */
    private fun getSelectedGrade(): Int {
        return PonySpWrapper.getInt(
            KEY_SELECTED_GRADE,
            -1
        )
    }

    /**
     * Returns null when no tab JSON has been stored or it was cleared to an empty string.
     */
    private fun getLocalGradeTabEntity(): GradeTabEntity? {
        val selectedTabJson = PonySpWrapper.getString(KEY_SELECTED_GRADE_TAB, "")
        return if (selectedTabJson.isNullOrEmpty()) null
        else JsonUtils.parse(selectedTabJson, GradeTabEntity::class.java)
    }

    /**
     * Handles only the case where the stored grade no longer appears in the server list. The
     * stored grade and tab are then reset to their empty values and the full list is posted to
     * mGradeEntities. A grade that is still present is left to diffCacheUpdateIfNeed.
     */
    private fun updateLocalSelectedGradeIfChange(
        selectedGradeTabEntity: GradeTabEntity,
        gradeTabEntities: List<GradeTabEntity>
    ) {
        val grandIndex = gradeTabEntities.indexOfFirst { it.grade == selectedGradeTabEntity.grade }
        if (grandIndex == -1) {
            PonySpWrapper.putInt(
                KEY_SELECTED_GRADE,
                -1
            )
            PonySpWrapper.putString(KEY_SELECTED_GRADE_TAB, "")
            mGradeEntities.postValue(gradeTabEntities)
        }
    }


    /**
     * Returns a single blank item for a null or empty list, or one banner entity that wraps every
     * ad in order.
     */
    private fun parseCourseBanners(courseBanners: List<AdInfo>?): List<BaseItemEntity> {
        val items = mutableListOf<BaseItemEntity>()
        if (courseBanners.isNullOrEmpty()) {
            items.add(BlankItemEntity())
            sHasBanner.postValue(false)
        } else {
            val tempData = arrayListOf<CourseBannerItem>()
            courseBanners.forEachIndexed { _, i ->
                CourseBannerItem(i.servingId, i.landingUrl, redirectType = i.redirectType?.value ?: 1)
                // Image URLs are used only when an ad has exactly two resources, the first and
                // second going to the banner in that order. Any other count gives a banner without
                // images. A missing redirect type becomes 1.
                if (i.resources.size == 2) {
                    tempData.add(
                        CourseBannerItem(
                            i.servingId, i.landingUrl,
                            i.resources[0].url, i.resources[1].url,
                            i.redirectType?.value ?: 1
                        )
                    )
                } else {
                    tempData.add(
                        CourseBannerItem(
                            i.servingId, i.landingUrl,
                            redirectType = i.redirectType?.value ?: 1
                        )
                    )
                }
            }
            items.add(FeaturedCourseBannerEntity(tempData))
            sHasBanner.postValue(true)
        }
        return items
    }

    /**
     * Modules with either of the two experience keys become free-course cards; every other key
     * becomes a header followed by course items.
     */
    private fun isExperienceCourse(key: String?): Boolean {
        return key == KEY_SELECTION_FREE_COURSE || key == KEY_SUBJECT_FREE_COURSE
    }

    /**
     * hasNoneBanner changes only the layout: free-course cards get topMargin -10f when a banner is
     * present, and the empty-state item gets a 240f blank spacer above it when there is no banner.
     * Modules with no sku blocks are skipped.
     */
    private fun parseCourseModules(hasNoneBanner: Boolean, courseModules: List<SkuModule>): List<BaseItemEntity> {
        val items = mutableListOf<BaseItemEntity>()
        var variousAllCourseTypeSetToTop = true
        for (task in courseModules) {
            if (isExperienceCourse(task.key)) {
                if (task.skuBlocks.isNullOrEmpty()) {
                    continue
                }
                // Only the first sku block of an experience module is shown.
                val freeCourseEntity = task.skuBlocks[0]
                val date = makeSignUpTips(freeCourseEntity.sku)
                val format = UiUtil.getString(getApplication(), R.string.elective_open_lesson_time)
                val openDate = String.format(
                    format,
                    DateUtils.getCourseStatus(freeCourseEntity.course.openTime)
                )
                // An open time of 0 means no open-lesson tip is shown.
                val openDateText = if (freeCourseEntity.course.openTime == 0L) "" else openDate
                val price = freeCourseEntity.sku.currentPrice
                // The cover is the exhibit picture when there is an exhibit item, otherwise the
                // first teacher's bust, otherwise an empty string.
                val courseCover = when {
                    freeCourseEntity.exhibitItem != null -> freeCourseEntity.exhibitItem?.pic?.url
                    !freeCourseEntity.course.teachers.isNullOrEmpty() -> freeCourseEntity.course.teachers[0]?.bust?.url
                    else -> ""
                }
                if (hasNoneBanner) {
                    items.add(FreeCourseEntity(
                        freeCourseTitle = task.name, signUpTips = date, courseTitle = freeCourseEntity.course.courseName, openLessonTip = openDateText,
                        nowPrice = makeNowPrice(14, 15, convertPrice(price)), originalPrice = makeOriginPrice(freeCourseEntity.sku.originPrice), avatarUrl = courseCover,
                        courseLabel = freeCourseEntity.course.courseLabel ?: CourseLabel.Unknown,
                        skuId = freeCourseEntity.sku.skuId, subject = freeCourseEntity.course.subject?.value ?: Subject.Unknown.value,
                        skuName = freeCourseEntity.sku.skuName
                    ))
                } else {
                    items.add(
                        FreeCourseEntity(
                            freeCourseTitle = task.name, signUpTips = date, courseTitle = freeCourseEntity.course.courseName, openLessonTip = openDateText,
                            nowPrice = makeNowPrice(14, 15, convertPrice(price)), originalPrice = makeOriginPrice(freeCourseEntity.sku.originPrice), avatarUrl = courseCover,
                            courseLabel = freeCourseEntity.course.courseLabel ?: CourseLabel.Unknown,
                            skuId = freeCourseEntity.sku.skuId, subject =  freeCourseEntity.course.subject?.value ?: Subject.Unknown.value,
                            skuName = freeCourseEntity.sku.skuName,
                            topMargin = -10f
                        )
                    )
                }
            } else {
                if (task.skuBlocks.isNullOrEmpty()) {
                    continue
                }

                // The first non-experience module header gets topMargin 20f when nothing has been
                // added before it, for example when the list starts with that module. If a
                // free-course card comes first it gets the default margin, and every later header
                // gets 21f.
                variousAllCourseTypeSetToTop = if (variousAllCourseTypeSetToTop) {
                    if (items.isEmpty()) {
                        items.add(
                            CourseTypeEntity(
                                title = task.name, topMargin = 20f
                            )
                        )
                    } else {
                        items.add(CourseTypeEntity(task.name))
                    }
                    false
                } else {
                    items.add(CourseTypeEntity(task.name, topMargin = 21f))
                    false
                }

                // Rank restarts at 1 for each module and goes up by one per sku, so the third
                // course in a module has rankId 3. The click and show events send this rank.
                var rankId = 1
                task.skuBlocks.forEach { skuDetail ->
                    val teacherInfos = mutableListOf<TeacherInfo>()
                    if (skuDetail.course != null &&
                        !skuDetail.course.teachers.isNullOrEmpty()
                    ) {
                        skuDetail.course.teachers.forEach {
                            teacherInfos.add(it)
                        }
                    }

                    // Lesson-rights products are shown without progress text, label or subject.
                    // All other products show the formatted open time, the course label and the
                    // subject value, with Unknown when the subject is missing.
                    if (skuDetail.sku.productType == ProductType.Lesson_Rights) {
                        items.add(
                            CourseItemEntity(
                                subjectTitle = skuDetail.course.subjectName,
                                courseProgress = null,
                                teachers = teacherInfos,
                                nowPrice = makeNowPrice(14, 22, convertPrice(skuDetail.sku.currentPrice)),
                                originalPrice = makeOriginPrice(skuDetail.sku.originPrice),
                                courseLabel = null,
                                skuId = skuDetail.sku.skuId,
                                subject = null,
                                skuName = skuDetail.sku.skuName,
                                rankId = rankId++,
                                productType = skuDetail.sku.productType ?: ProductType.Unknown
                            )
                        )
                    } else {
                        items.add(
                            CourseItemEntity(
                                subjectTitle = skuDetail.course.subjectName,
                                courseProgress = String.format(
                                    UiUtil.getString(getApplication(), R.string.elective_open_lesson_time),
                                    DateUtils.getCourseStatus(skuDetail.course.openTime)
                                ),
                                teachers = teacherInfos,
                                nowPrice = makeNowPrice(14, 22, convertPrice(skuDetail.sku.currentPrice)),
                                originalPrice = makeOriginPrice(skuDetail.sku.originPrice),
                                courseLabel = skuDetail.course.courseLabel,
                                skuId = skuDetail.sku.skuId,
                                subject = skuDetail.course.subject?.value ?: Subject.Unknown.value,
                                skuName = skuDetail.sku.skuName,
                                rankId = rankId++,
                                productType = skuDetail.sku.productType ?: ProductType.Unknown
                            )
                        )
                    }
                }
            }
        }

        // A footer is added only when there were modules and at least one item was produced.
        // Otherwise the empty-state message is added, so modules that are all skipped also end in
        // the no-courses item.
        if (!courseModules.isNullOrEmpty() && items.isNotEmpty()) {
            items.add(FooterItemEntity())
        } else {
            if (hasNoneBanner) {
                items.add(BlankItemEntity(240f))
            }
            items.add(NoCourseItemEntity(UiUtil.getString(
                getApplication(),
                R.string.elective_tip_no_courses
            )))
        }

        return items
    }







    /**
     * Shows the sales count in ten-thousands with two decimals and a fixed suffix. For example,
     * 15000 gives "1.50" before the suffix. A null sku gives an empty string.
     */
    private fun makeSignUpTips(skuDetail: BaseSku?): String {
        return if (skuDetail != null) {
            "%.2f万人报名".format(skuDetail.salesVolume.toFloat() / 10000)
        } else ""
    }

    /**
     * An original price of 0 gives an empty string, so no crossed-out price is shown.
     */
    private fun makeOriginPrice(price: Int): String {
        return if (price == 0) "" else convertPrice(price)
    }

    /**
     * The yuan text from changeF2Y is put into the money placeholder string resource.
     */
    private fun convertPrice(price: Int): String {
        val yuan = changeF2Y(price)  //分转成元
        return String.format(UiUtil.getString(getApplication(), R.string.elective_money_placeholder), yuan)
    }


    /**
     * 将分为单位的转成元并返回，不足位数用0补齐
     */
    private fun changeF2Y(amount: Int): String {
        // Works on the digit string rather than dividing. Traces: 0 gives "0", 5 gives "0.05", 12
        // gives "0.12", 1234 gives "12.34", 1200 gives "12", and -5 gives "-0.05".
        var amount: String = amount.toString()
        val isMinus = amount[0] == '-'
        amount = if (isMinus) amount.substring(1) else amount
        val amountStringBuffer = StringBuffer()
        when (amount.length) {
            1 -> {
                if (amount == "0") amountStringBuffer.append(amount) else amountStringBuffer.append(
                    "0.0"
                ).append(amount)
            }
            2 -> amountStringBuffer.append("0.").append(amount)
            else -> {
                val integerPart = amount.substring(0, amount.length - 2)
                // The integer digits are appended last to first and then reversed back, so the
                // buffer ends up holding them in their normal order before any decimals are added.
                for (i in 1..integerPart.length) {
                    val c: String =
                        integerPart.substring(integerPart.length - i, integerPart.length - i + 1)
                    amountStringBuffer.append(c)
                }
                // 整元时不带小数部分
                if (amount.substring(amount.length - 2) == "00") {
                    amountStringBuffer.reverse()
                } else {
                    amountStringBuffer.reverse()
                    amountStringBuffer.append(".")
                        .append(amount.substring(amount.length - 2))
                }
            }
        }
        return if (isMinus) "-" + amountStringBuffer.toString() else amountStringBuffer.toString()
    }


    /**
     * The first character gets a bold style, a "normal" typeface and the smaller dollarSize in dp.
     * The rest of the text gets moneySize in dp, for example 22dp on course items and 15dp on
     * free-course cards.
     */
    private fun makeNowPrice(dollarSize: Int, moneySize: Int, price: String): CharSequence {
        val spannableString = SpannableString(price)
        // 第一个字符设置字体样式
        spannableString.setSpan(
            TypefaceSpan("normal"),
            0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(
            AbsoluteSizeSpan(UiUtil.dp2px(getApplication<Application>(), dollarSize.toFloat())),
            0,
            1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(UiUtil.dp2px(getApplication<Application>(), moneySize.toFloat())),
            1,
            spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }



    /**
     * The tab event is sent only when a grade is selected. Its common params are built before the
     * index changes, so they describe the page that was selected before the click, while title is
     * the clicked tab.
     */
    fun onTabBarClick(position: Int, title: String) {
        if (sSelectedGradeEntity.value != null) {
            ElectiveHitPoint.onClickTab(buildCommonParam(), title)
        }
        sCurSelectedPageIndex = position
    }

    fun onViewPagerSwitched(position: Int) {
        sCurSelectedPageIndex = position
    }

    fun onClickBanner(index: Int, bannerItem: CourseBannerItem) {
        // The banner position is sent 1-based.
        ElectiveHitPoint.onBannerClick(buildCommonParam(), bannerItem.bannerId, index + 1)
    }

    fun onClickCourseItem(index: Int, courseItemEntity: CourseItemEntity) {
        val buildCommonParam = buildCommonParam()
        ElectiveHitPoint.onCourseClick(buildCommonParam, courseItemEntity.courseLabel?.value, courseItemEntity.rankId)
    }

    fun onClickFreeCourse(freeCourseEntity: FreeCourseEntity) {
        ElectiveHitPoint.onFreeCourseCardClick(buildCommonParam(), freeCourseEntity.courseLabel.value)
    }

    fun onBannerShow(item: CourseBannerItem?, rankId: Int) {
        ElectiveHitPoint.onBannerShow(buildCommonParam(), item?.bannerId, rankId)
    }

    fun onFreeCourseShow(item: FreeCourseEntity) {
        ElectiveHitPoint.onFreeCourseCardShow(buildCommonParam(), item.courseLabel.value)
    }

    fun onCourseItemShow(item: CourseItemEntity) {
        val buildCommonParam = buildCommonParam()
        ElectiveHitPoint.onCourseShow(buildCommonParam, item.courseLabel?.value, item.rankId)
    }

    /**
     * Turns the common params into a flat map. All three fields are null when no grade is
     * selected, and subject and label become strings or stay null.
     */
    fun buildTrackCommonParams(courseLabel: Int?, subject: Int?, source: String): HashMap<String, Any?> {
        val buildCommonParam = buildCommonParam()
        return hashMapOf(
            "grade" to buildCommonParam?.grade,
            "band" to buildCommonParam?.band,
            "user_id" to buildCommonParam?.userId,
            "source" to source,
            "subject" to subject?.toString(),
            "course_label" to courseLabel?.toString()
        )
    }

    /**
     * Returns null until a grade is selected. The tab name is empty when the page index falls
     * outside the grade's tab list, and the second argument is "1" only on page 0.
     */
    private fun buildCommonParam(): ElectiveHitPoint.CommonParam? {
        val params = sSelectedGradeEntity.value?.let { selected ->
            val tab = if (sCurSelectedPageIndex >= 0 && sCurSelectedPageIndex < selected.tabs.size)
                selected.tabs[sCurSelectedPageIndex].name
            else ""
            ElectiveHitPoint.CommonParam(
                selected.gradeName,
                if (isCurFeaturedPage()) "1" else "0",
                tab,
                AccountProvider.getUserId()?.toString()
            )
        }
        return params
    }

    private fun isCurFeaturedPage(): Boolean {
        return sCurSelectedPageIndex == 0
    }
}
