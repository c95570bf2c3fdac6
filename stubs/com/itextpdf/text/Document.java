// Stand-in for iText's Document (com.itextpdf is AGPL and not used): a document of pages of the given
// size; hands on to OpenPDF's com.lowagie.text.Document.
package com.itextpdf.text;

public class Document {
    private final com.lowagie.text.Document document;

    public Document(Rectangle pageSize) {
        this.document = new com.lowagie.text.Document(pageSize.toOpenPdf());
    }

    /** The OpenPDF document this one hands on to. */
    public com.lowagie.text.Document toOpenPdf() {
        return document;
    }

    public void open() {
        document.open();
    }

    public boolean isOpen() {
        return document.isOpen();
    }

    public boolean addTitle(String title) {
        return document.addTitle(title);
    }

    public boolean add(Image image) throws DocumentException {
        try {
            return document.add(image.toOpenPdf());
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        document.close();
    }
}
