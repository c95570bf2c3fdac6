/*
 * Renders a small bold centred label for a school subject on a tinted, rounded background. The
 * companion map gives each subject a one-character label and a colour resource. setSubject looks
 * up that entry through getMap, which falls back to the Unknown entry, and uses the colour for the
 * text, fill and stroke. The inner drawable uses the same lookup, so the text and background
 * always share one colour.
 */
package com.bytedance.edu.pony.order.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.Subject

class SubjectTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Keyed by Subject; the non-null assertion on getMap's fallback needs the Unknown entry to
         * stay in this map.
         */
        val subjectMap = mapOf(
            Subject.Math to Pair("数", R.color.math_tag),
            Subject.Physical to Pair("物", R.color.physics_tag),
            Subject.Biology to Pair("生", R.color.biology_tag),
            Subject.Chemical to Pair("化", R.color.chemistry_tag),
            Subject.English to Pair("英", R.color.english_tag),
            Subject.Unknown to Pair("默", R.color.default_tag)
        )
    }

    init {
        gravity = Gravity.CENTER
        // Converts 12dp to pixels and sets the size in raw px, so the text scales with screen
        // density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dp2px(context, 12.0f).toFloat())
        typeface = Typeface.DEFAULT_BOLD
    }

    fun setSubject(subject: Subject, subjectShortName: String?) {
        val context = context
        background = SubjectTagDrawable(context, subject)
        setTextColor(UiUtil.getColor(context, getMap(subject).second))
        // A non-null short name overrides the map's one-character label.
        text = subjectShortName ?: getMap(subject).first
    }

    // Subjects without an entry fall back to the Unknown tag
    private fun getMap(subject: Subject): Pair<String, Int> {
        return if (subjectMap.containsKey(subject)) {
            subjectMap.get(subject)!!
        } else {
            subjectMap.get(Subject.Unknown)!!
        }
    }

    inner class SubjectTagDrawable(private val context: Context, private val subject: Subject) : GradientDrawable() {
        init {
            this.shape = RECTANGLE
            // The pairs run top-left, top-right, bottom-right, bottom-left, so only the
            // bottom-right corner is square.
            this.cornerRadii = floatArrayOf(
                UiUtil.dp2px(5.0f).toFloat(), UiUtil.dp2px(5.0f).toFloat(),UiUtil.dp2px(5.0f).toFloat(), UiUtil.dp2px(5.0f).toFloat(),
                UiUtil.dp2px(0.0f).toFloat(), UiUtil.dp2px(0.0f).toFloat(),
                UiUtil.dp2px(5.0f).toFloat(), UiUtil.dp2px(5.0f).toFloat()
            )
            this.setColor(UiUtil.getColorWithAlpha(0.1f, UiUtil.getColor(context, getMap(subject).second)))
            this.setStroke(UiUtil.dp2px(0.5f), UiUtil.getColorWithAlpha(0.5f, UiUtil.getColor(context, getMap(subject).second)))
        }
    }
}
