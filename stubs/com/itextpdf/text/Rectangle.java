// Stand-in for iText's Rectangle (com.itextpdf is AGPL and not used): a page or image size in points.
package com.itextpdf.text;

public class Rectangle {
    protected float width;
    protected float height;
    private BaseColor backgroundColor;

    public Rectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public BaseColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(BaseColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
