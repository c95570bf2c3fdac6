/*
 * Holds the log tag string for the rendering code in this package.
 */
package com.edu.ev.latex.android

object Constants {
    const val TAG = "QuestionRender"
}
