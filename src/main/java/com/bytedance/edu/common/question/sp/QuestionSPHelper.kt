/*
 * Lazily opens one private shared-preferences file and caches it together with a single editor, so
 * every caller shares the same preferences and editor objects.
 */
package com.bytedance.edu.common.question.sp

import android.content.Context
import android.content.SharedPreferences

object QuestionSPHelper {

    private var mCurrentUserSP: SharedPreferences? = null
    private var mCurrentUserEditor: SharedPreferences.Editor? = null

    fun getCurrentUserEditor(context: Context): SharedPreferences.Editor {
        if (mCurrentUserEditor == null) {
            mCurrentUserEditor = getCurrentUserSP(context).edit()
        }
        return mCurrentUserEditor!!
    }

    fun getCurrentUserSP(context: Context): SharedPreferences {
        if (mCurrentUserSP == null) {
            mCurrentUserSP = context.getSharedPreferences("question_wight_sp", Context.MODE_PRIVATE)
            // Drops any cached editor so the next editor is built from these newly opened
            // preferences.
            mCurrentUserEditor = null
        }
        return mCurrentUserSP!!
    }
}
