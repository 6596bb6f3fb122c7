/*
 * Handles button and list-item clicks for dialogs across several teacher, admin, student and
 * document screens. actionType picks the branch, and first and second carry the two objects that
 * branch needs. Their types differ per branch and are cast without checks. For list dialogs, which
 * is used as an index into the options held in first or second. Some branches act locally by
 * updating views or preferences or starting activities. Others post a request through a client
 * held by the screen and pass the response to a callback. The status list branch opens a
 * confirmation dialog whose yes button is another listener of this class.
 */
package teacher.courses;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.admin.ui2.Account;
import app.admin.ui2.AccountsCallback;
import app.admin.ui2.Course;
import app.ai.DocumentConverterFragment;
import app.callback.DeleteCallback;
import app.course.ApiResponseHandler;
import app.course.AdminApiClient;
import app.course.ResponseHandler;
import app.course2.LessonDeleteCallback;
import app.login.DialogDismissListener;
import app.net.ApiClient;
import app.net.CourseSyncer;
import app.teacher.Lesson;
import app.teacher.StoreHolder;
import app.teacher.TeacherCourse;
import util.HashUtils;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.AdminCourseDetailsActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;
import com.elrenix.svust.student.LecturesActivity;
import com.elrenix.svust.teacher.TeacherPayments;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import kotlin.Pair;
import kotlin.collections.MapsKt;
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /** Selects which dialog action this listener performs. */
    public final int actionType;

    /**
     * Meaning depends on actionType: the owning screen, holder, option list or status array, cast
     * in onClick.
     */
    public final Object first;

    /**
     * Meaning depends on actionType: the course, lesson, account, status, file, option list or
     * report id.
     */
    public final Object second;

    /**
     * Arguments go in the order first, second, actionType. A pair of the wrong types for the
     * chosen branch throws ClassCastException only when the dialog is clicked.
     */
    public DialogActionListener(Object obj, Object obj2, int i) {
        this.actionType = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int actionType = this.actionType;
        Object second = this.second;
        Object first = this.first;
        switch (actionType) {
            // Deletes the course's lessons through teacher_lessons.php. The course record is not
            // touched here. The response goes to a CourseDeleteCallback holding the holder, course
            // and isPending.
            case 0: {
                Pair[] params = new Pair[3];
                CourseViewHolder2 holder = (CourseViewHolder2) first;
                TeacherCourse course = (TeacherCourse) second;
                // Pending is recomputed from the course status at click time, not taken from the
                // bound row.
                boolean isPending = course.status.equals("pending");
                CourseAdapter2 adapter = holder.adapter;
                // Shows progress to the host screen before the request starts.
                adapter.onStatusChange.invoke("جاري حذف دروس الدورة وملفاتها...");
                StoreHolder courseManager = adapter.courseManager;
                String courseId = course.courseId;
                String teacherId = adapter.teacherId;
                CourseDeleteCallback onLessonsDeleted = new CourseDeleteCallback(holder, course, isPending);
                // Throws if courseManager is null, before the parameters are used.
                courseManager.getClass();
                Intrinsics.checkNotNullParameter(teacherId, "teacherId");
                params[0] = new Pair("action", "delete_course_lessons");
                params[1] = new Pair("course_id", courseId);
                params[2] = new Pair("teacher_id", teacherId);
                Map map = MapsKt.mapOf(params);
                courseManager.store.post("teacher_lessons.php", map, new ResponseHandler(15, onLessonsDeleted));
                return;
            }
            // Opens the editor for the chosen course, then closes this dialog.
            case 1: {
                Context context = (AdminAllCoursesActivity) first;
                Course course = (Course) second;
                Intent intent = new Intent(context, EditCourseActivity.class);
                // EditCourseActivity reads course_id and teacher_id (the course's teacher).
                intent.putExtra("course_id", course.courseId);
                intent.putExtra("teacher_id", course.teacherId);
                context.startActivity(intent);
                dialog.dismiss();
                return;
            }
            // which must be a valid index into statuses. The chosen status is not applied yet; it
            // is passed to a confirmation dialog.
            case 2: {
                String[] statuses = (String[]) first;
                AdminCourseDetailsActivity activity = (AdminCourseDetailsActivity) second;
                String status = statuses[which];
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("تأكيد تغيير الحالة");
                String message = HashUtils.concat("هل أنت متأكد من تغيير حالة الدورة إلى '", status, "'؟");
                builder.setMessage(message);
                // Yes chains to branch 3 with the activity and the chosen status; No only
                // dismisses.
                builder.setPositiveButton("نعم", new DialogActionListener(activity, status, 3));
                builder.setNegativeButton("لا", new DialogDismissListener(4));
                builder.create().show();
                // Closes the status list, so only the confirmation dialog stays open.
                dialog.dismiss();
                return;
            }
            case 3: {
                AdminCourseDetailsActivity activity = (AdminCourseDetailsActivity) first;
                String status = (String) second;
                activity.updateCourseStatus(status);
                // The short toast appears right after updateCourseStatus returns; it does not wait
                // on any result from that call.
                Toast.makeText(activity, "تم تغيير حالة الدورة إلى ".concat(status), 0).show();
                dialog.dismiss();
                return;
            }
            case 4: {
                FinancialAccountsActivity activity = (FinancialAccountsActivity) first;
                Account account = (Account) second;
                String accountId = account.accountId;
                // Loading is switched on before the request, and AccountsCallback receives the
                // response.
                activity.setLoading(true);
                Map map = MapsKt.mapOf(new Pair("account_id", accountId));
                ApiClient apiClient = activity.apiClient;
                // An unset apiClient throws UninitializedPropertyAccessException here, before any
                // request is sent.
                if (apiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                    throw null;
                }
                apiClient.post("delete_account.php", map, new AccountsCallback(activity, 0));
                dialog.dismiss();
                return;
            }
            case 5: {
                RegistrationRequests requests = (RegistrationRequests) first;
                // The map is keyed by list position, so which is boxed to an Integer for the
                // lookup. A position with no key sets the filter to null before the reload.
                requests.statusFilter = (String) ((Map) second).get(which);
                requests.loadRequests();
                return;
            }
            case 6: {
                CourseDetailsTeacherActivity activity = (CourseDetailsTeacherActivity) first;
                Lesson lesson = (Lesson) second;
                // The progress bar is shown before either path; the null checks let the bar be
                // absent.
                LinearProgressIndicator progressIndicator = activity.progressBar;
                if (progressIndicator != null) {
                    progressIndicator.setIndeterminate(true);
                }
                View view = activity.progressBar;
                if (view != null) {
                    view.setVisibility(0);
                }
                String videoUrl = lesson.videoUrl;
                // Files are deleted first when either URL is non-empty. For example, an empty
                // video URL with a PDF URL still takes the file path. Only when both are null or
                // empty is the lesson deleted directly.
                if (videoUrl == null || videoUrl.length() == 0) {
                    String pdfUrl = lesson.pdfUrl;
                    if (pdfUrl == null || pdfUrl.length() == 0) {
                        // Nothing stored on the server for this lesson, only the record itself goes
                        activity.deleteLesson(lesson);
                        return;
                    }
                }
                CourseSyncer lessonManager = activity.lessonManager;
                // An unset lessonManager throws UninitializedPropertyAccessException here.
                if (lessonManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lessonManager");
                    throw null;
                }
                // The file deletion result goes to a LessonDeleteCallback holding the activity and
                // the lesson.
                lessonManager.deleteLessonFiles(activity.courseId, lesson.id, lesson.videoUrl, lesson.pdfUrl, new LessonDeleteCallback(activity, lesson, 0));
                return;
            }
            // Applies the chosen status to the status view and to courseStatus only; no request is
            // sent from here.
            case 7: {
                String[] statuses = (String[]) first;
                CourseDetailsTeacherActivity activity = (CourseDetailsTeacherActivity) second;
                String status = statuses[which];
                TextView view = (TextView) activity.findViewById(R.id.tvCourseStatus);
                if (view != null) {
                    view.setText(status);
                }
                activity.courseStatus = status;
                activity.showToast("تم تغيير الحالة إلى: " + status);
                return;
            }
            case 8: {
                ArrayList options = (ArrayList) first;
                EditLessonActivity activity = (EditLessonActivity) second;
                // Options are matched by their exact label text, emoji included, and a label not
                // listed does nothing.
                String option = (String) options.get(which);
                switch (option) {
                    case "📄 إضافة ملف PDF": {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("application/pdf");
                        intent.addCategory("android.intent.category.OPENABLE");
                        try {
                            Intent chooser = Intent.createChooser(intent, "اختر ملف PDF");
                            Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");
                            // Request code 202 marks a PDF pick and 201 a video pick, so the two
                            // can be told apart when the result returns.
                            activity.startActivityForResult(chooser, 202);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "يرجى تثبيت مدير الملفات", 0).show();
                        }
                        break;
                    }
                    case "🎬 إضافة فيديو": {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("video/*");
                        intent.addCategory("android.intent.category.OPENABLE");
                        try {
                            Intent chooser = Intent.createChooser(intent, "اختر ملف فيديو");
                            Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");
                            activity.startActivityForResult(chooser, 201);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "يرجى تثبيت مدير الملفات", 0).show();
                        }
                        break;
                    }
                    case "❌ إلغاء":
                        dialog.dismiss();
                        break;
                }
                return;
            }
            case 9: {
                LecturesActivity activity = (LecturesActivity) first;
                List options = (List) second;
                // The chosen semester is saved under KEY_SELECTED_SEMESTER before lectures reload,
                // so it is kept for later. apply() writes to storage in the background.
                activity.selectedSemester = (String) options.get(which);
                SharedPreferences preferences = activity.sharedPreferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(activity.KEY_SELECTED_SEMESTER, activity.selectedSemester);
                editor.apply();
                activity.loadLectures();
                dialog.dismiss();
                return;
            }
            case 10:
                ((DocumentConverterFragment) first).onFileSelected((File) second);
                return;
            case 11: {
                List files = (List) first;
                DocumentConverterFragment fragment = (DocumentConverterFragment) second;
                // Only indices below the list size are used; for example, which 3 with three files
                // does nothing.
                if (which < files.size()) {
                    fragment.onFileSelected((File) files.get(which));
                }
                return;
            }
            // Any actionType other than 0 to 11 deletes a payment report, and repository must be
            // set.
            default: {
                TeacherPayments payments = (TeacherPayments) first;
                String reportId = (String) second;
                AdminApiClient repository = payments.repository;
                if (repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                DeleteCallback onDeleted = new DeleteCallback(payments, reportId, 28);
                Map map = MapsKt.mapOf(new Pair("report_id", reportId));
                // The request goes through repository.client, and the DeleteCallback gets the
                // response through an ApiResponseHandler.
                repository.client.post("delete_payment_report.php", map, new ApiResponseHandler(repository, onDeleted, 17));
                dialog.dismiss();
                return;
            }
        }
    }
}
