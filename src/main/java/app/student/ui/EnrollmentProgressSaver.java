package app.student.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrenix.svust.student.LessonActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Enrollment;
import app.model2.Lesson;

/**
 * Coroutine body that stores progress for one lesson, then recomputes the enrollment totals for
 * the course.
 */
public final class EnrollmentProgressSaver extends c8.i implements kotlin.jvm.functions.Function2 {
    public final Lesson enrollment;
    public final boolean completed;
    public final long lastPosition;
    public final LessonActivity activity;

    public EnrollmentProgressSaver(Lesson enrollment, boolean completed, long lastPosition, LessonActivity activity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.enrollment = enrollment;
        this.completed = completed;
        this.lastPosition = lastPosition;
        this.activity = activity;
    }

    @Override
    public final Object h(Object arg1, Object arg2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)arg1;
        // i builds a fresh instance bound to the given completion, so each launch runs on its own
        // copy of the fields.
        EnrollmentProgressSaver saver = (EnrollmentProgressSaver)this.i((kotlin.coroutines.Continuation)arg2, scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        saver.j(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation i(kotlin.coroutines.Continuation completion, Object value) {
        EnrollmentProgressSaver saver = new EnrollmentProgressSaver(this.enrollment, this.completed, this.lastPosition, this.activity, completion);
        return saver;
    }

    @Override
    public final Object j(Object result) {
        com.bumptech.glide.c_2.I(result);
        LessonActivity lessonActivity = this.activity;

        // An exception from any save ends the work without rethrowing. The same value is returned
        // either way.
        try {
            android.support.v4.media.session.a_2.T(this.enrollment.lessonId, this.completed, this.lastPosition, lessonActivity.rating);

            // Enrollment totals are written only when playerListener is non-null. The lesson row
            // itself is saved either way.
            Enrollment enrollment = lessonActivity.playerListener;
            if (enrollment != null) {
                // Calculate overall course progress
                int totalLessons = android.support.v4.media.session.a_2.w(lessonActivity.courseId).size();
                ArrayList allLessons = android.support.v4.media.session.a_2.w(lessonActivity.courseId);
                int completedLessons = 0;
                if (!allLessons.isEmpty()) {
                    Iterator iterator = allLessons.iterator();
                    while (iterator.hasNext()) {
                        if (((Lesson)iterator.next()).isCompleted) {
                            completedLessons++;
                            if (completedLessons < 0) {
                                kotlin.collections.CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }

                // Calculate progress percentage
                int overallProgress = totalLessons > 0 ? (completedLessons * 100) / totalLessons : 0;

                String enrollmentId = enrollment.enrollmentId;

                SQLiteOpenHelper dbHelper = app.database.DatabaseHolder.dbHelper;
                if (dbHelper == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("progress", overallProgress);
                values.put("completed_lessons", completedLessons);
                int ignored = l1.a_2.k;
                values.put("last_access", util.AppUtils.getCurrentTimestamp());
                // Only the row whose enrollment_id matches is changed. If no row matches, nothing
                // is written.
                db.update("enrollments", values, "enrollment_id = ?", new String[]{enrollmentId});
            }
        } catch (Exception exception) {
        }

        return kotlin.Unit.INSTANCE;
    }
}
