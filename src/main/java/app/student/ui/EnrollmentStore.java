/*
 * Runs one of several small database jobs keyed by a single string, chosen by caseIndex when the
 * object is built. invoke and create make a fresh copy bound to the caller's continuation and run
 * it at once through invokeSuspend. invokeSuspend does the whole job in one pass with no
 * suspension point and returns its value directly. The jobs read or write the enrollments, lessons
 * and users tables through the shared helper in DatabaseHolder, or hand the key to
 * DatabaseHolder.getCoursesWithProgress. That helper must therefore be set before any job runs.
 */
package app.student.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.model2.Enrollment;
import app.model2.User;
import app.database.DatabaseHolder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

/**
 * Instances never change after construction; each invoke works on a new copy from create, so one
 * instance can be invoked repeatedly without shared state between runs.
 */
public final class EnrollmentStore extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Meaning depends on caseIndex: an enrollment id for 0 and 1, a user id for 3, 4, 5 and 8, a
    * course id for 6, and the value passed to getCoursesWithProgress for 2, 7 and any other index.
    */
   public final String key;
   /**
    * Selects the branch in invokeSuspend; values outside 0 to 8 all fall to the default branch.
    */
   public final int caseIndex;

   public EnrollmentStore(String key, Continuation completion, int caseIndex) {
      // The 2 is the number of arguments invoke accepts, matching Function2.
      super(2, completion);
      this.caseIndex = caseIndex;
      this.key = key;
   }

   /** Runs the job at once on the caller's thread and returns its result (for Kotlin callers). */
   public final Object run() {
      // Calls invokeSuspend on this instance itself rather than on a copy from create; passing
      // Unit means throwOnFailure in the chosen branch finds no failure to rethrow.
      return invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      int caseIndex = this.caseIndex;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation completion = (Continuation) continuation;
      // Every branch does the same thing: make a copy bound to the given continuation and run its
      // job straight away, so the value returned is the job's own result.
      switch (caseIndex) {
         case 0:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 3:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 4:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 5:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 6:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 7:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         case 8:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((EnrollmentStore) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Copies the key and keeps the index, so the copy runs the same job; any index above 8 or
      // below 0 becomes 9, which invokeSuspend also sends to its default branch, e.g. an index of
      // 12 yields a copy with index 9 that still calls getCoursesWithProgress.
      switch (this.caseIndex) {
         case 0:
            return new EnrollmentStore(this.key, completion, 0);
         case 1:
            return new EnrollmentStore(this.key, completion, 1);
         case 2:
            return new EnrollmentStore(this.key, completion, 2);
         case 3:
            return new EnrollmentStore(this.key, completion, 3);
         case 4:
            return new EnrollmentStore(this.key, completion, 4);
         case 5:
            return new EnrollmentStore(this.key, completion, 5);
         case 6:
            return new EnrollmentStore(this.key, completion, 6);
         case 7:
            return new EnrollmentStore(this.key, completion, 7);
         case 8:
            return new EnrollmentStore(this.key, completion, 8);
         default:
            return new EnrollmentStore(this.key, completion, 9);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.caseIndex) {
         case 0: {
            // Rethrows if the result passed in carries a failure; run and invoke always pass Unit,
            // so this does not throw on those paths.
            ResultKt.throwOnFailure(result);
            String enrollmentId = this.key;
            // A null enrollment id throws here before the database is touched.
            Intrinsics.checkNotNull(enrollmentId);
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               // Throws when DatabaseHolder has not yet been given its helper; the throw null
               // after it is never reached.
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }

            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_active", 1);
            // Sets the flag for that one enrollment and returns the changed row count, boxed: 1
            // when the id exists, 0 when it does not; other enrollments of the same user keep
            // their flag.
            int update = writableDatabase.update("enrollments", values, "enrollment_id = ?", new String[]{enrollmentId});
            return new Integer(update);
         }
         case 1: {
            ResultKt.throwOnFailure(result);
            String enrollmentId = this.key;
            Intrinsics.checkNotNull(enrollmentId);
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }

            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_active", 0);
            // The inverse of case 0: clears the flag and returns the changed row count, 0 for an
            // unknown id.
            int update = writableDatabase.update("enrollments", values, "enrollment_id = ?", new String[]{enrollmentId});
            return new Integer(update);
         }
         case 2:
            ResultKt.throwOnFailure(result);
            // Result type and behaviour come entirely from getCoursesWithProgress; case 7 and the
            // default branch make the same call.
            return DatabaseHolder.getCoursesWithProgress(this.key);
         case 3: {
            ResultKt.throwOnFailure(result);
            String userId = this.key;
            // Throws if the user id is null.
            Intrinsics.checkNotNullParameter(userId, "userId");
            DatabaseHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }

            // Keep only the active enrollments
            ArrayList enrollments = helper.getEnrollments(userId);
            ArrayList activeEnrollments = new ArrayList<>();
            int count = enrollments.size();
            int index = 0;
            while (index < count) {
               Object enrollment = enrollments.get(index);
               index++;
               // The source order is kept, so of three enrollments where only the second is
               // inactive, the first and third are returned in that order; an empty source gives
               // an empty list.
               if (((Enrollment) enrollment).isActive) {
                  activeEnrollments.add(enrollment);
               }
            }
            return activeEnrollments;
         }
         case 4: {
            ResultKt.throwOnFailure(result);
            String userId = this.key;
            Intrinsics.checkNotNullParameter(userId, "userId");
            DatabaseHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }
            // Unfiltered, so inactive enrollments are included, unlike case 3; case 5 is
            // identical.
            return helper.getEnrollments(userId);
         }
         case 5: {
            ResultKt.throwOnFailure(result);
            String userId = this.key;
            Intrinsics.checkNotNullParameter(userId, "userId");
            DatabaseHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }
            return helper.getEnrollments(userId);
         }
         case 6: {
            ResultKt.throwOnFailure(result);
            String courseId = this.key;
            Intrinsics.checkNotNull(courseId);
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }

            // Count the lessons of the course
            ArrayList lessons = new ArrayList<>();
            // Rows come back sorted by order_number, though only their count is returned.
            Cursor cursor = helper.getReadableDatabase()
               .query("lessons", null, "course_id = ?", new String[]{courseId}, null, null, "order_number ASC");
            Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");

            while (cursor.moveToNext()) {
               lessons.add(DatabaseHelper.cursorToLesson(cursor));
            }

            // Closed only after every row is read, since cursorToLesson reads from the cursor's
            // current row.
            cursor.close();
            int size = lessons.size();
            // Example: a course with 12 lesson rows returns 12; an unknown course id returns 0.
            return new Integer(size);
         }
         case 7:
            ResultKt.throwOnFailure(result);
            return DatabaseHolder.getCoursesWithProgress(this.key);
         case 8: {
            ResultKt.throwOnFailure(result);
            String userId = this.key;
            Intrinsics.checkNotNullParameter(userId, "userId");
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            // Stays null when no user row matches, and that null is what the caller receives.
            User user = null;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }

            Cursor cursor = helper.getReadableDatabase()
               .query("users", null, "user_id = ?", new String[]{userId}, null, null, null);
            Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
            // Only the first matching row is read; the cursor is closed on both paths.
            if (cursor.moveToFirst()) {
               user = DatabaseHelper.cursorToUser(cursor);
               cursor.close();
            } else {
               cursor.close();
            }
            return user;
         }
         default:
            ResultKt.throwOnFailure(result);
            return DatabaseHolder.getCoursesWithProgress(this.key);
      }
   }
}
