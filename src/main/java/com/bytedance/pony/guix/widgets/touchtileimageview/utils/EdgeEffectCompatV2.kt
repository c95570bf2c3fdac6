/*
 * Wraps one platform EdgeEffect built from the given context and forwards colour, size, pull,
 * release, absorb and draw calls to it. Both onPull overloads and onAbsorb always report true,
 * onRelease reports whether the glow has already finished, and draw passes on the platform's own
 * answer.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect

class EdgeEffectCompatV2(context: Context?) {

    private val edgeEffect: EdgeEffect = EdgeEffect(context)

    fun setColor(color: Int) {
        edgeEffect.color = color
    }

    fun setSize(width: Int, height: Int) {
        edgeEffect.setSize(width, height)
    }

    val isFinished: Boolean
        get() = edgeEffect.isFinished

    fun finish() {
        edgeEffect.finish()
    }

    fun onPull(deltaDistance: Float): Boolean {
        edgeEffect.onPull(deltaDistance)
        return true
    }

    fun onPull(deltaDistance: Float, displacement: Float): Boolean {
        onPull(edgeEffect, deltaDistance, displacement)
        return true
    }

    fun onRelease(): Boolean {
        edgeEffect.onRelease()
        return edgeEffect.isFinished
    }

    fun onAbsorb(velocity: Int): Boolean {
        edgeEffect.onAbsorb(velocity)
        return true
    }

    fun draw(canvas: Canvas?): Boolean {
        // The platform returns true while the effect still needs more frames, so a caller keeps
        // invalidating until this returns false.
        return edgeEffect.draw(canvas)
    }

    companion object {
        fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float) {
            edgeEffect.onPull(deltaDistance, displacement)
        }
    }
}
