/*
 * The password is never read, while pdfium uses it to open an encrypted document.
 */
package com.mivotec.purpods.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore (used by
 * com.github.barteksc.pdfviewer.PDFView) under Robolectric: the real one opens documents through
 * libjniPdfium.so. This one reads the PDF bytes, counts the page objects ("/Type /Page", not
 * "/Pages"), gives every page the A4 size (595 x 842 points) and renders blank white pages.
 * Bytes without a "%PDF-" header or without pages fail with the IOException pdfium gives.
 */
@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {

    static final int A4_WIDTH_POINTS = 595;
    static final int A4_HEIGHT_POINTS = 842;

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final AtomicLong nextHandle = new AtomicLong(1);
    /** Page count of each open document. */
    private static final Map<Long, Integer> documents = new ConcurrentHashMap<>();

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The real method hands the raw descriptor number to pdfium; read the bytes instead.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        PdfDocument document = ReflectionHelpers.callConstructor(PdfDocument.class);
        ReflectionHelpers.setField(document, "parcelFileDescriptor", fd);
        ReflectionHelpers.setField(document, "mNativeDocPtr", open(out.toByteArray()));
        return document;
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        return open(data);
    }

    private static long open(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int pages = 0;
        if (text.startsWith("%PDF-")) {
            Matcher matcher = PAGE_OBJECT.matcher(text);
            while (matcher.find()) {
                pages++;
            }
        }
        if (pages == 0) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        long handle = nextHandle.getAndIncrement();
        documents.put(handle, pages);
        return handle;
    }

    @Implementation
    protected int nativeGetPageCount(long docPtr) {
        Integer pages = documents.get(docPtr);
        return pages == null ? 0 : pages;
    }

    @Implementation
    protected void nativeCloseDocument(long docPtr) {
        documents.remove(docPtr);
    }

    /**
     * Neither the document nor the index is checked, and each call hands out a new handle, while
     * pdfium loads the page that was asked for.
     */
    @Implementation
    protected long nativeLoadPage(long docPtr, int pageIndex) {
        return nextHandle.getAndIncrement();
    }

    @Implementation
    protected long[] nativeLoadPages(long docPtr, int fromIndex, int toIndex) {
        long[] pages = new long[toIndex - fromIndex + 1];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = nextHandle.getAndIncrement();
        }
        return pages;
    }

    @Implementation
    protected int nativeGetPageWidthPixel(long pagePtr, int dpi) {
        return A4_WIDTH_POINTS * dpi / 72;
    }

    @Implementation
    protected int nativeGetPageHeightPixel(long pagePtr, int dpi) {
        return A4_HEIGHT_POINTS * dpi / 72;
    }

    @Implementation
    protected int nativeGetPageWidthPoint(long pagePtr) {
        return A4_WIDTH_POINTS;
    }

    @Implementation
    protected int nativeGetPageHeightPoint(long pagePtr) {
        return A4_HEIGHT_POINTS;
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long docPtr, int pageIndex, int dpi) {
        return new Size(A4_WIDTH_POINTS * dpi / 72, A4_HEIGHT_POINTS * dpi / 72);
    }

    /**
     * Pdfium draws the page content into the given region, but this fills the whole bitmap white
     * and ignores dpi, the offsets, the draw size and renderAnnot.
     */
    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi, int startX,
            int startY, int drawSizeHor, int drawSizeVer, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * No links are ever reported, while pdfium returns the page's link handles.
     */
    @Implementation
    protected long[] nativeGetPageLinks(long pagePtr) {
        return new long[0];
    }
}
