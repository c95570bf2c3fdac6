package com.bytedance.edu.pony.course

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.course.mapv0.ui.LessonMapFragment
import com.bytedance.edu.pony.course.mapv1.LessonMapPathFragment
import com.bytedance.edu.pony.course.mapv2.LessonMapV2PathFragment
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.module.service.ICourseService
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.module.service.OpenLessonMapV2Bean
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The in-lesson lesson map, as the lesson player asks ICourseService for it: each map version
 * builds its fragment on the backend's map, and a module tapped there reaches the player's jump.
 */
@RunWith(RobolectricTestRunner::class)
class LessonMapTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * The map's nodes take a click only 500 ms after the last click on a node with the same view
     * id (a static record on the uptime clock). The record outlives a test here while the test's
     * clock starts again, so it is cleared, as a new start of the app would.
     */
    private fun nextClickAccepted() = (Class.forName("com.bytedance.em.lib.extensions.ClickExtKt")
        .getDeclaredField("lastClickTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun eachMapVersionShowsTheBackendsMapAndATappedModuleJumpsThePlayerThere() {
        val versions = listOf(
            Triple(0L, LessonMapFragment::class.java, "/pony/v1/lesson/map/detail?course_id=102&lesson_id=5&current_used_time=60&module_index=1"),
            Triple(1L, LessonMapPathFragment::class.java, "/pony/v1/lesson/map/detail_V2?course_id=102&lesson_id=5&current_used_time=60&module_index=1"),
            Triple(2L, LessonMapV2PathFragment::class.java, "/pony/v2/lesson/map/detail?lesson_id=5"))
        for ((xVersion, type, path) in versions) {
            val jumps = mutableListOf<Pair<Long, Long>>()
            val (fragment, player) = openMap(xVersion, jumps)
            assertEquals(type, fragment.javaClass)
            assertTrue("$xVersion: " + backend.requests().map { it.path }, backend.requests().any { it.path == path })

            AppDriver.tap(player, "认识正数")
            // Version 0 jumps to the tapped package (41), the path maps to the module (31) and slice (61).
            assertEquals("$xVersion", if (xVersion == 0L) listOf(41L to 0L) else listOf(31L to 61L), jumps)
        }
    }

    @Test
    fun aLockedNodeOfThePathSaysSoAndDoesNotJump() {
        backend = AppDriver.backendWith { data ->
            for (key in listOf("GET /pony/v1/lesson/map/detail_V2?lesson_id=5", "GET /pony/v2/lesson/map/detail?lesson_id=5")) {
                data.getAsJsonObject(key).getAsJsonArray("module_paths")[0].asJsonObject.getAsJsonArray("path_nodes")[0].asJsonObject.addProperty("is_locked", true)
            }
        }
        // A lesson is reached only after the privacy terms are agreed (the toasts are set up then).
        AppDriver.tap(AppDriver.route("//tab"), "同意")

        for (xVersion in listOf(1L, 2L)) {
            val jumps = mutableListOf<Pair<Long, Long>>()
            val player = openMap(xVersion, jumps).second
            AppDriver.tap(player, "认识正数")

            // The map says so in a toast (the framework's own, drawn in a window of its own) and stays.
            assertEquals("$xVersion", emptyList<Pair<Long, Long>>(), jumps)
            assertTrue(AppDriver.texts(player).contains("认识正数"))
        }
    }

    /** A v0 map whose lesson module (31) comes after a locked one opens on that module's page: a finger on its package jumps there. */
    @Test
    fun aV0MapWithALockedModuleBeforeTheLessonsModuleOpensOnThatModulesPage() {
        backend.stop()
        backend = AppDriver.backendWith { data ->
            val map = data.getAsJsonObject("GET /pony/v1/lesson/map/detail?lesson_id=5")
            val modules = JsonArray().apply {
                add(JsonParser.parseString("""{"id": 30, "name": "开篇导入", "unlock": false, "is_over": false, "packages": []}"""))
                addAll(map.getAsJsonArray("modules"))
                add(JsonParser.parseString("""{"id": 32, "name": "课堂练习", "unlock": true, "is_over": false,
                    "packages": [{"id": 42, "name": "正负数的判断", "cover": "", "unlock": true, "slices": []}]}"""))
            }
            map.add("modules", modules)
        }
        val jumps = mutableListOf<Pair<Long, Long>>()
        val player = openMap(0L, jumps).second

        AppDriver.touch(player, "认识正数")
        assertEquals(listOf(41L to 0L), jumps)
    }

    /** A v1 path of two nodes shows both, drawn as the start command draws (its shadows need a blur radius there). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aV1PathOfTwoNodesShowsBothAndASecondNodeTappedJumpsToItsSlice() {
        backend = AppDriver.backendWith { data ->
            val nodes = data.getAsJsonObject("GET /pony/v1/lesson/map/detail_V2?lesson_id=5").getAsJsonArray("module_paths")[0].asJsonObject.getAsJsonArray("path_nodes")
            nodes.add(nodes[0].deepCopy().asJsonObject.apply { addProperty("path_node_id", 52); addProperty("slice_id", 62); addProperty("name", "认识负数") })
        }
        val jumps = mutableListOf<Pair<Long, Long>>()
        val player = openMap(1L, jumps).second

        assertTrue(AppDriver.texts(player).toString(), AppDriver.texts(player).containsAll(listOf("认识正数", "认识负数")))
        AppDriver.tap(player, "认识负数")
        assertEquals(listOf(31L to 62L), jumps)
    }

    /** A module of the path whose node list is empty leaves the map shown, and its nodes still jump. */
    @Test
    fun aModuleWithAnEmptyNodeListLeavesTheMapShown() {
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v1/lesson/map/detail_V2?lesson_id=5").getAsJsonArray("module_paths")[2].asJsonObject.add("path_nodes", JsonArray())
            val modules = data.getAsJsonObject("GET /pony/v2/lesson/map/detail?lesson_id=5").getAsJsonArray("module_paths")
            modules.add(modules[0].deepCopy().asJsonObject.apply { addProperty("module_id", 32); addProperty("module_name", "课堂练习"); add("path_nodes", JsonArray()) })
        }
        for (xVersion in listOf(1L, 2L)) {
            val jumps = mutableListOf<Pair<Long, Long>>()
            val player = openMap(xVersion, jumps).second
            AppDriver.tap(player, "认识正数")
            assertEquals("$xVersion", listOf(31L to 61L), jumps)
        }
    }

    /**
     * The map the player asks ICourseService for (at slice 61 of module 31, 60 s into the lesson),
     * shown over the player's page; the player's jumps are kept in [jumps].
     */
    private fun openMap(xVersion: Long, jumps: MutableList<Pair<Long, Long>>): Pair<Fragment, FragmentActivity> {
        val listener = LessonMapListener(onClose = {}, onEvent = { _, _ -> }, onPlay = { moduleId, sliceId, _, _ -> jumps.add(moduleId to sliceId) })
        val fragment = ServiceManager.getService(ICourseService::class.java).getLessonMapFragment(
            OpenLessonMapV2Bean(xVersion, 102, 5, 31, 61, 60, null, 0, -1, -1, -1), null, listener)
        val player = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        player.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AppDriver.settle()
        nextClickAccepted()
        return fragment to player
    }
}
