/*
 * Derives two values from ComponentData as extension properties that are recomputed on each read
 * and stored nowhere.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

// Start time in milliseconds, for video playback
@get:JvmName("getStartTimeVideo")
val ComponentData.startTimeVideo: Long
    get() = (startTime * 1000).toLong()

@get:JvmName("getType")
val ComponentData.type: ComponentType
    get() = when (name) {
        "simple-qa" -> ComponentType.SimpleQA
        "language" -> ComponentType.Language
        "self-questioning" -> ComponentType.SelfQA
        "qa-component-v2" -> ComponentType.QAV2
        "notes-component" -> ComponentType.Note
        "tinder-qa" -> ComponentType.TinderQA
        "guess-question" -> ComponentType.Guess
        else -> ComponentType.Unknown
    }
