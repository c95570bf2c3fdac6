/*
 * Shows a pageable detail view of collected lesson notes by wiring a NoteDetailViewWrapper to a
 * NoteDetailViewModel and to the shared list held in LessonNoteManager. onCreate builds the view
 * and registers a callback object that routes user actions (tags, deletion, paging, review) into
 * the model. It then loads data and observes the model's LiveData, and each success re-reads
 * LessonNoteManager.detailNoteItemArray and rebinds the wrapper. Device rotation is sampled by an
 * OrientationListener and pushed into the model as a code, and the orientation observer requests
 * the matching screen orientation. Review launches a lesson for a result, and going back hands the
 * current note id and a tag-change flag to LessonNoteManager.
 */
package com.bytedance.edu.pony.notes

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.OrientationListener
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.notes.util.LessonNoteManager
import com.bytedance.edu.pony.notes.util.NoteCollectionItem
import com.bytedance.edu.pony.notes.viewmodels.NoteDetailViewModel
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.noteui.INoteDetailModelAction
import com.bytedance.noteui.NoteDetailEnterFrom
import com.bytedance.noteui.views.NoteDetailViewWrapper
import com.bytedance.noteui.views.ScreenOrientation
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.module.service.NOTE_DETAIL_TO_LESSON_CODE
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import java.util.UUID
import kotlin.math.abs

class NoteDetailActivity : BaseActivity() {

    /**
     * The model comes from ViewModelProvider lazily, so the provider is first asked during
     * onCreate, after super.onCreate. The by-delegation on the next line reads through this Lazy.
     */
    private val modelDelegate = lazy { ViewModelProvider(this).get(NoteDetailViewModel::class.java) }
    private val model: NoteDetailViewModel by modelDelegate

