/*
 * Turns localized template strings into TextView text with clickable spans. Placeholders in double
 * braces are replaced with resource texts, each inserted text is located again with indexOf, and a
 * span covering it is attached. The TextView then gets LinkMovementMethod so spans receive taps,
 * and a transparent highlight color so tapping leaves no selection tint.
 */
package com.bytedance.edu.pony.login

import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.login.widgets.PrivacyClickTextSpan
import com.bytedance.edu.pony.utils.ui.UiUtil

object PrivacyHyperLinkUtil {

    private const val TAG = "PrivacyHyperLinkUtil"

    /**
     * Literal placeholder tokens searched for in template strings; String.replace matches them as
     * plain text, not as a regex.
     */
    private const val MATCH_APP_NAME = "{{appName}}"
    private const val MATCH_USER_GUIDE = "{{userProtectGuide}}"
    private const val MATCH_USER_TERM = "{{userTerm}}"
    private const val MATCH_PRIVACY = "{{privacy}}"
    private const val MATCH_CHILDREN_PRIVACY = "{{childrenPrivacy}}"

    fun makePrivacyHyperLink(
        tv: TextView?,
        targetStringId: Int,
        clickUserTermSpan: PrivacyClickTextSpan?,
        clickPrivacySpan: PrivacyClickTextSpan?,
        clickChildrenSpan: PrivacyClickTextSpan? = null,
    ) {
        // Returns without doing anything when the TextView is null.
        tv ?: return

        val ctx = tv.context.applicationContext

        val content = ctx.resources.getString(targetStringId)
        val userTermText =
            ctx.resources.getString(R.string.privacy_user_term)
        val policyText =
            ctx.resources.getString(R.string.privacy_policy)
        val policyChildrenText =
            ctx.resources.getString(R.string.children_privacy_policy)

        // The lengths of the inserted texts give each span's end index.
        val length = userTermText.length
        val length1 = policyText.length
        val length2 = policyChildrenText.length
        val content_ = content.replace(MATCH_USER_TERM, userTermText)
            .replace(MATCH_PRIVACY, policyText)
            .replace(MATCH_CHILDREN_PRIVACY, policyChildrenText)

        // Each search returns the first occurrence in the replaced string, or -1 when the template
        // had no matching placeholder and the text does not appear elsewhere.
        val policyIndexStart = content_.indexOf(policyText)
        val serviceIndexStart = content_.indexOf(userTermText)
        val childrenPolicyIndexStart = content_.indexOf(policyChildrenText)

        val userProtectSpanContent = SpannableString(content_)

        // A missing term is only logged and the remaining spans are still applied; a template
        // holding only {{userTerm}} and {{privacy}} gets two spans and one error log.
        if (serviceIndexStart > -1) {
            userProtectSpanContent.setSpan(
                clickUserTermSpan,
                serviceIndexStart,
                serviceIndexStart + length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            Logger.e(TAG, "error serviceIndexStart: $serviceIndexStart")
        }

        if (policyIndexStart > -1) {
            userProtectSpanContent.setSpan(
                clickPrivacySpan,
                policyIndexStart,
                policyIndexStart + length1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            Logger.e(TAG, "error policyIndexStart: $policyIndexStart")
        }

        if (childrenPolicyIndexStart > -1) {
            userProtectSpanContent.setSpan(
                clickChildrenSpan,
                childrenPolicyIndexStart,
                childrenPolicyIndexStart + length2,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            Logger.e(TAG, "error childrenPolicyIndexStart: $childrenPolicyIndexStart")
        }

        tv.text = userProtectSpanContent
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
    }

    fun makeUserProtectGuideLink(tv: TextView?, onClick: (View?) -> Unit) {
        tv ?: return

        val ctx = tv.context

        val rawStr = UiUtil.getString(ctx, R.string.user_protect_guide)
        val appName = UiUtil.getString(ctx, R.string.pony_app_name)

        // The app name is substituted first, then the guide placeholder, whose inserted text is
        // located to bound the single clickable span.
        val content = rawStr.replace(MATCH_APP_NAME, appName)
        val placeholder = UiUtil.getString(ctx, R.string.user_protect_jump_guide)

        val content_ = content.replace(MATCH_USER_GUIDE, placeholder)

        val start = content_.indexOf(placeholder)
        // When the placeholder is absent, start is -1 and no span is set, so end goes unused.
        val end = start + placeholder.length

        val userProtectSpanContent = SpannableString(content_)

        if (start > -1) {
            userProtectSpanContent.setSpan(
                PrivacyClickTextSpan(ctx, object : PrivacyClickTextSpan.ICallback {
                    override fun onClick(v: View?) {
                        onClick.invoke(v)
                    }
                }),
                start,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tv.text = userProtectSpanContent
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
    }
}
