/*
 * Lists two default scale types, FIT_CENTER and FIT_WIDTH_TOP.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

public enum DefaultScaleType {
    FIT_CENTER, FIT_WIDTH_TOP
}
