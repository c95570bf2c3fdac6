package com.edu.ev.latex.android

/**
 * A tag image is inline in the text, or a block on its own line.
 */
enum class DisplayType {
    INLINE,
    BLOCK
}
