/*
 * Setters and getters pair up per property, except setRadius, which has no getter of its own.
 * Corner radii are set as ints but read back as floats.
 */
package com.bytedance.edu.pony.utils.widget.roundedlayout.helper;

/**
 * The rounded-corner settings that a rounded layout exposes; RCHelper holds the values.
 */
public interface RCAttrs {
    void setClipBackground(boolean clipBackground);

    void setRoundAsCircle(boolean roundAsCircle);

    void setRadius(int radius);

    void setTopLeftRadius(int topLeftRadius);

    void setTopRightRadius(int topRightRadius);

    void setBottomLeftRadius(int bottomLeftRadius);

    void setBottomRightRadius(int bottomRightRadius);

    void setStrokeWidth(int strokeWidth);

    void setStrokeColor(int strokeColor);

    boolean isClipBackground();

    boolean isRoundAsCircle();

    /**
     * Floats, matching the float radius array that RCHelper keeps for each corner.
     */
    float getTopLeftRadius();

    float getTopRightRadius();

    float getBottomLeftRadius();

    float getBottomRightRadius();

    int getStrokeWidth();

    int getStrokeColor();
}
