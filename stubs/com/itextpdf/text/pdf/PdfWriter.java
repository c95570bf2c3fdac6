// Stand-in for iText's PdfWriter (com.itextpdf is AGPL and not used): writes a Document's page to the
// stream with android.graphics.pdf.PdfDocument, drawing each image scaled at its absolute position
// (iText measures y from the bottom of the page, the Canvas from the top).
package com.itextpdf.text.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;

import java.io.IOException;
import java.io.OutputStream;

public class PdfWriter {
    private final OutputStream os;
    private boolean closed;

    private PdfWriter(OutputStream os) {
        this.os = os;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        PdfWriter writer = new PdfWriter(os);
        document.setWriter(writer);
        return writer;
    }

    /** Called by Document.close(). */
    public void writeDocument(Document document) {
        Rectangle size = document.getPageSize();
        int pageWidth = Math.max(1, Math.round(size.getWidth()));
        int pageHeight = Math.max(1, Math.round(size.getHeight()));
        PdfDocument pdf = new PdfDocument();
        try {
            PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create());
            Canvas canvas = page.getCanvas();
            if (size.getBackgroundColor() != null) {
                canvas.drawColor(size.getBackgroundColor().getRGB());
            }
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            for (Image image : document.getImages()) {
                float left = image.getAbsoluteX();
                float bottom = pageHeight - image.getAbsoluteY();
                RectF dst = new RectF(left, bottom - image.getScaledHeight(), left + image.getScaledWidth(), bottom);
                canvas.drawBitmap(image.getBitmap(), null, dst, paint);
            }
            pdf.finishPage(page);
            pdf.writeTo(os);
            os.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            pdf.close();
        }
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            os.close();
        } catch (IOException ignored) {
        }
    }
}
