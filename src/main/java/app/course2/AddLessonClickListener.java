/*
 * Handles every click on the add-lesson screen. The action is chosen by the actionId fixed at
 * construction, and each action reads and writes the AddLessonActivity's fields directly. Most
 * branches first check the activity's isUploading flag: while an upload runs, the screen will not
 * close, change or remove files, and offers to cancel instead. Case 2 checks the form and asks for
 * confirmation; it only attaches AddLessonDialogListener to the confirm button and sends nothing
 * itself. Case 4 and the default branch clear the chosen video or PDF and put the matching views
 * back in their empty layout.
 */
package app.course2;

import util.HashUtils;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.package_cource.AddLessonActivity;

public final class AddLessonClickListener implements View.OnClickListener {
    /**
     * Picks the branch of onClick: values 0 to 5 each have their own case, and any other value
     * takes the default branch, which clears the PDF selection.
     */
    public final int actionId;
    /**
     * Activity whose fields each click reads and changes; the listener keeps a reference to it for
     * as long as the listener itself is held.
     */
    public final AddLessonActivity activity;

    public AddLessonClickListener(AddLessonActivity addLessonActivity, int actionId) {
        this.actionId = actionId;
        this.activity = addLessonActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                AddLessonActivity addLessonActivity = this.activity;
                // Case 0: with no upload running the activity simply finishes. Otherwise a dialog
                // with a single dismissing button appears and the activity stays open.
                if (!addLessonActivity.isUploading) {
                    addLessonActivity.finish();
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(addLessonActivity);
                alertDialogBuilder.setTitle("جاري الرفع");
                alertDialogBuilder.setMessage("لا يمكن الخروج الآن، يرجى الانتظار حتى اكتمال الرفع.");
                alertDialogBuilder.setPositiveButton("حسناً", null);
                alertDialogBuilder.show();
                return;
            case 1:
                AddLessonActivity addLessonActivity2 = this.activity;
                // Case 1: during an upload, confirming hands the activity and code 3 to
                // AddLessonDialogListener, and declining just closes the dialog.
                if (addLessonActivity2.isUploading) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(addLessonActivity2);
                    alertDialogBuilder2.setTitle("إلغاء الرفع");
                    alertDialogBuilder2.setMessage("هل أنت متأكد من إلغاء عملية الرفع؟");
                    alertDialogBuilder2.setPositiveButton("نعم", new AddLessonDialogListener(addLessonActivity2, 3));
                    alertDialogBuilder2.setNegativeButton("لا", null);
                    alertDialogBuilder2.show();
                    return;
                }
                // With no upload running, a chosen video or PDF makes the screen ask before
                // discarding it, with code 2 on confirm; with neither chosen it finishes at once.
                if (addLessonActivity2.videoUri != null || addLessonActivity2.pdfUri != null) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder3 = new androidx.appcompat.app.AlertDialog.Builder(addLessonActivity2);
                    alertDialogBuilder3.setTitle("تأكيد الإلغاء");
                    alertDialogBuilder3.setMessage("سيتم فقدان الملفات المحددة. هل أنت متأكد؟");
                    alertDialogBuilder3.setPositiveButton("نعم", new AddLessonDialogListener(addLessonActivity2, 2));
                    alertDialogBuilder3.setNegativeButton("لا", null);
                    alertDialogBuilder3.show();
                    return;
                }
                addLessonActivity2.finish();
                return;
            case 2:
                AddLessonActivity addLessonActivity3 = this.activity;
                // Case 2: titleInput and durationInput must be set before any click. If either is
                // null, the Kotlin intrinsic throws UninitializedPropertyAccessException, so the
                // throw null after it is never reached.
                EditText textInputEditText = addLessonActivity3.titleInput;
                if (textInputEditText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                    throw null;
                }
                String title = util.HashUtils.textOf(textInputEditText);
                EditText textInputEditText2 = addLessonActivity3.durationInput;
                if (textInputEditText2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                    throw null;
                }
                String duration = util.HashUtils.textOf(textInputEditText2);
                // Checks run in the order title, duration, video and stop at the first failure, so
                // only one error shows at a time; for example, an empty title with an empty
                // duration marks only the title field.
                if (title.length() == 0) {
                    TextView textView = addLessonActivity3.titleInput;
                    if (textView != null) {
                        textView.setError("الرجاء إدخال عنوان الدرس");
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                        throw null;
                    }
                }
                if (duration.length() == 0) {
                    TextView textView2 = addLessonActivity3.durationInput;
                    if (textView2 != null) {
                        textView2.setError("الرجاء إدخال مدة الدرس");
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                        throw null;
                    }
                }
                // A video is required, while the PDF is optional; when pdfUri is null both the
                // size and the PDF summary fall back to the same fixed placeholder text.
                Uri uri = addLessonActivity3.videoUri;
                if (uri == null) {
                    addLessonActivity3.showErrorDialog("الرجاء اختيار ملف فيديو");
                    return;
                }
                // getFileSizeText runs here on each confirmation click, once for the video and
                // once more only if a PDF is chosen.
                String fileSizeText = addLessonActivity3.getFileSizeText(uri);
                Uri uri2 = addLessonActivity3.pdfUri;
                String fileSizeText2 = uri2 != null ? addLessonActivity3.getFileSizeText(uri2) : "لا يوجد";
                // pendingTitle supplies the name shown for the video and pendingDescription the
                // name shown for the PDF. With a PDF chosen, its summary reads that name followed
                // by its size in parentheses.
                String videoFileName = addLessonActivity3.pendingTitle;
                Uri uri3 = addLessonActivity3.pdfUri;
                String pdfSummary;
                if (uri3 != null) {
                    pdfSummary = addLessonActivity3.pendingDescription + " (" + fileSizeText2 + ")";
                } else {
                    pdfSummary = "لا يوجد";
                }
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder4 = new androidx.appcompat.app.AlertDialog.Builder(addLessonActivity3);
                alertDialogBuilder4.setTitle("تأكيد رفع الدرس");
                // trimIndent drops the blank first and last lines and removes the twelve-space
                // indent the message lines share, so the dialog text starts at the left margin.
                alertDialogBuilder4.setMessage(kotlin.text.StringsKt.trimIndent("\n            سيتم رفع الملفات التالية إلى السيرفر:\n            \n            📹 ملف الفيديو: " + videoFileName + " (" + fileSizeText + ")\n            📚 ملف PDF: " + pdfSummary + "\n            \n            هل أنت متأكد من رفع الدرس؟\n            \n            ملاحظة: سيتم رفع الملف تباعاً ولا تغلق التطبيق حتى اكتمال الرفع.\n        "));
                // Only the confirm button goes on, by handing code 0 to AddLessonDialogListener;
                // the negative button leaves the form and the chosen files as they are.
                alertDialogBuilder4.setPositiveButton("نعم، رفع", new AddLessonDialogListener(addLessonActivity3, 0));
                alertDialogBuilder4.setNegativeButton("إلغاء", null);
                alertDialogBuilder4.show();
                return;
            case 3:
                AddLessonActivity addLessonActivity4 = this.activity;
                if (!addLessonActivity4.isUploading) {
                    // Case 3: the picker is limited to video MIME types, and the result goes to
                    // whatever callback the activity registered with videoPickerLauncher.
                    addLessonActivity4.videoPickerLauncher.launch("video/*");
                    return;
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(addLessonActivity4, "لا يمكن التغيير أثناء الرفع", 0).show();
                    return;
                }
            case 4:
                AddLessonActivity addLessonActivity5 = this.activity;
                if (addLessonActivity5.isUploading) {
                    Toast.makeText(addLessonActivity5, "لا يمكن الإزالة أثناء الرفع", 0).show();
                    return;
                }
                // Case 4: clearing videoUri makes case 2 reject submission until a new video is
                // picked, and pendingTitle is emptied so no old name is shown later.
                addLessonActivity5.videoUri = null;
                addLessonActivity5.pendingTitle = "";
                ImageView imageView = addLessonActivity5.videoThumbnail;
                if (imageView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgVideoThumbnail");
                    throw null;
                }
                // 0 is View.VISIBLE and 8 is View.GONE: the thumbnail shows again while the file
                // name, remove button and info panel are hidden.
                imageView.setVisibility(0);
                View view2 = addLessonActivity5.videoFileNameView;
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoFileName");
                    throw null;
                }
                view2.setVisibility(8);
                View view3 = addLessonActivity5.removeVideoButton;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnRemoveVideo");
                    throw null;
                }
                view3.setVisibility(8);
                View view4 = addLessonActivity5.videoInfoLayout;
                if (view4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutVideoInfo");
                    throw null;
                }
                view4.setVisibility(8);
                // Puts the select button's label back to its fixed default text.
                TextView textView3 = addLessonActivity5.selectVideoButton;
                if (textView3 != null) {
                    textView3.setText("📹 اختيار ملف فيديو");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSelectVideo");
                    throw null;
                }
            case 5:
                AddLessonActivity addLessonActivity6 = this.activity;
                if (!addLessonActivity6.isUploading) {
                    // Case 5 works like case 3 for PDFs, limiting the picker to application/pdf.
                    addLessonActivity6.pdfPickerLauncher.launch("application/pdf");
                    return;
                } else {
                    Toast.makeText(addLessonActivity6, "لا يمكن التغيير أثناء الرفع", 0).show();
                    return;
                }
            default:
                AddLessonActivity addLessonActivity7 = this.activity;
                if (addLessonActivity7.isUploading) {
                    Toast.makeText(addLessonActivity7, "لا يمكن الإزالة أثناء الرفع", 0).show();
                    return;
                }
                // Default branch: the PDF counterpart of case 4. Clearing pdfUri makes case 2
                // summarise the PDF as absent; the placeholder and select button then show and the
                // selected-file panel hides.
                addLessonActivity7.pdfUri = null;
                addLessonActivity7.pendingDescription = "";
                View view5 = addLessonActivity7.pdfPlaceholderLayout;
                if (view5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutPdfPlaceholder");
                    throw null;
                }
                view5.setVisibility(0);
                View view6 = addLessonActivity7.pdfSelectedLayout;
                if (view6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutPdfSelected");
                    throw null;
                }
                view6.setVisibility(8);
                TextView textView4 = addLessonActivity7.pdfFileNameView;
                if (textView4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfFileName");
                    throw null;
                }
                textView4.setText("لم يتم اختيار ملف PDF");
                View view7 = addLessonActivity7.selectPdfButton;
                if (view7 != null) {
                    view7.setVisibility(0);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSelectPdf");
                    throw null;
                }
        }
    }
}
