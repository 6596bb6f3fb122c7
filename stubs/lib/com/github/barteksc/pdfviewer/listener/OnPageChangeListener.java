// Local stand-in of the barteksc android-pdf-viewer library (not served by any registry) for this build: only the members the app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
