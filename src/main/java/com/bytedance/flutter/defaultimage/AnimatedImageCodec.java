/*
 * Renders frames of a Fresco animated image into a reusable bitmap. initialize must succeed before
 * getFrame returns anything. It records the image's intrinsic size and builds an animated drawable
 * through Fresco's pipeline to obtain its animation backend. When the image's renderer supports
 * scaling, it also bounds that backend to the requested render size. getFrame then draws the
 * requested frame index into one bitmap kept across calls.
 */
package com.bytedance.flutter.defaultimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

public class AnimatedImageCodec extends ImageCodec {

  private Bitmap mLastBitmap;
  private AnimationBackend mAnimationBackend;
  private boolean isInit;
  private CloseableAnimatedImage mAnimatedImage;
  private int mRenderWidth;
  private int mRenderHeight;
  private int mWidth;
  private int mHeight;

  AnimatedImageCodec(CloseableAnimatedImage animatedImage, int renderWidth, int renderHeight) {
    mAnimatedImage = animatedImage;
    mRenderWidth = renderWidth;
    mRenderHeight = renderHeight;
  }

  @Override
  boolean initialize(Context context) {

    // Repeat calls after a success return true without rebuilding the backend. A failed call
    // leaves isInit false, so it can be retried.
    if (isInit) {
      return true;
    }

    if (mAnimatedImage == null
        || mAnimatedImage.getWidth() <= 0
        || mAnimatedImage.getHeight() <= 0) {
      return false;
    }
    mWidth = mAnimatedImage.getWidth();
    mHeight = mAnimatedImage.getHeight();

    AnimatedDrawable2 animatedDrawable2 =
        (AnimatedDrawable2) Fresco.getImagePipelineFactory()
            .getAnimatedDrawableFactory(context).createDrawable(mAnimatedImage);
    if (animatedDrawable2 == null) {
      return false;
    }
    mAnimationBackend = animatedDrawable2.getAnimationBackend();

    if (mAnimationBackend == null || mAnimationBackend.getFrameCount() <= 0) {
      return false;
    }
    // Without scaling support the backend keeps drawing at intrinsic size, which is why getFrame
    // sizes its bitmap differently in that case.
    if (mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
      mAnimationBackend.setBounds(new Rect(0, 0, mRenderWidth, mRenderHeight));
    }
    isInit = true;
    return true;
  }

  @Override
  Bitmap getFrame(int index) {
    if (!isInit || mAnimationBackend == null || mWidth <= 0 || mHeight <= 0) {
      return null;
    }

    // The bitmap is created once and reused, so each returned Bitmap is overwritten by the next
    // call. For a 400x300 image rendered at 200x150, it is 200x150 when scaling is supported and
    // 400x300 otherwise.
    if (mLastBitmap == null) {
      if (mAnimatedImage.getImageResult() != null
          && mAnimatedImage.getImageResult().getImage() != null
          && mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
        mLastBitmap = Bitmap.createBitmap(mRenderWidth, mRenderHeight, Bitmap.Config.ARGB_8888);
      } else {
        mLastBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
      }
    }
    Canvas canvas = new Canvas(mLastBitmap);
    // Clears every pixel to transparent so the previous frame does not show through transparent
    // areas of the new one.
    canvas.drawColor(0, PorterDuff.Mode.SRC);
    mAnimationBackend.drawFrame(null, canvas, index);
    return mLastBitmap;
  }
}
