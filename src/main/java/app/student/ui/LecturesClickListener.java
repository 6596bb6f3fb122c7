/*
 * Handles button taps on the lectures screen by mode: 0 closes the activity, 1 opens a semester
 * picker, 2 loads lectures or asks for a login, and any other value logs out and closes the
 * screen. The picker reads the activity's semesters set, keeps the entries that pass
 * LecturesActivity.isSemesterCode, and hands that list to a DialogActionListener. Its svuManager
 * must be initialized before mode 2 or logout runs, and its sharedPreferences before logout runs.
 */
package app.student.ui;

import util.HashUtils;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.student.LecturesActivity;

import app.svu.SvuSession;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import teacher.courses.DialogActionListener;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class LecturesClickListener implements View.OnClickListener {
    public final int mode;
    public final LecturesActivity activity;

    public LecturesClickListener(LecturesActivity lecturesActivity, int mode) {
        this.mode = mode;
        this.activity = lecturesActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        LecturesActivity lecturesActivity = this.activity;
        switch (mode) {
            case 0:
                lecturesActivity.finish();
                return;
            case 1:
                // A LinkedHashSet keeps insertion order without duplicates, so each semester
                // appears once, in the order it was added.
                LinkedHashSet linkedHashSet = lecturesActivity.semesters;
                if (linkedHashSet.isEmpty()) {
                    Toast.makeText(lecturesActivity, "لا توجد فصول دراسية متاحة", 0).show();
                    return;
                }
                Iterable iterable = linkedHashSet;
                ArrayList arrayList = new ArrayList();
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Entries failing isSemesterCode are dropped; for example, from {a, b, c} with
                    // only b passing, the dialog lists just b.
                    if (LecturesActivity.isSemesterCode((String) next)) {
                        arrayList.add(next);
                    }
                }
                List validSemesters = CollectionsKt.toList(arrayList);
                // A separate toast tells apart having no semesters at all from having semesters
                // that all fail the check.
                if (validSemesters.isEmpty()) {
                    Toast.makeText(lecturesActivity, "لا توجد فصول دراسية صالحة", 0).show();
                    return;
                }
                Iterable<String> iterable2 = validSemesters;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                for (String str : iterable2) {
                    // Only the current selection, matched by string equality with
                    // selectedSemester, gets the check-mark prefix.
                    if (Intrinsics.areEqual(str, lecturesActivity.selectedSemester)) {
                        str = HashUtils.concat("✅ ", str);
                    }
                    arrayList2.add(str);
                }
                Object[] array = arrayList2.toArray(new String[0]);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(lecturesActivity);
                alertDialogBuilder.setTitle("اختر الفصل الدراسي");
                // The unprefixed validSemesters list goes to the listener, not the labels, so
                // dialog index i lines up with entry i of that list; 9 selects the listener's
                // mode.
                alertDialogBuilder.setItems((CharSequence[]) array, new DialogActionListener(lecturesActivity, validSemesters, 9));
                alertDialogBuilder.setNegativeButton("إلغاء", null);
                alertDialogBuilder.show();
                return;
            case 2:
                SvuSession svuSession = lecturesActivity.svuManager;
                if (svuSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                // A logged-in session goes straight to checkLoginAndLoad; otherwise the login
                // dialog is shown first.
                if (svuSession.isLoggedIn) {
                    lecturesActivity.checkLoginAndLoad();
                    return;
                } else {
                    lecturesActivity.showLoginDialog();
                    return;
                }
            default:
                SharedPreferences sharedPreferences = lecturesActivity.sharedPreferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The saved username and password are removed and the remember flag is set false
                // before the session is cleared.
                edit.remove(lecturesActivity.KEY_SVU_USERNAME);
                edit.remove(lecturesActivity.KEY_SVU_PASSWORD);
                edit.putBoolean(lecturesActivity.KEY_SVU_REMEMBER, false);
                edit.apply();
                SvuSession svuSession2 = lecturesActivity.svuManager;
                if (svuSession2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                SharedPreferences sharedPreferences2 = lecturesActivity.sharedPreferences;
                if (sharedPreferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                svuSession2.clearSession(sharedPreferences2);
                Toast.makeText(lecturesActivity, "تم تسجيل الخروج", 0).show();
                // Unlike the exams logout, this closes the screen instead of reopening the login
                // dialog.
                lecturesActivity.finish();
                return;
        }
    }
}
