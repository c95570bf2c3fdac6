/*
 * Builds the candidate display matrices for an image inside a view and serves them to the zoom and
 * dismiss logic. updateConfiguration creates the fit, crop and full items in plain and 90-degree
 * form, and it must run before any other method. fixFullSize rescales the full items from their
 * untouched base copies. The getters choose among the items by rotation through ConfigurationUtils
 * and compare their MatrixUtils scale values. Fit-center is the default, the minimum, the swipe
 * target and the reference for scale-to-dismiss.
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
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy.FitCenterScaleGesturePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultConfiguration implements Configuration {
    protected MatrixItem fitCenterItem;
    protected MatrixItem cropCenterItem;
    /**
     * Kept unmodified so that fixFullSize always starts from the original full matrix instead of
     * one it has already scaled.
     */
    protected MatrixItem baseFullItem;
    protected MatrixItem fullItem;
    protected MatrixItem fitCenter90Item;
    protected MatrixItem cropCenter90Item;
    protected MatrixItem baseFullCenter90Item;
    protected MatrixItem fullCenter90Item;
    protected RectF imageRect;

    @Override
    public void updateConfiguration(RectF viewRect, RectF imageRect) {
        // Copied so that the stored pivot and bounds do not follow later changes to the caller's
        // rect.
        this.imageRect = new RectF(imageRect);

        fitCenterItem = new FitCenterMatrixItem(viewRect, imageRect);
        cropCenterItem = new CropCenterMatrixItem(viewRect, imageRect);
        fullItem = new FullMatrixItem(viewRect, imageRect);
        // A separate instance from fullItem, so that only fullItem is changed by fixFullSize.
        baseFullItem = new FullMatrixItem(viewRect, imageRect);
        fitCenter90Item = ConfigurationUtils.fitCenter90(viewRect, imageRect);
        cropCenter90Item = ConfigurationUtils.cropCenter90(viewRect, imageRect);
        fullCenter90Item = ConfigurationUtils.fullCenter90(viewRect, imageRect);
        baseFullCenter90Item = ConfigurationUtils.fullCenter90(viewRect, imageRect);
    }

    @Override
    public void fixFullSize(Matrix baseMatrixTmp) {
        // Example: a base scale of 0.25 gives a factor of 4 applied on top of the base full
        // matrix. A zero scale gives an infinite float factor and no exception.
        final float finalBaseScale = 1 / MatrixUtils.scaleValue(baseMatrixTmp);

        // The pivot is the image center in image coordinates, because preScale is applied before
        // the matrix's existing transform.
        Matrix tmpFull = new Matrix(baseFullItem.getMatrix());
        tmpFull.preScale(finalBaseScale, finalBaseScale, imageRect.centerX(), imageRect.centerY());
        fullItem.getMatrix().set(tmpFull);

        Matrix tmpFull90 = new Matrix(baseFullCenter90Item.getMatrix());
        tmpFull90.preScale(finalBaseScale, finalBaseScale, imageRect.centerX(), imageRect.centerY());
        fullCenter90Item.getMatrix().set(tmpFull90);
    }

    @Override
    public Matrix getDefaultMatrix(ImageRotateDegrees targetRotate) {
        // Unlike the center-inside variant, the default is always fit-center, even for small
        // images.
        return ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(),
                imageRect, targetRotate);
    }

    @Override
    public Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees targetRotate) {
        return new Matrix[]{ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(),
                imageRect, targetRotate)};
    }

    @Override
    public GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees targetRotate) {
        // The policy gets the fit-center matrix for this rotation as its reference.
        return new FitCenterScaleGesturePolicy(ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(),
                fitCenter90Item.getMatrix(), imageRect, targetRotate));
    }

    @Override
    public GestureDismissPolicy[] getPullToDismissPolicy() {
        // A new policy object is made on each call.
        return new GestureDismissPolicy[]{new AnyScrollGesturePolicy()};
    }


    @Override
    public Matrix getNextMatrix(Matrix lastMatrix, ImageRotateDegrees targetRotate) {
        final Matrix fitCenterMatrix = ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(),
                fitCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(),
                cropCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullItem.getMatrix(),
                fullCenter90Item.getMatrix(), imageRect, targetRotate);

        final float fitScale = MatrixUtils.scaleValue(fitCenterMatrix);
        final float cropScale = MatrixUtils.scaleValue(cropCenterMatrix);
        final float fullScale = MatrixUtils.scaleValue(fullCenterMatrix);

        List<Pair<Float, Matrix>> matrixList = new ArrayList<>();

        matrixList.add(Pair.create(fitScale, fitCenterMatrix));
        matrixList.add(Pair.create(cropScale, cropCenterMatrix));

        // Full joins the cycle only when it is larger than fit. Example: fit 0.8 and full 1 puts
        // three candidates in the list; fit 2 and full 1 leaves out full, which is smaller than
        // fit.
        if (fullScale > fitScale) { //存在Full的情况
            matrixList.add(Pair.create(fullScale, fullCenterMatrix));
        }

        // Ascending by scale; the sort is stable, so ties keep the insertion order.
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

        final float scale = MatrixUtils.scaleValue(lastMatrix);

        for (int i = 0; i < matrixList.size(); ++i) {
            Pair<Float, Matrix> pair = matrixList.get(i);
            // The first candidate whose scale exceeds the last matrix's scale is the next zoom
            // step.
            if (FloatUtils.isExactlyGreaterThan(pair.first, scale)) {
                return pair.second;
            }
        }

        // With no larger candidate, it wraps to the smallest scale so that repeated calls cycle.
        return matrixList.get(0).second;
    }

    @Override
    public Matrix getMiniMatrix(ImageRotateDegrees targetRotate) {
        // The minimum is fit-center, with no comparison against full.
        return ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(),
                fitCenter90Item.getMatrix(), imageRect, targetRotate);
    }

    @Override
    public Matrix getMaxMatrix(ImageRotateDegrees targetRotate) {
        final Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(),
                cropCenter90Item.getMatrix(), imageRect, targetRotate);
        final Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullItem.getMatrix(),
                fullCenter90Item.getMatrix(), imageRect, targetRotate);
        final float cropScale = MatrixUtils.scaleValue(cropCenterMatrix);
        final float fullScale = MatrixUtils.scaleValue(fullCenterMatrix);
        // Whichever of crop and full has the larger scale; crop wins ties.
        return cropScale >= fullScale ? cropCenterMatrix : fullCenterMatrix;
    }
}
