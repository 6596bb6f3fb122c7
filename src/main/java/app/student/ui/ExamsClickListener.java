/*
 * Handles the button taps on the exams screen, with the mode given at construction choosing the
 * action: 0 closes the activity, 1 loads exams or asks for a login depending on the session, 2
 * opens a semester picker, and any other value logs out. Every action reads from or calls into the
 * shared ExamsActivity. Its svuManager must be initialized before mode 1 or the logout mode runs,
 * and its sharedPreferences before the logout mode runs, or a Kotlin uninitialized-property
 * exception is thrown.
 */
package app.student.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.student.ExamsActivity;

import app.svu.SvuSession;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;

public final class ExamsClickListener implements View.OnClickListener {
    /**
     * Selects the branch onClick runs; every value other than 0, 1 and 2 falls through to the
     * logout branch.
     */
    public final int mode;
    public final ExamsActivity activity;

    public ExamsClickListener(ExamsActivity examsActivity, int mode) {
        this.mode = mode;
        this.activity = examsActivity;
    }

    @Override
    public final void onClick(View view) {
        String label;
        int mode = this.mode;
        ExamsActivity examsActivity = this.activity;
        switch (mode) {
            case 0:
                examsActivity.finish();
                return;
            case 1:
                SvuSession svuSession = examsActivity.svuManager;
                // A null session means the lateinit property was never assigned, and the thrown
                // exception names it.
                if (svuSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                // A logged-in session reloads exams directly; otherwise the login dialog is shown
                // and loading waits for its outcome.
                if (svuSession.isLoggedIn) {
                    examsActivity.loadExams();
                    return;
                } else {
                    examsActivity.showLoginDialog();
                    return;
                }
            case 2:
                if (!examsActivity.semesterList.isEmpty()) {
                    if (examsActivity.semesterList.isEmpty()) {
                        Toast.makeText(examsActivity, "لا توجد فصول دراسية متاحة", 0).show();
                        return;
                    }
                    ArrayList<CourseCodeInfo> arrayList = examsActivity.semesterList;
                    // Presized to the semester count, because collectionSizeOrDefault returns the
                    // real size for a collection and uses 10 only for other iterables.
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    for (CourseCodeInfo semester : arrayList) {
                        // Marks the currently selected semester with a check mark, matched by
                        // CourseCodeInfo equality. Labels are built in semesterList order, so dialog
                        // index i is semesterList.get(i).
                        if (Intrinsics.areEqual(semester, examsActivity.selectedSemester)) {
                            label = "✅ " + semester;
                        } else {
                            label = semester.toString();
                        }
                        arrayList2.add(label);
                    }
                    // The array keeps the labels in semesterList order, and ExamsDialogListener
                    // mode 1 relies on that to turn the tapped index back into a semester.
                    Object[] array = arrayList2.toArray(new String[0]);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(examsActivity);
                    alertDialogBuilder.setTitle("اختر الفصل الدراسي");
                    alertDialogBuilder.setItems((CharSequence[]) array, new ExamsDialogListener(examsActivity, 1));
                    alertDialogBuilder.setNegativeButton("إلغاء", null);
                    alertDialogBuilder.show();
                    return;
                }
                // Reached when there are no semesters, so a short toast (duration 0 is
                // Toast.LENGTH_SHORT) is shown instead of an empty dialog.
                Toast.makeText(examsActivity, "لا توجد فصول دراسية متاحة", 0).show();
                return;
            default:
                SvuSession svuSession2 = examsActivity.svuManager;
                if (svuSession2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                SharedPreferences sharedPreferences = examsActivity.sharedPreferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                // Clears the stored session through the preferences, shows a short toast and
                // reopens the login dialog, so the user stays on the exams screen.
                svuSession2.clearSession(sharedPreferences);
                Toast.makeText(examsActivity, "تم تسجيل الخروج", 0).show();
                examsActivity.showLoginDialog();
                return;
        }
    }
}
