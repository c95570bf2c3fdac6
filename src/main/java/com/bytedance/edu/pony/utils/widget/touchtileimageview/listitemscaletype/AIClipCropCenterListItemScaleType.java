/*
 * Maps a display rectangle onto a list item when the bitmap shown is a thumbnail made by clipping
 * the original picture and then scaling the clipped part. The constructors fix the original size,
 * the clipped region's size and the region's top-left offset. getMatrix chains four matrices: a
 * point goes from display coordinates to original-picture pixels, is shifted to the clipped
 * region's origin, is scaled into thumbnail pixels, and is finally placed crop-center style over
 * itemRect.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class AIClipCropCenterListItemScaleType implements ListItemScaleType {
    /**
     * Size of the clipped region in original pixels, anchored at 0,0; getMatrix reads only its
     * width, as the divisor of the thumbnail scale.
     */
    private final Rect mThumbnailAfterClipRect = new Rect(0, 0, 0, 0);
    /**
     * Actual thumbnail size, used for both the clip-to-thumbnail scale and the crop-center fit.
     */
    private final Rect mThumbnailAfterClipRectAndScale = new Rect(0, 0, 0, 0);
    private final Rect mOriginPictureRect = new Rect(0, 0, 0, 0);
    /**
     * Left and top of the clipped region in original pixels, truncated toward zero.
     */
    private final int mDx;
    private final int mDy;

    /**
     * Each percentage is the fraction of the original size trimmed from that edge. Each must lie
     * in [0, 1), and each opposite pair must leave some width or height, otherwise
     * IllegalArgumentException is thrown.
     */
    public AIClipCropCenterListItemScaleType(int originPictureWidth, int originPictureHeight, int thumbnailPictureWidth, int thumbnailPictureHeight, float clipLeftPercent, float clipTopPercent, float clipRightPercent, float clipBottomPercent) {
        if (originPictureWidth < 0 || originPictureHeight < 0) {
            throw new IllegalArgumentException("originPictureWidth and originPictureHeight size must > 0.0");
        }
        if (thumbnailPictureWidth < 0 || thumbnailPictureHeight < 0) {
            throw new IllegalArgumentException("thumbnailPictureWidth and thumbnailPictureHeight size must > 0.0");
        }
        if (clipLeftPercent < 0 || clipTopPercent < 0 || clipRightPercent < 0 || clipBottomPercent < 0) {
            throw new IllegalArgumentException("clipPercent must >= 0.0");
        }
        if (clipLeftPercent >= 1 || clipTopPercent >= 1 || clipRightPercent >= 1 || clipBottomPercent >= 1) {
            throw new IllegalArgumentException("clipPercent must < 1.0");
        }
        if (clipLeftPercent + clipRightPercent >= 1) {
            throw new IllegalArgumentException("clipLeftPercent + clipRightPercent must < 1.0");
        }
        if (clipTopPercent + clipBottomPercent >= 1) {
            throw new IllegalArgumentException("clipTopPercent + clipBottomPercent must < 1.0");
        }
        float originPictureWidthF = (float) originPictureWidth;
        float originPictureHeightF = (float) originPictureHeight;
        mOriginPictureRect.set(0, 0, originPictureWidth, originPictureHeight);
        // Rounded up. With a 1000x800 original, left and right 0.25 and top and bottom 0.125 and
        // 0.375, the clipped size is 500x400.
        mThumbnailAfterClipRect.set(0, 0, (int) Math.ceil(originPictureWidthF * (1 - clipLeftPercent - clipRightPercent)), (int) Math.ceil(originPictureHeightF * (1 - clipTopPercent - clipBottomPercent)));
        mThumbnailAfterClipRectAndScale.set(0, 0, thumbnailPictureWidth, thumbnailPictureHeight);
        // Truncated, so the same example gives mDx 250 and mDy 100.
        mDx = (int) (originPictureWidthF * clipLeftPercent);
        mDy = (int) (originPictureHeightF * clipTopPercent);
    }

    /**
     * Converts a clip rectangle in original pixels into edge fractions. A 1000x800 original with
     * clipRect (250, 100, 750, 500) yields 0.25, 0.125, 0.25, 0.375.
     */
    public AIClipCropCenterListItemScaleType(int originPictureWidth, int originPictureHeight, int thumbnailPictureWidth, int thumbnailPictureHeight, Rect clipRect) {
        this(originPictureWidth, originPictureHeight, thumbnailPictureWidth, thumbnailPictureHeight, (float) clipRect.left / originPictureWidth, (float) clipRect.top / originPictureHeight, ((float) (originPictureWidth - clipRect.right)) / originPictureWidth, ((float) (originPictureHeight - clipRect.bottom)) / originPictureHeight);
    }

    /*
     * mOriginPictureRect的总结比例和matrix
     * 1. 对于[fit center, crop center]的缩放方式, originMatrix就是简单的centerInside。matrix就是displayRect到mOriginPictureRect的映射
     * 2. 但是对于裁剪以后缩放到指定大小的图片来说，比如mThumbnailAfterClipRectAndScale会是手动裁剪后的缩略图，wdith*height=m*n, 直接看成originPictureRect宽高为m*n，那么originMatrix是一个错误的 matrix。
     * 但是，如果看成originPictureRect宽高是裁剪后图片对应到原图的大小，他就是一个正确的matrix  即mThumbnailAfterClipRect
     * 综上，我们可以知道这个mOriginPictureRect是一个虚拟的矩阵。这个originPictureRect的值根据当前是否裁剪改变而改变，同时这个matrix，也是随着裁剪改变
     */
    @Override
    public Matrix getMatrix(RectF displayRect, Rect itemRect) {
        // 从 originPictureRect 到 1:1
        Matrix originPictureToDisplayRectMatrix = new Matrix();
        // Only the width ratio is taken, so height scales by the same factor. Scaling about the
        // display center and then moving that center onto the original's center lays the display
        // rectangle over the original picture.
        final float fromOriginPictureToDisplayRectScale = mOriginPictureRect.width() / displayRect.width();
        originPictureToDisplayRectMatrix.setScale(fromOriginPictureToDisplayRectScale, fromOriginPictureToDisplayRectScale, displayRect.centerX(), displayRect.centerY());
        originPictureToDisplayRectMatrix.postTranslate(mOriginPictureRect.centerX() - displayRect.centerX(), mOriginPictureRect.centerY() - displayRect.centerY());

        // 移动到裁剪后的缩略图左上角
        Matrix clipMatrix = new Matrix();
        clipMatrix.postTranslate(-mDx, -mDy);

        Matrix thumbnailClipRectToThumbnailClipRectAndScaleRectMatrix = new Matrix();
        // Float division: a 250-wide thumbnail cut from a 500-wide clipped region gives 0.5,
        // applied about 0,0 so the clipped origin stays fixed.
        final float mThumbnailAfterClipRectToThumbnailClipAndScaleRectScale = (float) (mThumbnailAfterClipRectAndScale.width()) / mThumbnailAfterClipRect.width();
        thumbnailClipRectToThumbnailClipRectAndScaleRectMatrix.setScale(mThumbnailAfterClipRectToThumbnailClipAndScaleRectScale, mThumbnailAfterClipRectToThumbnailClipAndScaleRectScale, 0, 0);

        // 生成映射到按比例填充之后的itemRect上面的
        Matrix rect01ToItemCoordsFitCenterMatrix = new Matrix();
        final float scale = (float) mThumbnailAfterClipRectAndScale.width() / itemRect.width(); // 比如宽度裁切到100%， 长度裁切到40%,
        final float scale1 = (float) mThumbnailAfterClipRectAndScale.height() / itemRect.height(); // 假定为60f / 100f
        // The smaller ratio gives the larger enlargement, so the thumbnail covers itemRect. A
        // 250x200 thumbnail into a 500x300 item gives 0.5 and 0.667, so the factor is 2: 500x400
        // overflowing 50 above and below.
        final float scaleFactor = 1.0f / Math.min(scale, scale1); // 实际为100f/60f
        // 从mThumbnailAfterClipRect到裁剪并填充itemRect
        rect01ToItemCoordsFitCenterMatrix.setScale(scaleFactor, scaleFactor, mThumbnailAfterClipRectAndScale.centerX(), mThumbnailAfterClipRectAndScale.centerY());
        rect01ToItemCoordsFitCenterMatrix.postTranslate(itemRect.centerX() - mThumbnailAfterClipRectAndScale.centerX(), itemRect.centerY() - mThumbnailAfterClipRectAndScale.centerY());

        Matrix matrix = new Matrix();
        // Each postConcat applies after those already added, so this order is the order a point
        // passes through the steps.
        matrix.postConcat(originPictureToDisplayRectMatrix);
        matrix.postConcat(clipMatrix);
        matrix.postConcat(thumbnailClipRectToThumbnailClipRectAndScaleRectMatrix);
        matrix.postConcat(rect01ToItemCoordsFitCenterMatrix);
        return matrix;
    }
}
