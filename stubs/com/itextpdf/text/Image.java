// Stand-in for iText's Image (com.itextpdf is AGPL and not used): encoded image bytes decoded with
// android.graphics.BitmapFactory, with the scaled size and absolute position (points from the
// bottom-left corner of the page) at which Document draws it.
package com.itextpdf.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image extends Rectangle {
    private final Bitmap bitmap;
    private float scaledWidth;
    private float scaledHeight;
    private float absoluteX;
    private float absoluteY;
    private int alignment;

    private Image(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        this.bitmap = bitmap;
        this.scaledWidth = bitmap.getWidth();
        this.scaledHeight = bitmap.getHeight();
    }

    public static Image getInstance(byte[] imgb) throws BadElementException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgb, 0, imgb.length);
        if (bitmap == null) {
            throw new BadElementException("The image bytes could not be decoded.");
        }
        return new Image(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void scaleAbsoluteWidth(float newWidth) {
        scaledWidth = newWidth;
    }

    public void scaleAbsoluteHeight(float newHeight) {
        scaledHeight = newHeight;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    public float getScaledHeight() {
        return scaledHeight;
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        this.absoluteX = absoluteX;
        this.absoluteY = absoluteY;
    }

    public float getAbsoluteX() {
        return absoluteX;
    }

    public float getAbsoluteY() {
        return absoluteY;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
