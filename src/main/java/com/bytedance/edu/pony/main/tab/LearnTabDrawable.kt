/*
 * Draws the learn tab icon by delegating to one of three lazily loaded icons that share the given
 * bounds. setStatus picks the icon and passes the matching title to a callback. Entering
 * SHOWLOCATION or BACKTONORMAL animates the host. lastStatus keeps the last state other than
 * UNSELECTED, so reselecting the tab can bring back the location icon.
 */
package com.bytedance.edu.pony.main.tab

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.R

class LearnTabDrawable(context: Context, val rect: Rect) : Drawable() {
    private val STUDY="学习"
    private val BACKTODAY="回到当前"
    /**
     * setStatus never sets this to UNSELECTED. LearnTabController reads it to decide how a
     * reselection should look.
     */
    var lastStatus: TabState = TabState.UNSELECTED

    private val selectDrawable: Drawable? by lazy {
        context.getDrawable(R.drawable.main_ic_learn_selected)?.apply {
            bounds=rect
        }
    }
    private val unSelectDrawable: Drawable? by lazy {
        context.getDrawable(R.drawable.main_ic_learn_normal)?.apply {
            bounds=rect
        }
    }
    private val locationDrawable: Drawable? by lazy {
        context.getDrawable(R.drawable.learn_location_cur_iv)?.apply {
            bounds=rect
        }
    }

    /**
     * Initialising this field reads unSelectDrawable, so that icon is loaded at construction.
     */
    private var currentDrawable: Drawable? = unSelectDrawable
    fun setStatus(status: TabState, titleSet: (String) -> Unit) {
        when (status) {
            TabState.UNSELECTED -> {
                currentDrawable = unSelectDrawable
                titleSet.invoke(STUDY)
            }
            TabState.SELECTED -> {
                if (lastStatus == TabState.SHOWLOCATION) {
                    currentDrawable = locationDrawable
                    titleSet.invoke(BACKTODAY)
                } else {
                    currentDrawable = selectDrawable
                    titleSet.invoke(STUDY)
                }
            }
            TabState.SHOWLOCATION -> {
                currentDrawable = locationDrawable
                titleSet.invoke(BACKTODAY)
                // The animation runs only on entering this state, not when SHOWLOCATION repeats.
                if (lastStatus != TabState.SHOWLOCATION) {
                    doAnimationView()
                }
            }
            else -> {
                currentDrawable = selectDrawable
                titleSet.invoke(STUDY)
                // This branch handles BACKTONORMAL, and the animation runs unless the previous
                // state was already BACKTONORMAL.
                if(lastStatus!=TabState.BACKTONORMAL){
                    doAnimationView()
                }
            }
        }
        // Skipping UNSELECTED keeps the earlier state recorded while the tab is deselected, so a
        // later SELECTED can return to it.
        if (status != TabState.UNSELECTED) {
            lastStatus = status
        }
        invalidateSelf()
    }

    private fun doAnimationView(){
        // The host is scaled only when the drawable's callback is a View, shrinking from 1.4 to
        // 1.0 on both axes at once.
        if(callback !is View){
            return
        }
        AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(callback,"scaleX",1.4f,1.0f))
            playTogether(ObjectAnimator.ofFloat(callback,"scaleY",1.4f,1.0f))
            interpolator=PathInterpolator(0.34f,0.69f,0.1f,1f)
            start()
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        currentDrawable?.draw(canvas)
        canvas.restore()
    }

    override fun getOpacity(): Int = 0


    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

}
