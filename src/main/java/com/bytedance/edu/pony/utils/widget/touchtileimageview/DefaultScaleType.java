/*
 * Defines two default scaling choices, FIT_CENTER and FIT_WIDTH_TOP, with no behaviour attached.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum DefaultScaleType {
    FIT_CENTER,
    FIT_WIDTH_TOP;

    public static ChangeQuickRedirect changeQuickRedirect;
}
