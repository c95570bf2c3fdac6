/*
 * Chooses how DrawableItem maps a drawable onto the thumbnail: crop, center fit or top.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

public enum ThumbnailRelativePositionType {
    NONE, CENTER, TOP
}
