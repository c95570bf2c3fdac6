// Stand-in for iText's BadElementException (com.itextpdf is AGPL and not used).
package com.itextpdf.text;

public class BadElementException extends DocumentException {
    public BadElementException(String message) {
        super(message);
    }
}
