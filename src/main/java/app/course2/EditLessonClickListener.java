/*
 * Handles three buttons on EditLessonActivity through one listener, with action picking the
 * behaviour: 0 offers to attach a missing video or PDF, 1 handles leaving the screen, and any
 * other value saves. Each branch first checks the activity's isUploading flag; while an upload is
 * in progress, it only informs the user. The actual attaching, discarding and saving are handed to
 * DialogActionListener, EditLessonDialogClickListener and the activity's validateAndSave.
 */
package app.course2;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrenix.svust.package_cource.EditLessonActivity;

import app.login.DialogDismissListener;
import util.HashUtils;
import teacher.courses.DialogActionListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class EditLessonClickListener implements View.OnClickListener {
    public final int action;
    public final EditLessonActivity activity;

    public EditLessonClickListener(EditLessonActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                EditLessonActivity activity = this.activity;
                // The add-file menu is available only when no upload is running; otherwise a short
                // toast says changes cannot be made now.
                if (!activity.isUploading) {
                    ArrayList attachments = activity.attachments;
                    // Collects the labels to offer; their insertion order sets the order of the
                    // dialog's items.
                    ArrayList options = new ArrayList<>();
                    // A video counts as present if a path, a video attachment or a picked file exists
                    boolean hasVideo = false;
                    String videoPath = activity.videoUrl;
                    if (videoPath != null && videoPath.length() > 0) {
                        hasVideo = true;
                    } else {
                        // The attachment scan runs only when no video path is set, and it stops at
                        // the first match.
                        if (attachments == null || !attachments.isEmpty()) {
                            Iterator it = attachments.iterator();
                            while (it.hasNext()) {
                                Attachment attachment = (Attachment) it.next();
                                // The type is compared exactly, so when isVideo is false only the
                                // lower-case "mp4" matches.
                                if (attachment.isVideo || attachment.type.equals("mp4")) {
                                    hasVideo = true;
                                    break;
                                }
                            }
                        }
                        if (!hasVideo && activity.selectedVideoUri != null) {
                            hasVideo = true;
                        }
                    }
                    // Same check for the PDF file
                    boolean hasPdf = false;
                    String pdfPath = activity.pdfUrl;
                    if (pdfPath != null && pdfPath.length() > 0) {
                        hasPdf = true;
                    } else {
                        if (attachments == null || !attachments.isEmpty()) {
                            Iterator it = attachments.iterator();
                            while (it.hasNext()) {
                                Attachment attachment = (Attachment) it.next();
                                if (attachment.isPdf || attachment.type.equals("pdf")) {
                                    hasPdf = true;
                                    break;
                                }
                            }
                        }
                        if (!hasPdf && activity.selectedPdfUri != null) {
                            hasPdf = true;
                        }
                    }
                    // Only the missing kinds are offered. For example, with a video but no PDF,
                    // the list becomes the PDF entry followed by cancel.
                    if (!hasVideo)
                        options.add("🎬 إضافة فيديو");
                    if (!hasPdf)
                        options.add("📄 إضافة ملف PDF");
                    // When both are present the list stays empty, so a long toast explains this
                    // instead of showing a dialog that holds only cancel.
                    if (options.isEmpty()) {
                        Toast.makeText(
                                        activity,
                                        "لا يمكن إضافة المزيد من الملفات. تمت إضافة فيديو و PDF بالفعل",
                                        1)
                                .show();
                    } else {
                        // Cancel is appended only when at least one real option exists, so it is
                        // always the last item.
                        options.add("❌ إلغاء");
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                                new androidx.appcompat.app.AlertDialog.Builder(activity)
                                        .setTitle("اختر نوع الملف للإضافة");
                        // DialogActionListener (kind 8) receives the same list that is turned into
                        // the item labels, so its positions line up with what is shown.
                        alertDialogBuilder.setItems(
                                (CharSequence[]) options.toArray(new String[0]),
                                new DialogActionListener(options, activity, 8));
                        alertDialogBuilder.show();
                    }
                } else {
                    Toast.makeText(
                                    activity, "لا يمكن التغيير أثناء الرفع", 0)
                            .show();
                }
                break;
            case 1:
                EditLessonActivity activity2 = this.activity;
                // During an upload, leaving is refused: the dialog has only an OK button with no
                // listener, and finish is not called.
                if (activity2.isUploading) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder2 =
                            new androidx.appcompat.app.AlertDialog.Builder(activity2)
                                    .setTitle("جاري الرفع");
                    alertDialogBuilder2.setMessage(
                                "لا يمكن الخروج الآن، يرجى الانتظار حتى اكتمال الرفع.");
                    alertDialogBuilder2.setPositiveButton("حسناً", null);
                    alertDialogBuilder2.show();
                    break;
                } else {
                    // Only decides whether leaving needs a confirmation.
                    activity2.checkForChanges();
                    // hasChanges is read only after checkForChanges has run, so it reflects the
                    // form as it is now.
                    if (activity2.hasChanges) {
                        EditText titleInput = activity2.titleInput;
                        if (titleInput == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                            throw null;
                        }
                        String title = HashUtils.textOf(titleInput);
                        // An empty title is replaced in the message by the generic word for
                        // "lesson".
                        if (title.length() <= 0) title = "الدرس";
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder3 =
                                new androidx.appcompat.app.AlertDialog.Builder(activity2)
                                        .setTitle("تأكيد الخروج");
                        alertDialogBuilder3.setMessage(
                                HashUtils
                                        .concat(
                                                "لديك تعديلات غير محفوظة في الدرس: ",
                                                title,
                                                "\nهل تريد الخروج دون حفظ؟"));
                        // Three choices: the positive button discards through
                        // EditLessonDialogClickListener kind 2, the negative keeps editing via
                        // DialogDismissListener kind 10, and the neutral, labelled save and exit,
                        // uses EditLessonDialogClickListener kind 0.
                        alertDialogBuilder3.setPositiveButton(
                                "خروج دون حفظ",
                                new EditLessonDialogClickListener(
                                        activity2, 2));
                        alertDialogBuilder3.setNegativeButton(
                                "البقاء والتعديل",
                                new DialogDismissListener(10));
                        alertDialogBuilder3.setNeutralButton(
                                "حفظ والخروج",
                                new EditLessonDialogClickListener(
                                        activity2, 0));
                        alertDialogBuilder3.show();
                        break;
                    } else {
                        // With no unsaved changes, the screen closes without asking.
                        activity2.finish();
                        break;
                    }
                }
            default:
                EditLessonActivity activity3 = this.activity;
                // Saving is blocked while an upload runs; otherwise the whole save is left to
                // validateAndSave.
                if (!activity3.isUploading) {
                    activity3.validateAndSave();
                    break;
                } else {
                    Toast.makeText(
                                    activity3,
                                    "جاري الرفع، يرجى الانتظار",
                                    0)
                            .show();
                    break;
                }
        }
    }
}
