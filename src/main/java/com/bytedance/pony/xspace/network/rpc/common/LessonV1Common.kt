/*
 * Adds two computed properties to ComponentData: a start time converted to milliseconds, and a
 * component kind mapped from the component's name.
 */
package com.bytedance.pony.xspace.network.rpc.common

/**
 * component 在视频中的开始时间，单位：毫秒（ms）
 */
val ComponentData.startTimeVideo: Long
    get() {
        // Scales startTime by 1000 before converting, so a startTime of 2 yields 2000.
        return (startTime * 1000).toLong()
    }

val ComponentData.type: ComponentType
    get() {
        // Any name outside these seven exact strings, including one that differs only in letter
        // case, maps to Unknown.
        return when(name) {
            "simple-qa" -> ComponentType.SimpleQA
            "language" -> ComponentType.Language
            "self-questioning" -> ComponentType.SelfQA
            "qa-component-v2" -> ComponentType.QAV2
            "notes-component" -> ComponentType.Note
            "tinder-qa" -> ComponentType.TinderQA
            "guess-question" -> ComponentType.Guess
            else -> ComponentType.Unknown
        }
    }
