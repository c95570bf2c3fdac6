/*
 * Holds a region's four edges and a scale, fixed once by a package-private constructor and then
 * read directly as final fields by code in the same package.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Immutable region and scale. Unlike Tile, it is never pooled. It keeps identity equality, and
 * toString uses Tile's format and label.
 */
public class DecodeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    final int left;
    final int top;
    final int right;
    final int bottom;
    final int scale;

    /**
     * Values are stored exactly as passed, with no reordering of the edges.
     */
    DecodeInfo(int left, int top, int right, int bottom, int scale) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
    }

    @Override
    public String toString() {
        // When the redirect reports the call as handled, its string replaces the one built below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17005);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        // For example, new DecodeInfo(0, 0, 256, 256, 2) prints Tile{left=0, top=0, right=256,
        // bottom=256, scale=2}.
        return "Tile{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                '}';
    }
}
