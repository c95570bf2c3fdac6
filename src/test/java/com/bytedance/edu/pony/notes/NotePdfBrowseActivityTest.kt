package com.bytedance.edu.pony.notes

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** //note_pdf: the chosen note images, shared as one PDF. */
@RunWith(RobolectricTestRunner::class)
class NotePdfBrowseActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    @Test
    fun twoChosenNotesAreShownAndShareWritesThePdfFile() {
        // The notes' pictures (160x90) that the backend serves.
        val urls = arrayOf(backend.url() + "/notes/9001.png", backend.url() + "/notes/9002.png")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // As the note list opens it with the chosen notes' images.
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//note_pdf").withParam(NOTES_TO_PDF, urls).open()
        val screen = AppDriver.follow(null)!!
        assertEquals(NotePdfBrowseActivity::class.java, screen.javaClass)
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rc_pdf_notes).adapter!!.itemCount)

        val share = find(screen.findViewById(R.id.pdf_browse_title)) { it is TextView && it.isClickable && it.compoundDrawables[0] != null }!!
        share.performClick()
        // The PDF is written in the background, then handed to a viewer.
        AppDriver.settleUntil { shadowOf(screen).peekNextStartedActivity()?.type == "application/pdf" }
        val pdf = File(screen.getExternalFilesDir(""), "pdf").listFiles()!!.single { it.name.endsWith(".pdf") }
        val reader = PdfReader(pdf.path)
        // PDFUtil puts every image on one page as tall as their stack (575 wide, 10 apart): the two notes'
        // 160x90 pictures, read at half size (80x45), and the watermark tiles every 239.73 up the page (3).
        assertEquals(1, reader.numberOfPages)
        assertEquals(10 + 2 * (575 * 9 / 16f + 10), reader.getPageSize(1).height, 0.01f)
        val images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).let { x -> x.keys.map { x.getAsStream(it) } }
        assertEquals(5, images.size)
        assertEquals(2, images.count { it.getAsNumber(PdfName.WIDTH).intValue() == 80 && it.getAsNumber(PdfName.HEIGHT).intValue() == 45 })
    }
}
