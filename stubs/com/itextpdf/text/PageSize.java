// Stand-in for iText's PageSize (com.itextpdf is AGPL and not used): the A4 size; hands on to
// OpenPDF's com.lowagie.text.PageSize.
package com.itextpdf.text;

public class PageSize {
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4.getWidth(), com.lowagie.text.PageSize.A4.getHeight());
}
