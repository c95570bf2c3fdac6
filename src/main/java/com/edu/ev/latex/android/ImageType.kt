package com.edu.ev.latex.android

/**
 * How an image in question HTML is sized and parsed (see ImageParser.parseImage).
 */
enum class ImageType {
    COMMON,
    LATEX,
    SLICE,
    CHIP,
    SNAPSHOT,
    TAG
}
