// Stand-in for iText's Document (com.itextpdf is AGPL and not used): one page of the given size that
// collects the added images; close() hands them to the PdfWriter, which writes them with
// android.graphics.pdf.PdfDocument.
package com.itextpdf.text;

import com.itextpdf.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.List;

public class Document {
    private final Rectangle pageSize;
    private final List<Image> images = new ArrayList<>();
    private PdfWriter writer;
    private String title;
    private boolean open;
    private boolean closed;

    public Document(Rectangle pageSize) {
        this.pageSize = pageSize;
    }

    public Rectangle getPageSize() {
        return pageSize;
    }

    /** Called by PdfWriter.getInstance. */
    public void setWriter(PdfWriter writer) {
        this.writer = writer;
    }

    public void open() {
        if (!closed) {
            open = true;
        }
    }

    public boolean isOpen() {
        return open;
    }

    public boolean addTitle(String title) {
        this.title = title;
        return true;
    }

    public String getTitle() {
        return title;
    }

    public boolean add(Image image) throws DocumentException {
        if (!open) {
            throw new DocumentException("The document is not open.");
        }
        images.add(image);
        return true;
    }

    public List<Image> getImages() {
        return images;
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        closed = true;
        if (writer != null) {
            writer.writeDocument(this);
        }
    }
}
