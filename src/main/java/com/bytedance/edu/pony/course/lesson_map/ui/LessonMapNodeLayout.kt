/*
 * A FrameLayout that inflates the lesson map node layout into itself when it is constructed. It
 * exposes the action text, title, node image, lock icon and border child views as read-only
 * fields, so callers set content on them directly after construction.
 */
package com.bytedance.edu.pony.course.lesson_map.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.framework.widgets.RoundImageView
import com.makeramen.roundedimageview.RoundedImageView

class LessonMapNodeLayout : FrameLayout {

    val tvNodeAction: TextView
    val tvNodeTitle: TextView
    val ivNode: RoundImageView
    val ivLock: ImageView
    val border: RoundedImageView

    /**
     * The one- and two-argument constructors pass a null attribute set and a zero default style
     * down to the three-argument constructor, so every way of creating the view runs the inflate
     * and lookup block.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        //初始化布局
        LayoutInflater.from(context).inflate(R.layout.view_lesson_map_node, this, true)

        // These lookups must come after the inflate call with attachToRoot true, because
        // findViewById searches only this view's own children, and there are none before
        // inflation.
        tvNodeAction = findViewById(R.id.tvMapNodeAction)
        tvNodeTitle = findViewById(R.id.tvMapNodeTitle)
        ivNode = findViewById(R.id.ivMapNode)
        ivLock = findViewById(R.id.ivMapNodeLock)
        border = findViewById(R.id.nodeBorder)

    }
}
