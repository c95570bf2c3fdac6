/*
 * Builds and holds the candidate display matrices for an image inside a view, each kept twice:
 * once unrotated and once for a 90-degree turn. updateConfiguration must run first, because it
 * creates every item and the copied image rect that all other methods read. fixFullSize can then
 * rescale the full items from their untouched base copies. The getters pass each plain/90 pair to
 * ConfigurationUtils.getMatrixByDegree, then compare the scale values from MatrixUtils to pick the
 * default, the minimum and maximum zoom, or the next step of a zoom cycle.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.configuration;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.CropCenterMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.FitCenterMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.FullMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.MatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.ConfigurationUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy.AnyScrollGesturePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 与FitCenter的配置类似，但是如果图片宽高都不超过控件时，默认使用Full矩阵，否则使用FitCenter矩阵。
 */

public class CenterInsideConfiguration implements Configuration {
    /**
     * defaultItem and defaultItem90 are not copies: each refers to one of the other items, so
     * anything fixFullSize does to fullItem's matrix is also seen through defaultItem.
     */
    protected MatrixItem defaultItem;
    protected MatrixItem fitCenterItem;
    protected MatrixItem cropCenterItem;
    /**
     * The base items are never changed after creation, so fixFullSize always scales from the
     * original full matrix and repeated calls do not compound.
     */
    protected MatrixItem baseFullItem;
    protected MatrixItem fullItem;
    protected MatrixItem defaultItem90;
    protected MatrixItem fitCenter90Item;
    protected MatrixItem cropCenter90Item;
    protected MatrixItem baseFullCenter90Item;
    protected MatrixItem fullCenter90Item;
    /**
     * Copied in updateConfiguration; its center is the pivot for fixFullSize, and it is passed on
     * with every rotation lookup.
     */
    protected RectF imageRect;


    @Override
    public void updateConfiguration(RectF viewRect, RectF imageRect) {
        // A copy, so later changes to the caller's rect do not move the stored pivot or bounds.
        this.imageRect = new RectF(imageRect);

        fitCenterItem = new FitCenterMatrixItem(viewRect, imageRect);
        cropCenterItem = new CropCenterMatrixItem(viewRect, imageRect);
        fullItem = new FullMatrixItem(viewRect, imageRect);
        // Built as a second, separate FullMatrixItem so that fullItem can be changed while this
        // one stays as the reference.
        baseFullItem = new FullMatrixItem(viewRect, imageRect);
        // Example: a 200x100 image in a 1080x1920 view fits both ways, so it is shown with the
        // full matrix; a 3000x1000 image gets fit-center instead.
        if (imageRect.width() <= viewRect.width() && imageRect.height() <= viewRect.height()) {
            defaultItem = fullItem;
        } else {
            defaultItem = fitCenterItem;
        }

        fitCenter90Item = ConfigurationUtils.fitCenter90(viewRect, imageRect);
        cropCenter90Item = ConfigurationUtils.cropCenter90(viewRect, imageRect);
        fullCenter90Item = ConfigurationUtils.fullCenter90(viewRect, imageRect);
        baseFullCenter90Item = ConfigurationUtils.fullCenter90(viewRect, imageRect);
        // Turned 90 degrees, the image's width lies along the view's height, so the axes are
        // swapped: a 1500x800 image in a 1080x1920 view fits (1500 ≤ 1920, 800 ≤ 1080).
        if (imageRect.width() <= viewRect.height() && imageRect.height() <= viewRect.width()) {
            defaultItem90 = fullCenter90Item;
        } else {
            defaultItem90 = fitCenter90Item;
        }

    }

    @Override
    public void fixFullSize(Matrix baseMatrixTmp) {
        // Example: if the base matrix reports scale 0.5, the factor is 2 and the full matrices are
        // doubled about the image center. A zero scale gives an infinite float factor instead of
        // an exception.
        final float finalBaseScale = 1 / MatrixUtils.scaleValue(baseMatrixTmp);

        // preScale acts before the existing matrix, so the pivot is given in image coordinates, as
        // the image rect's center.
        Matrix tmpFull = new Matrix(baseFullItem.getMatrix());
        tmpFull.preScale(finalBaseScale, finalBaseScale, imageRect.centerX(), imageRect.centerY());
        fullItem.getMatrix().set(tmpFull);

        Matrix tmpFull90 = new Matrix(baseFullCenter90Item.getMatrix());
        tmpFull90.preScale(finalBaseScale, finalBaseScale, imageRect.centerX(), imageRect.centerY());
        fullCenter90Item.getMatrix().set(tmpFull90);
    }

