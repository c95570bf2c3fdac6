/*
 * Holds process-wide settings for the question module: application context, online flag, video
 * credentials and the player's network client. Call init before anything reads context.
 */
package com.bytedance.edu.common.question.util

import android.content.Context

import com.ss.ttvideoengine.net.TTHTTPNetwork
import com.ss.ttvideoengine.net.TTVNetClient

@Suppress("MemberVisibilityCanBePrivate")
object QuestionConfiguration {
    lateinit var context: Context

    /**
     * Stores the context and passes it to LatexHelper.
     */
    fun init(context: Context) {
        this.context = context
        LatexHelper.init(context)
    }

    @JvmField
    var online: Boolean = true

    lateinit var VIDEO_KEY_USER: String

    lateinit var VIDEO_KEY_SECRET: String

    var playerNetClient: TTVNetClient = TTHTTPNetwork()
}
