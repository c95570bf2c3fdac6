/*
 * Inflates the map_v0_view_node layout into itself and exposes its child views (action text,
 * title, node image, lock icon and border) as properties, so callers can fill in one lesson map
 * node. The lookups run once, at construction.
 */
package com.bytedance.edu.pony.course.mapv0.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.course.R
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.RoundImageView
import com.makeramen.roundedimageview.RoundedImageView

class LessonMapNodeLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val tvNodeAction: TextView
    val tvNodeTitle: TextView
    val ivNode: RoundImageView
    val ivLock: ImageView
    val border: RoundedImageView

    init {
        // attachToRoot is true, so the inflated views become children of this layout; this has to
        // happen before the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.map_v0_view_node, this, true)
        tvNodeAction = findViewById(R.id.tvMapNodeAction)
        tvNodeTitle = findViewById(R.id.tvMapNodeTitle)
        ivNode = findViewById(R.id.ivMapNode)
        ivLock = findViewById(R.id.ivMapNodeLock)
        border = findViewById(R.id.nodeBorder)
    }
}
