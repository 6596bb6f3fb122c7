/*
 * Handles the buttons of the add-lesson screen's dialogs, and the action number fixed at
 * construction picks the behaviour. Action 0 starts an upload: it sets the activity's isUploading
 * flag, shows progress widgets for whichever of the video and PDF were picked, disables every
 * input and navigation control, and stores the job returned by AddLessonMediaUploader.launch on
 * the activity. Action 1 re-enables the inputs and action 2 closes the screen. Action 3 cancels
 * any upload jobs and resets the form, and any other number finishes with an OK result. All state
 * read or written lives on the AddLessonActivity passed in.
 */
package app.course2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.package_cource.AddLessonActivity;

public final class AddLessonDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; the dialog's own button index is ignored, so one listener
     * instance always performs one fixed action.
     */
    public final int action;
    public final AddLessonActivity activity;

    public AddLessonDialogListener(AddLessonActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        AddLessonActivity activity = this.activity;
        switch (action) {
            case 0:
                // While isUploading is already true the click returns at once, so repeated taps on
                // the confirm button do not launch a second upload job.
                if (activity.isUploading) {
                    return;
                }
                activity.isUploading = true;
                // The video progress widgets are made visible (0 is View.VISIBLE) and labelled
                // "Waiting to start..." only when a video Uri was picked. Each lateinit view is
                // checked, and one that is not bound yet throws
                // UninitializedPropertyAccessException naming it.
                if (activity.videoUri != null) {
                    View videoProgressText = activity.videoProgressView;
                    if (videoProgressText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                        throw null;
                    }
                    videoProgressText.setVisibility(0);
                    View videoProgressBar = activity.videoUploadProgress;
                    if (videoProgressBar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                        throw null;
                    }
                    videoProgressBar.setVisibility(0);
                    TextView videoProgressLabel = activity.videoProgressView;
                    if (videoProgressLabel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                        throw null;
                    }
                    videoProgressLabel.setText("في انتظار البدء...");
                }
                // The PDF widgets follow the same rule and are shown only when pdfUri is set, so a
                // lesson with just a video leaves the PDF progress hidden.
                if (activity.pdfUri != null) {
                    View pdfProgressText = activity.pdfProgressView;
                    if (pdfProgressText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                        throw null;
                    }
                    pdfProgressText.setVisibility(0);
                    View pdfProgressBar = activity.pdfUploadProgress;
                    if (pdfProgressBar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                        throw null;
                    }
                    pdfProgressBar.setVisibility(0);
                    TextView pdfProgressLabel = activity.pdfProgressView;
                    if (pdfProgressLabel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                        throw null;
                    }
                    pdfProgressLabel.setText("في انتظار البدء...");
                }
                // The back and cancel buttons are disabled too, so the user can neither leave nor
                // edit the lesson while the upload job runs; action 1 is the path here that turns
                // the controls back on, through enableInputs.
                View titleInput = activity.titleInput;
                if (titleInput == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                    throw null;
                }
                titleInput.setEnabled(false);
                View descriptionInput = activity.descriptionInput;
                if (descriptionInput == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                    throw null;
                }
                descriptionInput.setEnabled(false);
                View durationInput = activity.durationInput;
                if (durationInput == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                    throw null;
                }
                durationInput.setEnabled(false);
                View orderNumberInput = activity.orderNumberInput;
                if (orderNumberInput == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etOrderNumber");
                    throw null;
                }
                orderNumberInput.setEnabled(false);
                View freePreviewCheckBox = activity.freePreviewCheckBox;
                if (freePreviewCheckBox == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cbFreePreview");
                    throw null;
                }
                freePreviewCheckBox.setEnabled(false);
                View selectVideoButton = activity.selectVideoButton;
                if (selectVideoButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSelectVideo");
                    throw null;
                }
                selectVideoButton.setEnabled(false);
                View selectPdfButton = activity.selectPdfButton;
                if (selectPdfButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSelectPdf");
                    throw null;
                }
                selectPdfButton.setEnabled(false);
                View saveButton = activity.saveButton;
                if (saveButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                    throw null;
                }
                saveButton.setEnabled(false);
                View cancelButton = activity.cancelButton;
                if (cancelButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnCancel");
                    throw null;
                }
                cancelButton.setEnabled(false);
                View backButton = activity.backButton;
                if (backButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                    throw null;
                }
                backButton.setEnabled(false);
                // This runs whether or not a video was picked: the video label becomes "Preparing
                // the video...", replacing the waiting text set above, and the video bar is reset
                // to 0 before the job starts.
                TextView videoProgressStatus = activity.videoProgressView;
                if (videoProgressStatus == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                    throw null;
                }
                videoProgressStatus.setText("جاري تجهيز الفيديو...");
                ProgressBar progressBar = activity.videoUploadProgress;
                if (progressBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                    throw null;
                }
                progressBar.setProgress(0);
                // The upload job started below is kept in videoUploadCall so that action 3 can
                // cancel it.
                // Start the upload job on a background scope
                activity.videoUploadCall = AddLessonMediaUploader.launch(1, activity);
                return;
            // This branch does not touch isUploading or the job fields itself; enableInputs
            // decides what is restored.
            case 1: {
                activity.enableInputs();
                return;
            }
            // Action 2 closes the screen without calling setResult here.
            case 2: {
                activity.finish();
                return;
            }
            // Action 3 cancels each upload job that is present, passing no cause, then calls
            // resetForm and shows a short toast (length 0 is Toast.LENGTH_SHORT) saying the upload
            // was cancelled. Either job field may be null, for example when no PDF upload was
            // started.
            case 3:
                kotlinx.coroutines.Job videoJob = activity.videoUploadCall;
                if (videoJob != null) {
                    videoJob.cancel((java.util.concurrent.CancellationException) null);
                }
                kotlinx.coroutines.Job pdfJob = activity.pdfUploadCall;
                if (pdfJob != null) {
                    pdfJob.cancel((java.util.concurrent.CancellationException) null);
                }
                activity.resetForm();
                Toast.makeText(activity, "تم إلغاء الرفع", 0).show();
                return;
            // Any other action number reports RESULT_OK (-1) before finishing, so the launching
            // screen receives a successful result.
            default: {
                activity.setResult(-1);
                activity.finish();
                return;
            }
        }
    }
}
