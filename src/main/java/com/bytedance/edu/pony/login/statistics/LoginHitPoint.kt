/*
 * Reports login and privacy-dialog analytics through BDTracker. Login page events are sent at
 * once, each as a JSONObject holding page_name and, for clicks, button_type, with values taken
 * from Conf.Value. Privacy-dialog shows and clicks are only appended to mPrivateEventCache.
 * onPrivacyAgree then sends them in the order they were recorded and empties the list, so nothing
 * from the dialogs reaches the tracker until that call.
 */
package com.bytedance.edu.pony.login.statistics

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import org.json.JSONObject

object LoginHitPoint {

  // Privacy-dialog events are held back until the user agrees to the privacy policy
  private val mPrivateEventCache = mutableListOf<Pair<String, JSONObject>>()

  fun enterLoginPage() {
    BDTracker.onEvent("enter_page", JSONObject().put("page_name", Conf.Value.VERIFICATION_LOGIN_PAGE))
  }

  fun enterVerifyCodePage() {
    BDTracker.onEvent("enter_page", JSONObject().put("page_name", Conf.Value.IMPORT_VERIFICATION_PAGE))
  }

  fun getVerifyCode() {
    BDTracker.onEvent("click_button", JSONObject().put("button_type", Conf.Value.GET_VERIFICATION)
      .put("page_name", Conf.Value.VERIFICATION_LOGIN_PAGE))
  }

  /**
   * This sends the same event and button_type as getVerifyCode. Only page_name tells a request on
   * the input page apart from one on the login page.
   */
  fun retrieveVerifyCode() {
    BDTracker.onEvent("click_button", JSONObject().put("button_type", Conf.Value.GET_VERIFICATION)
      .put("page_name", Conf.Value.IMPORT_VERIFICATION_PAGE))
  }

  fun popUserProtect() {
    val paramJS = JSONObject().apply {
      put("page_name", Conf.Value.PERSONAL_INFORMATION_PROTECT)
    }
    mPrivateEventCache.add(Pair("notice_popup_show", paramJS))
  }

  fun popPersuadeProtect() {
    val paramJS = JSONObject().apply {
      put("page_name", Conf.Value.PERSONAL_INFORMATION_PROTECT_DETAIL)
    }
    mPrivateEventCache.add(Pair("notice_popup_show", paramJS))
  }

  fun agreeOnUserProtect() {
    val paramJS = JSONObject().apply {
      put("page_name", Conf.Value.PERSONAL_INFORMATION_PROTECT)
      put("button_type", Conf.Value.AGREE)
    }
    mPrivateEventCache.add(Pair("click_button", paramJS))
  }

  fun disagreeOnUserProtect() {
    val paramJS = JSONObject().apply {
      put("page_name", Conf.Value.PERSONAL_INFORMATION_PROTECT)
      put("button_type", Conf.Value.NOT_AGREE)
    }
    mPrivateEventCache.add(Pair("click_button", paramJS))
  }

  fun agreeOnPersuade() {
    val paramJS = JSONObject().apply {
      put("page_name", Conf.Value.PERSONAL_INFORMATION_PROTECT_DETAIL)
      put("button_type", Conf.Value.AGREE)
    }
    mPrivateEventCache.add(Pair("click_button", paramJS))
  }

  fun disagreeOnPersuade() {
    val paramJS = JSONObject().apply {
      put("page_name", Conf.Value.PERSONAL_INFORMATION_PROTECT_DETAIL)
      put("button_type", Conf.Value.NOT_AGREE)
    }
    mPrivateEventCache.add(Pair("click_button", paramJS))
  }

  /**
   * A second call sends only events added since the first. With an empty cache it sends nothing.
   */
  fun onPrivacyAgree() {
    mPrivateEventCache.forEach {
      BDTracker.onEvent(it.first, it.second)
    }
    mPrivateEventCache.clear()
  }


}
