/*
 * Receives the Uri chosen by a file picker on the add-lesson screen and updates the activity's
 * selection state and media section to show it. Kind 0 handles a video: it stores videoUri, keeps
 * a display name in pendingTitle and switches the video section to its file-info state. Any other
 * kind handles a PDF the same way, storing pdfUri and pendingDescription and swapping the
 * placeholder for the selected layout. The stored Uris are what AddLessonDialogListener checks to
 * decide which progress widgets to show.
 */
package app.course2;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.svust.package_cource.AddLessonActivity;

public final class LessonFilePickedCallback implements androidx.activity.result.ActivityResultCallback {
    /**
     * Chooses video handling (0) or PDF handling (any other value).
     */
    public final int kind;
    public final AddLessonActivity activity;

    public LessonFilePickedCallback(AddLessonActivity addLessonActivity, int i) {
        this.kind = i;
        this.activity = addLessonActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        AddLessonActivity activity = this.activity;
        switch (i) {
            case 0:
                Uri videoResult = (Uri) obj;
                // A null result changes nothing, so any earlier selection and its views stay as
                // they were.
                if (videoResult != null) {
                    activity.videoUri = videoResult;
                    String videoName = activity.getDisplayName(videoResult);
                    // When getDisplayName finds no name, a fallback is built from the current time
                    // in milliseconds with an .mp4 extension.
                    if (videoName == null) {
                        videoName = "video_" + System.currentTimeMillis() + ".mp4";
                    }
                    activity.pendingTitle = videoName;
                    if (activity.videoUri != null) {
                        ImageView thumbnail = activity.videoThumbnail;
                        if (thumbnail == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgVideoThumbnail");
                            throw null;
                        }
                        // The thumbnail is hidden (8 is View.GONE) and the file-name row is shown
                        // with a camera-emoji prefix. Each bound view is null-checked, and a
                        // missing binding throws UninitializedPropertyAccessException naming it.
                        thumbnail.setVisibility(8);
                        TextView fileNameView = activity.videoFileNameView;
                        if (fileNameView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoFileName");
                            throw null;
                        }
                        fileNameView.setVisibility(0);
                        TextView fileNameText = activity.videoFileNameView;
                        if (fileNameText == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoFileName");
                            throw null;
                        }
                        fileNameText.setText("📹 " + activity.pendingTitle);
                        View removeButton = activity.removeVideoButton;
                        if (removeButton == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnRemoveVideo");
                            throw null;
                        }
                        removeButton.setVisibility(0);
                        // The select button stays visible but is relabelled "Change video file",
                        // so picking again runs this branch anew and replaces videoUri.
                        TextView selectButton = activity.selectVideoButton;
                        if (selectButton == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSelectVideo");
                            throw null;
                        }
                        selectButton.setText("تغيير ملف الفيديو");
                        View infoLayout = activity.videoInfoLayout;
                        if (infoLayout == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutVideoInfo");
                            throw null;
                        }
                        infoLayout.setVisibility(0);
                        Uri selectedVideo = activity.videoUri;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(selectedVideo);
                        // The details line joins the name and the text from getFileSizeText with a
                        // bullet; for a size text S, the name lesson.mp4 gives "lesson.mp4 • S".
                        String fileSizeText = activity.getFileSizeText(selectedVideo);
                        TextView detailsView = activity.videoDetailsView;
                        if (detailsView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoDetails");
                            throw null;
                        }
                        detailsView.setText(activity.pendingTitle + " • " + fileSizeText);
                        return;
                    }
                    return;
                }
                return;
            default:
                Uri pdfResult = (Uri) obj;
                if (pdfResult != null) {
                    activity.pdfUri = pdfResult;
                    // The PDF name goes into pendingDescription, with a fallback of pdf_ plus the
                    // current milliseconds and .pdf when no display name is found.
                    String pdfName = activity.getDisplayName(pdfResult);
                    if (pdfName == null) {
                        pdfName = "pdf_" + System.currentTimeMillis() + ".pdf";
                    }
                    activity.pendingDescription = pdfName;
                    if (activity.pdfUri != null) {
                        View placeholderLayout = activity.pdfPlaceholderLayout;
                        if (placeholderLayout == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutPdfPlaceholder");
                            throw null;
                        }
                        // The placeholder layout is hidden and the selected layout shown, and the
                        // name is written to both the selected-name view and the file-name view.
                        placeholderLayout.setVisibility(8);
                        View selectedLayout = activity.pdfSelectedLayout;
                        if (selectedLayout == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutPdfSelected");
                            throw null;
                        }
                        selectedLayout.setVisibility(0);
                        TextView selectedNameView = activity.pdfSelectedNameView;
                        if (selectedNameView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfSelectedName");
                            throw null;
                        }
                        selectedNameView.setText(activity.pendingDescription);
                        TextView fileNameView = activity.pdfFileNameView;
                        if (fileNameView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfFileName");
                            throw null;
                        }
                        fileNameView.setText(activity.pendingDescription);
                        View selectPdfButton = activity.selectPdfButton;
                        if (selectPdfButton == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSelectPdf");
                            throw null;
                        }
                        // Unlike the video branch, the select button is hidden entirely rather
                        // than relabelled.
                        selectPdfButton.setVisibility(8);
                        Uri selectedPdf = activity.pdfUri;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(selectedPdf);
                        String pdfSizeText = activity.getFileSizeText(selectedPdf);
                        TextView fileDetailsView = activity.pdfFileNameView;
                        if (fileDetailsView != null) {
                            // This replaces the plain name just set on the file-name view with the
                            // name, a bullet and the size text.
                            fileDetailsView.setText(activity.pendingDescription + " • " + pdfSizeText);
                            return;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfFileName");
                            throw null;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
