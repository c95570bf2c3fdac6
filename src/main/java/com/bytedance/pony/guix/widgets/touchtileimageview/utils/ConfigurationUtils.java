package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.FullMatrixItem;
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.MatrixItem;

/**
 * Matrices for a picture turned by 90-degree steps. The *90 items take the same (container,
 * picture) rects as the matrix items: they scale the picture as if its width and height were
 * swapped and centre it in the container, so that turning it a quarter about its own centre fits.
 * The get*Matrix methods then apply the turn for the wanted rotation, pivoting on the picture
 * rect's centre.
 */
public final class ConfigurationUtils {

    private ConfigurationUtils() {
    }

    /** Fit-center for the picture turned 90 degrees: the whole picture stays visible. */
    public static MatrixItem fitCenter90(RectF originRect, RectF pictureRect) {
        float scale = Math.min(originRect.width() / pictureRect.height(),
                originRect.height() / pictureRect.width());
        return scaledItem(originRect, pictureRect, scale);
    }

    /** Crop-center for the picture turned 90 degrees: the picture covers the container. */
    public static MatrixItem cropCenter90(RectF originRect, RectF pictureRect) {
        float scale = Math.max(originRect.width() / pictureRect.height(),
                originRect.height() / pictureRect.width());
        return scaledItem(originRect, pictureRect, scale);
    }

    /** Full size for the picture turned 90 degrees: unscaled and centred. */
    public static MatrixItem fullCenter90(RectF originRect, RectF pictureRect) {
        return new FullMatrixItem(originRect, pictureRect);
    }

    public static Matrix getFitCenterMatrix(Matrix matrix, Matrix matrix90, RectF pictureRect, ImageRotateDegrees degrees) {
        return getMatrixByDegree(matrix, matrix90, pictureRect, degrees);
    }

    public static Matrix getCropCenterMatrix(Matrix matrix, Matrix matrix90, RectF pictureRect, ImageRotateDegrees degrees) {
        return getMatrixByDegree(matrix, matrix90, pictureRect, degrees);
    }

    public static Matrix getFullCenterMatrix(Matrix matrix, Matrix matrix90, RectF pictureRect, ImageRotateDegrees degrees) {
        return getMatrixByDegree(matrix, matrix90, pictureRect, degrees);
    }

    /**
     * A new matrix for the rotation: the upright matrix for 0 and 180 degrees, the 90-degree one
     * for 90 and 270, turned about the picture's centre. A null rotation counts as upright.
     */
    public static Matrix getMatrixByDegree(Matrix matrix, Matrix matrix90, RectF pictureRect, ImageRotateDegrees degrees) {
        if (degrees == null) {
            degrees = ImageRotateDegrees.ROTATE_NORMAL;
        }
        Matrix result;
        switch (degrees) {
            case ROTATE_90:
                result = new Matrix(matrix90);
                result.preRotate(90, pictureRect.centerX(), pictureRect.centerY());
                break;
            case ROTATE_180:
                result = new Matrix(matrix);
                result.preRotate(180, pictureRect.centerX(), pictureRect.centerY());
                break;
            case ROTATE_270:
                result = new Matrix(matrix90);
                result.preRotate(270, pictureRect.centerX(), pictureRect.centerY());
                break;
            default:
                result = new Matrix(matrix);
                break;
        }
        return result;
    }

    private static MatrixItem scaledItem(RectF originRect, RectF pictureRect, float scale) {
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, pictureRect.centerX(), pictureRect.centerY());
        matrix.postTranslate(originRect.centerX() - pictureRect.centerX(),
                originRect.centerY() - pictureRect.centerY());
        return new MatrixItem() {
            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }
}
