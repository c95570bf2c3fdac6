/*
 * Gives a RelativeLayout rounded or circular corners, an optional stroke border and a checked
 * state, with all shape state held in an RCHelper. Setters write into the helper and then call
 * invalidate, which has the helper refresh its region before the view redraws, and onSizeChanged
 * passes new sizes to the helper. Drawing renders the children into an offscreen layer that the
 * helper's onClipDraw works on, then draws the stroke on top. Touches that start outside the
 * helper's area region are refused. Most overrides first let a PatchProxy patch in
 * changeQuickRedirect answer.
 */
package com.bytedance.edu.pony.utils.widget.roundedlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.bytedance.edu.pony.utils.widget.roundedlayout.helper.RCAttrs;
import com.bytedance.edu.pony.utils.widget.roundedlayout.helper.RCHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class RCRelativeLayout extends RelativeLayout implements Checkable, RCAttrs {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Paint passed to saveLayer in dispatchDraw; the constructor clears its transfer mode and
     * turns on anti-aliasing.
     */
    private Paint layerPaint = new Paint();

    /**
     * Package-visible holder of all corner, stroke, clip and checked state, assigned only after
     * super() returns.
     */
    RCHelper roundHelper;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any overridden method that the superclass constructor calls sees roundHelper as null, so
        // such methods must check for it.
        roundHelper = new RCHelper();
        roundHelper.initAttrs(context, attrs);

        setClipToPadding(false); // 子View不裁剪到Padding区域
        // Half the stroke width goes on every side as padding, so a stroke of 6 gives padding 3.
        // Integer division drops the odd pixel, so a stroke of 5 gives 2.
        int stroke = roundHelper.mStrokeWidth / 2;
        setPadding(stroke, stroke, stroke, stroke);

        layerPaint.setXfermode(null);
        layerPaint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 16554).isSupported) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        roundHelper.onSizeChanged(this, w, h);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16540).isSupported) {
            return;
        }

        try {
            // Children draw into a layer bounded by the helper's mLayer, the helper clips inside
            // that layer, and restore composites the result. The stroke is drawn after restore so
            // that clip does not cut it.
            canvas.saveLayer(roundHelper.mLayer, layerPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            roundHelper.onClipDraw(canvas);
            canvas.restore();
            roundHelper.drawStroke(canvas);
        } catch (Exception exp) {
            // On any exception the children are drawn straight onto the canvas, with no layer or
            // clip.
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16543).isSupported) {
            return;
        }

        // Background and content are clipped to mClipPath only while background clipping is on;
        // save and restore keep that clip from reaching later drawing.
        if (roundHelper.mClipBackground) {
            canvas.save();
            canvas.clipPath(roundHelper.mClipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16548);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        int action = event.getAction();
        // Returning false for an ACTION_DOWN outside mAreaRegion means this view does not take the
        // gesture, so the rest of that gesture's events are not sent here.
        if (action == MotionEvent.ACTION_DOWN) {
            if (!roundHelper.mAreaRegion.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
        }
        // Down and up refresh the drawable state so pressed styling follows the touch. Cancel also
        // clears the pressed flag first.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                refreshDrawableState();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                refreshDrawableState();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setClipBackground(boolean clipBackground) {

        if (PatchProxy.proxy(new Object[]{clipBackground ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16544).isSupported) {
            return;
        }

        roundHelper.mClipBackground = clipBackground;
        invalidate();
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {

        if (PatchProxy.proxy(new Object[]{roundAsCircle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16542).isSupported) {
            return;
        }

        roundHelper.mRoundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    public void setRadius(int radius) {

        if (PatchProxy.proxy(new Object[]{radius}, this, changeQuickRedirect, false, 16550).isSupported) {
            return;
        }

        // Writes every entry of radii, so all four corners get the same radius.
        for (int i = 0; i < roundHelper.radii.length; i++) {
            roundHelper.radii[i] = radius;
        }
        invalidate();
    }

    @Override
    public void setTopLeftRadius(int topLeftRadius) {
        if (PatchProxy.proxy(new Object[]{topLeftRadius}, this, changeQuickRedirect, false, 16541).isSupported) {
            return;
        }

        // radii holds two entries per corner, clockwise from top-left: 0-1 top-left, 2-3
        // top-right, 4-5 bottom-right and 6-7 bottom-left. Each setter writes both entries of its
        // pair, and each getter reads the first one.
        roundHelper.radii[0] = roundHelper.radii[1] = topLeftRadius;
        invalidate();
    }

    @Override
    public void setTopRightRadius(int topRightRadius) {

        if (PatchProxy.proxy(new Object[]{topRightRadius}, this, changeQuickRedirect, false, 16547).isSupported) {
            return;
        }

        roundHelper.radii[2] = roundHelper.radii[3] = topRightRadius;
        invalidate();
    }

    @Override
    public void setBottomLeftRadius(int bottomLeftRadius) {

        if (PatchProxy.proxy(new Object[]{bottomLeftRadius}, this, changeQuickRedirect, false, 16555).isSupported) {
            return;
        }

        roundHelper.radii[6] = roundHelper.radii[7] = bottomLeftRadius;
        invalidate();
    }

    @Override
    public void setBottomRightRadius(int bottomRightRadius) {

        if (PatchProxy.proxy(new Object[]{bottomRightRadius}, this, changeQuickRedirect, false, 16552).isSupported) {
            return;
        }

        roundHelper.radii[4] = roundHelper.radii[5] = bottomRightRadius;
        invalidate();
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {

        if (PatchProxy.proxy(new Object[]{strokeWidth}, this, changeQuickRedirect, false, 16551).isSupported) {
            return;
        }

        roundHelper.mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void setStrokeColor(int strokeColor) {

        if (PatchProxy.proxy(new Object[]{strokeColor}, this, changeQuickRedirect, false, 16556).isSupported) {
            return;
        }

        roundHelper.mStrokeColor = strokeColor;
        invalidate();
    }

    @Override
    public void invalidate() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16545).isSupported) {
            return;
        }

        // Every setter ends here, so the helper's region is rebuilt before each redraw. The null
        // check covers calls made before the constructor assigns roundHelper.
        if (roundHelper != null) {
            roundHelper.refreshRegion(this);
        }
        super.invalidate();
    }

    @Override
    public boolean isClipBackground() {
        return roundHelper.mClipBackground;
    }

    @Override
    public boolean isRoundAsCircle() {
        return roundHelper.mRoundAsCircle;
    }

    @Override
    public float getTopLeftRadius() {
        return roundHelper.radii[0];
    }

    @Override
    public float getTopRightRadius() {
        return roundHelper.radii[2];
    }

    @Override
    public float getBottomLeftRadius() {
        return roundHelper.radii[6];
    }

    @Override
    public float getBottomRightRadius() {
        return roundHelper.radii[4];
    }

    @Override
    public int getStrokeWidth() {
        return roundHelper.mStrokeWidth;
    }

    @Override
    public int getStrokeColor() {
        return roundHelper.mStrokeColor;
    }

    @Override
    public void drawableStateChanged() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16549).isSupported) {
            return;
        }

        super.drawableStateChanged();
        roundHelper.drawableStateChanged(this);
    }

    @Override
    public void setChecked(boolean checked) {

        if (PatchProxy.proxy(new Object[]{checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16553).isSupported) {
            return;
        }

        // Only a real change stores the value, refreshes the drawables and then notifies the
        // listener with the new value, so setting the same value twice fires nothing.
        if (roundHelper.mChecked != checked) {
            roundHelper.mChecked = checked;
            refreshDrawableState();
            if (roundHelper.mOnCheckedChangeListener != null) {
                roundHelper.mOnCheckedChangeListener.onCheckedChanged(this, roundHelper.mChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return roundHelper.mChecked;
    }

    @Override
    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16546).isSupported) {
            return;
        }
        // Goes through setChecked, so each toggle refreshes the drawables and notifies the
        // listener.
        setChecked(!roundHelper.mChecked);
    }

    public void setOnCheckedChangeListener(RCHelper.OnCheckedChangeListener onCheckedChangeListener) {
        // Holds one listener at a time; passing null stops notifications because setChecked skips
        // a null listener.
        roundHelper.mOnCheckedChangeListener = onCheckedChangeListener;
    }
}
