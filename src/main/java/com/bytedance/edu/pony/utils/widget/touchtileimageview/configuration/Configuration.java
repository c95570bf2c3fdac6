/*
 * A zoom configuration: updateConfiguration builds state from the display and image rects. The
 * getters return default, swipe-to-dismiss, next-step, minimum and maximum matrices for a
 * rotation, plus the dismiss gesture policies.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.configuration;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.ImageRotateDegrees;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;

public interface Configuration {
    void updateConfiguration(RectF displayRect, RectF imageRect);

    void fixFullSize(Matrix matrix);

    Matrix getDefaultMatrix(ImageRotateDegrees rotateDegrees);

    Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees rotateDegrees);

    GestureDismissPolicy[] getPullToDismissPolicy();

    /**
     * Takes the current matrix so the implementation can choose the following zoom step from it.
     */
    Matrix getNextMatrix(Matrix currentMatrix, ImageRotateDegrees rotateDegrees);

    Matrix getMiniMatrix(ImageRotateDegrees rotateDegrees);

    Matrix getMaxMatrix(ImageRotateDegrees rotateDegrees);

    GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees rotateDegrees);
}
