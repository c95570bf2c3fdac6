/*
 * Builds questions from inline JSON shaped like the server's reply, with the type and content
 * spliced in, parses them and inspects the resulting spans and node lists. Setup starts a local
 * backend, launches the app from its launcher entry and accepts the privacy dialog, so the app
 * starts as it does for a user. Each test targets one content shape: a formula with a blank, a
 * cloze without sub-questions, an indented paragraph, the type-icon marker, an emptied paper
 * adapter, and a formula sent as an image.
 */
package com.bytedance.edu.common.question

import android.content.ComponentName
import android.content.Intent
import android.database.DataSetObserver
import android.text.style.LeadingMarginSpan
import android.view.View
import com.bytedance.edu.common.question.adapter.QuestionPaperAdapter
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.span.BlankFilingSpan
import com.bytedance.edu.common.question.span.CenterImageSpan
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.main.SplashActivity
import com.bytedance.pony.localserver.LocalBackend
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.TagImageSpan
import com.edu.ev.latex.android.span.TeXIconSpan
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A homework question's content: its type icon, a formula and an <answer> blank parse into their spans. */
@RunWith(RobolectricTestRunner::class)
class QuestionParseTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        // The app as a user starts it: the privacy consent agreed in its dialog.
        val app = RuntimeEnvironment.getApplication()
        AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(app, SplashActivity::class.java)))
        AppDriver.dialog()!!.findViewById<View>(R.id.positive_button).performClick()
        AppDriver.settle()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * The content goes into both display_content and content inside a JSON string, so quotes in it
     * must arrive escaped. parse() runs before the question is returned.
     */
    private fun question(type: Int, content: String) = Gson().fromJson("""{
        "ques_tree": {"ques_result": {"ques": {"question_id": "1", "sub_index": -1, "display_content": "$content",
          "content": "$content", "seq": 1, "ques_score": 10, "ques_type": $type},
          "score": 0, "answer_state": 0, "merged_user_answer": "", "merged_right_answer": "", "merged_hint": ""}},
        "ques_meta": {"ques_id": "1", "ques_score": 10, "play_times": 0, "ques_type": $type, "ques_teach_type": 0,
          "ques_name": "", "images": []},
        "exe_proficiency": 0}""", QuestionWithCorrectInfo::class.java).apply { parse() }

    @Test
    fun aFormulaAndABlankParseIntoTheirSpansAndAChoiceShowsBrackets() {
        // Each \\\" becomes \" in the JSON text, and then a plain quote once Gson parses it.
        val content = "<tex>x+1</tex>=<answer id=\\\"3\\\"></answer>"

        // With type 2 the answer tag becomes a blank span; with type 1, further down, it becomes
        // brackets.
        val fill = question(2, content).questionNode
        val text = fill.contentSpannable
        assertEquals(1, text.getSpans(0, text.length, TeXIconSpan::class.java).size)
        // single() also proves there is exactly one blank. Its id comes from the tag's id
        // attribute.
        val blank = text.getSpans(0, text.length, BlankFilingSpan::class.java).single()
        assertEquals(3L, blank.id)
        assertEquals(listOf(blank), fill.blankFilingSpanList)
        assertEquals(listOf(3L), fill.answerIds)

        // In a choice question the same answer tag is the bracket the option goes into, not a blank.
        val choice = question(1, content).questionNode
        assertTrue(choice.contentSpannable.toString(), choice.contentSpannable.endsWith("=（ ）"))
        assertTrue(choice.blankFilingSpanList.isEmpty())
    }

    @Test
    fun aClozeQuestionWithoutSubQuestionsParsesItsBlank() {
        // A cloze question that comes without sub_ques_results: its answer tag is read, and no box is bound.
        val cloze = question(10001, "Tom <answer id=\\\"4\\\"></answer> a boy.").questionNode

        // The answer id is still collected, although no sub-question nodes or cloze spans exist.
        assertEquals(listOf(4L), cloze.answerIds)
        assertTrue(cloze.questionNodes.isEmpty())
        assertTrue(cloze.clozeSpanList.isEmpty())
    }

    @Test
    fun aParagraphIndentedInPxKeepsItsTextAndIndent() {
        // An indent given in px still yields exactly one leading margin span, and the text
        // survives.
        val text = question(1, "<div style=\\\"text-indent:20px\\\">1+1等于几？</div>").questionNode.contentSpannable

        assertTrue(text.toString(), text.contains("1+1等于几？"))
        assertEquals(1, text.getSpans(0, text.length, LeadingMarginSpan::class.java).size)
    }

    @Test
    fun theLocalMarkerBecomesTheQuestionTypeIconAtTheStart() {
        // The marker that the homework's view model puts before each question's text.
        val text = question(1, "<local></local>1+1等于几？").questionNode.contentSpannable

        assertTrue(text.toString(), text.endsWith("1+1等于几？"))
        // The icon is the only CenterImageSpan and starts at offset 0. The marker itself is not
        // drawn as a tag image.
        assertEquals(0, text.getSpanStart(text.getSpans(0, text.length, CenterImageSpan::class.java).single()))
        assertTrue(text.getSpans(0, text.length, TagImageSpan::class.java).isEmpty())
    }

    @Test
    fun aPaperSetToNoQuestionsTellsItsPager() {
        val adapter = QuestionPaperAdapter(2001)
        var changes = 0
        // Counts the adapter's change notifications.
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                changes++
            }
        })
        adapter.setData("11", "", listOf(question(1, "1+1等于几？")))
        adapter.setData("11", "", emptyList())

        assertEquals(0, adapter.count)
        // One notification per setData call, the empty list included.
        assertEquals(2, changes)
    }

    /**
     * Native graphics lets the formula be laid out with real fonts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLatexImagesFormulaIsSetInTheMathFontsNotLoadedAsAnImage() {
        // data-tex holds the URL-encoded formula, where %2B is "+". The result is one TeX span and
        // no image span, so the src is not shown as an image.
        val text = question(1, "<img class=\\\"latex\\\" data-tex=\\\"x%2B1\\\" src=\\\"/latex/x1.png\\\">").questionNode.contentSpannable

        assertEquals(1, text.getSpans(0, text.length, TeXIconSpan::class.java).size)
        assertTrue(text.getSpans(0, text.length, CustomImageSpan::class.java).isEmpty())
    }
}
