/*
 * Builds a PropertyValuesHolder that moves a PointF property along a Path by arc length, measured
 * once up front.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

/**
 * Path-following PropertyValuesHolder for API levels without ofObject(Property, Path): the
 * fraction is mapped to a point at that share of the path's length.
 */
class PropertyValuesHolderUtilsApi14 implements PropertyValuesHolderUtilsImpl {
    @Override
    public PropertyValuesHolder ofPointF(Property<?, PointF> property, Path path) {
        // Passing false keeps an open path from being closed back to its start. PathMeasure
        // measures only the current contour, so only the path's first contour is followed.
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float length = pathMeasure.getLength();
        final float[] position = new float[2];
        // One PointF is reused for every frame, so the value set on the property changes in place.
        final PointF point = new PointF();
        TypeEvaluator<PointF> evaluator = new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // Maps fraction to distance: on a 200-pixel path, fraction 0.5 gives the point 100
                // pixels along it.
                pathMeasure.getPosTan(length * fraction, position, null);
                point.set(position[0], position[1]);
                return point;
            }
        };
        // The start and end values are the path's two ends. The evaluator ignores them and reads
        // the position from the fraction alone.
        pathMeasure.getPosTan(0, position, null);
        PointF start = new PointF(position[0], position[1]);
        pathMeasure.getPosTan(length, position, null);
        PointF end = new PointF(position[0], position[1]);
        return PropertyValuesHolder.ofObject(property, evaluator, start, end);
    }
}
