package com.edu.ev.latex.android.exception

/**
 * The math fonts could not be loaded, so formulas are shown as their images instead.
 */
class FontNotAvailableException : RuntimeException("LaTeX fonts are not available")
