package com.bytedance.edu.pony.utils.animation.dsl

import android.animation.Animator
import android.animation.AnimatorSet

/**
 * Builds a set from the anims of its block: with() plays anims together, before() one after the
 * other, and both return the group so that groups nest. The outermost group made in the block is
 * what the set plays.
 */
class AnimSet : Anim() {
    private var set = AnimatorSet()
    private var root: Anim? = null
    private var playing: Anim? = null

    override fun getAnimator(): Animator {
        val current = root
        if (current != null && current !== playing) {
            playing = current
            set = AnimatorSet().apply { play(current.animator) }
            attachTo(set)
        }
        return set
    }

    /** An anim of this set, set up like valueAnim. */
    fun anim(creation: ValueAnim.() -> Unit): ValueAnim {
        return ValueAnim().apply(creation).apply { addListener() }
    }

    fun with(vararg anims: Anim): Anim = group(true, anims)

    fun before(vararg anims: Anim): Anim = group(false, anims)

    fun Anim.with(other: Anim): Anim = group(true, arrayOf(this, other))

    private fun group(together: Boolean, anims: Array<out Anim>): Anim {
        val group = Group(together, anims)
        root = group
        return group
    }

    private class Group(together: Boolean, anims: Array<out Anim>) : Anim() {
        private val set = AnimatorSet().apply {
            val animators = anims.map { it.animator }
            if (together) playTogether(animators) else playSequentially(animators)
        }

        override fun getAnimator(): Animator = set
    }
}

/**
 * Builds the set and hooks its callbacks; starting it is left to the caller.
 */
fun animSet(creation: AnimSet.() -> Unit): AnimSet {
    return AnimSet().apply(creation).apply { addListener() }
}

/** Same as animSet, then starts it at once. */
fun autoAnimSet(creation: AnimSet.() -> Unit): AnimSet {
    return animSet(creation).apply { start() }
}
