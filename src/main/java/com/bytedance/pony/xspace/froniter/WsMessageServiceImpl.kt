/*
 * Keeps one process-wide WebSocket and hands its text messages to listeners keyed by command type
 * value. init must run before connect, or connect does nothing. connect, disConnect and the close
 * and failure callbacks all lock the instance, so the socket field changes only under that lock.
 * The listener map has its own lock, so registering never waits on a connect.
 */
package com.bytedance.pony.xspace.froniter

import android.app.Application
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.network.rpc.common.FrontierCommandInfo
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The frontier long connection: one WebSocket at the API host's "ws" path, carrying the env's
 * headers (the token among them). Each message names its CommandType in "type"; the listeners
 * registered for that type get it.
 */
class WsMessageServiceImpl private constructor() {
    companion object {
        /**
         * A lazy delegate is synchronized by default, so threads calling get at once still share
         * one instance.
         */
        private val instance by lazy { WsMessageServiceImpl() }

        fun get() = instance
    }

    private val gson = Gson()
    private val client: OkHttpClient by lazy { OkHttp3Instrumentation.build(OkHttpClient.Builder()) }
    /**
     * Keyed by the CommandType's value and guarded by locking the map itself.
     */
    private val listeners = hashMapOf<Int, MutableList<IReceiveMsgListener>>()
    private var application: Application? = null
    /**
     * Set as soon as newWebSocket returns, before the handshake ends, so a second connect sees an
     * opening socket and returns.
     */
    private var socket: WebSocket? = null

    fun init(application: Application) {
        this.application = application
    }

    /** Opens the socket unless it is open or opening; nothing happens before init. */
    @Synchronized
    fun connect() {
        if (application == null || socket != null) {
            return
        }
        val env = EnvProvider.getEnv()
        val request = Request.Builder().url(env.baseUrl() + "ws").apply {
            env.headerParams().forEach { (name, value) -> header(name, value) }
        }.build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val type = gson.fromJson(text, FrontierCommandInfo::class.java)?.type ?: return
                // Copying under the lock lets a listener register or unregister from inside
                // onReceiveMsg, and the lock is not held while listeners run.
                val receivers = synchronized(listeners) { listeners[type.value]?.toList() }
                receivers?.forEach { it.onReceiveMsg(type.value, text) }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = dropped(webSocket)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = dropped(webSocket)
        })
    }

    @Synchronized
    fun disConnect() {
        // 1000 is the normal-closure code. The field is cleared at once, without waiting for
        // onClosed, so a connect straight after opens a new socket.
        socket?.close(1000, null)
        socket = null
    }

    @Synchronized
    private fun dropped(webSocket: WebSocket) {
        // The identity check keeps a late callback from a socket closed earlier by disConnect from
        // clearing a newer socket.
        if (socket === webSocket) {
            socket = null
        }
    }

    fun registerMessageEvent(type: Int, listener: IReceiveMsgListener) {
        synchronized(listeners) {
            // There is no duplicate check: a listener added twice gets each message twice, and one
            // unregister removes only one copy.
            listeners.getOrPut(type) { mutableListOf() }.add(listener)
        }
    }

    fun unregisterMessageEvent(type: Int, listener: IReceiveMsgListener) {
        synchronized(listeners) {
            // A type whose list becomes empty stays in the map.
            listeners[type]?.remove(listener)
        }
    }
}
