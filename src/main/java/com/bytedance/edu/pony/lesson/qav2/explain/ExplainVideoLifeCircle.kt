/*
 * Holds replaceable resume and pause callbacks, which default to no-ops, plus an optional
 * video-info provider.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

class ExplainVideoLifeCircle {
    var onResume: () -> Unit = {}
        set(onResume) {
            field = onResume
        }
    var onPause: () -> Unit = {}
        set(onPause) {
            field = onPause
        }
    /**
     * Null means no provider is set, and a set provider may still return null.
     */
    var getVideoInfo: (() -> Pair<String, Long>?)? = null
}
