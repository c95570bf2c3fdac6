// Stand-in for iText's DocumentException (com.itextpdf is AGPL and not used): carries the
// com.lowagie.text.DocumentException of OpenPDF, which the stand-in hands on to.
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException(Throwable cause) {
        super(cause);
    }
}
