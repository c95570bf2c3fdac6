/*
 * Lists where a thumbnail can sit relative to the image: none, centered, or top.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum ThumbnailRelativePositionType {

    NONE, CENTER, TOP;

    public static ChangeQuickRedirect changeQuickRedirect;
}
