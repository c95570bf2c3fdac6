/*
 * Enumerates the two trans modes, Q_WITH_Q and G_WITH_G.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

enum class TransType {
    Q_WITH_Q,
    G_WITH_G
}
