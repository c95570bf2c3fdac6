/*
 * Implementation for API 21 and later that hands the path straight to the framework's
 * PropertyValuesHolder.ofObject.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PropertyValuesHolderUtilsApi21 implements PropertyValuesHolderUtilsImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    PropertyValuesHolderUtilsApi21() {}

    @Override
    public PropertyValuesHolder ofPointF(Property<?, PointF> property, Path path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{property, path}, this, changeQuickRedirect, false, 17102);
        if (proxyResult.isSupported) {
            return (PropertyValuesHolder) proxyResult.result;
        }
        // With a null converter, the PointF sampled from the path goes straight to the property.
        // The framework reuses that PointF on every frame, so the setter must copy it rather than
        // store it.
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
