// Stand-in for iText's BadElementException (com.itextpdf is AGPL and not used): carries the
// com.lowagie.text.BadElementException of OpenPDF, which the stand-in hands on to.
package com.itextpdf.text;

public class BadElementException extends DocumentException {
    public BadElementException(Throwable cause) {
        super(cause);
    }
}
