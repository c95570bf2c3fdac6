/*
 * Abstract decoder contract: initialize with a Context, then get frame bitmaps by index.
 */
package com.bytedance.flutter.defaultimage;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ImageCodec {
  abstract boolean initialize(Context context);

  abstract Bitmap getFrame(int index);
}
