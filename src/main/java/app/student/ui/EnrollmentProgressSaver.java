/*
 * Saves one lesson's progress and then refreshes the matching enrollment summary row, as a
 * coroutine body. invoke builds a fresh copy through create, carrying the same lesson, flag,
 * position and activity, and runs that copy's invokeSuspend. run skips the copy and calls
 * invokeSuspend on this instance. Both paths do the work synchronously on the calling thread and
 * read the activity's rating, playerListener and courseId at that moment.
 */
package app.student.ui;

import util.AppUtils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrenix.svust.student.LessonActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Enrollment;
import app.model2.Lesson;

public final class EnrollmentProgressSaver extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Lesson enrollment;
    public final boolean completed;
    public final long lastPosition;
    public final LessonActivity activity;

    /**
     * Arity 2 matches the (scope, continuation) pair that invoke receives.
     */
    public EnrollmentProgressSaver(Lesson enrollment, boolean completed, long lastPosition, LessonActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enrollment = enrollment;
        this.completed = completed;
        this.lastPosition = lastPosition;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)arg1;
        EnrollmentProgressSaver saver = (EnrollmentProgressSaver)this.create(scope, (kotlin.coroutines.Continuation)arg2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        EnrollmentProgressSaver saver = new EnrollmentProgressSaver(this.enrollment, this.completed, this.lastPosition, this.activity, completion);
        return saver;
    }

    /** Runs the save at once on the caller's thread (for Kotlin callers). */
    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result passed in is rethrown here, before the try, so the logging below never
        // sees it.
        kotlin.ResultKt.throwOnFailure(result);
        LessonActivity lessonActivity = this.activity;

        // An exception from any save is logged and ends the work without rethrowing. The same value
        // is returned either way.
        try {
            app.database.DatabaseHolder.saveLessonProgress(this.enrollment.lessonId, this.completed, this.lastPosition, lessonActivity.rating);

            // Without this object there is no enrollment id to update, so only the lesson row is
            // written.
            Enrollment enrollment = lessonActivity.playerListener;
            if (enrollment != null) {
                // Calculate overall course progress
                int totalLessons = app.database.DatabaseHolder.getLessons(lessonActivity.courseId).size();
                ArrayList allLessons = app.database.DatabaseHolder.getLessons(lessonActivity.courseId);
                int completedLessons = 0;
                if (!allLessons.isEmpty()) {
                    Iterator iterator = allLessons.iterator();
                    while (iterator.hasNext()) {
                        if (((Lesson)iterator.next()).isCompleted) {
                            completedLessons++;
                            // If the count wraps past Integer.MAX_VALUE to a negative number, the
                            // collection count-overflow error is raised instead of counting on.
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
                // An unset helper throws UninitializedPropertyAccessException, a RuntimeException.
                // The catch below logs it and leaves the enrollment row unchanged.
                if (dbHelper == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // progress is a truncated integer percentage: 3 completed of 8 lessons gives 300 /
                // 8 = 37. A course with no lessons gives 0 instead of dividing by zero.
                values.put("progress", overallProgress);
                values.put("completed_lessons", completedLessons);
                values.put("last_access", util.AppUtils.getCurrentTimestamp());
                // Only the row with this enrollment id is changed; if no row matches, the update
                // changes nothing and raises no error.
                db.update("enrollments", values, "enrollment_id = ?", new String[]{enrollmentId});
            }
        } catch (Exception exception) {
            Log.e("EnrollmentProgressSaver", "Failed to save lesson progress", exception);
        }

        // Unit is returned whether or not the saves succeeded, so the result never signals
        // failure.
        return kotlin.Unit.INSTANCE;
    }
}
