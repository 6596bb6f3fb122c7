/*
 * Runnable that updates the exams screen by mode: 0 writes the selected semester onto the semester
 * button, 1 and 2 choose the last or first semester after data loads, and any other value reports
 * a fetch error. Modes 1 and 2 post mode 0 back through runOnUiThread so the button label follows
 * the new selection. When there are no semesters, they show every course unfiltered.
 */
package app.student.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.student.ExamsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
public final class ExamsLoadTask implements Runnable {
    public final int mode;
    public final ExamsActivity activity;

    public ExamsLoadTask(ExamsActivity examsActivity, int mode) {
        this.mode = mode;
        this.activity = examsActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ExamsActivity examsActivity = this.activity;
        switch (mode) {
            case 0:
                TextView textView = examsActivity.semesterButton;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSelectSemester");
                    throw null;
                }
                // With no selection the button keeps the default prompt text.
                CourseCodeInfo semester = examsActivity.selectedSemester;
                String label = "اختر الفصل الدراسي";
                if (semester != null) {
                    String semesterLabel = semester.toString();
                    // Falls back to the prompt if toString yields null.
                    if (semesterLabel == null) {
                        semesterLabel = "اختر الفصل الدراسي";
                    }
                    label = semesterLabel;
                }
                textView.setText(label);
                return;
            case 1: {
                examsActivity.updateHeader();
                if (!examsActivity.semesterList.isEmpty()) {
                    // Takes the last entry; for example, with [A, B, C] it selects C, saves it,
                    // filters the courses to it, then refreshes the label and the totals.
                    CourseCodeInfo lastSemester = (CourseCodeInfo) CollectionsKt.lastOrNull(examsActivity.semesterList);
                    examsActivity.selectedSemester = lastSemester;
                    if (lastSemester != null) {
                        examsActivity.saveSelectedSemester(lastSemester);
                        examsActivity.filterCourses();
                        examsActivity.runOnUiThread(new ExamsLoadTask(examsActivity, 0));
                        examsActivity.updateTotals();
                        return;
                    }
                    // On a non-empty list lastOrNull returns null only if that entry itself is
                    // null; every course is shown in that case.
                    examsActivity.filteredCourses = examsActivity.courses;
                    examsActivity.updateTotals();
                    return;
                }
                // With no semesters, filtering is skipped and filteredCourses refers to the same
                // list object as courses.
                examsActivity.filteredCourses = examsActivity.courses;
                examsActivity.updateTotals();
                return;
            }
            case 2:
                if (!examsActivity.semesterList.isEmpty()) {
                    // Same as mode 1 but takes the first entry; checkNotNull throws on a null
                    // entry instead of falling back to all courses.
                    CourseCodeInfo firstSemester = (CourseCodeInfo) CollectionsKt.firstOrNull(examsActivity.semesterList);
                    examsActivity.selectedSemester = firstSemester;
                    Intrinsics.checkNotNull(firstSemester);
                    examsActivity.saveSelectedSemester(firstSemester);
                    examsActivity.runOnUiThread(new ExamsLoadTask(examsActivity, 0));
                    examsActivity.filterCourses();
                    examsActivity.updateTotals();
                    return;
                }
                examsActivity.filteredCourses = examsActivity.courses;
                examsActivity.updateTotals();
                return;
            default: {
                // Hides the progress indicator before the short error toast, then calls
                // refreshFromManager on the activity.
                examsActivity.dismissProgress();
                Toast.makeText(examsActivity, "❌ خطأ في جلب البيانات", 0).show();
                ExamsActivity.refreshFromManager(examsActivity);
                return;
            }
        }
    }
}
