/*
 * Builds a PropertyValuesHolder that moves a PointF property along a Path. The platform-specific
 * implementation is chosen once in a static initializer, and every ofPointF call is forwarded to
 * it.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.Property;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PropertyValuesHolderUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PropertyValuesHolderUtilsImpl IMPL;

    static {
        // API 21 and newer get PropertyValuesHolderUtilsApi21, and older devices get
        // PropertyValuesHolderUtilsApi14; IMPL is assigned only here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new PropertyValuesHolderUtilsApi21();
        } else {
            IMPL = new PropertyValuesHolderUtilsApi14();
        }
    }

    public static PropertyValuesHolder ofPointF(Property<?, PointF> property, Path path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{property, path}, null, changeQuickRedirect, true, 17100);
        if (proxyResult.isSupported) {
            return (PropertyValuesHolder) proxyResult.result;
        }
        return IMPL.ofPointF(property, path);
    }
}
