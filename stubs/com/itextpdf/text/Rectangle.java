// Stand-in for iText's Rectangle (com.itextpdf is AGPL and not used): a page or image size in points;
// hands on to OpenPDF's com.lowagie.text.Rectangle.
package com.itextpdf.text;

public class Rectangle {
    protected final com.lowagie.text.Rectangle rectangle;

    public Rectangle(float width, float height) {
        this(new com.lowagie.text.Rectangle(width, height));
    }

    protected Rectangle(com.lowagie.text.Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    /** The OpenPDF rectangle this one hands on to. */
    public com.lowagie.text.Rectangle toOpenPdf() {
        return rectangle;
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }

    public BaseColor getBackgroundColor() {
        java.awt.Color color = rectangle.getBackgroundColor();
        return color == null ? null : new BaseColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    public void setBackgroundColor(BaseColor backgroundColor) {
        rectangle.setBackgroundColor(backgroundColor == null ? null : backgroundColor.toOpenPdf());
    }
}
