/*
 * Title bar base view that inflates a shared layout into itself, applies the XML attributes for
 * title text, back icon and divider line, and exposes setters that find views in that layout by
 * id. Subclasses style it through customStyle, which runs during construction once the layout is
 * attached, so those views can already be found. Any extra child beyond the inflated layout, such
 * as children declared in XML, is moved into the menu container at construction and again whenever
 * layout bounds change.
 */
package com.bytedance.em.lib.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.em.android.lib.common.R

abstract class CommTitleBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_comm_title_bar, rootView as ViewGroup,false).let {
                addView(
                    it
                )
            }
        // Because this runs in the superclass initializer, a subclass override sees its own
        // properties not yet initialized.
        customStyle()
        setMenuChildren()
        // 获取xml中的属性值,并设置标题、返回图标和分割线
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CommTitleBarView)
        val tvTitle = findViewById<TextView>(R.id.title_tv_title)
        tvTitle.text = typedArray.getString(R.styleable.CommTitleBarView_title_text)
        // -1 marks an absent attribute, and setBackIcon ignores -1 too.
        val backIcon = typedArray.getResourceId(R.styleable.CommTitleBarView_back_icon, -1)
        if (backIcon != -1) {
            setBackIcon(backIcon)
        }
        // The divider stays hidden unless show_line is set to true in XML.
        if (typedArray.getBoolean(R.styleable.CommTitleBarView_show_line,false)) {
            findViewById<View>(R.id.title_v_title_line).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.title_v_title_line).visibility = View.GONE
        }
        // 释放资源
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * 需要子类确定
     */
    abstract fun customStyle()

    /**
     * 设置标题字体样式
     */
    fun setTitleStyle(@StyleRes resId: Int) {
        val tvTitle = findViewById<TextView>(R.id.title_tv_title)
        tvTitle.setTextAppearance(context,resId)
    }

    /**
     * 设置标题
     */
    fun setTitle(text: String) {
        val tvTitle = findViewById<TextView>(R.id.title_tv_title)
        tvTitle.text = text
    }

    /**
     * 设置返回键内边距
     */
    fun setBackPadding(
        left: Int, top: Int, right: Int, bottom: Int
    ) {
        val ivBack = findViewById<ImageView>(R.id.title_iv_back)
        ivBack.setPadding(left, top, right, bottom)
    }

    /**
     * 设置返回键图标
     */
    fun setBackIcon(@DrawableRes resId: Int) {
        // Skips the -1 sentinel that stands for an unset back icon.
        if (resId == -1) return
        val ivBack = findViewById<ImageView>(R.id.title_iv_back)
        ivBack.setImageResource(resId)
    }

    /**
     * 设置返回事件回调
     */
    fun setBackClickCallback(callback: (View) -> Unit) {
        val ivBack = findViewById<ImageView>(R.id.title_iv_back)
        ivBack.setOnClickListener {
            callback.invoke(it)
        }
    }

    /**
     * 设置整体高度
     */
    fun setRootHeight(height:Int) {
        val root = findViewById<ConstraintLayout>(R.id.comm_title_view)
        root.layoutParams.height = height
    }

    /**
     * 设置顶部菜单
     */
    fun setMenu(@DrawableRes resId:Int,callback:(View)->Unit) {
        findViewById<ImageView>(R.id.title_iv_menu).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title_iv_menu).setImageResource(resId)
        findViewById<ImageView>(R.id.title_iv_menu).setOnClickListener {
            callback(it)
        }
    }
    /**
     * 设置菜单内边距
     */
    fun setMenuPadding(
        left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0
    ) {
        findViewById<ImageView>(R.id.title_iv_menu).setPadding(left, top, right, bottom)
    }

    /**
     * 返回底部分割线
     */
    fun getTitleLine():View {
        return findViewById(R.id.title_v_title_line)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Children inflated from XML after construction are moved here once layout reports changed
        // bounds.
        if(changed) {
            setMenuChildren()
        }
    }

    // 将额外添加的子 View 移入菜单容器
    private fun setMenuChildren() {
        // Index 0 is the inflated bar; each later child moves into title_ll_menu in order until
        // only the bar remains.
        while (childCount > 1) {
            val childAt = getChildAt(1)
            // The view must leave this parent first, because addView throws if the child still has
            // a parent.
            removeView(childAt)
            findViewById<LinearLayout>(R.id.title_ll_menu).addView(childAt)
        }
    }

}
