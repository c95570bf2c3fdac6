/*
 * Shows the follow-up privacy dialog, reusing the layout and button wiring of
 * UserProtectBaseDialog with different text and an extra agree button. viewOnly is handed to the
 * base class as its positive callback, so the view-only positive button runs viewOnly. The
 * exit-app negative button runs negative. positive itself is bound only to agree_guide.
 */
package com.bytedance.edu.pony.login.userprotect

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.login.PrivacyHyperLinkUtil
import com.bytedance.edu.pony.login.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.widgets.CommonButton

class PersuadeDialog(
    private val activity: Activity,
    private val negative: (UserProtectBaseDialog) -> Unit?,
    private val positive: ((UserProtectBaseDialog) -> Unit?),
    private val onClickLink: ((UserProtectBaseDialog) -> Unit?),
    private val viewOnly: (UserProtectBaseDialog) -> Unit?

) : UserProtectBaseDialog(activity, negative,viewOnly) {

  /**
   * Replaces the base setup without calling super, so the two policy spans, their cleanup list and
   * the scrolling movement method are not set up. The agreement text gets the guide link instead,
   * and a click on it runs onClickLink.
   */
  override fun initView() {
    PrivacyHyperLinkUtil.makeUserProtectGuideLink(findViewById(R.id.agreement_text_view), {
      onClickLink?.invoke(this)
    })
    findViewById<AppCompatTextView>(R.id.dialog_title)!!.setText(R.string.user_protect_guide_title)
    findViewById<CommonButton>(R.id.agree_guide)!!.visibility = View.VISIBLE
    findViewById<CommonButton>(R.id.agree_guide)!!.setText(R.string.privacy_agree_guide)
    findViewById<CommonButton>(R.id.negative_button)!!.setText(R.string.privacy_exit_app)
    findViewById<CommonButton>(R.id.positive_button)!!.setText(R.string.privacy_view_only)
    findViewById<CommonButton>(R.id.positive_button)!!.setNormalColor(
        ResourcesCompat.getColor(activity.resources, R.color.W, null),
        ResourcesCompat.getColor(activity.resources, R.color.F1, null),
        true,
        ResourcesCompat.getColor(activity.resources, R.color.BG, null)
    )
    // The base initEvent runs after this and also binds positive_button to viewOnly through
    // setOnClickListener.
    findViewById<CommonButton>(R.id.positive_button)!!.onClick {
      viewOnly(this)
    }

    findViewById<CommonButton>(R.id.agree_guide)!!.setOnClickListener { positive?.invoke(this@PersuadeDialog) }
  }
}
