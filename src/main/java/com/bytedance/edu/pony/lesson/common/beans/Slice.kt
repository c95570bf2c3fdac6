/*
 * Derives a scaled start time and a ComponentType from ComponentData, mapping the type from the
 * component's name string. The ComponentType extensions then sort those types into main, main-QA
 * and video-pausing sets that callers can test.
 */
package com.bytedance.edu.pony.lesson.common.beans

/**
 * Multiplies startTime by 1000 and truncates to Long, so a startTime of 2.5 yields 2500.
 */
val ComponentData.startTimeVideo: Long
    get() = (startTime * 1000).toLong()

/**
 * Matching on name is exact, so any other string, including a different letter case, maps to
 * Unknown.
 */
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

/**
 * Language and the three QA types count as main. isMainQA below uses the same set without
 * Language.
 */
fun ComponentType.isMain(): Boolean {
    return when (this) {
        ComponentType.Language,
        ComponentType.QAV2,
        ComponentType.SimpleQA,
        ComponentType.TinderQA -> true
        else -> false
    }
}

fun ComponentType.isMainQA(): Boolean {
    return when (this) {
        ComponentType.QAV2,
        ComponentType.SimpleQA,
        ComponentType.TinderQA -> true
        else -> false
    }
}

/**
 * Only Note returns true, so every other type, Unknown included, gives false.
 */
fun ComponentType.isPauseVideo(): Boolean {
    return when (this) {
        ComponentType.Note -> true
        else -> false
    }
}
