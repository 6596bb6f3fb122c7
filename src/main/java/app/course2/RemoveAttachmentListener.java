package app.course2;

import android.view.View;

import com.elrenix.svust.package_cource.EditLessonActivity;

/**
 * Remove button of one attachment row (kind 1): drops the attachment at index, forgets the file it
 * stood for (a new pick or the lesson's stored URL), then redraws the list.
 */
public final class RemoveAttachmentListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final EditLessonActivity activity;

    public RemoveAttachmentListener(int index, int kind, EditLessonActivity activity) {
        this.index = index;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isUploading || index < 0 || index >= activity.attachments.size()) {
            return;
        }
        Attachment attachment = (Attachment) activity.attachments.remove(index);
        if (attachment.isVideo || "mp4".equals(attachment.type)) {
            activity.selectedVideoUri = null;
            activity.videoUrl = "";
        } else {
            activity.selectedPdfUri = null;
            activity.pdfUrl = "";
        }
        activity.refreshAttachments();
        activity.checkForChanges();
    }
}
