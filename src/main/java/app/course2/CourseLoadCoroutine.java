/*
 * Runs one of four small background jobs as a Kotlin suspend lambda, chosen by kind, each with its
 * own target. Kind 0 re-checks a course's local enrolment for CourseDetailsActivity. Kind 1 marks
 * an Enrollment inactive in SQLite. Kind 2 answers an ApiResponseHandler with a no-lectures
 * message. Kind 3 probes whether an SvuSession is still logged in. invoke, the coroutine entry
 * point, uses create to make a fresh instance with the same kind and target and runs invokeSuspend
 * on it. None of the jobs suspends, so each finishes in a single invokeSuspend call on whichever
 * dispatcher launched it.
 */
package app.course2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.course.ApiResponseHandler;
import kotlin.ResultKt;
import app.database.DatabaseHelper;
import app.model2.Enrollment;
import app.svu.SvuSession;

public final class CourseLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Selects the job: 0 to 2 each pick their own branch, and any other value is handled as 3.
     */
    public final int kind;
    public final Object target;

    public CourseLoadCoroutine(Object target, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        // Kinds 0 and 2 discard the job's result and return Unit, while 1 and 3 return it: the
        // updated row count or the logged-in Boolean.
        switch (kind) {
            case 0:
                ((CourseLoadCoroutine) create(coroutineScope, continuation))
                        .invokeSuspend(kotlin.Unit.INSTANCE);
                return kotlin.Unit.INSTANCE;
            case 1:
                return ((CourseLoadCoroutine) create(coroutineScope, continuation))
                        .invokeSuspend(kotlin.Unit.INSTANCE);
            case 2:
                ((CourseLoadCoroutine) create(coroutineScope, continuation))
                        .invokeSuspend(kotlin.Unit.INSTANCE);
                return kotlin.Unit.INSTANCE;
            default:
                return ((CourseLoadCoroutine) create(coroutineScope, continuation))
                        .invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new CourseLoadCoroutine(
                        (CourseDetailsActivity) this.target, continuation, 0);
            case 1:
                return new CourseLoadCoroutine(
                        (Enrollment) this.target, continuation, 1);
            case 2:
                return new CourseLoadCoroutine(
                        (ApiResponseHandler) this.target, continuation, 2);
            default:
                // The fallback always builds kind 3, so an unexpected kind becomes the session
                // check.
                return new CourseLoadCoroutine(
                        (SvuSession) this.target, continuation, 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // throwOnFailure rethrows if the coroutine was resumed with a failure, so the job
                // body runs only on a normal start.
                ResultKt.throwOnFailure(obj);
                CourseDetailsActivity activity = (CourseDetailsActivity) this.target;
                String userId = activity.userId;
                DatabaseHelper dbHelper = app.database.DatabaseHolder.dbHelper;
                Object match = null;
                if (dbHelper == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
                ArrayList enrollmentsList = dbHelper.getEnrollments(userId);
                Iterator it = enrollmentsList.iterator();
                // The first enrolment with the same courseId that is also active counts as a
                // match; inactive rows for the course are skipped.
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((Enrollment) next)
                                    .courseId.equals(activity.courseId)
                            && ((Enrollment) next).isActive) {
                        match = next;
                        break;
                    }
                }
                // With no active local enrolment for the course, the stored state is reset.
                if (match == null) {
                    activity.isEnrolled = false;
                    activity.setEnrolledPref(false);
                    activity.isPending = false;
                    activity.setPendingPref(false);
                    // updateEnrollButton is posted to the UI thread because the job may run on a
                    // background dispatcher. When a match exists, none of these flags change.
                    activity.runOnUiThread(activity::updateEnrollButton);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                String enrollmentId = ((Enrollment) this.target).enrollmentId;
                SQLiteOpenHelper openHelper = app.database.DatabaseHolder.dbHelper;
                if (openHelper == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
                SQLiteDatabase writableDatabase =
                        openHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // Only is_active is set to 0; the row itself stays in the table.
                contentValues.put("is_active", (Integer) 0);
                // update returns the number of rows changed for this enrollment_id, or 0 if none
                // matches, and that count is boxed as the job's result.
                return new Integer(
                        writableDatabase.update(
                                "enrollments",
                                contentValues,
                                "enrollment_id = ?",
                                new String[] {enrollmentId}));
            case 2:
                ResultKt.throwOnFailure(obj);
                ((ApiResponseHandler) this.target)
                        .invoke(
                                null,
                                "⚠️ لا توجد محاضرات مسجلة حالياً");
                return kotlin.Unit.INSTANCE;
            default:
                // Checks whether the SVU session is still logged in
                SvuSession svuSession = (SvuSession) this.target;
                ResultKt.throwOnFailure(obj);
                // Starts as false, so any exception inside the try leaves the result as logged
                // out.
                boolean loggedIn = false;
                try {
                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    builder.url("https://svuis.svuonline.org/SVUIS/index.php");
                    builder.get();
                    builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
                    builder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    // The Cookie header is sent only when the stored cookies are non-blank, so a
                    // session without cookies requests the page anonymously.
                    if (!kotlin.text.StringsKt.isBlank((String) svuSession.sessionCookies)) {
                        builder.header("Cookie", (String) svuSession.sessionCookies);
                    }
                    okhttp3.Request request = builder.build();
                    okhttp3.OkHttpClient httpClient = (okhttp3.OkHttpClient) svuSession.httpClient;
                    if (httpClient == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("client");
                        throw null;
                    }
                    okhttp3.ResponseBody responseBody =
                            httpClient.newCall(request).execute().body();
                    String string = responseBody != null ? responseBody.string() : "";
                    // The session counts as logged in if the page contains any of three greeting
                    // or logout markers, ignoring case.
                    if (kotlin.text.StringsKt.contains(string, "Welcome:", true)
                            || kotlin.text.StringsKt.contains(string, "مرحباً", true)
                            || kotlin.text.StringsKt.contains(string, "تسجيل خروج", true)) {
                        loggedIn = true;
                    }
                } catch (Exception ignored) {
                }
                return loggedIn;
        }
    }
}
