package com.bytedance.edu.pony.notes

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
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
import java.io.ByteArrayOutputStream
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

    /** A note image held by the backend, as the notes' image host would hold it. */
    private fun noteImage(name: String): String {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val answer = OkHttpClient().newCall(Request.Builder().url(backend.url() + "/imagex/v1/upload?file_name=$name")
            .post(png.toByteArray().toRequestBody("image/png".toMediaType())).build()).execute().use { it.body!!.string() }
        return backend.url() + "/" + Regex("\"store_uri\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    @Test
    fun twoChosenNotesAreShownAndShareWritesThePdfFile() {
        val urls = arrayOf(noteImage("9001.png"), noteImage("9002.png"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // As the note list opens it with the chosen notes' images.
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//note_pdf").withParam(NOTES_TO_PDF, urls).open()
        val screen = AppDriver.follow(null)!!
        assertEquals(NotePdfBrowseActivity::class.java, screen.javaClass)
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rc_pdf_notes).adapter!!.itemCount)

        val share = find(screen.findViewById(R.id.pdf_browse_title)) { it is TextView && it.isClickable && it.compoundDrawables[0] != null }!!
        share.performClick()
        AppDriver.settle()
        // The PDF goes to the app's pdf folder. Robolectric's android.graphics.pdf.PdfDocument has no
        // native document ("document is closed!" on startPage), so its pages and the viewer it is
        // handed to are not checked here.
        assertEquals(1, File(screen.getExternalFilesDir(""), "pdf").listFiles()!!.count { it.name.endsWith(".pdf") })
    }
}
