/*
 * A bar of previous and next buttons that hides the button with nowhere to go and reports taps as
 * a direction. The layout is inflated into the widget itself during construction. Lookups of the
 * buttons by synthetic property then resolve through containerView, so update and setListener can
 * be called once the widget exists.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.visible

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.homework_analysis_navigation_layout.*

class AnalysisNavigationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    LayoutContainer {

    // Passing this as the root attaches the inflated children directly to this LinearLayout.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.homework_analysis_navigation_layout, this)
    }

    // Returning this makes previousQuestion and nextQuestion lookups search this widget's own
    // children.
    override val containerView: View?
        get() = this

    // Example: LastQuestion shows previousQuestion and hides nextQuestion, while MiddleQuestion
    // shows both.
    fun update(status: AnalysisNavStatus) {
        when(status) {
            AnalysisNavStatus.FirstQuestion -> {
                previousQuestion.gone()
                nextQuestion.visible()
            }
            AnalysisNavStatus.MiddleQuestion -> {
                previousQuestion.visible()
                nextQuestion.visible()
            }
            AnalysisNavStatus.LastQuestion -> {
                previousQuestion.visible()
                nextQuestion.gone()
            }
        }
    }

    // block gets true for "next", false for "previous"
    fun setListener(block: (Boolean) -> Unit) {
        previousQuestion.onClick {
            block(false)
        }
        nextQuestion.onClick {
            block(true)
        }
    }
}
