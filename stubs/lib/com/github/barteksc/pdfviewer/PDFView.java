// Local stand-in of the barteksc android-pdf-viewer library (not served by any registry) for this build: only the members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A PDF view: loads a document (checks it is a PDF and counts its pages), calls the listeners,
 * keeps the zoom and the current page. It draws nothing but its background.
 */
public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    private float zoom = 1f;
    private float minZoom = DEFAULT_MIN_SCALE;
    private float maxZoom = DEFAULT_MAX_SCALE;
    private int pageCount = 0;
    private int currentPage = 0;
    private boolean recycled = true;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, null, bytes);
    }

    public Configurator fromStream(InputStream stream) {
        // Reads the whole stream at once and turns a read failure into an empty byte array, which
        // load() then reports as not a PDF; the library keeps the stream and reads it only when
        // loading.
        try {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = stream.read(chunk)) != -1) buffer.write(chunk, 0, n);
            return fromBytes(buffer.toByteArray());
        } catch (IOException e) {
            return fromBytes(new byte[0]);
        }
    }

    public float getZoom() {
        return zoom;
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    /**
     * Sets the zoom at once, with no animation, unlike the library, which animates toward the
     * scale.
     */
    public void zoomWithAnimation(float scale) {
        zoomTo(scale);
    }

    public void resetZoom() {
        zoomTo(minZoom);
    }

    public boolean isZooming() {
        return zoom != minZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void jumpTo(int page) {
        if (pageCount <= 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
        invalidate();
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Releases the document. */
    public void recycle() {
        recycled = true;
        pageCount = 0;
        currentPage = 0;
        zoom = 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Reads the document and returns its page count; throws when it is missing or not a PDF. */
    private int openDocument(File file, Uri uri, byte[] bytes) throws IOException {
        if (bytes != null) {
            file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        }
        ParcelFileDescriptor fd;
        if (file != null) {
            if (!file.isFile()) throw new IOException("File not found: " + file);
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
            if (fd == null) throw new IOException("Cannot open " + uri);
        }
        try {
            byte[] head = new byte[5];
            try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd.dup())) {
                int read = 0;
                while (read < head.length) {
                    int n = in.read(head, read, head.length - read);
                    if (n < 0) break;
                    read += n;
                }
                if (read < head.length || !"%PDF-".equals(new String(head, "US-ASCII"))) {
                    throw new IOException("File is not a PDF document");
                }
            }
            try {
                PdfRenderer renderer = new PdfRenderer(fd.dup());
                try {
                    return renderer.getPageCount();
                } finally {
                    renderer.close();
                }
            } catch (IOException | SecurityException e) {
                throw e;
            } catch (Throwable e) {
                // No PDF renderer on this host: the page count stays unknown.
                return 0;
            }
        } finally {
            fd.close();
            if (bytes != null) file.delete();
        }
    }

    /** Collects the load options; load() opens the document. */
    public class Configurator {
        private final File file;
        private final Uri uri;
        private final byte[] bytes;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private int defaultPage = 0;

        private Configurator(File file, Uri uri, byte[] bytes) {
            this.file = file;
            this.uri = uri;
            this.bytes = bytes;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Swipe, double tap, horizontal layout and spacing options are all ignored in this stub.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * Opens the document on the calling thread and calls the listeners before returning,
         * unlike the library, which decodes on a background task and reports later.
         */
        public void load() {
            recycle();
            PDFView.this.onPageChangeListener = onPageChangeListener;
            int pages;
            try {
                pages = openDocument(file, uri, bytes);
            } catch (Throwable t) {
                if (onErrorListener != null) {
                    onErrorListener.onError(t);
                } else {
                    Log.e(TAG, "load pdf error", t);
                }
                return;
            }
            recycled = false;
            pageCount = pages;
            currentPage = pages > 0 ? Math.max(0, Math.min(defaultPage, pages - 1)) : 0;
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pages);
            invalidate();
        }
    }
}
