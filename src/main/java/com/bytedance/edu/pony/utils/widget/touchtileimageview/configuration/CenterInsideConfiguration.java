/*
 * Builds candidate matrices from a display rect and an image rect, then answers zoom queries from
 * them. Each candidate (fit-center, crop-center and full) has an unrotated form and a 90-degree
 * form. updateConfiguration must run first, because the matrix methods read the items it builds.
 * fixFullSize later rewrites the two full items from their base copies. Each query chooses its
 * candidate through ConfigurationUtils.getMatrixByDegree, then compares candidates by
 * MatrixUtils.scaleValue to give the default, minimum, maximum and next-step zoom matrices.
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
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CenterInsideConfiguration implements Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the unrotated candidates; fixFullSize rewrites fullItem, while baseFullItem keeps
     * the matrix it was built with.
     */
    protected MatrixItem fitCenterItem;
    protected MatrixItem cropCenterItem;
    protected MatrixItem baseFullItem;
    protected MatrixItem fullItem;
    protected MatrixItem defaultMatrixItem;
    /**
     * Holds a copy of the image rect, not the display rect; its centre is the pivot in
     * fixFullSize, and it is passed to every getMatrixByDegree call.
     */
    protected RectF viewRect;

    /**
     * These are the 90-degree counterparts from ConfigurationUtils; fullCenter90Item and
     * baseFullRotatedItem pair up the same way as fullItem and baseFullItem.
     */
    protected MatrixItem fitCenter90Item;
    protected MatrixItem cropCenter90Item;
    protected MatrixItem baseFullRotatedItem;
    protected MatrixItem fullCenter90Item;
    protected MatrixItem defaultRotatedItem;

    @Override
    public void updateConfiguration(RectF displayRect, RectF imageRect) {
        if (PatchProxy.proxy(new Object[]{displayRect, imageRect},this,changeQuickRedirect,false,16902).isSupported) {
            return;
        }
        // Stores a copy, so later changes to the caller's imageRect do not move the stored rect.
        this.viewRect = new RectF(imageRect);
        this.fitCenterItem = new FitCenterMatrixItem(displayRect, imageRect);
        this.cropCenterItem = new CropCenterMatrixItem(displayRect, imageRect);
        // Two separate instances are built from the same inputs, so fixFullSize can overwrite
        // fullItem's matrix and still rebuild from baseFullItem.
        this.fullItem = new FullMatrixItem(displayRect, imageRect);
        this.baseFullItem = new FullMatrixItem(displayRect, imageRect);


        // An image no larger than the display in both dimensions starts at the full item, and
        // otherwise at fit-center; e.g. 800x600 in 1080x1920 picks full, while 1200x600 picks
        // fit-center.
        if (imageRect.width() <= displayRect.width() && imageRect.height() <= displayRect.height()) {
            this.defaultMatrixItem = fullItem;
        } else {
            this.defaultMatrixItem = fitCenterItem;
        }

        this.fitCenter90Item = ConfigurationUtils.fitCenter90(displayRect, imageRect);
        this.cropCenter90Item = ConfigurationUtils.cropCenter90(displayRect, imageRect);
        this.fullCenter90Item = ConfigurationUtils.fullCenter90(displayRect, imageRect);
        this.baseFullRotatedItem = ConfigurationUtils.fullCenter90(displayRect, imageRect);

        // Same test with the display's width and height swapped, since a 90-degree turn swaps the
        // axes; for 800x600 in 1080x1920 it checks 800 <= 1920 and 600 <= 1080.
        if (imageRect.width() <= displayRect.height() && imageRect.height() <= displayRect.width()) {
            this.defaultRotatedItem = fullCenter90Item;
        } else {
            this.defaultRotatedItem = fitCenter90Item;
        }

    }


    @Override
    public void fixFullSize(Matrix matrix) {
        if (PatchProxy.proxy(new Object[]{matrix},this,changeQuickRedirect,false,16900).isSupported) {
            return;
        }
        // Takes the inverse of the given matrix's scale, e.g. scale 2 gives 0.5; a scale of 0
        // gives infinity.
        final float scaleValue = 1F / MatrixUtils.scaleValue(matrix);
        // Starting from the base copies on every call keeps repeated calls from compounding, and
        // set writes into the existing matrix objects. This needs updateConfiguration to have run,
        // or the items are null.
        final Matrix matrix1 = new Matrix(baseFullItem.getMatrix());
        matrix1.preScale(scaleValue, scaleValue, viewRect.centerX(), viewRect.centerY());
        this.fullItem.getMatrix().set(matrix1);
        final Matrix matrix2 = new Matrix(baseFullRotatedItem.getMatrix());
        matrix2.preScale(scaleValue, scaleValue, viewRect.centerX(), viewRect.centerY());
        this.fullCenter90Item.getMatrix().set(matrix2);
    }

    @Override
    public Matrix getDefaultMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees},this,changeQuickRedirect,false,16899);
        if (result.isSupported) {
            return (Matrix)result.result;
        } else {
            // Both default candidates go to getMatrixByDegree together with the rotation, so the
            // result follows the choices made in updateConfiguration.
            return ConfigurationUtils.getMatrixByDegree(defaultMatrixItem.getMatrix(), defaultRotatedItem.getMatrix(), viewRect, rotateDegrees);
        }
    }

    @Override
    public Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees},this,changeQuickRedirect,false,16901);
        if (result.isSupported) {
            return (Matrix[])result.result;
        } else {
            // Holds a single candidate: the fit-center matrix for the given rotation.
            return new Matrix[] {ConfigurationUtils.getMatrixByDegree(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees)};
        }
    }

    @Override
    public GestureDismissPolicy[] getPullToDismissPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,16906);
        // Creates a new AnyScrollGesturePolicy on every call.
        return result.isSupported ? (GestureDismissPolicy[])result.result : new GestureDismissPolicy[]{new AnyScrollGesturePolicy()};
    }

    @Override
    public Matrix getNextMatrix(Matrix currentMatrix, ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentMatrix,rotateDegrees},this,changeQuickRedirect,false,16904);
        if (result.isSupported) {
            return (Matrix)result.result;
        } else {
            // These are the candidates for the given rotation; fullNow reflects any rewrite done
            // by fixFullSize.
            Matrix fitCenterNow = ConfigurationUtils.getMatrixByDegree(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
            Matrix cropCenterNow = ConfigurationUtils.getMatrixByDegree(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, rotateDegrees);
            Matrix fullNow = ConfigurationUtils.getMatrixByDegree(fullItem.getMatrix(), fullCenter90Item.getMatrix(), viewRect, rotateDegrees);

            float fitCenterScale = MatrixUtils.scaleValue(fitCenterNow);
            float cropCenterScale = MatrixUtils.scaleValue(cropCenterNow);
            float fullCenterScale = MatrixUtils.scaleValue(fullNow);

            List<Pair<Float,Matrix>> matrixList = new ArrayList<>();
            matrixList.add(Pair.create(fitCenterScale, fitCenterNow));
            matrixList.add(Pair.create(cropCenterScale, cropCenterNow));
            matrixList.add(Pair.create(fullCenterScale, fullNow));

            // Sorts in ascending order of scale; ties compare as 0, and Collections.sort is
            // stable, so equal scales keep the order fit-center, crop-center, full.
            Collections.sort(matrixList, new Comparator<Pair<Float,Matrix>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(Pair<Float, Matrix> lhs, Pair<Float, Matrix> rhs) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs,rhs},this,changeQuickRedirect,false,16898);
                    if (result.isSupported) {
                        return (Integer)result.result;
                    } else if (lhs.first>rhs.first) {
                        return 1;
                    } else {
                        return lhs.first<rhs.first?-1:0;
                    }
                }
            });
            float scaleValue = MatrixUtils.scaleValue(currentMatrix);
            // Returns the first candidate whose scale FloatUtils.isExactlyGreaterThan the current
            // one; e.g. scales 0.5, 1.0, 1.5 with a current scale of 1.0 give the 1.5 matrix.
            for (int i = 0; i < matrixList.size(); i++) {
                Pair<Float,Matrix> matrix = matrixList.get(i);
                if(FloatUtils.isExactlyGreaterThan(matrix.first, scaleValue)){
                    //当前倍数小于下一个pair的缩放倍数
                    return matrix.second;
                }
            }
            // When no candidate is larger, it wraps to the smallest, so a current scale of 1.5
            // returns the 0.5 matrix.
            return matrixList.get(0).second;
        }
    }

    @Override
    public Matrix getMiniMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees},this,changeQuickRedirect,false,16905);
        if (result.isSupported) {
            return (Matrix)result.result;
        } else {
            Matrix fitCenterNow = ConfigurationUtils.getMatrixByDegree(fitCenterItem.getMatrix(), fitCenter90Item.getMatrix(), viewRect, rotateDegrees);
            Matrix fullNow = ConfigurationUtils.getMatrixByDegree(fullItem.getMatrix(), fullCenter90Item.getMatrix(), viewRect, rotateDegrees);
            // Picks the smaller of fit-center and full; a tie returns fit-center.
            if (MatrixUtils.scaleValue(fitCenterNow) <= MatrixUtils.scaleValue(fullNow)) {
                return fitCenterNow;
            } else {
                return fullNow;
            }
        }
    }

    @Override
    public Matrix getMaxMatrix(ImageRotateDegrees rotateDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rotateDegrees},this,changeQuickRedirect,false,16903);
        if (result.isSupported) {
            return (Matrix)result.result;
        } else {
            Matrix cropCenterNow = ConfigurationUtils.getMatrixByDegree(cropCenterItem.getMatrix(), cropCenter90Item.getMatrix(), viewRect, rotateDegrees);
            Matrix fullNow = ConfigurationUtils.getMatrixByDegree(fullItem.getMatrix(), fullCenter90Item.getMatrix(), viewRect, rotateDegrees);
            // Picks the larger of crop-center and full; a tie returns crop-center.
            if (MatrixUtils.scaleValue(cropCenterNow) >= MatrixUtils.scaleValue(fullNow)) {
                return cropCenterNow;
            } else {
                return fullNow;
            }
        }
    }

    @Override
    public GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees degrees) {
        // Returns null, so there is no scale-to-dismiss policy.
        return null;
    }
}
