/*
 * Builds a matrix that places a picture inside a list item in four steps. It rescales the picture
 * to its original resolution, moves the clip region to the origin, scales that region to thumbnail
 * size and then crop-centers the thumbnail inside the item. The constructors check and store the
 * clip geometry once, and each getMatrix call builds fresh matrices from those fields.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class AIClipCropCenterListItemScaleType implements ListItemScaleType {


    /**
     * Size of the clipped region in original-resolution pixels, anchored at (0,0); step 3 of
     * getMatrix reads only its width.
     */
    private final Rect mThumbnailAfterClipRect = new Rect(0,0,0,0);
    /**
     * Thumbnail size anchored at (0,0); steps 3 and 4 of getMatrix scale toward it and center on
     * it.
     */
    private final Rect mThumbnailAfterClipRectAndScale = new Rect(0,0,0,0);
    private final Rect mOriginPictureRect = new Rect(0,0,0,0);

    /**
     * Left and top clip offsets in original pixels, subtracted in step 2 so the clip region's
     * top-left lands at (0,0).
     */
    private final int mDx;
    private final int mDy;

    /**
     * @param originPictureWidth 原分辨率宽
     * @param originPictureHeight 原分辨率高
     * @param thumbnailPictureWidth 缩略图宽
     * @param thumbnailPictureHeight 缩略图高
     * @param clipLeftPercent     原分辨率左侧裁剪的比例index：clipLeftPx/originPictureWidth
     * @param clipTopPercent      原分辨率顶部裁剪的比例index：clipTopPx/originPictureHeight
     * @param clipRightPercent    原分辨率右侧裁剪的比例index：(originPictureWidth-clipRightPx)/originPictureWidth
     * @param clipBottomPercent   原分辨率底部裁剪的比例index：(originPictureHeight-clipBottomPx)/originPictureHeight
     */
    public AIClipCropCenterListItemScaleType(int originPictureWidth,
                                             int originPictureHeight,
                                             int thumbnailPictureWidth,
                                             int thumbnailPictureHeight,
                                             float clipLeftPercent,
                                             float clipTopPercent,
                                             float clipRightPercent,
                                             float clipBottomPercent){

        // Only negative sizes are rejected here; a zero size passes this check.
        if(originPictureWidth<0 || originPictureHeight<0){
            throw new IllegalArgumentException("originPictureWidth and originPictureHeight size must > 0.0");
        }

        if(thumbnailPictureWidth<0 || thumbnailPictureHeight<0){
            throw new IllegalArgumentException("thumbnailPictureWidth and thumbnailPictureHeight size must > 0.0");
        }

        if(clipLeftPercent<0f || clipTopPercent<0f || clipRightPercent<0f || clipBottomPercent<0f){
            throw new IllegalArgumentException("clipPercent must >= 0.0");
        }
        if(clipLeftPercent>=1f || clipTopPercent >=1f || clipRightPercent>=1f || clipBottomPercent>=1f){
            throw new IllegalArgumentException("clipPercent must < 1.0");
        }
        // The two opposite clip fractions must leave a positive share of the picture on each axis,
        // or the clipped size would be zero or negative.
        if(clipLeftPercent+clipRightPercent>=1f){
            throw new IllegalArgumentException("clipLeftPercent + clipRightPercent must < 1.0");
        }
        if(clipTopPercent+clipBottomPercent>=1f){
            throw new IllegalArgumentException("clipTopPercent + clipBottomPercent must < 1.0");
        }

        float f_originPictureWidth = 1f*originPictureWidth;
        float f_originPictureHeight = 1f*originPictureHeight;

        mOriginPictureRect.set(0,0,
                originPictureWidth, originPictureHeight);

        // The kept size is rounded up. For example, width 1000 with left 0.25 and right 0.25 gives
        // 500, and height 800 with top 0.125 and bottom 0.375 gives 400.
        mThumbnailAfterClipRect.set(0,0,
                (int)Math.ceil(f_originPictureWidth*(1f-clipLeftPercent-clipRightPercent)),
                (int)Math.ceil(f_originPictureHeight*(1f-clipTopPercent-clipBottomPercent)));

        mThumbnailAfterClipRectAndScale.set(0,0, thumbnailPictureWidth, thumbnailPictureHeight);

        // The cast truncates toward zero, so 1000 × 0.25 gives an offset of 250.
        mDx = (int)(f_originPictureWidth * clipLeftPercent);
        mDy = (int)(f_originPictureHeight* clipTopPercent);
    }

    /**
     * @param originPictureWidth 原分辨率宽
     * @param originPictureHeight 原分辨率高
     * @param thumbnailPictureWidth 缩略图需要fitscale到截取区的宽
     * @param thumbnailPictureHeight 缩略图需要fitscale到截取区的高
     * @param clipRectPx
     *  List 卡片可视区为clipRectPx的区域，超出部分将被裁剪
     *  再将List 卡片可视区fitscale到缩略图宽高的区域(即thumbnailPicture的宽高)
     */
    public AIClipCropCenterListItemScaleType(int originPictureWidth,
                                             int originPictureHeight,
                                             int thumbnailPictureWidth,
                                             int thumbnailPictureHeight,
                                             Rect clipRectPx){
        // Turns the pixel clip rect into the four fractions. The right fraction is (width − right)
        // / width, so a right edge of 750 on width 1000 gives 0.25. A null rect throws
        // NullPointerException before the delegating call runs.
        this(originPictureWidth,
                originPictureHeight,
                thumbnailPictureWidth,
                thumbnailPictureHeight,
                clipRectPx.left / (float)originPictureWidth,
                clipRectPx.top / (float)originPictureHeight,
                (originPictureWidth - clipRectPx.right )/ (float)originPictureWidth,
                (originPictureHeight - clipRectPx.bottom) / (float)originPictureHeight
        );
    }

    @Override
    public Matrix getMatrix(RectF originPictureRect, Rect itemSizeRect) {
        //1.原分辨率图片 fitscale to 高清原分辨图
        Matrix m1 = new Matrix();
        // The passed picture rect is scaled uniformly by the width ratio. A picture rect 500 wide
        // against an original width of 1000 gives 2.
        float minScale = (float)mOriginPictureRect.width() / originPictureRect.width();
        m1.setScale(minScale, minScale, originPictureRect.centerX(), originPictureRect.centerY());
        // Aligns the centers after scaling about the picture's own center, so the result covers
        // the original-resolution rect when the aspect ratios match.
        m1.postTranslate(mOriginPictureRect.centerX() - originPictureRect.centerX(), mOriginPictureRect.centerY() - originPictureRect.centerY());
        //2.原分辨率图片 clip to 缩略原分辨图
        Matrix m2 = new Matrix();
        m2.postTranslate(-mDx, -mDy);
        //3.clipSize缩略图 to 目标缩略图（ai结果大图）
        Matrix m3 = new Matrix();
        // One factor taken from the widths is used for both axes. A 500-wide clip and a 250-wide
        // thumbnail give 0.5.
        float f3scale = (float)mThumbnailAfterClipRectAndScale.width() / (float) mThumbnailAfterClipRect.width();
        m3.setScale(f3scale, f3scale, 0f, 0f);
        //4.大道高清大图后click矩形区域，fit scale到itemrect
        Matrix m4 = new Matrix();
        // This equals the larger of item/thumbnail on each axis, so the thumbnail covers the item.
        // For a 250×200 thumbnail and a 500×500 item, the min is 0.4, giving a scale of 2.5.
        float f4Scale = 1f / Math.min(
                (float)mThumbnailAfterClipRectAndScale.width() / (float)itemSizeRect.width(),
                (float)mThumbnailAfterClipRectAndScale.height() / (float)itemSizeRect.height()
        );
        m4.setScale(f4Scale,f4Scale,mThumbnailAfterClipRectAndScale.centerX(),mThumbnailAfterClipRectAndScale.centerY());
        m4.postTranslate(itemSizeRect.centerX() - mThumbnailAfterClipRectAndScale.centerX(),
                itemSizeRect.centerY() - mThumbnailAfterClipRectAndScale.centerY());
        //5.然后应用到当前设备
        Matrix ret = new Matrix();
        // postConcat makes m1 apply first and m4 last; reordering would change the result.
        ret.postConcat(m1);
        ret.postConcat(m2);
        ret.postConcat(m3);
        ret.postConcat(m4);
        return ret;
    }
}
