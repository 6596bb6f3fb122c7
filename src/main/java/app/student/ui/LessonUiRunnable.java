/*
 * Applies one UI update to LessonActivity's lesson screen, chosen by step. Step 0 fills the lesson
 * texts and sets up preview mode. Other steps show the player loading state, playback errors or
 * download progress, match controls to the download flags, or reset a download's flags and post
 * the step that restores its controls. Every view comes from an activity field, and a null field
 * throws UninitializedPropertyAccessException, so views must be bound before any step runs.
 * Instances are posted with runOnUiThread, as steps 17 and default do.
 */
package app.student.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.elrenix.svust.student.LessonActivity;

public final class LessonUiRunnable implements Runnable {
    /**
     * Supplies every view and state flag the steps read or change; the runnable keeps no state of
     * its own besides the step.
     */
    public final LessonActivity activity;
    /**
     * Selects the branch in run: 0 through 17 have their own cases, and every other value,
     * including negative ones, runs the default video reset.
     */
    public final int step;

    /**
     * Arguments come as (activity, step); the step is fixed for the instance, so each distinct
     * update needs its own object.
     */
    public LessonUiRunnable(LessonActivity lessonActivity, int step) {
        this.step = step;
        this.activity = lessonActivity;
    }

    /**
     * Must run on the main thread because it changes view visibility and text and shows Toasts.
     * Visibility 0 is View.VISIBLE and 8 is View.GONE; Toast length 0 is LENGTH_SHORT and 1 is
     * LENGTH_LONG.
     */
    @Override
    public final void run() {
        int step = this.step;
        LessonActivity lessonActivity = this.activity;
        switch (step) {
            // Preview layout: the lesson texts come first, then the video preview controls and the
            // PDF card, each chosen by whether its URL is set.
            case 0: {
                TextView titleText = lessonActivity.titleText;
                // Each lateinit view is checked before use; the exception message carries the name
                // passed here, which can differ from the Java field name.
                if (titleText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                    throw null;
                }
                String title = lessonActivity.lessonTitle;
                // Only null gets the fixed fallback title; an empty title is shown as an empty
                // string.
                if (title == null) {
                    title = "الدرس";
                }
                titleText.setText(title);
                TextView lessonTitleInContent = lessonActivity.lessonTitleInContent;
                if (lessonTitleInContent == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvLessonTitleInContent");
                    throw null;
                }
                // lessonTitle is read again for the title inside the content area, with the same
                // fallback, so both labels show the same text.
                String titleInContent = lessonActivity.lessonTitle;
                if (titleInContent == null) {
                    titleInContent = "الدرس";
                }
                lessonTitleInContent.setText(titleInContent);
                TextView descriptionInContent = lessonActivity.descriptionInContent;
                if (descriptionInContent == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvLessonDescriptionInContent");
                    throw null;
                }
                String description = lessonActivity.lessonDescriptionHolder;
                // The description comes from lessonDescriptionHolder; null is replaced by a fixed
                // fallback text, while an empty string is shown as is.
                if (description == null) {
                    description = "لا يوجد وصف";
                }
                descriptionInContent.setText(description);
                TextView durationText = lessonActivity.durationText;
                if (durationText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvLessonDuration");
                    throw null;
                }
                String duration = lessonActivity.lessonDuration;
                // The text is a fixed label followed by the duration, or by a fixed fallback when
                // the duration is null. For a duration of "45:00", the label is followed directly
                // by 45:00.
                durationText.setText("المدة: ".concat(duration != null ? duration : "غير محدد"));
                String pdfUrl = lessonActivity.pdfUrl;
                // updatePdfCard receives pdfUrl as it is, which may be null.
                lessonActivity.updatePdfCard(pdfUrl);
                // Controls are hidden first, so the visibility choices below start from what
                // hideAllControls leaves.
                lessonActivity.hideAllControls();
                String videoUrl = lessonActivity.videoUrl;
                // A null or empty video URL hides both the play button and the thumbnail; any
                // other value shows both.
                if (videoUrl == null || videoUrl.length() == 0) {
                    View playPreviewButton = lessonActivity.btnPlayPreview;
                    if (playPreviewButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                        throw null;
                    }
                    // GONE also frees the button's layout space, not just its drawing.
                    playPreviewButton.setVisibility(8);
                    ImageView videoThumbnail = lessonActivity.videoThumbnail;
                    if (videoThumbnail == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("videoThumbnail");
                        throw null;
                    }
                    videoThumbnail.setVisibility(8);
                } else {
                    View playPreviewButton = lessonActivity.btnPlayPreview;
                    if (playPreviewButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                        throw null;
                    }
                    playPreviewButton.setVisibility(0);
                    ImageView videoThumbnail = lessonActivity.videoThumbnail;
                    if (videoThumbnail == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("videoThumbnail");
                        throw null;
                    }
                    videoThumbnail.setVisibility(0);
                    // Showing the PDF card here is not the final choice. The pdfUrl check below
                    // sets it again, so its visibility depends on pdfUrl alone.
                    View pdfCard = lessonActivity.cardPdfContent;
                    if (pdfCard == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cardPdfContent");
                        throw null;
                    }
                    pdfCard.setVisibility(0);
                }
                String currentPdfUrl = lessonActivity.pdfUrl;
                // Example: with videoUrl set and pdfUrl empty, the play button and thumbnail end
                // up visible but the PDF card is gone.
                if (currentPdfUrl == null || currentPdfUrl.length() == 0) {
                    View pdfCard = lessonActivity.cardPdfContent;
                    if (pdfCard == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cardPdfContent");
                        throw null;
                    }
                    pdfCard.setVisibility(8);
                } else {
                    View pdfCard = lessonActivity.cardPdfContent;
                    if (pdfCard == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cardPdfContent");
                        throw null;
                    }
                    pdfCard.setVisibility(0);
                    // With a PDF URL, the card and its open button are shown; the PDF download and
                    // delete buttons are not changed in this step.
                    View pdfOpenButton = lessonActivity.btnPdfOpen;
                    if (pdfOpenButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfOpen");
                        throw null;
                    }
                    pdfOpenButton.setVisibility(0);
                }
                // hideAllControls runs a second time after the choices above, so anything it hides
                // stays hidden at the end of this step, even if it was just made visible.
                lessonActivity.hideAllControls();
                // A short Toast with a fixed message ends the step.
                android.widget.Toast.makeText(lessonActivity, "وضع المعاينة", 0).show();
                return;
            }
            // Player loading state: the play button is hidden, the thumbnail stays visible while
            // the loading bar shows, and the player container and view are made visible. Step 6
            // does exactly the same.
            case 1: {
                View playPreviewButton = lessonActivity.btnPlayPreview;
                if (playPreviewButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                    throw null;
                }
                playPreviewButton.setVisibility(8);
                ImageView videoThumbnail = lessonActivity.videoThumbnail;
                if (videoThumbnail == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("videoThumbnail");
                    throw null;
                }
                videoThumbnail.setVisibility(0);
                View loadingBar = lessonActivity.loadingBar;
                if (loadingBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                loadingBar.setVisibility(0);
                View playerViewContainer = lessonActivity.playerViewContainer;
                if (playerViewContainer == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("playerViewContainer");
                    throw null;
                }
                playerViewContainer.setVisibility(0);
                // The player view is checked last, so if it is unset, the earlier visibility
                // changes have already been applied when the exception is thrown.
                androidx.media3.ui.PlayerView playerView = lessonActivity.playerView;
                if (playerView != null) {
                    playerView.setVisibility(0);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            // Playback error: a short Toast, then the play button comes back and the loading bar
            // hides. Step 7 is identical; step 15 differs only in its message and its long Toast.
            case 2: {
                android.widget.Toast.makeText(lessonActivity, "خطأ في تشغيل الفيديو", 0).show();
                View playPreviewButton = lessonActivity.btnPlayPreview;
                if (playPreviewButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                    throw null;
                }
                playPreviewButton.setVisibility(0);
                View loadingBar = lessonActivity.loadingBar;
                if (loadingBar != null) {
                    loadingBar.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
            }
            // Video download resuming: the download button is replaced by the progress text with a
            // fixed label. Step 8 is the same but sets 0%.
            case 3: {
                View downloadVideoButton = lessonActivity.btnDownloadVideo;
                if (downloadVideoButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                    throw null;
                }
                downloadVideoButton.setVisibility(8);
                // downloadProgressText is read twice, once as a View for its visibility and once
                // as a TextView for its label; both reads must find it bound.
                View downloadProgressView = lessonActivity.downloadProgressText;
                if (downloadProgressView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
                downloadProgressView.setVisibility(0);
                TextView downloadProgressText = lessonActivity.downloadProgressText;
                if (downloadProgressText != null) {
                    downloadProgressText.setText("جاري الاستئناف...");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
            }
            // PDF version of step 3, using btnPdfDownload and tvPdfProgress; step 9 is the same
            // but sets 0%.
            case 4: {
                View pdfDownloadButton = lessonActivity.btnPdfDownload;
                if (pdfDownloadButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                    throw null;
                }
                pdfDownloadButton.setVisibility(8);
                View pdfProgressView = lessonActivity.tvPdfProgress;
                if (pdfProgressView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
                pdfProgressView.setVisibility(0);
                TextView pdfProgressText = lessonActivity.tvPdfProgress;
                if (pdfProgressText != null) {
                    pdfProgressText.setText("جاري الاستئناف...");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
            }
            case 5: {
                // PDF controls follow the download state: done, in progress or not started
                if (lessonActivity.pdfDownloaded) {
                    // pdfDownloaded is tested before pdfDownloading, so if both are true the
                    // finished layout wins: open and delete are shown, while the download button
                    // and progress text are hidden.
                    View pdfDownloadButton = lessonActivity.btnPdfDownload;
                    if (pdfDownloadButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                        throw null;
                    }
                    pdfDownloadButton.setVisibility(8);
                    View pdfOpenButton = lessonActivity.btnPdfOpen;
                    if (pdfOpenButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfOpen");
                        throw null;
                    }
                    pdfOpenButton.setVisibility(0);
                    View pdfDeleteButton = lessonActivity.btnDeletePdf;
                    if (pdfDeleteButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDeletePdf");
                        throw null;
                    }
                    pdfDeleteButton.setVisibility(0);
                    View pdfProgressText = lessonActivity.tvPdfProgress;
                    if (pdfProgressText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                        throw null;
                    }
                    pdfProgressText.setVisibility(8);
                    return;
                }
                // While downloading, only the progress text is visible, so there is no button to
                // start, open or delete the PDF.
                if (lessonActivity.pdfDownloading) {
                    View pdfDownloadButton = lessonActivity.btnPdfDownload;
                    if (pdfDownloadButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                        throw null;
                    }
                    pdfDownloadButton.setVisibility(8);
                    View pdfOpenButton = lessonActivity.btnPdfOpen;
                    if (pdfOpenButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfOpen");
                        throw null;
                    }
                    pdfOpenButton.setVisibility(8);
                    View pdfDeleteButton = lessonActivity.btnDeletePdf;
                    if (pdfDeleteButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDeletePdf");
                        throw null;
                    }
                    pdfDeleteButton.setVisibility(8);
                    View pdfProgressText = lessonActivity.tvPdfProgress;
                    if (pdfProgressText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                        throw null;
                    }
                    pdfProgressText.setVisibility(0);
                    return;
                }
                // Neither flag is set: only the download button is shown.
                View pdfDownloadButton = lessonActivity.btnPdfDownload;
                if (pdfDownloadButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                    throw null;
                }
                pdfDownloadButton.setVisibility(0);
                View pdfOpenButton = lessonActivity.btnPdfOpen;
                if (pdfOpenButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfOpen");
                    throw null;
                }
                pdfOpenButton.setVisibility(8);
                View pdfDeleteButton = lessonActivity.btnDeletePdf;
                if (pdfDeleteButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDeletePdf");
                    throw null;
                }
                pdfDeleteButton.setVisibility(8);
                View pdfProgressText = lessonActivity.tvPdfProgress;
                if (pdfProgressText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
                pdfProgressText.setVisibility(8);
                return;
            }
            // Same layout as step 1.
            case 6: {
                View playPreviewButton = lessonActivity.btnPlayPreview;
                if (playPreviewButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                    throw null;
                }
                playPreviewButton.setVisibility(8);
                ImageView videoThumbnail = lessonActivity.videoThumbnail;
                if (videoThumbnail == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("videoThumbnail");
                    throw null;
                }
                videoThumbnail.setVisibility(0);
                View loadingBar = lessonActivity.loadingBar;
                if (loadingBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                loadingBar.setVisibility(0);
                View playerViewContainer = lessonActivity.playerViewContainer;
                if (playerViewContainer == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("playerViewContainer");
                    throw null;
                }
                playerViewContainer.setVisibility(0);
                androidx.media3.ui.PlayerView playerView = lessonActivity.playerView;
                if (playerView != null) {
                    playerView.setVisibility(0);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            // Same as step 2.
            case 7: {
                android.widget.Toast.makeText(lessonActivity, "خطأ في تشغيل الفيديو", 0).show();
                View playPreviewButton = lessonActivity.btnPlayPreview;
                if (playPreviewButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                    throw null;
                }
                playPreviewButton.setVisibility(0);
                View loadingBar = lessonActivity.loadingBar;
                if (loadingBar != null) {
                    loadingBar.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
            }
            // Video download start: same layout as step 3 with the progress label reset to 0%.
            case 8: {
                View downloadVideoButton = lessonActivity.btnDownloadVideo;
                if (downloadVideoButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                    throw null;
                }
                downloadVideoButton.setVisibility(8);
                View downloadProgressView = lessonActivity.downloadProgressText;
                if (downloadProgressView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
                downloadProgressView.setVisibility(0);
                TextView downloadProgressText = lessonActivity.downloadProgressText;
                if (downloadProgressText != null) {
                    downloadProgressText.setText("0%");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
            }
            // PDF download start, the same as step 8 but for the PDF views.
            case 9: {
                View pdfDownloadButton = lessonActivity.btnPdfDownload;
                if (pdfDownloadButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                    throw null;
                }
                pdfDownloadButton.setVisibility(8);
                View pdfProgressView = lessonActivity.tvPdfProgress;
                if (pdfProgressView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
                pdfProgressView.setVisibility(0);
                TextView pdfProgressText = lessonActivity.tvPdfProgress;
                if (pdfProgressText != null) {
                    pdfProgressText.setText("0%");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
            }
            case 10: {
                // Video download controls follow the download state: done, in progress or not started
                if (lessonActivity.videoDownloaded) {
                    // videoDownloaded is checked before downloadStarted, so a finished download
                    // shows the downloaded button even if downloadStarted is still true.
                    View downloadVideoButton = lessonActivity.btnDownloadVideo;
                    if (downloadVideoButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                        throw null;
                    }
                    downloadVideoButton.setVisibility(8);
                    View videoDownloadedButton = lessonActivity.btnVideoDownloaded;
                    if (videoDownloadedButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnVideoDownloaded");
                        throw null;
                    }
                    videoDownloadedButton.setVisibility(0);
                    View downloadProgressText = lessonActivity.downloadProgressText;
                    if (downloadProgressText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                        throw null;
                    }
                    downloadProgressText.setVisibility(8);
                    return;
                }
                // In progress: both buttons are hidden and only the progress text is shown.
                if (lessonActivity.downloadStarted) {
                    View downloadVideoButton = lessonActivity.btnDownloadVideo;
                    if (downloadVideoButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                        throw null;
                    }
                    downloadVideoButton.setVisibility(8);
                    View videoDownloadedButton = lessonActivity.btnVideoDownloaded;
                    if (videoDownloadedButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnVideoDownloaded");
                        throw null;
                    }
                    videoDownloadedButton.setVisibility(8);
                    View downloadProgressText = lessonActivity.downloadProgressText;
                    if (downloadProgressText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                        throw null;
                    }
                    downloadProgressText.setVisibility(0);
                    return;
                }
                // Not started: only the download button is visible.
                View downloadVideoButton = lessonActivity.btnDownloadVideo;
                if (downloadVideoButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                    throw null;
                }
                downloadVideoButton.setVisibility(0);
                View videoDownloadedButton = lessonActivity.btnVideoDownloaded;
                if (videoDownloadedButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnVideoDownloaded");
                    throw null;
                }
                videoDownloadedButton.setVisibility(8);
                View downloadProgressText = lessonActivity.downloadProgressText;
                if (downloadProgressText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
                downloadProgressText.setVisibility(8);
                return;
            }
            // Restores the PDF download button and hides its progress text; the open and delete
            // buttons are left as they are. Step 17 posts this step after clearing its flags.
            case 11: {
                View pdfDownloadButton = lessonActivity.btnPdfDownload;
                if (pdfDownloadButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                    throw null;
                }
                pdfDownloadButton.setVisibility(0);
                View pdfProgressText = lessonActivity.tvPdfProgress;
                if (pdfProgressText != null) {
                    pdfProgressText.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
            }
            // Video version of step 11, posted by the default step; btnVideoDownloaded is not
            // changed.
            case 12: {
                View downloadVideoButton = lessonActivity.btnDownloadVideo;
                if (downloadVideoButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                    throw null;
                }
                downloadVideoButton.setVisibility(0);
                View downloadProgressText = lessonActivity.downloadProgressText;
                if (downloadProgressText != null) {
                    downloadProgressText.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
            }
            // Hides only the PDF progress text and leaves every PDF button unchanged.
            case 13: {
                View pdfProgressText = lessonActivity.tvPdfProgress;
                if (pdfProgressText != null) {
                    pdfProgressText.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
            }
            // Hides only the video progress text.
            case 14: {
                View downloadProgressText = lessonActivity.downloadProgressText;
                if (downloadProgressText != null) {
                    downloadProgressText.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                    throw null;
                }
            }
            // Video load failure: like step 2, but with a different message shown as a long Toast.
            case 15: {
                android.widget.Toast.makeText(lessonActivity, "فشل تحميل الفيديو. تحقق من اتصالك بالإنترنت.", 1).show();
                View playPreviewButton = lessonActivity.btnPlayPreview;
                if (playPreviewButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                    throw null;
                }
                playPreviewButton.setVisibility(0);
                View loadingBar = lessonActivity.loadingBar;
                if (loadingBar != null) {
                    loadingBar.setVisibility(8);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
            }
            // Player ready: the thumbnail and loading bar are hidden. The play button is hidden
            // only when videoDownloaded is true; otherwise it keeps the visibility it had.
            case 16: {
                ImageView videoThumbnail = lessonActivity.videoThumbnail;
                if (videoThumbnail == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("videoThumbnail");
                    throw null;
                }
                videoThumbnail.setVisibility(8);
                View loadingBar = lessonActivity.loadingBar;
                if (loadingBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                loadingBar.setVisibility(8);
                if (lessonActivity.videoDownloaded) {
                    View playPreviewButton = lessonActivity.btnPlayPreview;
                    if (playPreviewButton != null) {
                        playPreviewButton.setVisibility(8);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPlayPreview");
                        throw null;
                    }
                }
                return;
            }
            case 17:
                // Reset the PDF download state and restore its controls
                lessonActivity.pdfDownloading = false;
                // Both flags are cleared before step 11 is posted. runOnUiThread runs step 11
                // immediately when called on the main thread and queues it otherwise; either way,
                // the flags are already false when it runs.
                lessonActivity.pdfPollStarted = false;
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 11));
                return;
            // Every step value not matched above lands here, not only 18.
            default:
                // Reset the video download state and restore its controls
                lessonActivity.downloadStarted = false;
                lessonActivity.videoPollStarted = false;
                // As in step 17, downloadStarted and videoPollStarted are already false when step
                // 12 runs, whether it runs immediately or later.
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 12));
                return;
        }
    }
}
