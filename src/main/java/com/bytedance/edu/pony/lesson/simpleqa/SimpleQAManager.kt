/*
 * Turns question text into a SpannableStringBuilder that starts with an icon for the question
 * type, drawn centred on the text line. The returned text is two spaces plus the content, and an
 * image span covers its first character.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.CenterImageSpan
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAType

object SimpleQAManager {

    fun getSpannableQContent(
        qType: SimpleQAType,
        content: String,
        context: Context
    ): SpannableStringBuilder {
        val proxy = PatchProxy.proxy(arrayOf(qType,content,context), this, changeQuickRedirect,
                false, 8896)
        if (proxy.isSupported) {
            return proxy.result as SpannableStringBuilder
        }
        // For content "Why?" the builder holds "  Why?". The span covers index 0, so the icon
        // replaces the first space and the second space separates it from the text.
        val builder = SpannableStringBuilder("  $content")
        // Any type other than the two select types falls back to the single-select icon.
        val resId = when (qType) {
            SimpleQAType.SingleSelect -> {
                R.drawable.simple_ic_single_select
            }
            SimpleQAType.MultipleSelect -> {
                R.drawable.simple_ic_multi_select
            }
            else -> {
                R.drawable.simple_ic_single_select
            }
        }
        val icon = UiUtil.getDrawable(context, resId)
        // The icon is drawn at 31 by 16 dp, whatever the drawable's own size.
        icon.setBounds(Rect(0, 0, UiUtil.dp2px(31f), UiUtil.dp2px(16f)))
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at index 0 joins the span, and text
        // inserted at index 1 stays outside it.
        builder.setSpan(CenterImageSpan(icon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
