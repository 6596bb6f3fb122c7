/*
 * Turns the reply of a network call, given as a body string and an error string, into a call on
 * the right listener, chosen by the integer kind fixed at construction. Most kinds follow one
 * pattern: a non-null error wins, an empty body is reported on its own, and otherwise the body is
 * parsed as JSON. A status or code of 200 then decides between a parsed result and a failure, and
 * parse exceptions are caught and passed on. Admin results are posted to the AdminApiClient's
 * handler, while some kinds call their listener directly on the calling thread or hand off to an
 * activity's UI thread. Kinds 10 and 11 also write to the local database through CourseSyncer and
 * DatabaseHolder, and invoke returns Unit on every path.
 */
package app.course;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;


import app.admin.ui2.DeferredTask;
import app.admin.ui2.ErrorMessageRunnable;
import app.admin.ui2.RegistrationDeleteRunnable;
import app.admin.ui2.RequestErrorCallback;
import app.admin.ui2.RequestsStats;
import app.admin.ui2.ResponseMessageTask;
import app.admin.ui2.ResultCallback;
import app.admin.ui2.UiCallbackRunner;
import app.action.ActionCallback;
import app.callbacks.ApiCallback;
import app.audio.AudioSession;
import kotlin.jvm.functions.Function2;
import app.compat.CompatUtils;
import app.init.ResultRunnable;
import app.model2.User;
import app.net.CourseSyncer;
import app.net.UserResponse;
import app.admin.ui2.RegistrationRequest;
import app.student.ui.HomeResponseHandler;
import app.student.ui.LecturesData;
import app.tasks.DispatchRunnable;
import app.teacher.PaymentActionRunnable;
import app.teacher.PaymentLoadErrorHandler;
import app.teacher.PaymentReport;
import app.teacher.PaymentReportListener;
import app.teacher.Payment;
import app.callback.DeleteCallback;
import util.AppUtils;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.student.LecturesActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the reply of one request to the handler picked by kind: 0 to 17 have their own branches
 * and any other value takes the payment list branch. The receiver and callback must be of the
 * types that kind's branch casts them to, or invoke fails with a ClassCastException.
 */
public final class ApiResponseHandler implements Function2 {
    /**
     * Picks the branch in invoke. It is fixed when the instance is built, so one instance always
     * handles the same kind of reply.
     */
    public final int kind;
    /**
     * The object a branch works through. For most kinds it is an AdminApiClient whose handler
     * receives the posted results, but it can also be an activity, a HomeResponseHandler, a
     * CourseSyncer, an ApiCallback or a CompletableDeferred, depending on kind.
     */
    public final Object receiver;
    /**
     * The listener told of the outcome for most kinds. For kind 4 it is the id string of the user
     * to update, for kind 12 a string passed on to the activity's task, and for kind 13 a Ref
     * holding the error text.
     */
    public final Object callback;

    /**
     * Stores the values without checks, so a receiver or callback of the wrong type only shows up
     * later as a ClassCastException inside invoke.
     */
    public ApiResponseHandler(Object receiver, Object callback, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.callback = callback;
    }

