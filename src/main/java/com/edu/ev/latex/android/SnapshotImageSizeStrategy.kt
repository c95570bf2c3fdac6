package com.edu.ev.latex.android

/**
 * Which snapshot spec a snapshot image takes for the screen's density: the nearest one, or the
 * next one at or above it.
 */
enum class SnapshotImageSizeStrategy {
    DPI_NEAREST,
    DPI_HIGHER
}
