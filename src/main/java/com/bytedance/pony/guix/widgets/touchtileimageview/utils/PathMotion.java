/*
 * Abstract strategy that produces the Path an animation follows from a start point to an end
 * point; neither constructor keeps state.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public abstract class PathMotion {
    public PathMotion() {
    }

    public PathMotion(Context context, AttributeSet attrs) {
    }

    public abstract Path getPath(float startX, float startY, float endX, float endY);
}
