package com.bytedance.edu.pony.utils.widget.roundedlayout.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * State and drawing of a rounded layout: the corner radii (or a circle), the clip path and the
 * touchable region built from them, an optional stroke, and the checked state.
 */
public class RCHelper {

    /** x and y radius per corner: [0,1] top-left, [2,3] top-right, [4,5] bottom-right, [6,7] bottom-left. */
    public float[] radii = new float[8];
    public Path mClipPath = new Path();
    public Paint mPaint = new Paint();
    public boolean mRoundAsCircle = false;
    public int mStrokeColor = Color.WHITE;
    public int mStrokeWidth = 0;
    public boolean mClipBackground = false;
    public Region mAreaRegion = new Region();
    public RectF mLayer = new RectF();
    public boolean mChecked = false;
    public OnCheckedChangeListener mOnCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    /**
     * The layouts set their corners in code, so no XML attribute is read: every corner starts at 0
     * and there is no stroke.
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        mPaint.setAntiAlias(true);
    }

    public void onSizeChanged(View view, int w, int h) {
        mLayer.set(0, 0, w, h);
        refreshRegion(view);
    }

    /**
     * Rebuilds the clip path inside the padding: a circle on the shorter side, or a rounded
     * rectangle with the current radii. The touchable region follows the same outline.
     */
    public void refreshRegion(View view) {
        int w = (int) mLayer.width();
        int h = (int) mLayer.height();
        RectF areas = new RectF();
        areas.left = view.getPaddingLeft();
        areas.top = view.getPaddingTop();
        areas.right = w - view.getPaddingRight();
        areas.bottom = h - view.getPaddingBottom();
        mClipPath.reset();
        if (mRoundAsCircle) {
            float d = Math.min(areas.width(), areas.height());
            float r = d / 2;
            mClipPath.addCircle(areas.centerX(), areas.centerY(), r, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(areas, radii, Path.Direction.CW);
        }
        Region clip = new Region((int) areas.left, (int) areas.top, (int) areas.right, (int) areas.bottom);
        mAreaRegion.setPath(mClipPath, clip);
    }

    /**
     * Clears everything of the layer outside the clip path.
     */
    public void onClipDraw(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Path outside = new Path();
        outside.addRect(0, 0, (int) mLayer.width(), (int) mLayer.height(), Path.Direction.CW);
        outside.op(mClipPath, Path.Op.DIFFERENCE);
        canvas.drawPath(outside, mPaint);
        mPaint.setXfermode(null);
    }

    public void drawStroke(Canvas canvas) {
        if (mStrokeWidth > 0) {
            mPaint.setXfermode(null);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mClipPath, mPaint);
        }
    }

    /**
     * Pressed and checked states change nothing of the outline; the layout is redrawn.
     */
    public void drawableStateChanged(View view) {
        view.invalidate();
    }
}
