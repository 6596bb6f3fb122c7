package app.course2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.course.ApiResponseHandler;
import app.database.DatabaseHelper;
import app.model2.Enrollment;
import app.svu.SvuSession;
import app.svu.UiUpdateTask;

public final class CourseLoadCoroutine extends c8.i implements i8.p_2 {
    public final int kind;
    public final Object target;

    public CourseLoadCoroutine(Object target, a8.d_2 continuation, int kind) {
        super(continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        int kind = this.kind;
        r8.p_2 coroutineScope = (r8.p_2) scope;
        a8.d_2 continuation = (a8.d_2) completion;
        switch (kind) {
            case 0:
                ((CourseLoadCoroutine) i(continuation, coroutineScope))
                        .j(w7.f_2.c);
                return w7.f_2.c;
            case 1:
                return ((CourseLoadCoroutine) i(continuation, coroutineScope))
                        .j(w7.f_2.c);
            case 2:
                ((CourseLoadCoroutine) i(continuation, coroutineScope))
                        .j(w7.f_2.c);
                return w7.f_2.c;
            default:
                return ((CourseLoadCoroutine) i(continuation, coroutineScope))
                        .j(w7.f_2.c);
        }
    }

    @Override
    public final a8.d_2 i(a8.d_2 continuation, Object obj) {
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
                return new CourseLoadCoroutine(
                        (SvuSession) this.target, continuation, 3);
        }
    }

    @Override
    public final Object j(Object obj) {
        switch (this.kind) {
            case 0:
                com.bumptech.glide.c_2.I(obj);
                CourseDetailsActivity activity = (CourseDetailsActivity) this.target;
                String userId = activity.userId;
                DatabaseHelper dbHelper = android.support.v4.media.session.a_2.a;
                Object match = null;
                if (dbHelper == null) {
                    j8.h_2.h("dbHelper");
                    throw null;
                }
                ArrayList enrollmentsList = dbHelper.getEnrollments(userId);
                Iterator it = enrollmentsList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((Enrollment) next)
                                    .courseId.equals(activity.courseId)
                            && ((Enrollment) next).isActive) {
                        match = next;
                        break;
                    }
                }
                activity.isEnrolled = false;
                activity.setEnrolledPref(false);
                activity.isPending = false;
                activity.setPendingPref(false);
                activity.runOnUiThread(new UiUpdateTask(4, activity));
                return w7.f_2.c;
            case 1:
                com.bumptech.glide.c_2.I(obj);
                String enrollmentId = ((Enrollment) this.target).enrollmentId;
                SQLiteOpenHelper openHelper = android.support.v4.media.session.a_2.a;
                if (openHelper == null) {
                    j8.h_2.h("dbHelper");
                    throw null;
                }
                SQLiteDatabase writableDatabase =
                        openHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_active", (Integer) 0);
                return new Integer(
                        writableDatabase.update(
                                "enrollments",
                                contentValues,
                                "enrollment_id = ?",
                                new String[] {enrollmentId}));
            case 2:
                com.bumptech.glide.c_2.I(obj);
                ((ApiResponseHandler) this.target)
                        .dispatch(
                                null,
                                "⚠️ لا توجد محاضرات مسجلة حالياً");
                return w7.f_2.c;
            default:
                // Checks whether the SVU session is still logged in
                SvuSession svuSession = (SvuSession) this.target;
                com.bumptech.glide.c_2.I(obj);
                boolean loggedIn = false;
                try {
                    g3.g_2 builder = new g3.g_2();
                    builder.h("https://svuis.svuonline.org/SVUIS/index.php");
                    builder.d();
                    builder.e("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
                    builder.b("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    if (!q8.j.w0((String) svuSession.sessionCookies)) {
                        builder.e("Cookie", (String) svuSession.sessionCookies);
                    }
                    f9.g_2 request = builder.c();
                    y8.t_2 httpClient = (y8.t_2) svuSession.httpClient;
                    if (httpClient == null) {
                        j8.h_2.h("client");
                        throw null;
                    }
                    y8.a0_2 responseBody =
                            new c9.j(httpClient, request).f().p;
                    String string = responseBody != null ? responseBody.n() : "";
                    if (q8.j.o0(string, "Welcome:", true)
                            || q8.j.o0(string, "مرحباً", true)
                            || q8.j.o0(string, "تسجيل خروج", true)) {
                        loggedIn = true;
                    }
                } catch (Exception ignored) {
                }
                return loggedIn;
        }
    }
}
