/*
 * Serves many click targets with one View.OnClickListener: each instance stores a target, a
 * payload and an integer kind, and onClick switches on kind to decide how to cast the two objects
 * and what to do. Several kinds just forward the payload to an adapter's stored one-argument
 * callback. Others show a dialog, start an image picker, or build an Intent to open course or
 * lesson screens, and any kind outside 0 to 13 falls to the lecture case that calls a
 * three-argument callback. The creator must pair each kind with matching target and payload types,
 * or the casts fail with ClassCastException.
 */
package app.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.package_cource.CourseDetailsActivity;
import com.elrenix.svust.package_cource.CoursesActivity;
import com.elrenix.svust.student.HomeActivity;
import com.elrenix.svust.student.LessonActivity;

import app.admin.ui.ItemAdapter;
import app.admin.ui2.AdminActionHandler;
import app.admin.ui2.Account;
import app.admin.ui2.ActivityCallback2;
import app.admin.ui2.FinancialReport;
import app.database.DatabaseHelper;
import app.login.DialogDismissListener;
import app.model2.Course;
import app.model2.Lesson;
import app.model2.User;
import app.student.ui.CombinedExam;
import app.student.ui.Lecture;
import app.teacher.Payment;
import app.teacher.TeacherCourse;
import kotlin.jvm.internal.Intrinsics;
import teacher.courses.CourseAdapter2;
import teacher.courses.DialogActionListener;

