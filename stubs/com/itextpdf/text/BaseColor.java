// Stand-in for iText's BaseColor (com.itextpdf is AGPL and not used): an ARGB colour for a page background.
package com.itextpdf.text;

public class BaseColor {
    public static final BaseColor WHITE = new BaseColor(255, 255, 255);

    private final int argb;

    public BaseColor(int red, int green, int blue) {
        this.argb = 0xFF000000 | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    public int getRGB() {
        return argb;
    }
}
