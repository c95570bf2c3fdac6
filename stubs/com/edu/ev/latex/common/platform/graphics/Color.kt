// Stand-in for the LaTeX formula engine's colour type (com.edu.ev.latex.common.platform.graphics).
package com.edu.ev.latex.common.platform.graphics

class Color(val argb: Int)
