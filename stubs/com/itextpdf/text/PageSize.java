// Stand-in for iText's PageSize (com.itextpdf is AGPL and not used): the A4 size in points.
package com.itextpdf.text;

public class PageSize {
    public static final Rectangle A4 = new Rectangle(595.28f, 841.89f);
}
