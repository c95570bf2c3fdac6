/*
 * Builds a full-screen privacy-consent dialog from dialog_user_protect. onCreate sets the layout
 * and window size, then calls the overridable initView, then initEvent, which binds the negative
 * and positive buttons to the constructor callbacks; each callback receives the dialog. The
 * default initView turns parts of user_protect_message into two clickable spans that open the
 * contract and privacy policy URLs through the //webview route. It keeps both spans in
 * mClickableSpans so onDetachedFromWindow can call onDestroy on each.
 */
package com.bytedance.edu.pony.login.userprotect

import android.app.Activity
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.login.PrivacyHyperLinkUtil
import com.bytedance.edu.pony.login.R
import com.bytedance.edu.pony.login.widgets.PrivacyClickTextSpan
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.guix.widgets.CommonButton
import com.bytedance.router.SmartRouter

open class UserProtectBaseDialog(
  private val activity: Activity,
  private val negative: (UserProtectBaseDialog) -> Unit?,
  private val positive: (UserProtectBaseDialog) -> Unit?,
) : BaseDialog(activity, R.style.Dialog_Base_Theme) {

  /**
   * Filled only by the default initView. It stays empty when a subclass overrides initView without
   * calling super.
   */
  private val mClickableSpans: MutableList<PrivacyClickTextSpan> = ArrayList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_user_protect)
    val window = window
    // Dialog.getWindow is nullable, so the full-screen size is applied only when a window exists.
    if (window != null) {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    // initView needs setContentView done first, because it looks up views from
    // dialog_user_protect. initEvent comes last, so its setOnClickListener calls replace any
    // listener that initView set on the same buttons by that method.
    initView()
    initEvent()
  }

  private fun initEvent(){
    findViewById<CommonButton>(R.id.negative_button)!!.setOnClickListener {
      negative(this)
    }
    findViewById<CommonButton>(R.id.positive_button)!!.setOnClickListener {
      positive(this)
    }
  }

  open fun initView() {
    findViewById<AppCompatTextView>(R.id.agreement_text_view)!!.movementMethod = ScrollingMovementMethod.getInstance()
    val mServiceSpanable: PrivacyClickTextSpan = PrivacyClickTextSpan(context, object : PrivacyClickTextSpan.ICallback {
      override fun onClick(v: View?) {
        SmartRouter.buildRoute(context, "//webview")
            .withParam("url", context.resources.getString(R.string.pony_contract_url))
            .open()
      }
    })
    val mPrivacySpanable: PrivacyClickTextSpan = PrivacyClickTextSpan(context, object : PrivacyClickTextSpan.ICallback {
      override fun onClick(v: View?) {
        SmartRouter.buildRoute(context, "//webview")
            .withParam("url",
                context.resources.getString(R.string.pony_privacy_policy_url))
            .open()
      }
    })
    mClickableSpans.add(mServiceSpanable)
    mClickableSpans.add(mPrivacySpanable)
    PrivacyHyperLinkUtil.makePrivacyHyperLink(findViewById(
      R.id.agreement_text_view),
      R.string.user_protect_message,
      mServiceSpanable, mPrivacySpanable
    )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    for (pri in mClickableSpans) {
      pri.onDestroy()
    }
  }
}
