/*
 * Holds the timing of each part of the image's appear and disappear animations, plus an optional
 * fade of the original picture, for the animation code to read back through the getters. Every
 * part starts at 300 ms with an accelerate-decelerate interpolator. Each setter replaces one
 * part's duration and interpolator together and returns this, so a configuration can be built in
 * one chain such as setAlpha(200, a).setScale(250, s).
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.configuration;

import android.animation.TimeInterpolator;
import android.graphics.Path;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bytedance.pony.guix.widgets.touchtileimageview.utils.PathMotion;

/**
 * Timing of the image's appear and disappear animations: the alpha fade, the clip, the rotate and
 * scale part and the translation along pathMotion. A null path motion means a straight line.
 */
public class AppearOrDisappearAnimationConfiguration {

    /** Moves the image along the straight line between the two centres. */
    public static final PathMotion STRAIGHT_PATH_MOTION = new PathMotion() {
        // Builds a new Path on each call, so a caller may change the returned path without
        // touching later ones.
        @Override
        public Path getPath(float startX, float startY, float endX, float endY) {
            Path path = new Path();
            // Without this moveTo the line would begin at the path's default point (0, 0) rather
            // than at the start centre.
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            return path;
        }
    };

    /**
     * Shared default for all five durations, the original-picture fade included.
     */
    private static final long DEFAULT_DURATION = 300L;

    private long alphaDuration = DEFAULT_DURATION;
    /**
     * Each part gets its own interpolator instance, so replacing one part's interpolator leaves
     * the others as they are.
     */
    private TimeInterpolator alphaInterpolator = new AccelerateDecelerateInterpolator();
    private long clipDuration = DEFAULT_DURATION;
    private TimeInterpolator clipInterpolator = new AccelerateDecelerateInterpolator();
    private long scaleDuration = DEFAULT_DURATION;
    private TimeInterpolator scaleInterpolator = new AccelerateDecelerateInterpolator();
    private long translationDuration = DEFAULT_DURATION;
    private TimeInterpolator translationInterpolator = new AccelerateDecelerateInterpolator();
    private PathMotion pathMotion;
    /**
     * The fade of the original picture stays off until setOriginImageDisappearAlpha turns it on,
     * even though its duration and interpolator already have defaults.
     */
    private boolean originImageDisappearAlphaAnimationEnable = false;
    private long originImageDisappearAlphaDuration = DEFAULT_DURATION;
    private TimeInterpolator originImageDisappearAlphaInterpolator = new AccelerateDecelerateInterpolator();

    public long getAlphaDuration() {
        return alphaDuration;
    }

    /**
     * Duration and interpolator are set as a pair; to change only the duration, pass back the
     * value from getAlphaInterpolator.
     */
    public AppearOrDisappearAnimationConfiguration setAlpha(long duration, TimeInterpolator interpolator) {
        alphaDuration = duration;
        alphaInterpolator = interpolator;
        return this;
    }

    public TimeInterpolator getAlphaInterpolator() {
        return alphaInterpolator;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    public TimeInterpolator getClipInterpolator() {
        return clipInterpolator;
    }

    /**
     * Same pairing as setAlpha, for the clip part.
     */
    public AppearOrDisappearAnimationConfiguration setClip(long duration, TimeInterpolator interpolator) {
        clipDuration = duration;
        clipInterpolator = interpolator;
        return this;
    }

    public long getScaleDuration() {
        return scaleDuration;
    }

    public TimeInterpolator getScaleInterpolator() {
        return scaleInterpolator;
    }

    /**
     * Same pairing for the rotate and scale part.
     */
    public AppearOrDisappearAnimationConfiguration setScale(long duration, TimeInterpolator interpolator) {
        scaleDuration = duration;
        scaleInterpolator = interpolator;
        return this;
    }

    public long getTranslationDuration() {
        return translationDuration;
    }

    public TimeInterpolator getTranslationInterpolator() {
        return translationInterpolator;
    }

    /**
     * Same pairing for the move along pathMotion.
     */
    public AppearOrDisappearAnimationConfiguration setTranslation(long duration, TimeInterpolator interpolator) {
        translationDuration = duration;
        translationInterpolator = interpolator;
        return this;
    }

    public PathMotion getPathMotion() {
        return pathMotion;
    }

    /**
     * Takes null too, which getPathMotion then returns as it is.
     */
    public AppearOrDisappearAnimationConfiguration setPathMotion(PathMotion pathMotion) {
        this.pathMotion = pathMotion;
        return this;
    }

    /** Whether the original picture fades out while it disappears; off unless set. */
    public boolean isOriginImageDisappearAlphaAnimationEnable() {
        return originImageDisappearAlphaAnimationEnable;
    }

    public long getOriginImageDisappearAlphaDuration() {
        return originImageDisappearAlphaDuration;
    }

    public TimeInterpolator getOriginImageDisappearAlphaInterpolator() {
        return originImageDisappearAlphaInterpolator;
    }

    /**
     * All three values are stored even when enable is false, so a later call with true but no new
     * duration is not possible; pass them again.
     */
    public AppearOrDisappearAnimationConfiguration setOriginImageDisappearAlpha(boolean enable, long duration,
                                                                              TimeInterpolator interpolator) {
        originImageDisappearAlphaAnimationEnable = enable;
        originImageDisappearAlphaDuration = duration;
        originImageDisappearAlphaInterpolator = interpolator;
        return this;
    }
}
