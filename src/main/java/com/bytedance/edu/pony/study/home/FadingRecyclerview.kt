/*
 * A RecyclerView whose bottom fading edge always reports zero strength, so nothing fades at the
 * bottom while the top edge keeps the inherited behaviour.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FadingRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // No fading at the bottom edge
    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }
}