    /**
     * obj is usually the response body and obj2 the error text, which is non-null when the request
     * itself failed. Kinds 12 and 13 instead receive a List or a LecturesData as obj.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch returns this Unit value, so invoke itself yields nothing useful and
        // outcomes reach callers only through their listeners.
        Object obj3 = Unit.INSTANCE;
        Object obj4 = this.callback;
        Object obj5 = this.receiver;
        switch (this.kind) {
            case 0:
                String str = (String) obj2;
                Object obj6 = this.receiver;
                AdminApiClient adminApiClient = (AdminApiClient) obj6;
                AudioSession audioSession = (AudioSession) obj4;
                String str2 = (String) obj;
                // The error string is checked before the body, so a reply carrying both is a
                // failure. For example, a non-empty body together with error text posts variant 13
                // and the body is never parsed.
                if (str != null) {
                    adminApiClient.handler.post(new ResultRunnable(audioSession, str, 13));
                    return obj3;
                }
                // A null or empty body gets its own notice here, before parsing, because new
                // JSONObject("") would throw and be reported as an exception instead.
                if (str2 == null || str2.length() == 0) {
                    adminApiClient.handler.post(new DispatchRunnable(12, audioSession));
                    return obj3;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str2);
                    // A missing status defaults to 500, so a reply without that field counts as a
                    // failure and is posted as variant 15 with the whole parsed object.
                    if (jSONObject.optInt("status", 500) == 200) {
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        // A missing data object or courses array gives an empty list rather than
                        // an error, so a 200 reply without data still reports success with zero
                        // courses.
                        JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("courses") : null;
                        if (optJSONArray == null) {
                            optJSONArray = new JSONArray();
                        }
                        JSONObject optJSONObject2 = optJSONObject != null ? optJSONObject.optJSONObject("stats") : null;
                        ArrayList arrayList = new ArrayList();
                        int length = optJSONArray.length();
                        for (int i4 = 0; i4 < length; i4++) {
                            // getJSONObject throws when an element is not an object. That
                            // exception leaves the loop and reaches the catch below, so a single
                            // bad entry fails the whole list.
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i4);
                            Intrinsics.checkNotNull(jSONObject2);
                            app.admin.ui2.Course parsedCourse = AppUtils.parseCourse(jSONObject2);
                            // The course editor needs the course's teacher.
                            parsedCourse.teacherId = jSONObject2.optString("teacher_id", "");
                            arrayList.add(parsedCourse);
                        }
                        // Stats are optional: with no stats object the value is null, and missing
                        // counters default to 0. For example, {"total":4} gives total 4, active 0
                        // and inactive 0.
                        CourseStats courseStats = optJSONObject2 != null ? new CourseStats(optJSONObject2.optInt("total", 0), optJSONObject2.optInt("active", 0), optJSONObject2.optInt("inactive", 0)) : null;
                        adminApiClient.handler.post(new ResultRunnable(audioSession, arrayList, courseStats, 14));
                        return obj3;
                    }
                    adminApiClient.handler.post(new ResultRunnable(audioSession, jSONObject, 15));
                    return obj3;
                } catch (Exception e) {
                    // Any exception from parsing or from AppUtils.parseCourse is posted as variant
                    // 16 instead of escaping invoke.
                    adminApiClient.handler.post(new ResultRunnable(audioSession, e, 16));
                    return obj3;
                }
            case 1:
                String str3 = (String) obj2;
                Object obj7 = this.receiver;
                AdminApiClient adminApiClient2 = (AdminApiClient) obj7;
                ApiCallback apiCallback = (ApiCallback) obj4;
                String str4 = (String) obj;
                if (str3 != null) {
                    adminApiClient2.handler.post(new ResultRunnable(apiCallback, str3, 17));
                    return obj3;
                }
                if (str4 == null || str4.length() == 0) {
                    adminApiClient2.handler.post(new DispatchRunnable(13, apiCallback));
                    return obj3;
                }
                try {
                    JSONObject jSONObject3 = new JSONObject(str4);
                    // This branch reads "code", not "status", and also requires success to be
                    // true. For example, {"code":200,"success":false} takes the failure path with
                    // variant 0.
                    int optInt = jSONObject3.optInt("code", 500);
                    boolean optBoolean = jSONObject3.optBoolean("success", false);
                    if (optInt == 200 && optBoolean) {
                        // DeleteResultRunnable here is the one in app.course. Variant 1 carries
                        // success and variant 0 failure, and both get the parsed object.
                        adminApiClient2.handler.post(new DeleteResultRunnable(apiCallback, jSONObject3, 1));
                        return obj3;
                    }
                    adminApiClient2.handler.post(new DeleteResultRunnable(apiCallback, jSONObject3, 0));
                    return obj3;
                } catch (Exception e2) {
                    adminApiClient2.handler.post(new ResultRunnable(apiCallback, e2, 12));
                    return obj3;
                }
            case 2:
                String str5 = (String) obj2;
                Object obj8 = this.receiver;
                AdminApiClient adminApiClient3 = (AdminApiClient) obj8;
                ActionCallback actionCallback = (ActionCallback) obj4;
                String str6 = (String) obj;
                if (str5 != null) {
                    adminApiClient3.handler.post(new ResultRunnable(actionCallback, str5, 20));
                    return obj3;
                }
                if (str6 == null || str6.length() == 0) {
                    adminApiClient3.handler.post(new DispatchRunnable(14, actionCallback));
                    return obj3;
                }
                try {
                    JSONObject jSONObject4 = new JSONObject(str6);
                    if (jSONObject4.optInt("status", 500) == 200) {
                        JSONObject optJSONObject3 = jSONObject4.optJSONObject("data");
                        // Same flow as kind 0, but each entry in requests is mapped through
                        // CourseRequest.fromJson, and one bad entry fails the whole list.
                        JSONArray optJSONArray2 = optJSONObject3 != null ? optJSONObject3.optJSONArray("requests") : null;
                        if (optJSONArray2 == null) {
                            optJSONArray2 = new JSONArray();
                        }
                        JSONObject optJSONObject4 = optJSONObject3 != null ? optJSONObject3.optJSONObject("stats") : null;
                        ArrayList arrayList2 = new ArrayList();
                        int length2 = optJSONArray2.length();
                        for (int i5 = 0; i5 < length2; i5++) {
                            JSONObject jSONObject5 = optJSONArray2.getJSONObject(i5);
                            Intrinsics.checkNotNull(jSONObject5);
                            arrayList2.add(CourseRequest.fromJson(jSONObject5));
                        }
                        // Four counters, each 0 when absent. With no stats object the value is
                        // null.
                        RequestsStats requestStats = optJSONObject4 != null ? new RequestsStats(optJSONObject4.optInt("total", 0), optJSONObject4.optInt("pending", 0), optJSONObject4.optInt("approved", 0), optJSONObject4.optInt("rejected", 0)) : null;
                        adminApiClient3.handler.post(new ResultRunnable(actionCallback, arrayList2, requestStats, 21));
                        return obj3;
                    }
                    adminApiClient3.handler.post(new ResultRunnable(actionCallback, jSONObject4, 22));
                    return obj3;
                } catch (Exception e3) {
                    adminApiClient3.handler.post(new ResultRunnable(actionCallback, e3, 23));
                    return obj3;
                }
            case 3:
                String str7 = (String) obj2;
                Object obj9 = this.receiver;
                // The handler is read once here, and every post in this branch goes to it.
                Handler handler = ((AdminApiClient) obj9).handler;
                app.course.ResultCallback courseRequestCallback = (app.course.ResultCallback) obj4;
                String str8 = (String) obj;
                if (str7 != null) {
                    handler.post(new ResultRunnable(courseRequestCallback, str7, 24));
                    return obj3;
                }
                if (str8 == null || str8.length() == 0) {
                    handler.post(new DispatchRunnable(15, courseRequestCallback));
                    return obj3;
                }
                try {
                    JSONObject jSONObject6 = new JSONObject(str8);
                    if (jSONObject6.optInt("status", 500) == 200) {
                        JSONObject optJSONObject5 = jSONObject6.optJSONObject("data");
                        // A 200 reply with no data object still passes an empty JSONObject, so
                        // CourseRequest.fromJson always gets a non-null argument here.
                        CourseRequest parseRequest = CourseRequest.fromJson(optJSONObject5 != null ? optJSONObject5 : new JSONObject());
                        handler.post(new ResultRunnable(courseRequestCallback, parseRequest, 25));
                        return obj3;
                    }
                    // Non-200 replies use ResultRunnable variant 18 with the parsed object, and
                    // exceptions use variant 19.
                    handler.post(new ResultRunnable(courseRequestCallback, jSONObject6, 18));
                    return obj3;
                } catch (Exception e4) {
                    handler.post(new ResultRunnable(courseRequestCallback, e4, 19));
                    return obj3;
                }
            case 4:
                // Kind 4 swaps roles: the receiver is the listener and the callback is the id of
                // the user being updated. The listener is called directly on the current thread,
                // not posted.
                app.course.ApiCallback styleResolver = (app.course.ApiCallback) obj5;
                String str11 = (String) obj4;
                String str10 = (String) obj;
                String str9 = (String) obj2;
                if (str9 != null) {
                    styleResolver.onError(str9);
                    return obj3;
                }
                try {
                    // A null body becomes "", which the JSONObject constructor rejects. The reply
                    // therefore ends in the catch with the parse-failure text, not with a separate
                    // empty-body message.
                    JSONObject jSONObject7 = new JSONObject(str10 != null ? str10 : "");
                    // A missing code defaults to 400, which sends the reply to the failure path
                    // with the server message or a fixed fallback.
                    if (jSONObject7.optInt("code", 400) == 200) {
                        JSONObject optJSONObject6 = jSONObject7.optJSONObject("user");
                        if (optJSONObject6 != null) {
                            UserResponse parseUser = UserResponse.fromJson(optJSONObject6);
                            // The user from the response must already exist locally. If no stored
                            // row matches the id, the update stops and the listener gets an error.
                            User findUser = app.database.DatabaseHolder.findUserById(str11);
                            if (findUser != null) {
                                // The rebuilt User takes its profile fields from the response but
                                // keeps the password from the stored row. It replaces the local
                                // record before the listener hears of success.
                                User user = new User(parseUser.userId, parseUser.username, parseUser.email, parseUser.phone, findUser.password, parseUser.userType, parseUser.studentId, null, parseUser.university, parseUser.major, parseUser.year, parseUser.profileImage, null, null, true);
                                app.database.DatabaseHolder.updateUser(user);
                                // Uses the server's message when present and a fixed text
                                // otherwise, and passes the updated user along with it.
                                String optString = jSONObject7.optString("message", "تم التحديث");
                                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                                styleResolver.onSuccess(optString, user);
                                return obj3;
                            }
                            styleResolver.onError("المستخدم غير موجود محلياً");
                            return obj3;
                        }
                        // A 200 reply without a user object is reported as invalid data, and
                        // nothing is written.
                        styleResolver.onError("بيانات غير صالحة");
                        return obj3;
                    }
                    String optString2 = jSONObject7.optString("message", "خطأ في السيرفر");
                    Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                    styleResolver.onError(optString2);
                    return obj3;
                } catch (Exception e5) {
                    // Exceptions from parsing, from UserResponse.fromJson or from the database
                    // update reach the listener as a fixed prefix plus the exception message.
                    styleResolver.onError("خطأ في معالجة البيانات: " + e5.getMessage());
                    return obj3;
                }
            case 5:
                // As in the other kinds, obj is the body and obj2 the error. They are only read in
                // the opposite order here.
                String str12 = (String) obj;
                Object obj10 = this.receiver;
                AdminApiClient adminApiClient4 = (AdminApiClient) obj10;
                RequestErrorCallback requestErrorCallback = (RequestErrorCallback) obj4;
                String str13 = (String) obj2;
                if (str13 != null) {
                    adminApiClient4.handler.post(new ErrorMessageRunnable(requestErrorCallback, str13, 0));
                    return obj3;
                }
                if (str12 == null || str12.length() == 0) {
                    adminApiClient4.handler.post(new DispatchRunnable(24, requestErrorCallback));
                    return obj3;
                }
                try {
                    JSONObject jSONObject8 = new JSONObject(str12);
                    if (jSONObject8.optInt("status", 500) == 200) {
                        JSONObject optJSONObject7 = jSONObject8.optJSONObject("data");
                        JSONArray optJSONArray3 = optJSONObject7 != null ? optJSONObject7.optJSONArray("requests") : null;
                        if (optJSONArray3 == null) {
                            optJSONArray3 = new JSONArray();
                        }
                        JSONObject optJSONObject8 = optJSONObject7 != null ? optJSONObject7.optJSONObject("stats") : null;
                        ArrayList arrayList3 = new ArrayList();
                        int length3 = optJSONArray3.length();
                        for (int i6 = 0; i6 < length3; i6++) {
                            // The try wraps each element, so an entry that is not an object, or
                            // that RegistrationRequest.fromJson rejects with a JSONException, is
                            // skipped. For example, five entries with one bad entry give a list of
                            // four.
                            try {
                                JSONObject jSONObject9 = optJSONArray3.getJSONObject(i6);
                                Intrinsics.checkNotNull(jSONObject9);
                                arrayList3.add(RegistrationRequest.fromJson(jSONObject9));
                            } catch (JSONException unused) {
                            }
                        }
                        RequestsStats requestsStats;
                        if (optJSONObject8 != null) {
                            try {
                                // lets the JSONException handler below compile
                                if (false) {
                                    throw (JSONException) null;
                                }
                                requestsStats = new RequestsStats(optJSONObject8.optInt("total", 0), optJSONObject8.optInt("pending", 0), optJSONObject8.optInt("approved", 0), optJSONObject8.optInt("rejected", 0));
                            } catch (JSONException unused2) {
                                requestsStats = null;
                            }
                        } else {
                            requestsStats = null;
                        }
                        // The list and the optional stats go to the listener through DeferredTask
                        // variant 4.
                        adminApiClient4.handler.post(new DeferredTask(requestErrorCallback, arrayList3, requestsStats, 4));
                        return obj3;
                    }
                    // On a non-200 reply only the message text reaches the listener, with a fixed
                    // fallback when it is absent.
                    String optString3 = jSONObject8.optString("message", "حدث خطأ في جلب البيانات");
                    adminApiClient4.handler.post(new ErrorMessageRunnable(requestErrorCallback, optString3, 1));
                    return obj3;
                } catch (JSONException e6) {
                    adminApiClient4.handler.post(new UiCallbackRunner(requestErrorCallback, e6, 4));
                    return obj3;
                } catch (Exception e7) {
                    e7.printStackTrace();
                    adminApiClient4.handler.post(new UiCallbackRunner(requestErrorCallback, e7, 5));
                    return obj3;
                }
            case 6:
                String str14 = (String) obj;
                Object obj11 = this.receiver;
                AdminApiClient adminApiClient5 = (AdminApiClient) obj11;
                RequestErrorCallback requestErrorCallback2 = (RequestErrorCallback) obj4;
                String str15 = (String) obj2;
                if (str15 != null) {
                    adminApiClient5.handler.post(new UiCallbackRunner(requestErrorCallback2, str15, 2));
                    return obj3;
                }
                if (str14 == null || str14.length() == 0) {
                    adminApiClient5.handler.post(new DispatchRunnable(23, requestErrorCallback2));
                    return obj3;
                }
                try {
                    JSONObject jSONObject10 = new JSONObject(str14);
                    // Only the status is checked here. The parsed object is passed whole to
                    // RegistrationDeleteRunnable, with 0 for success and 1 for failure.
                    if (jSONObject10.optInt("status", 500) == 200) {
                        adminApiClient5.handler.post(new RegistrationDeleteRunnable(requestErrorCallback2, jSONObject10, 0));
                        return obj3;
                    }
                    adminApiClient5.handler.post(new RegistrationDeleteRunnable(requestErrorCallback2, jSONObject10, 1));
                    return obj3;
                } catch (Exception e8) {
                    e8.printStackTrace();
                    adminApiClient5.handler.post(new UiCallbackRunner(requestErrorCallback2, e8, 3));
                    return obj3;
                }
            case 7:
                String str16 = (String) obj;
                Object obj12 = this.receiver;
                Handler handler2 = ((AdminApiClient) obj12).handler;
                ResultCallback resultCallback3 = (ResultCallback) obj4;
                String str17 = (String) obj2;
                if (str17 != null) {
                    handler2.post(new UiCallbackRunner(resultCallback3, str17, 6));
                    return obj3;
                }
                if (str16 == null || str16.length() == 0) {
                    // An empty body uses ResponseMessageTask variant 1. A 200 reply without a data
                    // object uses variant 0 below.
                    handler2.post(new ResponseMessageTask(resultCallback3, 1));
                    return obj3;
                }
                try {
                    JSONObject jSONObject11 = new JSONObject(str16);
                    // On success, data is parsed into a RegistrationRequest and posted as
                    // ResultRunnable variant 29. A non-200 reply posts the whole object as
                    // UiCallbackRunner variant 0, and exceptions are printed and posted as variant
                    // 1.
                    if (jSONObject11.optInt("status", 500) == 200) {
                        JSONObject optJSONObject9 = jSONObject11.optJSONObject("data");
                        if (optJSONObject9 != null) {
                            RegistrationRequest parseItem = RegistrationRequest.fromJson(optJSONObject9);
                            handler2.post(new ResultRunnable(resultCallback3, parseItem, 29));
                            return obj3;
                        }
                        handler2.post(new ResponseMessageTask(resultCallback3, 0));
                        return obj3;
                    }
                    handler2.post(new UiCallbackRunner(resultCallback3, jSONObject11, 0));
                    return obj3;
                } catch (Exception e9) {
                    e9.printStackTrace();
                    handler2.post(new UiCallbackRunner(resultCallback3, e9, 1));
                    return obj3;
                }
            case 8:
                String str18 = (String) obj2;
                String str19 = (String) obj;
                StudentsListActivity studentsListActivity = (StudentsListActivity) obj5;
                // Kinds 8 and 9 do no parsing here. The error, the body and the dialog are posted
                // unchanged to the activity's main handler, with variant 0 for students and 1 for
                // teachers.
                studentsListActivity.mainHandler.post(new DeferredTask(studentsListActivity, str18, str19, (AlertDialog) obj4, 0));
                return obj3;
            case 9:
                String str20 = (String) obj2;
                String str21 = (String) obj;
                TeachersListActivity teachersListActivity = (TeachersListActivity) obj5;
                teachersListActivity.mainHandler.post(new DeferredTask(teachersListActivity, str20, str21, (AlertDialog) obj4, 1));
                return obj3;
            case 10:
                String str22 = (String) obj2;
                Object obj13 = this.receiver;
                // Kinds 10 and 11 report to the HomeResponseHandler with a Boolean success flag
                // and a message. It is called directly on the current thread.
                HomeResponseHandler homeResponseHandler = (HomeResponseHandler) obj13;
                CourseSyncer courseSyncer = (CourseSyncer) obj4;
                String str23 = (String) obj;
                if (str22 != null) {
                    homeResponseHandler.invoke(Boolean.FALSE, str22);
                    return obj3;
                }
                try {
                    // A null body becomes "{}", which parses, has no code and so defaults to 400,
                    // and the listener gets the default failure message.
                    if (str23 == null) {
                        str23 = "{}";
                    }
                    JSONObject jSONObject12 = new JSONObject(str23);
                    int optInt2 = jSONObject12.optInt("code", 400);
                    String optString4 = jSONObject12.optString("message", "حدث خطأ أثناء المعالجة");
                    if (optInt2 == 200) {
                        JSONArray optJSONArray4 = jSONObject12.optJSONArray("courses");
                        // A non-empty array is synced into the local database and reported with
                        // its size. For example, three entries give a success message containing
                        // 3.
                        if (optJSONArray4 != null && optJSONArray4.length() > 0) {
                            // getClass on the syncer only throws a NullPointerException if it is
                            // null. The sync itself is a static call.
                            courseSyncer.getClass();
                            CourseSyncer.syncCourses(optJSONArray4);
                            homeResponseHandler.invoke(Boolean.TRUE, "تم تحديث " + optJSONArray4.length() + " دورة");
                            return obj3;
                        }
                        // A 200 reply with a missing or empty courses array clears the local
                        // tables: first lessons, then courses. The reported count is the number of
                        // course rows deleted.
                        courseSyncer.getClass();
                        SQLiteOpenHelper sQLiteOpenHelper = app.database.DatabaseHolder.dbHelper;
                        if (sQLiteOpenHelper != null) {
                            sQLiteOpenHelper.getWritableDatabase().delete("lessons", null, null);
                            SQLiteOpenHelper sQLiteOpenHelper2 = app.database.DatabaseHolder.dbHelper;
                            if (sQLiteOpenHelper2 != null) {
                                homeResponseHandler.invoke(Boolean.TRUE, "تم حذف " + sQLiteOpenHelper2.getWritableDatabase().delete("courses", null, null) + " دورة");
                                return obj3;
                            }
                        }
                        // Reached when dbHelper is null at either read. The exception thrown here
                        // is caught below and reported with the parse-failure prefix.
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    Intrinsics.checkNotNull(optString4);
                    homeResponseHandler.invoke(Boolean.FALSE, optString4);
                    return obj3;
                } catch (Exception e10) {
                    homeResponseHandler.invoke(Boolean.FALSE, "خطأ في تحليل الاستجابة: " + e10.getMessage());
                    return obj3;
                }
            case 11:
                String str24 = (String) obj2;
                Object obj14 = this.receiver;
                HomeResponseHandler homeResponseHandler2 = (HomeResponseHandler) obj14;
                CourseSyncer courseSyncer2 = (CourseSyncer) obj4;
                String str25 = (String) obj;
                if (str24 != null) {
                    homeResponseHandler2.invoke(Boolean.FALSE, str24);
                    return obj3;
                }
                try {
                    if (str25 == null) {
                        str25 = "{}";
                    }
                    JSONObject jSONObject13 = new JSONObject(str25);
                    int optInt3 = jSONObject13.optInt("code", 400);
                    String optString5 = jSONObject13.optString("message", "حدث خطأ أثناء المعالجة");
                    if (optInt3 == 200) {
                        // Same flow as kind 10, but for lessons. Here the syncer is passed to
                        // syncLessons as an argument.
                        JSONArray optJSONArray5 = jSONObject13.optJSONArray("lessons");
                        if (optJSONArray5 != null && optJSONArray5.length() > 0) {
                            CourseSyncer.syncLessons(courseSyncer2, optJSONArray5);
                            homeResponseHandler2.invoke(Boolean.TRUE, "تم تحديث " + optJSONArray5.length() + " درس");
                            return obj3;
                        }
                        courseSyncer2.getClass();
                        SQLiteOpenHelper sQLiteOpenHelper3 = app.database.DatabaseHolder.dbHelper;
                        if (sQLiteOpenHelper3 != null) {
                            // A 200 reply with a missing or empty lessons array deletes every row
                            // in lessons and reports how many were removed.
                            homeResponseHandler2.invoke(Boolean.TRUE, "تم حذف " + sQLiteOpenHelper3.getWritableDatabase().delete("lessons", null, null) + " درس");
                            return obj3;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    Intrinsics.checkNotNull(optString5);
                    homeResponseHandler2.invoke(Boolean.FALSE, optString5);
                    return obj3;
                } catch (Exception e11) {
                    homeResponseHandler2.invoke(Boolean.FALSE, "خطأ في تحليل الاستجابة: " + e11.getMessage());
                    return obj3;
                }
            case 12:
                List list = (List) obj;
                LecturesActivity lecturesActivity = (LecturesActivity) obj5;
                // Passes the list, the string held in callback and the error string to the
                // activity's UI thread through DeferredTask variant 3.
                lecturesActivity.runOnUiThread(new DeferredTask(lecturesActivity, list, (String) obj4, (String) obj2, 3));
                return obj3;
            case 13:
                // Kind 13 completes a coroutine deferred directly. A non-null LecturesData
                // completes it with that value whatever the error string holds.
                kotlinx.coroutines.CompletableDeferred deferred = (kotlinx.coroutines.CompletableDeferred) obj5;
                Ref.ObjectRef loginResult = (Ref.ObjectRef) obj4;
                LecturesData lecturesData = (LecturesData) obj;
                String str26 = (String) obj2;
                if (lecturesData != null) {
                    deferred.complete(lecturesData);
                } else {
                    // With no lectures data, the deferred is completed with null first. The error
                    // text is stored on loginResult only after that.
                    deferred.complete(null);
                    loginResult.element = str26;
                }
                return obj3;
            case 14:
                return onLessonActionResponse(obj, obj2);
            case 15:
                return onReportsResponse(obj, obj2);
            case 16:
                return onSingleItemResponse(obj, obj2);
            case 17:
                return onStatusResponse(obj, obj2);
            default:
                String str27 = (String) obj;
                Object obj17 = this.receiver;
                AdminApiClient adminApiClient6 = (AdminApiClient) obj17;
                PaymentLoadErrorHandler paymentLoadErrorHandler = (PaymentLoadErrorHandler) obj4;
                String str28 = (String) obj2;
                if (str28 != null) {
                    adminApiClient6.handler.post(new PaymentActionRunnable(paymentLoadErrorHandler, str28, 5));
                    return obj3;
                }
                // Any kind outside 0 to 17 falls through to this payment list branch. It reports
                // an empty body directly and PaymentActionRunnable variants 5
                // to 8 for the other outcomes.
                if (str27 == null || str27.length() == 0) {
                    adminApiClient6.handler.post(() -> paymentLoadErrorHandler.onLoadError("استجابة فارغة من السيرفر"));
                    return obj3;
                }
                try {
                    JSONObject jSONObject14 = new JSONObject(str27);
                    // On a 200 reply, each entry in payments is mapped through Payment.fromJson.
                    // An entry that is not an object fails the whole list through the catch.
                    if (jSONObject14.optInt("status", 500) == 200) {
                        JSONObject optJSONObject10 = jSONObject14.optJSONObject("data");
                        JSONArray optJSONArray6 = optJSONObject10 != null ? optJSONObject10.optJSONArray("payments") : null;
                        if (optJSONArray6 == null) {
                            optJSONArray6 = new JSONArray();
                        }
                        ArrayList arrayList4 = new ArrayList();
                        int length4 = optJSONArray6.length();
                        for (int i8 = 0; i8 < length4; i8++) {
                            JSONObject jSONObject15 = optJSONArray6.getJSONObject(i8);
                            Intrinsics.checkNotNull(jSONObject15);
                            arrayList4.add(Payment.fromJson(jSONObject15));
                        }
                        // Success posts the list as PaymentActionRunnable variant 6. A non-200
                        // reply posts the parsed object as variant 7, and exceptions are posted as
                        // variant 8.
                        adminApiClient6.handler.post(new PaymentActionRunnable(paymentLoadErrorHandler, arrayList4, 6));
                        return obj3;
                    }
                    adminApiClient6.handler.post(new PaymentActionRunnable(paymentLoadErrorHandler, jSONObject14, 7));
                    return obj3;
                } catch (Exception e12) {
                    adminApiClient6.handler.post(new PaymentActionRunnable(paymentLoadErrorHandler, e12, 8));
                    return obj3;
                }
        }
    }

    /**
     * Handles kind 14. The receiver must be a CourseSyncer and the callback an ActionCallback,
     * which is called directly on the current thread, not posted.
     */
    private final Object onLessonActionResponse(Object obj, Object obj2) {
        String str = (String) obj2;
        CourseSyncer courseSyncer = (CourseSyncer) this.receiver;
        ActionCallback actionCallback = (ActionCallback) this.callback;
        String str2 = (String) obj;
        // Throws a NullPointerException when the receiver is null, before any listener is called.
        courseSyncer.getClass();
        if (str != null) {
            actionCallback.onError(str);
            return Unit.INSTANCE;
        }
        try {
            // A null body becomes "{}". With no code it defaults to 500, and the listener gets the
            // fixed fallback message through onError.
            if (str2 == null) {
                str2 = "{}";
            }
            JSONObject jSONObject = new JSONObject(str2);
            int optInt = jSONObject.optInt("code", 500);
            String optString = jSONObject.optString("message", "حدث خطأ");
            jSONObject.optString("lesson_id", null);
            // Only code 200 counts as success. The server message, or its fallback, goes to
            // onSuccess or onError accordingly.
            if (optInt == 200) {
                Intrinsics.checkNotNull(optString);
                actionCallback.onSuccess(optString);
            } else {
                Intrinsics.checkNotNull(optString);
                actionCallback.onError(optString);
            }
        } catch (Exception e) {
            // Parse failures reach onError as a fixed prefix plus the exception message.
            actionCallback.onError("خطأ في تحليل الاستجابة: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }

    /**
     * Handles kind 15: the payment reports list, posted to the AdminApiClient's handler.
     */
    private final Object onReportsResponse(Object obj, Object obj2) {
        String str = (String) obj2;
        String str2 = (String) obj;
        AdminApiClient adminApiClient = (AdminApiClient) this.receiver;
        PaymentLoadErrorHandler paymentLoadErrorHandler = (PaymentLoadErrorHandler) this.callback;
        // The error text and the empty-body message both go straight to onLoadError inside a
        // posted lambda.
        if (str != null) {
            adminApiClient.handler.post(() -> paymentLoadErrorHandler.onLoadError(str));
            return Unit.INSTANCE;
        } else if (str2 == null || str2.length() == 0) {
            adminApiClient.handler.post(() -> paymentLoadErrorHandler.onLoadError("استجابة فارغة من السيرفر"));
            return Unit.INSTANCE;
        } else {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                if (jSONObject.optInt("status", 500) == 200) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    // A missing data object or reports array gives an empty list. Each entry is
                    // parsed with CompatUtils.parsePaymentReport, and one bad entry fails the
                    // whole list.
                    JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("reports") : null;
                    if (optJSONArray == null) {
                        optJSONArray = new JSONArray();
                    }
                    ArrayList arrayList = new ArrayList();
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                        Intrinsics.checkNotNull(jSONObject2);
                        arrayList.add(CompatUtils.parsePaymentReport(jSONObject2));
                    }
                    // Success posts the list as PaymentActionRunnable variant 9. A non-200 reply
                    // posts the parsed object through UiCallbackRunner variant 28.
                    adminApiClient.handler.post(new PaymentActionRunnable(paymentLoadErrorHandler, arrayList, 9));
                } else {
                    adminApiClient.handler.post(new UiCallbackRunner(paymentLoadErrorHandler, jSONObject, 28));
                }
            } catch (Exception e) {
                // Exceptions are reported to onLoadError as a fixed prefix plus the exception
                // message.
                adminApiClient.handler.post(() -> paymentLoadErrorHandler.onLoadError("خطأ في تحليل البيانات: " + e.getMessage()));
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Handles kind 16: a single payment report, posted to the AdminApiClient's handler.
     */
    private final Object onSingleItemResponse(Object obj, Object obj2) {
        String str = (String) obj2;
        String str2 = (String) obj;
        Handler handler = ((AdminApiClient) this.receiver).handler;
        PaymentReportListener paymentReportListener = (PaymentReportListener) this.callback;
        if (str != null) {
            handler.post(new UiCallbackRunner(paymentReportListener, str, 29));
            return Unit.INSTANCE;
        } else if (str2 == null || str2.length() == 0) {
            handler.post(() -> paymentReportListener.onError("استجابة فارغة من السيرفر"));
            return Unit.INSTANCE;
        } else {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                int optInt = jSONObject.optInt("status", 500);
                // Both 200 and 201 count as success. For example, a status of 201 with a data
                // object parses it into a PaymentReport, which is posted as variant 0.
                if (optInt == 200 || optInt == 201) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    // With no data object an empty JSONObject is parsed, so the listener still
                    // gets a PaymentReport.
                    PaymentReport parsePaymentReport = CompatUtils.parsePaymentReport(optJSONObject != null ? optJSONObject : new JSONObject());
                    handler.post(new PaymentActionRunnable(paymentReportListener, parsePaymentReport, 0));
                } else {
                    // A status other than 200 or 201 posts the whole parsed object as variant 1,
                    // and exceptions are posted as variant 2.
                    handler.post(new PaymentActionRunnable(paymentReportListener, jSONObject, 1));
                }
            } catch (Exception e) {
                handler.post(new PaymentActionRunnable(paymentReportListener, e, 2));
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Handles kind 17: a status-only reply delivered to a DeleteCallback through the
     * AdminApiClient's handler.
     */
    private final Object onStatusResponse(Object obj, Object obj2) {
        String str = (String) obj2;
        String str2 = (String) obj;
        AdminApiClient adminApiClient = (AdminApiClient) this.receiver;
        DeleteCallback deleteCallback = (DeleteCallback) this.callback;
        if (str != null) {
            adminApiClient.handler.post(new PaymentActionRunnable(deleteCallback, str, 3));
            return Unit.INSTANCE;
        } else if (str2 == null || str2.length() == 0) {
            adminApiClient.handler.post(() -> deleteCallback.onError("استجابة فارغة من السيرفر"));
            return Unit.INSTANCE;
        } else {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                // This uses app.teacher.DeleteResultRunnable, not the app.course class used by
                // kind 1. Here variant 0 is success and 1 is failure, the opposite numbering from
                // kind 1.
                if (jSONObject.optInt("status", 500) == 200) {
                    adminApiClient.handler.post(new app.teacher.DeleteResultRunnable(deleteCallback, jSONObject, 0));
                } else {
                    adminApiClient.handler.post(new app.teacher.DeleteResultRunnable(deleteCallback, jSONObject, 1));
                }
            } catch (Exception e) {
                // Exceptions from parsing the body are posted as PaymentActionRunnable variant 4.
                adminApiClient.handler.post(new PaymentActionRunnable(deleteCallback, e, 4));
            }
            return Unit.INSTANCE;
        }
    }
}
