/*
 * Builds a text label span that tags a subject. Each Subject maps to a one-character label and a
 * color resource, and getMap falls back to the Unknown entry for unlisted subjects. The span's
 * text color and its background drawable are both derived from that color. The drawable fills with
 * the color at 10% alpha and strokes it at 50% alpha.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.TextLabelSpan
import com.bytedance.pony.xspace.network.rpc.common.Subject

/**
 * getMap is called inside the superclass argument list, before the instance exists, so it has to
 * live in the companion object. sizeDecrease and the paddings are passed to TextLabelSpan
 * unchanged.
 */
class SubjectLabelSpan(
    val mContext: Context,
    val subject: Subject,
    val type: Typeface = Typeface.DEFAULT_BOLD,
    private val sizeDecrease: Int = 0,
    private val hPadding: Int = 0,
    private val vPadding: Int = 0
) : TextLabelSpan(SubjectTagDrawable(mContext, subject), type, UiUtil.getColor(mContext, getMap(subject).second),
    sizeDecrease, hPadding, vPadding
) {

    companion object {

        /**
         * The Unknown entry must stay, because getMap reads it with !! as the fallback.
         */
        val subjectMap: Map<Subject, Pair<String, Int>> = mapOf(
            Pair(Subject.Math, Pair(
                "数",
                R.color.math_tag
            )),
            Pair(Subject.Physical, Pair(
                "物",
                R.color.physics_tag
            )),
            Pair(Subject.Biology, Pair(
                "生",
                R.color.biology_tag
            )),
            Pair(Subject.Chemical, Pair(
                "化",
                R.color.chemistry_tag
            )),
            Pair(Subject.English, Pair(
                "英",
                R.color.english_tag
            )),
            Pair(Subject.Unknown, Pair(
                "默",
                R.color.default_tag
            )),
        )

        fun getMap(subject: Subject): Pair<String, Int> {
            // For example, a Subject other than the six listed gets the Unknown pair, with its
            // default_tag color.
            return if (subjectMap.containsKey(subject)) subjectMap[subject]!! else subjectMap[Subject.Unknown]!!
        }
    }

    class SubjectTagDrawable(
        private val context: Context,
        private val subject: Subject
    ) : GradientDrawable() {
        init {
            shape = RECTANGLE
            // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left. Here bottom-right is square and the other corners are 5
            // dp.
            cornerRadii = floatArrayOf(
                UiUtil.dp2px(5f).toFloat(),
                UiUtil.dp2px(5f).toFloat(),
                UiUtil.dp2px(5f).toFloat(),
                UiUtil.dp2px(5f).toFloat(),
                UiUtil.dp2px(0f).toFloat(),
                UiUtil.dp2px(0f).toFloat(),
                UiUtil.dp2px(5f).toFloat(),
                UiUtil.dp2px(5f).toFloat()
            )
            setColor(UiUtil.getColorWithAlpha(0.1f, UiUtil.getColor(context, getMap(subject).second)))
            // The stroke is 0.5 dp wide, in the same subject color at half alpha.
            setStroke(
                UiUtil.dp2px(0.5f),
                UiUtil.getColorWithAlpha(0.5f, UiUtil.getColor(context, getMap(subject).second))
            )

        }
    }
}
