package com.bytedance.edu.pony.notes

import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** //note_list: the notes of the backend, by plan and lesson. */
@RunWith(RobolectricTestRunner::class)
class NoteListActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    private var list: android.app.Activity? = null

    /** The note list's state is app-wide: it is released when the list closes, as leaving it does. */
    private fun closeList() {
        list?.let { android.app.Activity::class.java.getDeclaredMethod("performDestroy").apply { isAccessible = true }.invoke(it) }
        list = null
    }

    @After
    fun closeListAndStopBackend() {
        closeList()
        backend.stop()
    }

    @Test
    fun listShowsTheBackendsNotesByPlanAndLesson() {
        val screen = AppDriver.route("//note_list").also { list = it }
        assertEquals(NoteListActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/tag/tag_list" })
        assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/collection/get" })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.contains("初一数学笔记计划"))
    }

    @Test
    fun theTagFilterListsTheBackendsTagsAndAsksForTheNotesOfThePickedOne() {
        val screen = AppDriver.route("//note_list").also { list = it }
        AppDriver.tap(screen, "全部标签")
        assertTrue(AppDriver.texts(screen).containsAll(listOf("重点", "易错")))
        AppDriver.tap(screen, "重点")
        AppDriver.tap(screen, "确定")

        val body = backend.requests().last { it.path == "/pony/v2/lesson/collection/get" }.body.clone().readUtf8()
        assertTrue(body, body.contains("\"tags\":[71]"))
        assertEquals("重点", screen.findViewById<android.widget.TextView>(R.id.selected_tag_name).text.toString())
    }

    @Test
    fun theLessonFilterListsTheBackendsSubjectsAndPlansAndAsksForTheNotesOfThePickedSubject() {
        val screen = AppDriver.route("//note_list").also { list = it }
        AppDriver.tap(screen, "全部课程")
        AppDriver.tap(screen, "数学")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("不限", "初一数学笔记计划")))
        AppDriver.tap(screen, "不限")

        val body = backend.requests().last { it.path == "/pony/v2/lesson/collection/get" }.body.clone().readUtf8()
        assertTrue(body, body.contains("[301]"))
        assertEquals("数学", screen.findViewById<android.widget.TextView>(R.id.selected_lesson_name).text.toString())
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /** The list opened at the plan's lesson, as a user opens it. */
    private fun openLesson() = AppDriver.route("//note_list").also {
        list = it
        AppDriver.tap(it, "初一数学笔记计划")
        AppDriver.tap(it, "展开")
    }

    /** For each row of the list, those scrolled out of sight too: whether it is a note. */
    private fun notes(screen: android.app.Activity) = (screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_note_list).adapter
        as com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter).items.map { it is com.bytedance.edu.pony.notes.util.NoteCollectionItem }

    private fun notesShown(screen: android.app.Activity) = notes(screen).count { it }

    @Test
    fun theTagFilterListsOnlyTheNotesThatCarryThePickedTag() {
        val screen = AppDriver.route("//note_list").also { list = it }
        AppDriver.tap(screen, "全部标签")
        AppDriver.tap(screen, "重点")
        AppDriver.tap(screen, "确定")
        AppDriver.tap(screen, "初一数学笔记计划")
        AppDriver.tap(screen, "展开")
        // Of the lesson's two notes only one carries 重点 (tag 71).
        AppDriver.settleUntil { notesShown(screen) == 1 }
        assertEquals(1, notesShown(screen))
    }

    /** On a screen tall enough for the lesson's two note cards, one under the other. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp")
    fun theNotesShowThePicturesThatTheBackendServesAndExportThemToThePdfPage() {
        val screen = openLesson()
        val rv = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_note_list)
        fun pictures() = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<android.widget.ImageView>(R.id.note_image)?.drawable }
        AppDriver.settleUntil { pictures().size == 2 && pictures().all { it is android.graphics.drawable.BitmapDrawable } }
        assertEquals(2, pictures().count { it is android.graphics.drawable.BitmapDrawable })
        val urls = listOf(backend.url() + "/notes/9001.png", backend.url() + "/notes/9002.png")
        assertTrue(backend.requests().map { it.path }.containsAll(listOf("/notes/9001.png", "/notes/9002.png")))

        AppDriver.tap(screen, "选择")
        (0 until rv.childCount).forEach { rv.getChildAt(it).findViewById<View>(R.id.rcLayout)?.performClick() }
        AppDriver.settle()
        screen.findViewById<View>(R.id.export_pdf).performClick()
        val pdf = AppDriver.follow(screen)!!
        assertEquals(NotePdfBrowseActivity::class.java, pdf.javaClass)
        assertEquals(urls, pdf.intent.getStringArrayExtra(NOTES_TO_PDF)!!.toList())
        // The selection is app-wide: leaving select mode clears it.
        AppDriver.tap(screen, "取消")
    }

    @Test
    fun aNotesGoToLessonOpensTheNotesLesson() {
        AppDriver.playsStreamsOnWifi()
        val screen = openLesson()
        find(screen.window.decorView) { it.id == R.id.go_to_lesson }!!.performClick()
        val lesson = AppDriver.follow(screen)!!
        assertEquals(com.bytedance.edu.pony.lesson.LessonActivity::class.java, lesson.javaClass)
        // The backend has the lesson's pack (no not-found): the lesson shows its name, not its error layer.
        AppDriver.settleUntil { AppDriver.texts(lesson).contains("有理数的加法") }
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v1/lesson/detail/pack?course_id=301&lesson_id=501") })
        assertTrue(AppDriver.texts(lesson).toString(), AppDriver.texts(lesson).contains("有理数的加法"))
        assertTrue(lesson.findViewById<View>(R.id.lesson_errorView)?.isShown != true)
    }

    @Test
    fun aSelectedNoteIsDeletedAtTheBackendAndLeavesTheList() {
        val screen = openLesson()
        assertEquals(2, notesShown(screen))
        AppDriver.tap(screen, "选择")
        // The first note, scrolled into sight.
        screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_note_list).scrollToPosition(notes(screen).indexOf(true))
        AppDriver.settle()
        find(screen.window.decorView) { it.id == R.id.rcLayout }!!.performClick()
        AppDriver.settle()
        AppDriver.tap(screen, "删除")
        val confirm = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<android.widget.TextView>(R.id.delete_note)
        assertEquals("删除 1 个笔记", confirm.text.toString())
        confirm.performClick()
        // The list is rebuilt in place off the main thread before it is posted: frames wait until that is done.
        val end = System.currentTimeMillis() + 10_000
        while (backend.requests().none { it.path == "/pony/v2/lesson/collection/delete" } && System.currentTimeMillis() < end) Thread.sleep(50)
        Thread.sleep(500)
        AppDriver.settle()

        val body = backend.requests().single { it.path == "/pony/v2/lesson/collection/delete" }.body.clone().readUtf8()
        assertTrue(body, body.contains("9001") && !body.contains("9002") && !body.contains("501"))
        assertEquals(1, notesShown(screen))

        // The backend kept the delete: the list opened again shows the lesson's other note only.
        closeList()
        assertEquals(1, notesShown(openLesson()))
    }

    @Test
    fun openedForALessonGivenByItsGroupOnlyTheListShowsThatLessonsNotes() {
        // As a lesson's notes button opens it, the lesson given by its group id, without a lesson id.
        com.bytedance.router.SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//note_list")
            .withParam("course_id", 301L).withParam("lesson_group_id", 601L).withParam("enter_from", "learn").open()
        val screen = AppDriver.follow(null)!!.also { list = it }
        AppDriver.settleUntil { notesShown(screen) == 2 }
        assertEquals(2, notesShown(screen))
    }
}
