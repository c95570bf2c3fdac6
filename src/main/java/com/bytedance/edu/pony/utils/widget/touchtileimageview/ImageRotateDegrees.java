/*
 * Lists the four quarter-turn rotations an image can take.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum ImageRotateDegrees {

    ROTATE_NORMAL, ROTATE_90, ROTATE_180, ROTATE_270;

    public static ChangeQuickRedirect changeQuickRedirect;
}
