// Stand-in for iText's BaseColor (com.itextpdf is AGPL and not used): a colour; hands on to the
// java.awt.Color that OpenPDF takes for it.
package com.itextpdf.text;

public class BaseColor {
    public static final BaseColor WHITE = new BaseColor(255, 255, 255);

    private final java.awt.Color color;

    public BaseColor(int red, int green, int blue) {
        this.color = new java.awt.Color(red, green, blue);
    }

    /** The colour OpenPDF takes. */
    public java.awt.Color toOpenPdf() {
        return color;
    }
}