    @Override
    public Matrix getDefaultMatrix(ImageRotateDegrees targetRotate) {
        // Uses the default item chosen in updateConfiguration for each orientation.
        return ConfigurationUtils.getMatrixByDegree(defaultItem.getMatrix(), defaultItem90.getMatrix(),
                imageRect, targetRotate);
    }

    @Override
    public Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees targetRotate) {
        // Always a single fit-center matrix, whatever the default was.
        return new Matrix[]{ConfigurationUtils.getMatrixByDegree(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(),
                imageRect, targetRotate)};
    }

    @Override
    public GestureDismissPolicy[] getPullToDismissPolicy() {
        // A new policy object is made on each call.
        return new GestureDismissPolicy[]{new AnyScrollGesturePolicy()};
    }


    @Override
    public Matrix getNextMatrix(Matrix current, ImageRotateDegrees targetRotate) {
        // All three candidates are built for the requested rotation, so that their scales can be
        // compared.
        final Matrix fit = ConfigurationUtils.getMatrixByDegree(fitCenterItem.getMatrix(),
                fitCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix crop = ConfigurationUtils.getMatrixByDegree(cropCenterItem.getMatrix(),
                cropCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix full = ConfigurationUtils.getMatrixByDegree(fullItem.getMatrix(),
                fullCenter90Item.getMatrix(), imageRect, targetRotate);

        final float fitScale = MatrixUtils.scaleValue(fit);
        final float cropScale = MatrixUtils.scaleValue(crop);
        final float fullScale = MatrixUtils.scaleValue(full);

        List<Pair<Float, Matrix>> matrixList = new ArrayList<>();

        matrixList.add(Pair.create(fitScale, fit));
        matrixList.add(Pair.create(cropScale, crop));
        matrixList.add(Pair.create(fullScale, full));

        // Sorts by scale in ascending order; Collections.sort is stable, so equal scales keep the
        // fit, crop, full order.
        Collections.sort(matrixList, new Comparator<Pair<Float, Matrix>>() {
            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                if (o1.first > o2.first) {
                    return 1;
                }
                if (o1.first < o2.first) {
                    return -1;
                }
                return 0;
            }
        });

        final float scale = MatrixUtils.scaleValue(current);

        for (int i = 0; i < matrixList.size(); ++i) {
            Pair<Float, Matrix> pair = matrixList.get(i);
            // Returns the first candidate with a scale above the current one. Example: fit 0.5,
            // full 1, crop 2 with current scale 1 returns crop.
            if (FloatUtils.isExactlyGreaterThan(pair.first, scale)) {
                return pair.second;
            }
        }

        // When nothing is larger, for example at scale 2 in the example above, it wraps round to
        // the smallest, which gives a cycle.
        return matrixList.get(0).second;
    }

    @Override
    public Matrix getMiniMatrix(ImageRotateDegrees targetRotate) {
        final Matrix fit = ConfigurationUtils.getMatrixByDegree(fitCenterItem.getMatrix(),
                fitCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix full = ConfigurationUtils.getMatrixByDegree(fullItem.getMatrix(),
                fullCenter90Item.getMatrix(), imageRect, targetRotate);

        final float fitScale = MatrixUtils.scaleValue(fit);
        final float fullScale = MatrixUtils.scaleValue(full);
        // On a tie, fit is returned.
        return fitScale <= fullScale ? fit : full;
    }

    @Override
    public Matrix getMaxMatrix(ImageRotateDegrees targetRotate) {
        final Matrix crop = ConfigurationUtils.getMatrixByDegree(cropCenterItem.getMatrix(),
                cropCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix full = ConfigurationUtils.getMatrixByDegree(fullItem.getMatrix(),
                fullCenter90Item.getMatrix(), imageRect, targetRotate);

        final float cropScale = MatrixUtils.scaleValue(crop);
        final float fullScale = MatrixUtils.scaleValue(full);
        // On a tie, crop is returned.
        return cropScale >= fullScale ? crop : full;
    }

    @Override
    public GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees targetRotate) {
        // No scale-to-dismiss policy; the interface allows null.
        return null;
    }

}
