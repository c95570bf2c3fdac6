package com.edu.ev.latex.android.span

/**
 * Where an answer view or drawable sits vertically in its blank.
 */
enum class Alignment {
    TOP,
    CENTER,
    BOTTOM
}
