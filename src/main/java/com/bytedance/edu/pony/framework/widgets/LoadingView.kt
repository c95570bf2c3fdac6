/*
 * Shows a hidden loading panel with an animation view, a network-error area and a retry button,
 * all inflated from a layout that can be swapped with the loading_layout attribute. Callers set up
 * the animation with setLoadAnim or setScale, then call startLoad and end with finishLoad or
 * setNetError. The three methods share the visibility of the panel, the animation view and the
 * error area, and each one leaves a single state showing.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.utils.onClick
import kotlinx.android.synthetic.main.view_loading.view.*

open class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        //获取自定义属性 - layout_xml值
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.LoadingView)
        var resId = R.layout.view_loading
        // If loading_layout is absent, the default view_loading layout is used. The synthetic
        // accessors look up loading_anim, net_error and btn_retry by id, so a replacement layout
        // needs views with those ids.
        resId = typeArray.getResourceId(R.styleable.LoadingView_loading_layout, R.layout.view_loading)
        typeArray.recycle()

        //将自定义布局文件添加到xml文件中
        inflate(context, resId, this)
        // The panel starts hidden, so nothing shows until startLoad or setNetError is called.
        visibility = View.GONE
    }

    // The size is written into the view's existing layoutParams, so it takes effect on the next
    // layout pass.
    fun setLoadAnim(animName: String = "loading.json", width: Int = LinearLayout.LayoutParams.WRAP_CONTENT, height: Int = LinearLayout.LayoutParams.WRAP_CONTENT) {
        loading_anim.let {
            it.layoutParams.width = width
            it.layoutParams.height = height
        }

        loading_anim.setAnimation(animName)
    }

    fun setScale(scale: Float) {
        loading_anim.setScale(scale)
    }

    /**
     * 开始加载动画
     */
    open fun startLoad() {
        loading_anim.visibility = View.VISIBLE
        loading_anim.playAnimation()
        visibility = View.VISIBLE
        // Clears any error left by setNetError, so only the animation shows.
        net_error.visibility = View.GONE
    }

    /**
     * 结束加载动画
     */
    fun finishLoad() {
        loading_anim.pauseAnimation()
        visibility = View.GONE
        net_error.visibility = View.GONE
    }

    /**
     * 动画停转，显示网络错误
     * @param reload 点击重试时回调
     */
    open fun setNetError(reload: () -> Unit) {
        // 不可见时显示
        if (visibility != View.VISIBLE) visibility = View.VISIBLE
        loading_anim.visibility = View.GONE
        net_error.visibility = View.VISIBLE
        btn_retry.onClick {
            // The error area is hidden before reload runs, so a reload that calls startLoad does
            // not leave both states visible.
            net_error.visibility = View.GONE
            reload.invoke()
        }
    }

}
