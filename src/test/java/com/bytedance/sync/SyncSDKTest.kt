package com.bytedance.sync

import android.util.Base64
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.sync.interfaze.ISyncClient
import com.bytedance.sync.interfaze.OnDataUpdateListener
import com.bytedance.sync.protocal.Bucket
import com.bytedance.sync.protocal.BsyncCursor
import com.bytedance.sync.protocal.BsyncHeader
import com.bytedance.sync.protocal.BsyncPayload
import com.bytedance.sync.protocal.BsyncPipeline
import com.bytedance.sync.protocal.BsyncProtocol
import com.bytedance.sync.protocal.Compression
import com.bytedance.sync.protocal.ConsumeType
import com.bytedance.sync.protocal.Encryption
import com.bytedance.sync.protocal.Flag
import com.bytedance.sync.protocal.InfoKey
import com.bytedance.sync.protocal.PackageType
import com.bytedance.sync.protocal.Status
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The sync SDK as its caller drives it: init, registerBusiness, the device id, sendMsg. The sync
 * server is the local backend: its /sync/pipeline answer (Base64 text of a BsyncPipeline, built here
 * with the SDK's own Wire classes) binds the business to an upload sync id (a heartbeat) and carries
 * one sync log. SyncSDK is a process-wide singleton, so its job is one test.
 */
@RunWith(RobolectricTestRunner::class)
class SyncSDKTest {
    private lateinit var backend: LocalBackend

    @After
    fun stopBackend() = backend.stop()

    private fun header(syncId: Long, flag: Flag) = BsyncHeader.Builder().sync_id(syncId).bucket(Bucket.Device)
        .did(DID).uid("0").flag(flag).ts(1L).package_(PackageType.Normal)
        .encryption(Encryption.Plaintext).compression(Compression.Uncompress)

    /** The server's answer: a heartbeat binding business 21 to upload sync id 100, and sync log 1 of sync id 200. */
    private fun serverAnswer(): String {
        val heartbeat = header(100, Flag.Event)
        heartbeat.infos[InfoKey.Business.value] = "[{\"ID\":$BUSINESS,\"ConsumeType\":1}]".encodeUtf8()
        val syncLog = BsyncProtocol.Builder().header(header(200, Flag.Data).build())
            .cursors(listOf(BsyncCursor.Builder().cursor(1L).build()))
            .payloads(listOf(BsyncPayload.Builder().business(BUSINESS).status(Status.Valid)
                .consume_type(ConsumeType.Increment).payload(SERVER_DATA.encodeUtf8()).build()))
            .build()
        val pipeline = BsyncPipeline.Builder().protocol(listOf(
            BsyncProtocol.Builder().header(heartbeat.build()).cursors(listOf(BsyncCursor.Builder().cursor(0L).build())).build(),
            syncLog)).build()
        return Base64.encodeToString(BsyncPipeline.ADAPTER.encode(pipeline), Base64.NO_WRAP)
    }

    /** The protocols that the sync client posted to the backend's pipeline path. */
    private fun posted(): List<BsyncProtocol> = backend.requests().filter { it.requestUrl!!.encodedPath == "/sync/pipeline" }
        .flatMap { r: RecordedRequest ->
            assertEquals("pid=6&aid=3366", r.requestUrl!!.encodedQuery)
            BsyncPipeline.ADAPTER.decode(r.body.clone().readByteArray()).protocol
        }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 40_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(200)
        return condition()
    }

    @Test
    fun payloadReachesTheServerAndTheServersSyncLogReachesTheListenerAndIsKept() {
        backend = AppDriver.backendWith { data ->
            data.addProperty("POST /sync/pipeline", serverAnswer())
        }

        SyncSDK.init(Configuration.Builder(RuntimeEnvironment.getApplication()).aid("3366").pid("6")
            .host(backend.url() + "/sync").build())
        val received = LinkedBlockingQueue<ISyncClient.Data>()
        val client = SyncSDK.registerBusiness(BUSINESS, OnDataUpdateListener { received.add(it) })
        SyncSDK.onDeviceInfoChanged(DID, "")
        val payload = "笔记已同步".toByteArray()
        assertTrue(client.sendMsg(payload))

        // No WebSocket is connected, so every message falls back to HTTP: the start-up event, then
        // (once the heartbeat has bound the business) the payload, and the ack of the sync log.
        assertTrue(waitFor { posted().any { p -> p.header.flag == Flag.Data && p.payloads.any { it.business == BUSINESS && it.payload.utf8() == "笔记已同步" } } })
        assertTrue(waitFor { posted().any { it.header.flag == Flag.ACK && it.header.sync_id == 200L && it.cursors[0].cursor == 1L } })

        val update = received.poll(20, TimeUnit.SECONDS)
        assertNotNull(update)
        assertEquals(SERVER_DATA, String(update!!.data))
        assertEquals(1L, update.cursor)
        // The sync log became the business's device-bucket snapshot in the Room database, at its cursor.
        assertArrayEquals(SERVER_DATA.toByteArray(), client.snapshotWithDeviceBucket!!.data)
        assertEquals(1L, client.snapshotWithDeviceBucket!!.cursor)
        // The backend answers every post with the same log: it is acknowledged again, not delivered twice.
        assertTrue(waitFor { posted().count { it.header.flag == Flag.ACK && it.header.sync_id == 200L } >= 2 })
        assertNull(received.poll(1, TimeUnit.SECONDS))

        // A payload over the size limit is refused; a removed client sends and reads nothing.
        assertFalse(client.sendMsg(ByteArray(512 * 1024 + 1)))
        client.remove()
        assertFalse(client.sendMsg(payload))
        assertNull(client.snapshotWithDeviceBucket)
    }

    private companion object {
        const val DID = "7001"
        const val BUSINESS = 21L
        const val SERVER_DATA = "{\"title\":\"今日学习计划\"}"
    }
}
