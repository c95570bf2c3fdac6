// Stand-in for iText's Image (com.itextpdf is AGPL and not used): an image read from its encoded bytes,
// scaled and placed at an absolute position; hands on to OpenPDF's com.lowagie.text.Image.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends Rectangle {
    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }

    @Override
    public com.lowagie.text.Image toOpenPdf() {
        return (com.lowagie.text.Image) rectangle;
    }

    public void scaleAbsoluteWidth(float newWidth) {
        toOpenPdf().scaleAbsoluteWidth(newWidth);
    }

    public void scaleAbsoluteHeight(float newHeight) {
        toOpenPdf().scaleAbsoluteHeight(newHeight);
    }

    public float getScaledWidth() {
        return toOpenPdf().getScaledWidth();
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        toOpenPdf().setAbsolutePosition(absoluteX, absoluteY);
    }

    public int getAlignment() {
        return toOpenPdf().getAlignment();
    }

    public void setAlignment(int alignment) {
        toOpenPdf().setAlignment(alignment);
    }
}
