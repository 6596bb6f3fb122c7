// Local stand-in of the barteksc android-pdf-viewer library (not served by any registry) for this build: only the members the app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** Called when the document has loaded, with its number of pages. */
    void loadComplete(int nbPages);
}
