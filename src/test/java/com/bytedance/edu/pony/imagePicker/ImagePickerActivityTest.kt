/*
 * Tests the image picker end to end under Robolectric, against a local backend and a fake media
 * store. DevicePhotos answers every query with the same three photos, and the tests can change the
 * folder they sit in. The cell helper lays the grid out at a fixed size so that its cells exist,
 * and pick ticks one cell the way a user does. Each test opens the album through the router, picks
 * photos and reads back the file paths that the done button puts in the screen's result.
 */
package com.bytedance.edu.pony.imagePicker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.imageviewer.ImageViewerActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The device's media store: three photos in [folder], newest first. */
class DevicePhotos : ContentProvider() {
    companion object {
        /**
         * Shared static state: startBackend resets it before each test, since the colour test
         * points it at the app's cache directory.
         */
        var folder = "/sdcard/DCIM"
    }
    override fun onCreate() = true
    /**
     * The query's arguments are ignored, and each call returns ids 3, 2, 1 in that order. Grid
     * position 0 is therefore photo3 and position 2 is photo1.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf("_id", "_data")).apply {
            for (id in 3 downTo 1) addRow(arrayOf<Any>(id, "$folder/photo$id.jpg"))
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

/** The album's cell at [position], laid out as the screen draws the grid. */
fun cell(screen: Activity, position: Int): View {
    val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
    // The RecyclerView binds no view holders until it is measured and laid out. Without this step
    // findViewHolderForAdapterPosition returns null and the !! throws.
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    grid.layout(0, 0, 1080, 1920)
    return grid.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Ticks the album's photo at [position] as a user does. */
fun pick(screen: Activity, position: Int) {
    cell(screen, position).findViewById<View>(R.id.rl_check).performClick()
    AppDriver.settle()
}

/** //album: the image picker over the device's photos. */
@RunWith(RobolectricTestRunner::class)
class ImagePickerActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        // The provider is registered under the "media" authority, so the picker's queries reach
        // DevicePhotos instead of a real media store.
        Robolectric.setupContentProvider(DevicePhotos::class.java, "media")
        DevicePhotos.folder = "/sdcard/DCIM"
    }

    @After
    fun stopBackend() = backend.stop()

    /** Opens the album as the camera's album button does. */
    private fun album(max: Int): Activity {
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//album").withParam("max_selected_num", max).open()
        return AppDriver.follow(null)!!
    }

    private fun done(screen: Activity): List<String> {
        screen.findViewById<View>(R.id.tv_done).performClick()
        assertTrue(screen.isFinishing)
        // The !! makes the test fail if the done button finishes the screen without putting a path
        // list in its result.
        return shadowOf(screen).resultIntent.getStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_filepath")!!
    }

    @Test
    fun pickingTwoImagesReturnsBoth() {
        // Storage permissions are granted first; withoutStoragePermissionTheAlbumStaysEmpty skips
        // this step and expects an empty grid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = album(12)
        assertEquals(ImagePickerActivity::class.java, screen.javaClass)
        // Under the title bar the grid takes the screen, with 完成 on it below.
        assertTrue(screen.findViewById<View>(R.id.recyclerView).height > 0)
        assertTrue(screen.findViewById<View>(R.id.tv_done).getGlobalVisibleRect(android.graphics.Rect()))

        pick(screen, 0)
        pick(screen, 2)

        // Positions 0 and 2 map to photo3 and photo1, and the paths are expected back in the order
        // they were ticked.
        assertEquals(listOf("/sdcard/DCIM/photo3.jpg", "/sdcard/DCIM/photo1.jpg"), done(screen))
    }

    @Test
    fun noMoreThanTheLimitIsPickedAndAPickTappedAgainIsDropped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = album(1)

        pick(screen, 0)
        // With a limit of 1, the steps go: position 0 (photo3) is selected, position 1 is refused,
        // photo3 is untapped, and position 1 (photo2) is then selected, so only photo2 comes back.
        pick(screen, 1) // refused: one is the limit
        pick(screen, 0) // dropped
        pick(screen, 1)

        assertEquals(listOf("/sdcard/DCIM/photo2.jpg"), done(screen))
    }

    @Test
    fun photosPassedInAfterOnesAlreadySelectedStayWithinTheLimit() {
        val model = ImagePickerViewModel()
        model.getIntentSource(Intent().putExtra("max_selected_num", 2)
            .putStringArrayListExtra("selected_image_model_list", arrayListOf("""{"id":9,"path":"/sdcard/DCIM/photo9.jpg"}""")))
        // The limit is 2 and photo 9 is already selected, so one slot is left. Of the two photos
        // passed in, only id 1 is expected to be added, giving ids 9 and 1.
        model.updateCurrentImageList(listOf(SelectablePhoto(1, "/sdcard/DCIM/photo1.jpg"), SelectablePhoto(2, "/sdcard/DCIM/photo2.jpg")))
        assertEquals(listOf(9, 1), model.getSelectPhotos().map { it.id })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePhotosShowAndTheOneTappedOpensInTheViewer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        DevicePhotos.folder = File(RuntimeEnvironment.getApplication().cacheDir, "DCIM").path
        // Each file gets its own colour so its cell can be told apart. Because the provider lists
        // newest first, positions 0, 1 and 2 show red, green and blue.
        for ((id, colour) in listOf(1 to Color.BLUE, 2 to Color.GREEN, 3 to Color.RED)) AppDriver.photo(File(DevicePhotos.folder, "photo$id.jpg"), colour)
        val screen = album(12)

        val photos = (0..2).map { cell(screen, it).findViewById<ImageView>(R.id.img_default) }
        // The app settles only after the image views have been found, so their images can load
        // before the colours are read.
        AppDriver.settle()
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), photos.map { AppDriver.colourInMiddle(it) })

        // Position 1 is photo2, which is green, so the viewer is expected to show green in the
        // middle.
        photos[1].performClick()
        val viewer = AppDriver.follow(screen)!!
        assertEquals(ImageViewerActivity::class.java, viewer.javaClass)
        assertEquals(Color.GREEN, AppDriver.colourInMiddle(viewer.window.decorView))
    }

    @Test
    fun withoutStoragePermissionTheAlbumStaysEmpty() {
        val screen = album(12)
        // Without the permission no rows are loaded, and the adapter must report zero items.
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
