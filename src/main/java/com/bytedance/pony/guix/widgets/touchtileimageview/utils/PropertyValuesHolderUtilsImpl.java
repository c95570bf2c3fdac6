/*
 * Package-private contract shared by the API-specific builders that PropertyValuesHolderUtils
 * picks between.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

interface PropertyValuesHolderUtilsImpl {
    PropertyValuesHolder ofPointF(Property<?, PointF> property, Path path);
}
