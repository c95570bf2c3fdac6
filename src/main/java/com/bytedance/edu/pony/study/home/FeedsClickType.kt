/*
 * Lists the kinds of click a feed item can report through FeedsClickListener.onClick. Each
 * constant names one action, and what happens for it is up to the listener.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class FeedsClickType {
    CLICK_TO_LESSON_DETAIL,
    CLICK_TO_RECOM_DETAIL,
    CICK_SHOW_ADJUST_DIALOG,
    CLICK_CREATE_PLAN,
    CLICK_TO_PLAN_LIST,
    CLICK_TO_PLAN_DETAIL,
    CLICK_TO_COIN,
    CLICK_TO_ADJUST,
    CLICK_TO_ONE_MORE_LESSON,
    CLICK_TO_ONE_MORE_LESSON_ROBOT,
    CLICK_TO_ADD_ONE_MORE_LESSON,
    CLICK_TO_WATCH_REPORT,
    CLICK_TO_START_LESSON;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
