/*
 * Holds a shared corner radius and four per-corner radii, all zero by default.
 */
package com.bytedance.pony.guix.button.styles

class RadiusStyle {

    var cornerRadius: Float = 0f
    var radiusTL = 0f
    var radiusTR = 0f
    var radiusBR = 0f
    var radiusBL = 0f
}
