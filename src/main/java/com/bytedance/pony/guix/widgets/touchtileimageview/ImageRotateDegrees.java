/*
 * Four rotation states: normal, 90, 180 and 270 degrees.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

public enum ImageRotateDegrees {
    ROTATE_NORMAL, ROTATE_90, ROTATE_180, ROTATE_270
}
