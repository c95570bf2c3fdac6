/*
 * Three pull-down-to-dismiss modes: TransitionAndScale, Transition and None.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

public enum PullDownToDismissStyle {
    TransitionAndScale, Transition, None
}