public final class ProfitClickHandler implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    /**
     * Selects the branch in onClick and with it the expected runtime types of target and payload;
     * it is fixed at construction.
     */
    public final int kind;

    public ProfitClickHandler(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final void onClick(View view) {
        Object target = this.target;
        // Copied to locals once; each branch casts them to the types its kind requires.
        Object payload = this.payload;
        switch (this.kind) {
            case 0: {
                MultiViewAdapter adapter = (MultiViewAdapter)target;
                AppProfit profit = (AppProfit)payload;
                ((kotlin.jvm.functions.Function1)adapter.listener).invoke(profit);
                return;
            }
            case 1: {
                CourseAdapter2 adapter = (CourseAdapter2)target;
                TeacherCourse teacherCourse = (TeacherCourse)payload;
                // Kind 1 calls the adapter's onEditClick function directly, so the callback itself
                // needs no cast.
                adapter.onEditClick.invoke(teacherCourse);
                return;
            }
            case 2: {
                MultiViewAdapter adapter = (MultiViewAdapter)target;
                Payment paymentItem = (Payment)payload;
                ((kotlin.jvm.functions.Function1)adapter.listener).invoke(paymentItem);
                return;
            }
            case 3: {
                MultiViewAdapter adapter = (MultiViewAdapter)target;
                FinancialReport report = (FinancialReport)payload;
                ((kotlin.jvm.functions.Function1)adapter.listener).invoke(report);
                return;
            }
            case 4: {
                ItemAdapter adapter = (ItemAdapter)target;
                app.admin.ui2.Course adminCourse = (app.admin.ui2.Course)payload;
                ((kotlin.jvm.functions.Function1)adapter.listener).invoke(adminCourse);
                return;
            }
            case 5: {
                AdminAllCoursesActivity activity = (AdminAllCoursesActivity)target;
                app.admin.ui2.Course adminCourse = (app.admin.ui2.Course)payload;
                androidx.appcompat.app.AlertDialog.Builder builder = (new androidx.appcompat.app.AlertDialog.Builder((Context)activity)).setTitle("تعديل الدورة");
                String message = "تعديل دورة '" + adminCourse.title + "'";
                // Nothing changes on this click: the positive button hands the activity and course
                // to a DialogActionListener of kind 1, and the negative one uses a
                // DialogDismissListener of kind 1.
                builder.setMessage(message).setPositiveButton("تعديل", new DialogActionListener(activity, adminCourse, 1)).setNegativeButton("إلغاء", new DialogDismissListener(1));
                builder.create().show();
                return;
            }
            case 6: {
                AlertDialog dialog = (AlertDialog)target;
                FinancialAccountsActivity activity = (FinancialAccountsActivity)payload;
                dialog.dismiss();
                Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                activity.resultLauncher.launch(pickIntent);
                return;
            }
            case 7: {
                MultiViewAdapter adapter = (MultiViewAdapter)target;
                Account account = (Account)payload;
                ((kotlin.jvm.functions.Function1)adapter.listener).invoke(account);
                return;
            }
            case 8: {
                CourseDetailsActivity activity = (CourseDetailsActivity)target;
                Lesson lesson = (Lesson)payload;
                // Locked lessons open only for enrolled users or free courses
                if (!activity.isEnrolled && !lesson.isFreePreview) {
                    // Reached only when the user is not enrolled and the lesson is not a free
                    // preview; currentCourse must already be set, otherwise an
                    // uninitialized-property exception is thrown. Example: not enrolled, not a
                    // preview, course free, so the check passes and the lesson still opens.
                    Course currentCourse = activity.currentCourse;
                    if (currentCourse == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                        throw null;
                    }

                    if (!currentCourse.isFree) {
                        Toast.makeText((Context)activity, (CharSequence)"يجب الاشتراك في الدورة لمشاهدة هذا الدرس", 0).show();
                        return;
                    }
                }

                // The lesson screen gets the lesson's id, title, preview flag and duration plus
                // the activity's course id, not one read from the lesson.
                Intent lessonIntent = new Intent((Context)activity, LessonActivity.class);
                lessonIntent.putExtra("LESSON_ID", lesson.lessonId);
                lessonIntent.putExtra("COURSE_ID", activity.courseId);
                lessonIntent.putExtra("LESSON_TITLE", lesson.title);
                lessonIntent.putExtra("IS_FREE_PREVIEW", lesson.isFreePreview);
                lessonIntent.putExtra("LESSON_DURATION", lesson.duration);
                activity.startActivity(lessonIntent);
                return;
            }
            case 9: {
                CourseDetailsActivity activity = (CourseDetailsActivity)target;
                // drawableToBitmap can return null, in which case a toast is shown instead of the
                // zoomed image.
                Bitmap bitmap = CourseDetailsActivity.drawableToBitmap((ImageView)payload);
                if (bitmap != null) {
                    activity.showZoomedImage(bitmap);
                } else {
                    Toast.makeText((Context)activity, (CharSequence)"لا يمكن معالجة الصورة", 0).show();
                }
                return;
            }
            case 10: {
                CoursesActivity activity = (CoursesActivity)target;
                String category = (String)payload;
                // The category string is passed as is; selecting and filtering are left to the
                // activity.
                activity.selectCategory(category);
                return;
            }
            case 11: {
                Context context = (CoursesActivity)target;
                Course course = (Course)payload;
                Intent detailsIntent = new Intent(context, CourseDetailsActivity.class);
                detailsIntent.putExtra("COURSE_ID", course.courseId);
                detailsIntent.putExtra("COURSE_TITLE", course.title);
                String teacher = course.teacherId;
                // Null text fields become empty strings so the details screen always receives a
                // String extra under each key; price, rating and the free flag are passed without
                // fallback.
                if (teacher == null) {
                    teacher = "";
                }

                detailsIntent.putExtra("COURSE_TEACHER", teacher);
                String category = course.category;
                if (category == null) {
                    category = "";
                }

                detailsIntent.putExtra("COURSE_CATEGORY", category);
                String description = course.description;
                if (description == null) {
                    description = "";
                }

                detailsIntent.putExtra("COURSE_DESCRIPTION", description);
                detailsIntent.putExtra("COURSE_PRICE", course.price);
                detailsIntent.putExtra("COURSE_RATING", course.rating);
                detailsIntent.putExtra("COURSE_IS_FREE", course.isFree);
                context.startActivity(detailsIntent);
                return;
            }
            case 12: {
                MultiViewAdapter adapter = (MultiViewAdapter)target;
                CombinedExam exam = (CombinedExam)payload;
                ((kotlin.jvm.functions.Function1)adapter.listener).invoke(exam);
                return;
            }
            case 13: {
                HomeActivity activity = (HomeActivity)target;
                Course course = (Course)payload;
                String courseId = course.courseId;
                // A null user and a guest user each stop with a different toast; only other users
                // reach the details screen.
                User currentUser = activity.currentUser;
                if (currentUser != null) {
                    if (Intrinsics.areEqual(currentUser.userType, "guest")) {
                        activity.showToast("يرجى تسجيل الدخول أولاً");
                    } else {
                        Intent detailsIntent = new Intent((Context)activity, CourseDetailsActivity.class);
                        detailsIntent.putExtra("COURSE_ID", courseId);
                        // The shared helper must have been set up earlier; if it is still null an
                        // uninitialized-property exception is thrown before any query runs.
                        SQLiteOpenHelper dbHelper = app.database.DatabaseHolder.dbHelper;
                        if (dbHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                            throw null;
                        }

                        // Only the first matching course row is converted; the cursor is closed on
                        // both the found and the empty path.
                        Cursor cursor = dbHelper.getReadableDatabase().query("courses", null, "course_id = ?", new String[] {courseId}, null, null, null);
                        Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
                        Course storedCourse = null;
                        if (cursor.moveToFirst()) {
                            storedCourse = DatabaseHelper.cursorToCourse(cursor);
                            cursor.close();
                        } else {
                            cursor.close();
                        }

                        // If no stored row exists or its teacherId is null, a fixed fallback label
                        // is sent instead, so COURSE_TEACHER is never null. Only the course id and
                        // teacher are passed here, unlike kind 11, which passes every field.
                        String teacher = storedCourse != null ? storedCourse.teacherId : null;
                        if (teacher == null) {
                            teacher = "أستاذ";
                        }

                        detailsIntent.putExtra("COURSE_TEACHER", teacher);
                        activity.startActivity(detailsIntent);
                    }
                } else {
                    activity.showToast("لم يتم تحديد المستخدم");
                }
                return;
            }
            // Every kind not matched above, including negative ones, lands here and expects an
            // ItemAdapter and a Lecture.
            default: {
                ItemAdapter adapter = (ItemAdapter)target;
                Lecture lecture = (Lecture)payload;
                // The adapter's listener loads the sections of the lecture's course: (code, name, term).
                ((kotlin.jvm.functions.Function3)adapter.listener).invoke(com.elrenix.svust.student.LecturesActivity.extractLectureCode(lecture), lecture.courseName, lecture.term);
            }
        }
    }
}
