/*
 * Acts on a lesson chosen from the teacher's course-details list, and the kind number picks the
 * action. Kind 0 asks for confirmation before deleting. Kind 1 opens EditLessonActivity through
 * the activity's result launcher, with the lesson's fields as extras. Other kinds open the student
 * LessonActivity as a teacher preview. Each branch returns Unit so the handler fits a Kotlin
 * one-argument function.
 */
package app.course2;

import util.HashUtils;

import android.content.Intent;

import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;

import app.teacher.Lesson;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
public final class LessonActionHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final CourseDetailsTeacherActivity activity;

    public LessonActionHandler(CourseDetailsTeacherActivity courseDetailsTeacherActivity, int i) {
        this.kind = i;
        this.activity = courseDetailsTeacherActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
        Lesson lesson = (Lesson) obj;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lesson, "lesson");
                // Deleting needs a teacher ID; an empty one shows a toast saying the teacher ID is
                // missing, and no dialog appears.
                if (courseDetailsTeacherActivity.teacherId.length() == 0) {
                    courseDetailsTeacherActivity.showToast("معرف المعلم غير موجود");
                } else {
                    // The dialog warns that the lesson's video and PDF files will be deleted
                    // permanently. Only the positive button acts, passing the lesson to
                    // DialogActionListener with action 6; the negative button has no listener and
                    // just dismisses.
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(courseDetailsTeacherActivity).setTitle("حذف الدرس");
                    dialogBuilder.setMessage(util.HashUtils.n("هل أنت متأكد من حذف درس \"", lesson.title, "\"؟\nسيتم حذف جميع ملفات الدرس (الفيديو والـ PDF) بشكل نهائي."));
                    dialogBuilder.setPositiveButton("حذف", new teacher.courses.DialogActionListener(courseDetailsTeacherActivity, lesson, 6));
                    dialogBuilder.setNegativeButton("إلغاء", null);
                    dialogBuilder.show();
                }
                return Unit.INSTANCE;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lesson, "lesson");
                // Edit extras use lower-case snake_case keys, unlike the upper-case keys of the
                // preview branch below, and the receiving screen must read the same names.
                Intent intent = new Intent(courseDetailsTeacherActivity, (Class<?>) EditLessonActivity.class);
                intent.putExtra("lesson_id", lesson.id);
                intent.putExtra("course_id", courseDetailsTeacherActivity.courseId);
                intent.putExtra("teacher_id", courseDetailsTeacherActivity.teacherId);
                intent.putExtra("lesson_title", lesson.title);
                intent.putExtra("lesson_description", lesson.description);
                intent.putExtra("lesson_duration", lesson.duration);
                String videoUrl = lesson.videoUrl;
                intent.putExtra("video_url", videoUrl);
                String pdfUrl = lesson.pdfUrl;
                intent.putExtra("pdf_url", pdfUrl);
                intent.putExtra("order_number", lesson.orderNumber);
                intent.putExtra("is_free_preview", lesson.isFreePreview);
                // has_video and has_pdf are true only for non-null, non-empty URLs, so an empty
                // string counts as no file.
                intent.putExtra("has_video", !(videoUrl == null || videoUrl.length() == 0));
                intent.putExtra("has_pdf", !(pdfUrl == null || pdfUrl.length() == 0));
                // The file name is the URL text after the last slash, or the whole URL when it has
                // none; files/lesson.mp4 gives lesson.mp4.
                if (videoUrl != null && videoUrl.length() != 0) {
                    intent.putExtra("video_file_name", kotlin.text.StringsKt.substringAfterLast(videoUrl, '/', videoUrl));
                }
                if (pdfUrl != null && pdfUrl.length() != 0) {
                    intent.putExtra("pdf_file_name", kotlin.text.StringsKt.substringAfterLast(pdfUrl, '/', pdfUrl));
                }
                // Launching through editLauncher rather than startActivity lets this screen
                // receive the edit result; an unbound launcher throws
                // UninitializedPropertyAccessException.
                ActivityResultLauncher editLauncher = courseDetailsTeacherActivity.editLauncher;
                if (editLauncher != null) {
                    editLauncher.launch(intent);
                    return Unit.INSTANCE;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("editLessonLauncher");
                throw null;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lesson, "lesson");
                courseDetailsTeacherActivity.getClass();
                // Any exception while building or starting the preview is printed and shown in a
                // toast saying the lesson cannot be opened, rather than propagating.
                try {
                    Intent previewIntent = new Intent(courseDetailsTeacherActivity, (Class<?>) com.elrenix.svust.student.LessonActivity.class);
                    String id = lesson.id;
                    String previewPdfUrl = lesson.pdfUrl;
                    String previewVideoUrl = lesson.videoUrl;
                    previewIntent.putExtra("LESSON_ID", id);
                    previewIntent.putExtra("COURSE_ID", courseDetailsTeacherActivity.courseId);
                    previewIntent.putExtra("IS_FREE_PREVIEW", lesson.isFreePreview);
                    previewIntent.putExtra("FROM_TEACHER_PREVIEW", true);
                    previewIntent.putExtra("LESSON_TITLE", lesson.title);
                    previewIntent.putExtra("LESSON_DESCRIPTION", lesson.description);
                    // Media URLs are added only when non-empty, so the student screen finds no
                    // extra at all rather than an empty string.
                    if (previewVideoUrl != null && previewVideoUrl.length() != 0) {
                        previewIntent.putExtra("VIDEO_URL", previewVideoUrl);
                    }
                    if (previewPdfUrl != null && previewPdfUrl.length() != 0) {
                        previewIntent.putExtra("PDF_URL", previewPdfUrl);
                    }
                    courseDetailsTeacherActivity.startActivity(previewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    courseDetailsTeacherActivity.showToast("لا يمكن فتح الدرس: " + e.getMessage());
                }
                return Unit.INSTANCE;
        }
    }
}
