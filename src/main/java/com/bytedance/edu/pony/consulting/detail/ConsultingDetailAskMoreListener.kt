/*
 * Opens the ask-more page for a result using REQUEST_CODE_ASK_MORE, which
 * ConsultingDetailActivity.onActivityResult turns into a follow-up question.
 */
package com.bytedance.edu.pony.consulting.detail

import android.view.View

import com.bytedance.edu.pony.consulting.REQUEST_CODE_ASK_MORE
import com.bytedance.router.SmartRouter

object ConsultingDetailAskMoreListener : (View) -> Unit{
    override fun invoke(view: View) {
        SmartRouter.buildRoute(view.context, "//consulting_ask_more")
                .open(REQUEST_CODE_ASK_MORE)
    }
}
