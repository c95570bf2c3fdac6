/*
 * Builds the transformation matrices a zoomable view uses to show a tall image at each of four
 * rotations, and chooses among them on request. updateConfiguration must run first: it fills every
 * matrix field from the image and view rectangles and keeps its own copy of the view rectangle,
 * and every other method reads those fields. The default pose per rotation fills the view width
 * from the top. getNextMatrix steps through fit-center, crop-center and a full-view pose in
 * ascending scale. fixFullSize rewrites the two fixed full matrices in place, so later calls to
 * getNextMatrix and getMaxMatrix see the rescaled versions.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.configuration;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.CropCenterMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.FitCenterMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.FitWidthTopMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.FullMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.MatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.ConfigurationUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy.AnyScrollGesturePolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy.FitCenterScaleGesturePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LongPictureConfiguration implements Configuration {

    /**
     * 本身就很长的图片的默认矩阵：顶部显示，宽度fit_center
     */
    protected MatrixItem fitWidthTopItem;

    /**
     * 图片fit_center时的矩阵
     */
    protected MatrixItem fitCenterItem;
    /**
     * 图片crop_center时的矩阵
     */
    protected MatrixItem cropCenterItem;
    /**
     * 图片充满整个view时的矩阵
     */
    protected MatrixItem fullItem;
    /**
     * Starts equal to fullItem and is overwritten by fixFullSize; fullItem stays the unscaled base
     * that fixFullSize rescales from.
     */
    protected MatrixItem fullFixedItem;

    /**
     * Default matrix for a 90-degree rotation, built by calcFitWidthTop90.
     */
    protected MatrixItem fitWidthTop90Item;
    /**
     * 图片顺时针旋转90度fit_center时的矩阵
     */
    protected MatrixItem fitCenter90Item;
    /**
     * Rotated counterparts of cropCenterItem, fullItem and fullFixedItem; fullCenter90FixedItem is
     * the one fixFullSize rewrites.
     */
    protected MatrixItem cropCenter90Item;
    protected MatrixItem fullCenter90Item;
    protected MatrixItem fullCenter90FixedItem;

    /**
     * Default matrices for 180 and 270 degrees.
     */
    protected MatrixItem fitWidthTop180Item;
    protected MatrixItem fitWidthTop270Item;

    /**
     * Copied in updateConfiguration; fixFullSize scales about its center, and the
     * ConfigurationUtils helpers receive it.
     */
    protected RectF viewRect;

    @Override
    public void updateConfiguration(RectF imageRect, RectF viewRect) {
        fitCenterItem = new FitCenterMatrixItem(imageRect, viewRect);
        fitWidthTopItem = new FitWidthTopMatrixItem(imageRect, viewRect);
        cropCenterItem = new CropCenterMatrixItem(imageRect, viewRect);
        // fixFullSize reads fullItem's matrix and writes into fullFixedItem's, so the two are
        // built as separate instances.
        fullFixedItem = new FullMatrixItem(imageRect, viewRect);
        fullItem = new FullMatrixItem(imageRect, viewRect);

        this.viewRect = new RectF(viewRect);

        fitWidthTop90Item = calcFitWidthTop90(imageRect, viewRect);
        fitWidthTop180Item = calcFitWidthTop180(imageRect, viewRect);
        fitWidthTop270Item = calcFitWidthTop270(imageRect, viewRect);
        fitCenter90Item = ConfigurationUtils.fitCenter90(imageRect, viewRect);
        cropCenter90Item = ConfigurationUtils.cropCenter90(imageRect, viewRect);
        fullCenter90FixedItem = ConfigurationUtils.fullCenter90(imageRect, viewRect);
        fullCenter90Item = ConfigurationUtils.fullCenter90(imageRect, viewRect);
	}

    /**
     * The resulting matrix applies, in order, a 90-degree rotation about the origin, a shift that
     * moves the rotated view rectangle back to the origin, then a crop-center fit. Example: a view
     * of 0,0,1080,1920 rotates to left -1920, top 0, right 0, bottom 1080, so the shift is +1920
     * on x.
     */
    private static MatrixItem calcFitWidthTop90(RectF imageRect, RectF viewRect) {
        final Matrix finalMatrix = new Matrix();
        //旋转
        finalMatrix.postRotate(90F);
        //计算旋转后的viewRect
        RectF rotatedViewRect = new RectF(viewRect);
        finalMatrix.mapRect(rotatedViewRect);

        //平移回原点
        finalMatrix.postTranslate(-rotatedViewRect.left, -rotatedViewRect.top);

        // Width and height are swapped for the rotated view, so a 1080x1920 view becomes a
        // 1920x1080 target.
        MatrixItem matrixItem = new CropCenterMatrixItem(imageRect, new RectF(0, 0, viewRect.height(), viewRect.width()));
        finalMatrix.postConcat(matrixItem.getMatrix());

        return new MatrixItem() {
            @Override
            public Matrix getMatrix() {
                return finalMatrix;
            }
        };
    }

    /**
     * Unlike the 90 and 270 cases, the view rectangle is mapped through the whole fit-width-top
     * matrix plus the rotation, and the shift puts that mapped rectangle's top-left at the origin.
     */
    private static MatrixItem calcFitWidthTop180(RectF imageRect, RectF viewRect) {
        MatrixItem matrixItem = new FitWidthTopMatrixItem(imageRect, viewRect);
        matrixItem.getMatrix().postRotate(180F);

        //计算旋转后的viewRect
        RectF rotatedViewRect = new RectF(viewRect);
        matrixItem.getMatrix().mapRect(rotatedViewRect, rotatedViewRect);

        //平移回原点
        matrixItem.getMatrix().postTranslate(-rotatedViewRect.left, -rotatedViewRect.top);

        return matrixItem;
    }

    /**
     * Same steps as calcFitWidthTop90 with 270 degrees. Example: a view of 0,0,1080,1920 rotates
     * to left 0, top -1080, right 1920, bottom 0, so the shift is +1080 on y.
     */
    private static MatrixItem calcFitWidthTop270(RectF imageRect, RectF viewRect) {
        final Matrix finalMatrix = new Matrix();
        //旋转
        finalMatrix.postRotate(270F);
        //计算旋转后的viewRect
        RectF rotatedViewRect = new RectF(viewRect);
        finalMatrix.mapRect(rotatedViewRect);
        finalMatrix.postTranslate(-rotatedViewRect.left, -rotatedViewRect.top);

        MatrixItem matrixItem = new CropCenterMatrixItem(imageRect, new RectF(0, 0, viewRect.height(), viewRect.width()));
        finalMatrix.postConcat(matrixItem.getMatrix());

        return new MatrixItem() {
            @Override
            public Matrix getMatrix() {
                return finalMatrix;
            }
        };
    }

    /**
     * Scales the base full matrices by the inverse of the given matrix's scale, about the view
     * center, and stores the results in the fixed items. Example: a matrix with scale 2 gives a
     * factor of 0.5. Each call starts again from fullItem and fullCenter90Item, so repeated calls
     * don't compound.
     */
    @Override
    public void fixFullSize(Matrix matrix) {
        final float newScale = 1f / MatrixUtils.scaleValue(matrix);
        Matrix newFullMatrix = new Matrix(fullItem.getMatrix());
        newFullMatrix.preScale(newScale, newScale, viewRect.centerX(), viewRect.centerY());
        this.fullFixedItem.getMatrix().set(newFullMatrix);

        Matrix newFullMatrix90= new Matrix(fullCenter90Item.getMatrix());
        newFullMatrix90.preScale(newScale, newScale, viewRect.centerX(), viewRect.centerY());
        this.fullCenter90FixedItem.getMatrix().set(newFullMatrix90);
    }

    /**
     * Returns the fit-width-top pose for the given rotation; any other value throws
     * IllegalArgumentException.
     */
    @Override
    public Matrix getDefaultMatrix(ImageRotateDegrees imageRotateDegrees) {
        switch (imageRotateDegrees) {
            case ROTATE_NORMAL:
                return fitWidthTopItem.getMatrix();
            case ROTATE_90:
                return fitWidthTop90Item.getMatrix();
            case ROTATE_180:
                return fitWidthTop180Item.getMatrix();
            case ROTATE_270:
                return fitWidthTop270Item.getMatrix();
            default:
                throw new IllegalArgumentException("unknown imageRotateDegrees");
        }
    }

    /**
     * The threshold policy is built from the fit-center matrix that matches the rotation.
     */
    @Override
    public GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees imageRotateDegrees) {
        return new FitCenterScaleGesturePolicy(ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, imageRotateDegrees));
    }

    /**
     * Returns a new one-element array on each call.
     */
    @Override
    public GestureDismissPolicy[] getPullToDismissPolicy() {
        return new GestureDismissPolicy[]{
                new AnyScrollGesturePolicy()
        };
    }

    /**
     * An empty array, so no swipe target matrices are offered in any rotation.
     */
    @Override
    public Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees imageRotateDegrees) {
        return new Matrix[0];
    }

    /**
     * Collects the candidate poses, sorts them by scale ascending, and returns the first one whose
     * scale is above the current scale; past the largest, it wraps to the smallest. Example: with
     * fit 0.5, crop 1.0 and full 2.0, a current scale of 1.0 gives full, and a current scale of
     * 2.0 wraps back to fit.
     */
    @Override
    public Matrix getNextMatrix(Matrix currentMatrix, ImageRotateDegrees imageRotateDegrees) {
        final Matrix fitCenterMatrix = ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, imageRotateDegrees);
        final Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, imageRotateDegrees);
        final Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullFixedItem.getMatrix(), fullCenter90FixedItem.getMatrix(), viewRect, imageRotateDegrees);

        final float fitCenterScale = MatrixUtils.scaleValue(fitCenterMatrix);
        final float cropCenterScale = MatrixUtils.scaleValue(cropCenterMatrix);
        final float fullCenterScale = MatrixUtils.scaleValue(fullCenterMatrix);

        List<Pair<Float, Matrix>> matrixList = new ArrayList<>();

        matrixList.add(Pair.create(fitCenterScale, fitCenterMatrix));
        matrixList.add(Pair.create(cropCenterScale, cropCenterMatrix));
        // The full pose is a candidate only when it zooms in strictly further than fit-center.
        if (fullCenterScale > fitCenterScale) {
            matrixList.add(Pair.create(fullCenterScale, fullCenterMatrix));
        }
        // Collections.sort is stable, so candidates with equal scales keep the insertion order
        // fit, crop, full.
        Collections.sort(matrixList, new Comparator<Pair<Float, Matrix>>() {
            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                if (o1.first > o2.first) {
                    return 1;
                } else
                if (o1.first < o2.first) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        final float currentScale = MatrixUtils.scaleValue(currentMatrix);

        for (int i = 0; i < matrixList.size(); i++) {
            Pair<Float, Matrix> pair = matrixList.get(i);
            // The comparison uses FloatUtils.isExactlyGreaterThan against the current scale.
            if (FloatUtils.isExactlyGreaterThan(pair.first, currentScale)) {
                return pair.second;
            }
        }

        return matrixList.get(0).second;
    }

    /**
     * The minimum zoom is the fit-center pose for the rotation.
     */
    @Override
    public Matrix getMiniMatrix(ImageRotateDegrees imageRotateDegrees) {
        return ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, imageRotateDegrees);
    }

    /**
     * Returns whichever of crop-center and the fixed full pose has the larger scale; on a tie,
     * crop-center wins.
     */
    @Override
    public Matrix getMaxMatrix(ImageRotateDegrees imageRotateDegrees) {
        final Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, imageRotateDegrees);
        final Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullFixedItem.getMatrix(), fullCenter90FixedItem.getMatrix(), viewRect, imageRotateDegrees);

        final float cropCenterScale = MatrixUtils.scaleValue(cropCenterMatrix);
        final float fullCenterScale = MatrixUtils.scaleValue(fullCenterMatrix);
        return cropCenterScale >= fullCenterScale ? cropCenterMatrix : fullCenterMatrix;
    }

}
