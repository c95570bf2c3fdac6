/*
 * Lists the ways a pull-down dismissal can animate: translate and scale, translate only, or none.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum PullDownToDismissStyle {

    TransitionAndScale, Transition, None;

    public static ChangeQuickRedirect changeQuickRedirect;
}
