/*
 * Receives document-picker results for the fragment. Variant 0 takes a single Uri, stores it with
 * its display name and reveals the selected-file label and the remove button; a null result
 * changes nothing. Any other variant takes a list of Uris. Only names ending in .pdf are appended
 * to the fragment's parallel selectedFiles and selectedFileNames lists, each rejected file gets a
 * toast, and the selection is redrawn once at the end.
 */
package app.ai;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PickedUriCallback implements androidx.activity.result.ActivityResultCallback<Object> {
    public final int variant;
    public final DocumentConverterFragment owner;

    public PickedUriCallback(DocumentConverterFragment fragment, int i) {
        this.variant = i;
        this.owner = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.variant) {
            case 0:
                Uri uri = (Uri) obj;
                if (uri != null) {
                    DocumentConverterFragment fragment = this.owner;
                    // Stored before the name lookup, so pickedUri is set even when no display name
                    // is found.
                    fragment.pickedUri = uri;
                    String displayName = fragment.queryDisplayName(uri);
                    if (displayName == null) {
                        displayName = "\u0645\u0644\u0641 \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641"; // ملف غير معروف
                    }
                    // Receives the fallback name when the lookup fails, so it is never null here.
                    fragment.inputText = displayName;
                    TextView nameView = fragment.tvSelectedFile;
                    if (nameView != null) {
                        nameView.setText(displayName);
                    }
                    TextView shownNameView = fragment.tvSelectedFile;
                    if (shownNameView != null) {
                        shownNameView.setVisibility(0);
                    }
                    View view = fragment.btnRemoveFile;
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    return;
                }
                return;
            default:
                List uris = (List) obj;
                // An empty list returns without redrawing the selection.
                if (!uris.isEmpty()) {
                    Iterator it = uris.iterator();
                    while (true) {
                        boolean hasNext = it.hasNext();
                        DocumentConverterFragment fragment2 = this.owner;
                        // The loop exits only here, so renderSelectedFiles runs once, after every
                        // Uri has been checked.
                        if (!hasNext) {
                            fragment2.renderSelectedFiles();
                            return;
                        }
                        Uri uri2 = (Uri) it.next();
                        String displayName2 = fragment2.queryDisplayName(uri2);
                        if (displayName2 == null) {
                            displayName2 = "\u0645\u0644\u0641 \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641";
                        }
                        // Filters on the display name rather than the MIME type. Locale.ROOT
                        // lowercases the same way on any device, so "REPORT.PDF" is accepted.
                        if (displayName2.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                            // Both lists grow together, so index i in one matches index i in the
                            // other. Earlier selections are kept, and picking the same Uri again
                            // adds it a second time.
                            fragment2.selectedFiles.add(uri2);
                            fragment2.selectedFileNames.add(displayName2);
                        } else {
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(fragment2.requireContext(), "\u0627\u0644\u0645\u0644\u0641 " + displayName2 + " \u0644\u064a\u0633 \u0628\u0635\u064a\u063a\u0629 PDF", 0).show();
                        }
                    }
                } else {
                    return;
                }
        }
    }
}
