/*
 * Registers one subscriber object on the process-wide MessageBus, posts messages of differing
 * types and tags, and checks which handlers ran. The subscriber is unregistered after each test,
 * so that a later test's posts do not reach it.
 */
package com.ss.android.messagebus

import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.main.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MessageBus: messages posted reach the subscribers of their type and tag. */
@RunWith(RobolectricTestRunner::class)
class MessageBusTest {
    /**
     * Records what its two handlers receive. onMain stays true only while every ScreenShotEvent
     * has been handled on the main looper.
     */
    class Screenshots {
        val paths = mutableListOf<String>()
        val tagged = mutableListOf<String>()
        var onMain = true

        @Subscriber
        fun onScreenShot(event: ScreenShotEvent) {
            onMain = onMain && android.os.Looper.myLooper() == android.os.Looper.getMainLooper()
            paths += event.filePath
        }

        @Subscriber(tag = "note")
        fun onNote(text: String) {
            tagged += text
        }
    }

    private val subscriber = Screenshots()

    @After
    fun unregister() = MessageBus.getInstance().unregister(subscriber)

    @Test
    fun onlyTheMessagesTypeAndTagReachASubscriberAndNoneAfterItUnregisters() {
        val bus = MessageBus.getInstance()
        bus.register(subscriber)

        // The untagged String and the ScreenShotEvent tagged note must both miss: onNote needs a
        // String with tag note, and onScreenShot has the default tag.
        bus.post("无标签")
        bus.post("笔记", "note")
        bus.post(ScreenShotEvent("shot.png"), "note")
        AppDriver.settle(2)
        assertEquals(listOf("笔记"), subscriber.tagged)
        assertTrue(subscriber.paths.isEmpty())

        bus.unregister(subscriber)
        // A post that matches onNote's type and tag must not reach it once the subscriber is
        // unregistered.
        bus.post("再一条", "note")
        AppDriver.settle(2)
        assertEquals(listOf("笔记"), subscriber.tagged)
    }
}
