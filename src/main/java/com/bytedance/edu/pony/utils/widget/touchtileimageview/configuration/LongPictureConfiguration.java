/*
 * Computes the image matrices a touch image view moves between for a long picture. Its default
 * view is a fitWidthTop matrix with its own 90, 180 and 270-degree variants, while zoom steps,
 * limits and scale dismissal still use fit-center, crop-center and full items as in
 * DefaultConfiguration. updateConfiguration fills every item field, and the getters then read
 * those fields. fixFullSize rewrites the fixed full items that getNextMatrix and getMaxMatrix
 * read. getSwipeToDismissMatrix returns no matrices, and every other method first defers to
 * PatchProxy.proxy when it reports isSupported.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.configuration;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.ImageRotateDegrees;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.CropCenterMatrixItem;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.FitCenterMatrixItem;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.matrixitem.FitWidthTopMatrixItem;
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

public class LongPictureConfiguration implements Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 长图使用fitWidthTop作为默认缩放
     */
    protected MatrixItem fitWidthTopItem;

    protected MatrixItem fitCenterItem;
    protected MatrixItem cropCenterItem;
    protected MatrixItem fullItem;
    protected MatrixItem fullFixedItem;
    /**
     * Built by calcFitWidthTop90, not by ConfigurationUtils like the other 90-degree items.
     */
    protected MatrixItem fitWidthTop90Item;
    protected MatrixItem fitCenter90Item;
    protected MatrixItem cropCenter90Item;
    protected MatrixItem fullCenter90Item;
    protected MatrixItem fullCenter90FixedItem;
    protected RectF viewRect;

    /**
     * Built by the private helpers below; together with fitWidthTop90Item they back the rotated
     * cases of getDefaultMatrix.
     */
    protected MatrixItem fitWidthTop180Item;
    protected MatrixItem fitWidthTop270Item;

    /**
     * Builds a matrix that rotates by 90 degrees, moves the rotated view back to the origin, then
     * applies crop-center for a view with width and height swapped.
     */
    private static MatrixItem calcFitWidthTop90(RectF imgRect, RectF viewRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgRect, viewRect}, null, changeQuickRedirect, true, 16927);
        if (result.isSupported) {
            return (MatrixItem) result.result;
        }
        Matrix rotated90Matrix = new Matrix();
        rotated90Matrix.postRotate(90f);
        RectF rotated90FitCenterRect = new RectF(viewRect);
        // Example: a 1080x1920 view maps to left -1920, top 0, right 0, bottom 1080, so the
        // translate below shifts by +1920 on x.
        rotated90Matrix.mapRect(rotated90FitCenterRect);
        rotated90Matrix.postTranslate(-rotated90FitCenterRect.left, -rotated90FitCenterRect.top);
        // The view is built with swapped width and height because, after a quarter turn, the image
        // fills the view with those dimensions exchanged.
        MatrixItem rotate90CropCenterMatrixItem = new CropCenterMatrixItem(imgRect, new RectF(0, 0, viewRect.height(), viewRect.width()));
        // postConcat runs the crop-center step after the rotation and shift, so a point is rotated
        // first, then shifted, then cropped.
        rotated90Matrix.postConcat(rotate90CropCenterMatrixItem.getMatrix());

        // The anonymous item returns the same captured Matrix on every call, so any change made
        // through getMatrix persists.
        return new MatrixItem() {
            @Override
            public Matrix getMatrix() {
                return rotated90Matrix;
            }
        };
    }

    /**
     * Starts from a fresh fitWidthTop matrix and turns it by 180 degrees; a separate item keeps
     * fitWidthTopItem unrotated.
     */
    private static MatrixItem calcFitWidthTop180(RectF imgRect, RectF viewRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgRect, viewRect}, null, changeQuickRedirect, true, 16918);
        if (result.isSupported) {
            return (MatrixItem) result.result;
        }
        MatrixItem fitWidthTopMatrixItem = new FitWidthTopMatrixItem(imgRect, viewRect);
        fitWidthTopMatrixItem.getMatrix().postRotate(180f);
        RectF mapRect = new RectF(viewRect);
        // Maps a copy of viewRect in place through the combined fitWidthTop and rotation matrix;
        // the next step shifts by its negated top-left corner.
        fitWidthTopMatrixItem.getMatrix().mapRect(mapRect, mapRect);
        fitWidthTopMatrixItem.getMatrix().postTranslate(- mapRect.left, - mapRect.top);
        return fitWidthTopMatrixItem;
    }

    /**
     * Builds the 270-degree version of calcFitWidthTop90 with the same steps.
     */
    private static MatrixItem calcFitWidthTop270(RectF imgRect, RectF viewRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgRect, viewRect}, null, changeQuickRedirect, true, 16921);
        if (result.isSupported) {
            return (MatrixItem) result.result;
        }
        Matrix rotated270Matrix = new Matrix();
        rotated270Matrix.postRotate(270f);
        RectF rotated270FitCenterRect = new RectF(viewRect);
        // Example: a 1080x1920 view maps to left 0, top -1080, right 1920, bottom 0, so the next
        // step shifts by +1080 on y.
        rotated270Matrix.mapRect(rotated270FitCenterRect);
        rotated270Matrix.postTranslate(-rotated270FitCenterRect.left, -rotated270FitCenterRect.top);
        MatrixItem rotate270CropCenterMatrixItem = new CropCenterMatrixItem(imgRect, new RectF(0, 0, viewRect.height(), viewRect.width()));
        // Uses the same crop-center step with swapped dimensions as the 90-degree case, applied
        // after the rotation and shift.
        rotated270Matrix.postConcat(rotate270CropCenterMatrixItem.getMatrix());

        return new MatrixItem() {
            @Override
            public Matrix getMatrix() {
                return rotated270Matrix;
            }
        };
    }

    @Override
    public void updateConfiguration(RectF imgRect, RectF viewRect) {
        if (PatchProxy.proxy(new Object[]{imgRect, viewRect}, this, changeQuickRedirect, false, 16922).isSupported) {
            return;
        }
        // The helpers below read the viewRect parameter, not the field, so assigning the field
        // after the items does not change the results.
        this.fitCenterItem = new FitCenterMatrixItem(imgRect, viewRect);
        this.fitWidthTopItem = new FitWidthTopMatrixItem(imgRect, viewRect);
        this.cropCenterItem = new CropCenterMatrixItem(imgRect, viewRect);
        // As in DefaultConfiguration, separate full and fixed-full instances let fixFullSize
        // rewrite one of them while keeping the unscaled source.
        this.fullFixedItem = new FullMatrixItem(imgRect, viewRect);
        this.fullItem = new FullMatrixItem(imgRect, viewRect);
        this.viewRect = new RectF(viewRect);
        fitWidthTop90Item = calcFitWidthTop90(imgRect, viewRect);
        fitWidthTop180Item = calcFitWidthTop180(imgRect, viewRect);
        fitWidthTop270Item = calcFitWidthTop270(imgRect, viewRect);
        this.fitCenter90Item = ConfigurationUtils.fitCenter90(imgRect, viewRect);
        this.cropCenter90Item = ConfigurationUtils.cropCenter90(imgRect, viewRect);
        // Fixed and source 90-degree full items are separate objects for the same reason.
        this.fullCenter90FixedItem = ConfigurationUtils.fullCenter90(imgRect, viewRect);
        this.fullCenter90Item = ConfigurationUtils.fullCenter90(imgRect, viewRect);
    }

    @Override
    public void fixFullSize(Matrix imageMatrix) {
        if (PatchProxy.proxy(new Object[]{imageMatrix}, this, changeQuickRedirect, false, 16920).isSupported) {
            return;
        }
        // Example: at an image scale of 4 the fixed items become the full items prescaled by 0.25
        // about the view center. A scale of 0 gives an infinite factor.
        float scaleFixedValue = 1.f / MatrixUtils.scaleValue(imageMatrix);
        Matrix m = new Matrix(fullItem.getMatrix());
        // The copy keeps fullItem unchanged, so each call rescales from the original full matrix.
        m.preScale(scaleFixedValue, scaleFixedValue, viewRect.centerX(), viewRect.centerY());
        fullFixedItem.getMatrix().set(m);
        m = new Matrix(fullCenter90Item.getMatrix());
        m.preScale(scaleFixedValue, scaleFixedValue, viewRect.centerX(), viewRect.centerY());
        fullCenter90FixedItem.getMatrix().set(m);
    }

    @Override
    public Matrix getDefaultMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16919);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        // A null rotateDegrees throws NullPointerException at the switch. Each of the four listed
        // rotations returns its stored item's matrix directly, and any other value reaches the
        // IllegalArgumentException.
        switch (rotateDegrees) {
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

    @Override
    public Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees rotateDegrees) {
        // Returns an empty array for every rotation, without consulting PatchProxy.
        return new Matrix[0];
    }

    @Override
    public GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16926);
        if (result.isSupported) {
            return (GestureDismissPolicy) result.result;
        }
        // Scale dismissal is measured against fit-center, not against the fitWidthTop default.
        return new FitCenterScaleGesturePolicy(
                ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees));
    }

    @Override
    public GestureDismissPolicy[] getPullToDismissPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16928);
        if (result.isSupported) {
            return (GestureDismissPolicy[]) result.result;
        }
        // Pull-to-dismiss accepts any scroll, with no rotation or stored state involved.
        return new GestureDismissPolicy[]{new AnyScrollGesturePolicy()};
    }

    @Override
    public Matrix getNextMatrix(Matrix imageMatrix, ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageMatrix, rotateDegrees}, this, changeQuickRedirect, false,
                16924);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        // The zoom candidates use fit-center, crop-center and fixed full items; fitWidthTop is not
        // among them.
        Matrix fitCenterMatrix = ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
        Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, rotateDegrees);
        Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullFixedItem.getMatrix(), fullCenter90FixedItem.getMatrix(), viewRect, rotateDegrees);

        float fitCenterScale = MatrixUtils.scaleValue(fitCenterMatrix);
        float cropCenterScale = MatrixUtils.scaleValue(cropCenterMatrix);
        float fullCenterScale = MatrixUtils.scaleValue(fullCenterMatrix);

        List<Pair<Float, Matrix>> list = new ArrayList<>();
        list.add(Pair.create(fitCenterScale, fitCenterMatrix));
        list.add(Pair.create(cropCenterScale, cropCenterMatrix));
        // The full candidate joins only when its scale exceeds fit-center, so the list holds two
        // or three entries and list.get(0) stays valid.
        if (fullCenterScale > fitCenterScale) {
            list.add(Pair.create(fullCenterScale, fullCenterMatrix));
        }

        //从小到大排序
        Collections.sort(list, new Comparator<Pair<Float, Matrix>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false,
                        16917);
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

        // Picks the smallest candidate that FloatUtils reports as greater than the current scale.
        // If none qualifies, the fit-center matrix at index 0 is returned.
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
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16925);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        // The minimum is fit-center, so it can differ from the fitWidthTop matrix that
        // getDefaultMatrix returns.
        return ConfigurationUtils.getFitCenterMatrix(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
    }

    @Override
    public Matrix getMaxMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees}, this, changeQuickRedirect, false, 16923);
        if (result.isSupported) {
            return (Matrix) result.result;
        }
        Matrix cropCenterMatrix = ConfigurationUtils.getCropCenterMatrix(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, rotateDegrees);
        Matrix fullCenterMatrix = ConfigurationUtils.getFullCenterMatrix(fullFixedItem.getMatrix(), fullCenter90FixedItem.getMatrix(), viewRect, rotateDegrees);
        float cropCenterScale = MatrixUtils.scaleValue(cropCenterMatrix);
        float fullCenterScale = MatrixUtils.scaleValue(fullCenterMatrix);
        // Returns the larger of the crop and fixed full scales; equal scales favor the crop-center
        // matrix.
        return cropCenterScale >= fullCenterScale ? cropCenterMatrix : fullCenterMatrix;
    }
}
