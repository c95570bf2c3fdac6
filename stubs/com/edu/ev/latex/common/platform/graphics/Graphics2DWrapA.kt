// Stand-in for the LaTeX formula engine's drawing surface on an Android Canvas
// (com.edu.ev.latex.common.platform.graphics).
package com.edu.ev.latex.common.platform.graphics

import android.graphics.Canvas

class Graphics2DWrapA(val canvas: Canvas)
