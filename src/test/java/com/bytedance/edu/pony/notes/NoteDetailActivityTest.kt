package com.bytedance.edu.pony.notes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** //note_detail, opened from a note in //note_list: its tags, and a tag set on it reaching the backend. */
@RunWith(RobolectricTestRunner::class)
class NoteDetailActivityTest {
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

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    private fun click(view: View) {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        AppDriver.settle()
    }

    /** The list opened at the plan's lesson, and its first note opened. */
    private fun openNote(): android.app.Activity {
        val list = AppDriver.route("//note_list").also { this.list = it }
        AppDriver.tap(list, "初一数学笔记计划")
        AppDriver.tap(list, "展开")
        click(find(list.window.decorView) { it.id == R.id.rcLayout }!!)
        return AppDriver.follow(list)!!
    }

    @Test
    fun aNoteOpenedFromTheListShowsItsTagsAndATagSetOnItReachesTheBackend() {
        val detail = openNote()
        assertEquals(NoteDetailActivity::class.java, detail.javaClass)
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("重点"))

        // The tag manager opens over the note; choosing "易错" sets it on the note at the backend.
        click(detail.findViewById(R.id.note_bottom_label_edit))
        val manager = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        click(find(manager.contentView) { it is TextView && it.text.toString() == "易错" }!!)
        val body = backend.requests().single { it.path == "/pony/v2/lesson/collection/change_tags" }.body.clone().readUtf8()
        assertTrue(body, body.contains("9001") && body.contains("71") && body.contains("72"))

        // A tag created there is set on the note too; the note opened again shows both at the backend.
        click(find(manager.contentView) { it.id == R.id.add_tag }!!)
        AppDriver.dialog()!!.findViewById<android.widget.EditText>(R.id.edit_input).setText("复习")
        click(AppDriver.dialog()!!.findViewById(R.id.btn_confirm))
        AppDriver.settleUntil { backend.requests().count { it.path == "/pony/v2/lesson/collection/change_tags" } == 2 }
        closeList()
        val again = AppDriver.texts(openNote())
        assertTrue(again.toString(), again.containsAll(listOf("重点", "易错", "复习")))
    }

    @Test
    fun aTagMadeElsewhereLongerThanTheInputTakesOpensCutForEditing() {
        // A tag of 7 units, made on another device; the tag input takes 6.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.url() + "/pony/v2/lesson/tag/create")
            .post("""{"content": "七个字的长标签"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val detail = openNote()
        click(detail.findViewById(R.id.note_bottom_label_edit))
        val manager = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val row = find(manager.contentView) { it is TextView && it.text.toString() == "七个字的长标签" }!!.parent as View
        click(row.findViewById(R.id.note_label_edit))
        assertEquals("七个字的长标", AppDriver.dialog()!!.findViewById<android.widget.EditText>(R.id.edit_input).text.toString())
    }

    @Test
    fun aTagSetOnTheNoteSwipedToReachesTheBackendForThatNote() {
        val detail = openNote()
        // Swiped from the lesson's first note (9001) to its second (9002).
        detail.findViewById<androidx.viewpager.widget.ViewPager>(R.id.noteDetailViewPager).currentItem = 1
        AppDriver.settle()
        click(detail.findViewById(R.id.note_bottom_label_edit))
        val manager = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        click(find(manager.contentView) { it is TextView && it.text.toString() == "易错" }!!)
        val body = backend.requests().single { it.path == "/pony/v2/lesson/collection/change_tags" }.body.clone().readUtf8()
        assertTrue(body, body.contains("9002") && !body.contains("9001"))
    }
}
