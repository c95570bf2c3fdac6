/*
 * Wraps one platform EdgeEffect made from the given context and forwards colour, size, pull,
 * release, absorb and draw calls to it. The pull and absorb methods always report true, while
 * onRelease reports whether the effect has already finished.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect

class EdgeEffectCompatV2 constructor(context: Context?) {

    private val edgeEffect = EdgeEffect(context)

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
        return edgeEffect.draw(canvas)
    }

    companion object {
        /**
         * This static form lets callers drive any EdgeEffect with a pull distance and a touch
         * position along the edge.
         */
        fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float) {
            edgeEffect.onPull(deltaDistance, displacement)
        }
    }
}
