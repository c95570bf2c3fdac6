package com.bytedance.edu.pony.utils.animation.dsl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Base of the animation DSL: one Animator with a start delay and start/end/cancel callbacks. The
 * callbacks are read when they fire, so they may be set before or after addListener(). Each
 * setting can be written as a property (onEnd = { }) or a call (setOnEnd { }, onEnd { }).
 */
abstract class Anim {
    private var listening = false

    private val listener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
            onCancel?.invoke()
        }
    }

    abstract fun getAnimator(): Animator

    val animator: Animator
        @JvmName("animator") get() = getAnimator()

    var delay: Long = 0L
        set(value) {
            field = value
            getAnimator().startDelay = value
        }

    var onStart: (() -> Unit)? = null
        @JvmName("onStartSetter") set

    var onEnd: (() -> Unit)? = null
        @JvmName("onEndSetter") set

    var onCancel: (() -> Unit)? = null
        @JvmName("onCancelSetter") set

    fun setOnStart(block: () -> Unit) {
        onStart = block
    }

    fun onStart(block: () -> Unit) {
        onStart = block
    }

    fun setOnEnd(block: () -> Unit) {
        onEnd = block
    }

    fun onEnd(block: () -> Unit) {
        onEnd = block
    }

    fun setOnCancel(block: () -> Unit) {
        onCancel = block
    }

    fun onCancel(block: () -> Unit) {
        onCancel = block
    }

    /** Hooks the callbacks to the animator; later calls change nothing. */
    fun addListener() {
        if (!listening) {
            listening = true
            getAnimator().addListener(listener)
        }
    }

    /** For a subclass that replaces its animator: the delay and callbacks move to the new one. */
    protected fun attachTo(animator: Animator) {
        animator.startDelay = delay
        if (listening) {
            animator.addListener(listener)
        }
    }

    fun start() {
        getAnimator().start()
    }

    fun cancel() {
        getAnimator().cancel()
    }

    val isRunning: Boolean
        get() = getAnimator().isRunning
}
