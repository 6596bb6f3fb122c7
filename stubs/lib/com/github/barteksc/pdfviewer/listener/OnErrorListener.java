// Local stand-in of the barteksc android-pdf-viewer library (not served by any registry) for this build: only the members the app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    /** Called when the document could not be loaded. */
    void onError(Throwable t);
}