    /**
     * Note saved by review() before it leaves for a lesson. Non-null means the return from that
     * lesson should reload, and the backFromLessonLoadStatus observer resets it to null.
     */
    private var noteItemBeforeToLesson: NoteCollectionItem? = null
    /**
     * Becomes true once the user changes the tags on any note in this screen and is not reset
     * here. onBackPressed copies it to LessonNoteManager.detailNoteCanceledTag.
     */
    private var noteCanceledTag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_detail)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Order matters: initView sets up the wrapper and the orientation listener, initCallback
        // attaches actions to that wrapper, and initData needs both before it binds and starts
        // observing.
        initView()
        initCallback()
        initData()
    }

    /**
     * Created and enabled in initView. It is disabled both on back and in finish, so sensor
     * callbacks stop once the screen is leaving.
     */
    private var orientationEventListener: OrientationListener? = null

    private fun initCallback() {
        // Every callback only forwards to the model; results come back through the LiveData
        // observers registered in initData, not as return values.
        val action = object : INoteDetailModelAction {
            override fun onDeleteTag(tagId: Long) {
                model.deleteTag(tagId)
            }

            override fun onAddTag(content: String) {
                model.addTag(content)
            }

            override fun onModifyTag(noteId: Long, tagId: Long, newContent: String) {
                model.modifyTag(ChangeContentOfTagRequest(tagId, newContent))
            }

            override fun onSelectTag(noteId: Long, tagIds: List<Long>) {
                // Expects a current collection to be set. The tags are applied to that collection,
                // not to the noteId argument.
                model.changeTagsOfCollection(model.currentCollection!!, tagIds)
                noteCanceledTag = true

            }

            override fun onReview(index: Int) {
                review()
            }

            override fun onFinish(index: Int) {
                onBackPressed()
            }

            override fun onLoadMore(loadLater: Boolean) {
                // Falls back to the course and lesson ids the screen was entered with when no
                // collection is current.
                model.loadMoreNote(
                    model.currentCollection?.lessonPackageId ?: model.enterCourseId,
                    model.currentCollection?.lesson?.lessonId ?: model.enterLessonId,
                    model.filtrateInfo,
                    loadLater
                )
            }

            override fun onDeleteCollection(noteId: Long) {
                model.deleteCollection(noteId, model.filtrateInfo)
            }

            override fun onCurrentNoteChange(index: Int) {
                model.updateCurrentNote(index)
            }

            override fun onEvent(isTag: Boolean, params: Map<String, Any>) {
                model.onEvent(isTag, params)
            }

        }
        findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).initCallback(action)
    }

    override fun finish() {
        super.finish()
        orientationEventListener?.disable()
    }

    override fun onBackPressed() {
        // Before leaving, publishes where the user ended up so the list screen can sync. This
        // covers the lesson package and lesson of the current note (the lesson falls back to the
        // entry lesson), the current note id, and whether tags changed.
        LessonNoteManager.detailBackToList(
            model.currentCollection?.lessonPackageId,
            model.currentCollection?.lesson?.lessonId ?: model.enterLessonId
        )
        LessonNoteManager.currentNoteId = model.currentCollection?.note?.id
        LessonNoteManager.detailNoteCanceledTag = noteCanceledTag
        orientationEventListener?.disable()
        super.onBackPressed()

    }

    private fun initData() {
        // Must run first, because the enter course, lesson and note ids read on the next lines are
        // taken from the model after this call.
        model.getIntentSource(intent)
        // LessonNoteManager builds the detail list for the entered course, lesson and note and
        // returns the total count; the model then shares that manager's array.
        model.totalIndex =
            LessonNoteManager.updateDetailNoteList(model.enterCourseId, model.enterLessonId, model.noteId)
        model.detailNoteItemList = LessonNoteManager.detailNoteItemArray
        model.updateCurrentNote(model.noteId)
        // The bound check stops an out-of-range currentIndex from indexing past the list. If the
        // check fails, currentCollection keeps its previous value.
        model.detailNoteItemList?.let {
            if (model.currentIndex < it.size) {
                model.currentCollection = it[model.currentIndex]
            }
        }
        bindData()
        // After more notes load, the shared list is re-read and updateCurrentNote gets the current
        // note's id (or the entry note id when none is current) before the view is rebound.
        model.loadMoreNoteStatus.observe(this) { loadingStatus ->
            if (loadingStatus == LoadingStatus.LOAD_SUCCESS) {
                model.detailNoteItemList = LessonNoteManager.detailNoteItemArray
                model.updateCurrentNote(model.currentCollection?.note?.id ?: model.noteId)
                bindData()
            }
        }
        // Orientation codes come from the listener in initView. Code 1 follows a reading near 90
        // and requests reverse landscape, code 3 follows a reading near 270 and requests
        // landscape, and any other value, such as 0, returns to sensor portrait. Each change is
        // also logged as an event.
        model.orientation.observe(this) {
            when (it) {
                1 -> {
                    model.onEvent(false, hashMapOf("button_type" to "turn_horizontal"))
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onScreenOriChange(
                        ScreenOrientation.LANDSCAPE
                    )
                }
                3 -> {
                    model.onEvent(false, hashMapOf("button_type" to "turn_horizontal"))
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onScreenOriChange(
                        ScreenOrientation.LANDSCAPE
                    )
                }
                else -> {
                    model.onEvent(false, hashMapOf("button_type" to "turn_vertical"))
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onScreenOriChange(
                        ScreenOrientation.PORTRAIT
                    )
                }
            }
        }
        // Any status other than LOAD_SUCCESS, null included, shows the failure toast. On success
        // the wrapper removes the note from its own view first.
        model.deleteCollectionStatus.observe(this) {
            if (it == LoadingStatus.LOAD_SUCCESS) {
                findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onDeleteCollection()
                PonyToast.showToast("删除成功")
            } else {
                PonyToast.showToast("删除失败")
            }
        }
        // A non-null value is the created tag, which is handed to the wrapper; null is treated as
        // a failed add.
        model.addTagStatus.observe(this) {
            if (it != null) {
                findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onAddTag(it)
            } else {
                PonyToast.showToast("新增失败，请重试")
            }

        }
        // Each value pairs a tag id with a load status, and only LOAD_SUCCESS removes that tag
        // from the view.
        model.deleteTagStatus.observe(this) {
            if (it!!.second == LoadingStatus.LOAD_SUCCESS) {
                findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onDeleteTag(it.first)
            } else {
                PonyToast.showToast("删除失败")
            }
        }
        // Pairs the original change request with its status, so on success the view gets the same
        // tag id and text that were sent.
        model.modifyTagStatus.observe(this) {
            if (it!!.second == LoadingStatus.LOAD_SUCCESS) {
                findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onModifyTag(
                    it.first.tagId,
                    it.first.newContent
                )
            } else {
                PonyToast.showToast("修改失败")
            }
        }


        // Fires after backFromLesson reloads. It re-reads the shared list, calls updateCurrentNote
        // with the entry noteId and rebinds the same way bindData does. It then clears the saved
        // note so a later result does not reload again.
        model.backFromLessonLoadStatus.observe(this) {
            model.detailNoteItemList = LessonNoteManager.detailNoteItemArray
            model.updateCurrentNote(model.noteId)
            val list = model.detailNoteItemList?.map {
                LessonTipsCollectionWrapper(
                    it.note,
                    JsonUtils.parse(it.note.content, LessonTipsCollectionContent::class.java)
                )
            }?.toMutableList() ?: ArrayList()
            val tagList: List<NoteTag> =
                LessonNoteManager.noteTagInfo?.values?.toMutableList() ?: ArrayList()
            findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).bindData(
                list,
                tagList,
                model.currentIndex,
                model.totalIndex,
                LessonNoteManager.mTotalCollectionNum
            )
            noteItemBeforeToLesson = null
        }


    }


    private fun bindData() {
        // Each note's JSON content is parsed into LessonTipsCollectionContent for display, and a
        // null list binds as empty. Tags come from the values of LessonNoteManager.noteTagInfo and
        // are also empty when that map is absent.
        val list = model.detailNoteItemList?.map {
            LessonTipsCollectionWrapper(
                it.note,
                JsonUtils.parse(it.note.content, LessonTipsCollectionContent::class.java)
            )
        }?.toMutableList() ?: ArrayList()
        val tagList: List<NoteTag> =
            LessonNoteManager.noteTagInfo?.values?.toMutableList() ?: ArrayList()
        findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).bindData(
            list,
            tagList,
            model.currentIndex,
            model.totalIndex,
            LessonNoteManager.mTotalCollectionNum
        )
    }

    private fun initView() {
        ImmersedStatusBarUtils.setStatusBarLightMode(this)
        findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).initView(
            this,
            NoteDetailEnterFrom.LESSON_OUT
        )
        // Last reading that caused a switch. Starting at -1 means the first reading inside a band
        // always differs from it by more than 45.
        var currentOrientationInt = -1
        orientationEventListener =
            object : OrientationListener(this) { //change screen to specify orientation by rotating the screen
                override fun onOrientationChanged(orientation: Int) {
                    if (orientation == -1) {
                        // orientation unknown, keep the current one
                        return
                    }
                    // Example: a first reading of 90 gives |90 - (-1)| = 91 > 45, so the code
                    // becomes 1. A following 100 gives |100 - 90| = 10 and is ignored. A later 10
                    // gives |10 - 90| = 80 and switches to code 0. The 45-degree gap keeps small
                    // wobbles inside a band from resending the same code.
                    if (orientation in 75..105 && abs(orientation - currentOrientationInt) > 45) {
                        //when rotate right by 90 degree,sensorEvent is 90,then we set our screen to landscape
                        currentOrientationInt = 90
                        model.setCurrentOrientation(1)
                    }
                    // Same rule for the 255..285 band, which sends code 3.
                    if (orientation in 255..285 && abs(orientation - currentOrientationInt) > 45) {
                        //when rotate right by 270 degree,sensorEvent is 270,then we set our screen to landscape
                        currentOrientationInt = 270
                        model.setCurrentOrientation(3)
                    }
                    // Portrait is only chosen for readings from 0 to 15.
                    if (orientation <= 15 && abs(orientation - currentOrientationInt) > 45) {
                        //when rotate right by 0 degree,sensorEvent is 0,then we set our screen to portraint
                        currentOrientationInt = 0
                        model.setCurrentOrientation(0)
                    }
                }
            }
        orientationEventListener?.enable()
        // The wrapper starts with a portrait layout and changes only when the orientation observer
        // or onConfigurationChanged reports otherwise.
        findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onScreenOriChange(
            ScreenOrientation.PORTRAIT
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Checked on every focus gain, so landscape is made full screen again whenever the window
        // regains focus; portrait is left as it is.
        if (hasFocus) {
            // 横屏时进入全屏
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ImmersedStatusBarUtils.enterFullScreen(this)
            }
        }
    }

    private fun review() {
        // The current note is saved before launching so onActivityResult knows what to reload.
        // Missing fields fall back to empty text or 0, the note id falls back to the entry noteId,
        // and each launch gets a fresh random UUID string.
        noteItemBeforeToLesson = model.currentCollection
        ServiceManager.getService(ILessonService::class.java).gotoLesson(
            this,
            LessonParam(
                NOTE_DETAIL_TO_LESSON_CODE,
                LessonFrom.NOTE,
                noteItemBeforeToLesson?.lesson?.dataFormatVersion ?: "",
                noteItemBeforeToLesson?.note?.breakPoint?.courseId ?: 0L,
                UUID.randomUUID().toString(),
                "",
                noteItemBeforeToLesson?.lesson?.lessonGroupId ?: 0L,
                noteItemBeforeToLesson?.lesson?.lessonId ?: 0L,
                0L,
                0L,
                lessonEnterFrom = "",
                lessonNoteId = noteItemBeforeToLesson?.note?.id ?: model.noteId
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val itemBeforeToLesson = noteItemBeforeToLesson
        // Reloads only for NOTE_DETAIL_TO_LESSON_CODE and only when review() saved an item; the
        // backFromLessonLoadStatus observer clears it afterwards.
        if (requestCode == NOTE_DETAIL_TO_LESSON_CODE && itemBeforeToLesson!=null) {
            model.backFromLesson(itemBeforeToLesson)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            NoteDetailViewModel.PERMISSION_REQUEST_CODE -> {
                // A single denied entry turns the result into a refusal. An empty grantResults
                // array leaves granted true, so no dialog appears.
                var granted = true
                for (r in grantResults) {
                    if (r == PackageManager.PERMISSION_DENIED) granted = false
                }
                // The second button opens the system app-details settings page for this package,
                // where access can be granted; the first button's action does nothing.
                if (!granted) PonyDialog(
                    this,
                    "无法使用相册",
                    "AI课不能使用照片建议前往系统设置\n",
                    Pair("取消", {}),
                    Pair("去设置") {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.parse("package:$packageName")
                        startActivity(intent)
                    },
                    {}
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Display cutout mode exists from API 28. SHORT_EDGES lets the window lay out into the
        // cutout area along the short edges, which affects the full-screen landscape layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * The wrapper follows the configuration actually applied, and anything other than landscape is
     * treated as portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ScreenOrientation.LANDSCAPE else ScreenOrientation.PORTRAIT
        findViewById<NoteDetailViewWrapper>(R.id.lesson_out_note_detail).onScreenOriChange(
            orientation
        )
    }

    companion object {
        var isFullScreenMode = false
    }
}
