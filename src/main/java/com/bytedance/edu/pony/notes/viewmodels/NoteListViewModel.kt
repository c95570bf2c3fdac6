/*
 * Loads note data through LessonNoteManager on the IO dispatcher and republishes the manager's
 * shared state (listItemArray, noteTagInfo, lessonList) into LiveData with postValue, because the
 * work runs off the main thread. getIntentSource fills the id fields that initCourseSingleStatus
 * later uses: after loading tags and catalog, it finds the package holding the requested lesson,
 * narrows filtrateInfo to that package and opens the lesson. The remaining actions each call one
 * manager operation, then republish the list when the returned statusCode is 0. mLoadingStatus is
 * posted only by the two initial loads, moving from LOAD_START to LOAD_SUCCESS or LOAD_FAILED.
 */
package com.bytedance.edu.pony.notes.viewmodels

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.edu.pony.notes.util.FiltrateInfo
import com.bytedance.edu.pony.notes.util.LessonItem
import com.bytedance.edu.pony.notes.util.LessonNoteManager
import com.bytedance.edu.pony.notes.util.LessonPackageItem
import com.bytedance.edu.pony.notes.util.NoteCollectionItem
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.student.LessonListElement
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.network.rpc.student.TopDictionaryType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteListViewModel(application: Application) : AndroidViewModel(application) {
    /*
     * LoadingStatus represents status of list information loading
     * */
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()
    /*
     * listItemInfo represents list item info in List<Any> format
     * */
    val listItemInfo = MutableLiveData<MutableList<Any>>()
    /*
      * tagInfo represents tag info, map format: <tagId, NoteTag>
      * */
    val tagInfo = MutableLiveData<Map<Long, NoteTag>>()
    /*
     * lessonListInfo represents lesson list info
     * */
    val lessonListInfo = MutableLiveData<List<LessonListElement>>()
    /*
     * filtrateInfo represents filtrate info
     * */
    val filtrateInfo = FiltrateInfo()
    /*
    * communication pdfUrlList
    * */
    val pdfUrlList = MutableLiveData<List<String>>()

    /**
     * Set by getIntentSource; a missing extra is read as 0, not null.
     */
    var lessonId: Long? = null
    var courseId: Long? = null
    var enterFrom: String? = null
    var lessonGroupId: Long? = null
    var lessonPackageId: Long? = null
    /**
     * lessonPackageId and lessonPackageName are filled only by findCourseSingle, from the package
     * where the requested lesson was found.
     */
    var lessonPackageName:String? = null

    /**
     * Posted by backFromLesson with the position returned by the manager after leaving a lesson.
     */
    var scrollPosition: MutableLiveData<Int> = MutableLiveData()
    /**
     * Starts false and is set to true after a successful filtered query or deletion; nothing here
     * resets it to false.
     */
    var needUpdateNumber: MutableLiveData<Boolean> = MutableLiveData(false)

    /*
    * List items loaded before locating the selected lesson
    * */
    private var preListInfo: List<Any>? = null

    /**
     * The URL list comes from the manager for the given filter and is posted unchanged.
     */
    fun getPdfUrl(filtrateInfo: FiltrateInfo?){
        viewModelScope.safeLaunch(Dispatchers.IO){
            val urlList=LessonNoteManager.generatePdfNotesUrl(filtrateInfo)
            pdfUrlList.postValue(urlList)
        }
    }
    //  获取intent的来源
    fun getIntentSource(intent: Intent) {
        // getIntentSource must run before initCourseSingleStatus, because findCourseSingle
        // dereferences courseId with !!; if courseId is still null, that throws and the catch
        // posts LOAD_FAILED.
        lessonId = intent.getLongExtra("lesson_id", 0)
        courseId = intent.getLongExtra("course_id", 0)
        lessonGroupId = intent.getLongExtra("lesson_group_id", 0)
        enterFrom = intent.getStringExtra("enter_from")
    }

    /*
    * Query data logic(querying notes and whether there are screening items for the screening part)
    * */
    fun getSelectedCatalogData(filtrateInfo: FiltrateInfo?) {
        viewModelScope.safeLaunch(Dispatchers.IO) {
            // A statusCode of 0 is taken as success; any other code posts nothing, so observers
            // keep their previous list.
            if (LessonNoteManager.requestCatalogData(filtrateInfo).statusCode == 0) {
                needUpdateNumber.postValue(true)
                listItemInfo.postValue(LessonNoteManager.listItemArray)
            }
        }

    }
    /*
    * Initial data request logic
    * */
    fun initData() {
        // LOAD_START is posted before the coroutine starts, so it is queued ahead of the result
        // status.
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val tags = LessonNoteManager.getTagInfo()
                // The two requests run one after the other. Success needs both codes to be 0: tags
                // 0 with catalog 1, for example, gives LOAD_FAILED and posts no data.
                val catalogInfo = LessonNoteManager.requestCatalogData();
                if (tags.statusCode == 0 && catalogInfo.statusCode == 0) {
                    tagInfo.postValue(LessonNoteManager.noteTagInfo)
                    lessonListInfo.postValue(LessonNoteManager.lessonList)
                    listItemInfo.postValue(LessonNoteManager.listItemArray)
                    mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
                } else {
                    mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
                }
            } catch (e: Exception) {
                // An exception from either request also ends in LOAD_FAILED instead of leaving the
                // status at LOAD_START.
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
            }
        }
    }

    //  update listItemInfo view
    fun updateListInfo() {
        // Nothing is posted while the manager has no list yet, so the last posted list stays
        // visible.
        if (LessonNoteManager.listItemArray != null) {
            listItemInfo.postValue(LessonNoteManager.listItemArray)
        }
    }

    //  update tagInfo view
    fun updateTagInfo() {
        if (LessonNoteManager.noteTagInfo != null) {
            tagInfo.postValue(LessonNoteManager.noteTagInfo)
        }
    }

    fun openLesson(lessonItem: LessonItem, filtrate: FiltrateInfo?) {
        viewModelScope.safeLaunch(Dispatchers.IO) {
            // On a non-zero code the list is left as it was.
            if (LessonNoteManager.openLesson(lessonItem, filtrate).statusCode == 0) {
                listItemInfo.postValue(LessonNoteManager.listItemArray)
            }
        }
    }

    fun deleteCollection(ids: FiltrateInfo? = null) {
        viewModelScope.safeLaunch(Dispatchers.IO) {
            if (LessonNoteManager.deleteCollectionList(ids).statusCode == 0) {
                needUpdateNumber.postValue(true)
                listItemInfo.postValue(LessonNoteManager.listItemArray)
            }
        }
    }

    fun backFromLesson(noteCollectionItem: NoteCollectionItem, filtrateInfo: FiltrateInfo?) {
        viewModelScope.safeLaunch(Dispatchers.IO) {
            // The returned position is posted after the tags and list, so the scroll target
            // follows the refreshed list.
            val position = LessonNoteManager.lessonBackToNoteList(noteCollectionItem, filtrateInfo)
            tagInfo.postValue(LessonNoteManager.noteTagInfo)
            listItemInfo.postValue(LessonNoteManager.listItemArray)
            scrollPosition.postValue(position)
        }
    }

    /*
    * Loads tags and catalog, then locates and opens the lesson taken from the intent
    *  */
    fun initCourseSingleStatus() {
        // Unlike initData, the status codes here are not checked; only an exception, a missing
        // list or a missing lesson marks the load as failed.
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                LessonNoteManager.getTagInfo()
                LessonNoteManager.requestCatalogData()
                // Kept as a snapshot of the unfiltered list; if it is null, no lesson can be
                // located and the load fails.
                preListInfo = LessonNoteManager.listItemArray
                lessonListInfo.postValue(LessonNoteManager.lessonList)
                tagInfo.postValue(LessonNoteManager.noteTagInfo)
                preListInfo?.let { findCourseSingle(it) }
                    ?: mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
            } catch (e: Exception) {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
            }
        }
    }

    //  find the single course which is selected
    private suspend fun findCourseSingle(preInfo: List<Any>) {
        var targetLesson: LessonItem? = null
        // The label lets the inner match leave both loops at once, so only the first matching
        // lesson in list order is used.
        out@ for (i in preInfo) {
            if (i is LessonPackageItem) {
                for (j in i.lessonArray) {
                    // A lesson matches on group id or lesson id, and its package must equal
                    // courseId unless courseId is 0 or less. For example, courseId 0 and
                    // lessonGroupId 5 select the first lesson with group id 5 in any package.
                    if (((j.lesson.lessonGroupId == lessonGroupId) ||
                        (j.lesson.lessonId == lessonId)) &&
                        ((i.lessonPackageId == courseId) || (courseId!! <= 0))
                    ) {
                        // Only Course and Plan packages narrow the filter; for any other type
                        // filtrateInfo keeps its current ids.
                        if (i.lessonPackageType == TopDictionaryType.Course) {
                            filtrateInfo.courseIds = listOf(i.lessonPackageId)
                        } else if (i.lessonPackageType == TopDictionaryType.Plan) {
                            filtrateInfo.planIds = listOf(i.lessonPackageId)
                        }
                        lessonPackageName = i.lessonPackageName
                        lessonPackageId = i.lessonPackageId
                        // A missing lesson_id extra reads as 0, so the group id is used for a
                        // zero, negative or null lessonId.
                        lessonId?.let {
                            if (it > 0) {
                                LessonNoteManager.setDefaultOpen(i.lessonPackageId, lessonId)
                            } else
                                LessonNoteManager.setDefaultOpen(i.lessonPackageId, lessonGroupId)
                        } ?: LessonNoteManager.setDefaultOpen(i.lessonPackageId, lessonGroupId)
                        targetLesson = j
                        break@out
                    }
                }
            }
        }
        // With no match, nothing more is requested and the load ends as failed.
        if (targetLesson == null) {
            mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
            return
        }
        // The catalog is requested again with the narrowed filter before the lesson is opened, so
        // the posted list reflects that package. Neither status code is checked, so this path
        // reports LOAD_SUCCESS whenever no exception is thrown.
        LessonNoteManager.requestCatalogData(filtrateInfo)
        LessonNoteManager.openLesson(targetLesson, filtrateInfo)
        listItemInfo.postValue(LessonNoteManager.listItemArray)
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
    }
}
