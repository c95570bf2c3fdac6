/*
 * Computes the image matrices a touch image view moves between for an ordinary picture, for each
 * of its rotations. updateConfiguration builds fit-center, crop-center and full matrix items, each
 * with a 90-degree counterpart from ConfigurationUtils, and stores a copy of the view rectangle.
 * The matrix getters read those fields, so updateConfiguration must run before them. fixFullSize
 * rewrites the fixed full items relative to the current image scale, and getNextMatrix and
 * getMaxMatrix read those fixed copies. Each method first passes its arguments to PatchProxy.proxy
 * and returns the proxied result instead when isSupported is true.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.configuration;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.ImageRotateDegrees;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.CropCenterMatrixItem;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.FitCenterMatrixItem;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.FullMatrixItem;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.MatrixItem;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.ConfigurationUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy.AnyScrollGesturePolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy.FitCenterScaleGesturePolicy;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultConfiguration implements Configuration {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; each method passes its
     * own numeric id alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected MatrixItem fitCenterItem;
    protected MatrixItem cropCenterItem;
    protected MatrixItem fullItem;
    protected MatrixItem fullFixedItem;
    protected MatrixItem fitCenter90Item;
    protected MatrixItem cropCenter90Item;
    protected MatrixItem fullCenter90Item;
    protected MatrixItem fullCenter90FixedItem;
    /**
     * Pivot for fixFullSize and the rectangle passed to ConfigurationUtils when choosing between
     * normal and 90-degree items.
     */
    protected RectF viewRect;

    @Override
    public void updateConfiguration(RectF imgRect, RectF viewRect) {
        if (PatchProxy.proxy(new Object[]{imgRect, viewRect}, this, changeQuickRedirect, false, 16911).isSupported) {
            return;
        }
        // Copied so that later changes to the caller's RectF do not move the stored center.
        this.viewRect = new RectF(viewRect);
        this.fitCenterItem = new FitCenterMatrixItem(imgRect, viewRect);
        this.cropCenterItem = new CropCenterMatrixItem(imgRect, viewRect);
        // Two separate FullMatrixItem instances: fullItem stays the unscaled source and
        // fullFixedItem is the one fixFullSize overwrites, so each fix starts again from the same
        // base.
        this.fullFixedItem = new FullMatrixItem(imgRect, viewRect);
        this.fullItem = new FullMatrixItem(imgRect, viewRect);
        fitCenter90Item = ConfigurationUtils.fitCenter90(imgRect, viewRect);
        cropCenter90Item = ConfigurationUtils.cropCenter90(imgRect, viewRect);
        // Same split for the 90-degree full items: fullCenter90Item is the source and
        // fullCenter90FixedItem is rewritten by fixFullSize.
        fullCenter90FixedItem = ConfigurationUtils.fullCenter90(imgRect, viewRect);
        fullCenter90Item = ConfigurationUtils.fullCenter90(imgRect, viewRect);
    }

    @Override
    public void fixFullSize(Matrix imageMatrix) {
        if (PatchProxy.proxy(new Object[]{imageMatrix}, this, changeQuickRedirect, false, 16909).isSupported) {
            return;
        }
        // Inverse of the current image scale. For example, scale 2 gives 0.5, and scale 1 leaves
        // the fixed items equal to their sources. A scale of 0 makes the factor infinite in float
        // arithmetic.
        float scaleFixedValue = 1.f / MatrixUtils.scaleValue(imageMatrix);
        // Copying first keeps fullItem unchanged; preScale applies the factor before the existing
        // transform and pivots it on the view center.
        Matrix m = new Matrix(fullItem.getMatrix());
        m.preScale(scaleFixedValue, scaleFixedValue, viewRect.centerX(), viewRect.centerY());
        fullFixedItem.getMatrix().set(m);
        // The 90-degree fixed item is rebuilt the same way, starting from the unscaled
        // fullCenter90Item.
        m = new Matrix(fullCenter90Item.getMatrix());
        m.preScale(scaleFixedValue, scaleFixedValue, viewRect.centerX(), viewRect.centerY());
        fullCenter90FixedItem.getMatrix().set(m);
    }

    @Override
    public Matrix getDefaultMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16908);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        // ConfigurationUtils chooses between the fit-center item and its 90-degree counterpart for
        // the given rotation.
        return ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
    }

    @Override
    public Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16910);
        if (result.isSupported) {
            return (Matrix[]) result.result;
        }
        // A one-entry array holding the same fit-center matrix that getDefaultMatrix returns.
        return new Matrix[]{ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees)};
    }

    @Override
    public GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16915);
        if (result.isSupported) {
            return (GestureDismissPolicy) result.result;
        }
        // Scale-to-dismiss is judged against the fit-center matrix for the current rotation.
        return new FitCenterScaleGesturePolicy(
                ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees));
    }

    @Override
    public GestureDismissPolicy[] getPullToDismissPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16916);
        if (result.isSupported) {
            return (GestureDismissPolicy[]) result.result;
        }
        // Uses no rotation or stored state, so it works even before updateConfiguration.
        return new GestureDismissPolicy[]{new AnyScrollGesturePolicy()};
    }

    @Override
    public Matrix getNextMatrix(Matrix imageMatrix, ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageMatrix, rotateDegrees}, this, changeQuickRedirect, false,
                16913);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        // Three candidates for the rotation. The full one comes from the fixed items, so it
        // reflects the last fixFullSize call.
        Matrix fitCenterMatrix = ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
        Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, rotateDegrees);
        Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullFixedItem.getMatrix(), fullCenter90FixedItem.getMatrix(), viewRect, rotateDegrees);

        float fitCenterScale = MatrixUtils.scaleValue(fitCenterMatrix);
        float cropCenterScale = MatrixUtils.scaleValue(cropCenterMatrix);
        float fullCenterScale = MatrixUtils.scaleValue(fullCenterMatrix);

        List<Pair<Float, Matrix>> list = new ArrayList<>();
        list.add(Pair.create(fitCenterScale, fitCenterMatrix));
        list.add(Pair.create(cropCenterScale, cropCenterMatrix));
        // The full candidate is kept only if it zooms further than fit-center. Otherwise the list
        // holds just fit and crop, so it is never empty and list.get(0) at the end is valid.
        if (fullCenterScale > fitCenterScale) {
            list.add(Pair.create(fullCenterScale, fullCenterMatrix));
        }

        //从小到大排序
        Collections.sort(list, new Comparator<Pair<Float, Matrix>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false,
                        16907);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                if (o1.first > o2.first) {
                    return 1;
                } else if (o1.first < o2.first) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        //返回比当前matrix大的最小的一个

        float currentScale = MatrixUtils.scaleValue(imageMatrix);

        // Returns the first candidate that FloatUtils reports as greater than the current scale.
        // Example: fit 0.5, crop 1.2 and full 1.0 sort to 0.5, 1.0, 1.2. At a current scale of 0.8
        // the full matrix is returned. At 1.5 nothing qualifies, and the method falls through to
        // the smallest entry, the fit-center matrix, so repeated calls cycle back.
        for (int i = 0; i < list.size(); i++) {
            Pair<Float, Matrix> pair = list.get(i);
            if (FloatUtils.isExactlyGreaterThan(pair.first, currentScale)) {
                return pair.second;
            }
        }

        //都比目前matrix小, 返回最小的
        return list.get(0).second;
    }

    @Override
    public Matrix getMiniMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16914);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        // The same fit-center matrix that getDefaultMatrix returns.
        return ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
    }

    @Override
    public Matrix getMaxMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16912);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, rotateDegrees);
        Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullFixedItem.getMatrix(), fullCenter90FixedItem.getMatrix(), viewRect, rotateDegrees);
        float cropCenterScale = MatrixUtils.scaleValue(cropCenterMatrix);
        float fullCenterScale = MatrixUtils.scaleValue(fullCenterMatrix);
        // Returns the larger of the crop and fixed full scales; on a tie the crop-center matrix
        // wins.
        return cropCenterScale >= fullCenterScale ? cropCenterMatrix : fullCenterMatrix;
    }
}
