/*
 * Turns two-argument callbacks from network and UI code into updates on a payload object chosen at
 * construction, with the integer kind selecting one branch of invoke. Most branches read the first
 * argument as a JSON body and the second as an error text. A non-null error goes straight to the
 * payload's failure path; otherwise org.json parses the body, and a "success" flag or the numeric
 * "code" decides the outcome. Results reach the payload's callbacks directly or are posted to the
 * main thread through runOnUiThread or a Handler. The remaining branches open a popup menu, post
 * deferred tasks or forward a Boolean.
 */
package app.course;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.admin.ui2.RegistrationRequest;
import app.admin.ui2.DeferredTask;
import app.admin.ui.MenuItemClickHandler;
import app.admin.ui2.MultiActionHandler;
import app.admin.ui2.UiCallbackRunner;
import app.ai.DocumentConverterFragment;
import app.ai.ServerErrorRunnable;
import kotlin.Unit;
import app.course2.ActivityResultTask;
import app.course2.AddCourseErrorTask;
import app.course2.CourseDetailsUiUpdater;
import app.course2.LessonDeleteCallback;
import app.init.CourseAdapterRunnable;
import listeners.ResponseListener;
import app.login.LoginErrorCallback;
import app.login.LoginResponseHandler;
import app.login.LoginResultCallback;
import app.login.RegistrationResultCallback;
import kotlin.jvm.functions.Function2;
import comparators.NotificationComparator;
import util.AppUtils;
import app.settings.CourseRequest;
import kotlin.collections.CollectionsKt;
import app.student.ui.ExamsData;
import app.student.ui.LessonCompletionCallback;
import submit.CourseSubmitTask;
import app.teacher.CourseListUpdater;
import app.teacher.DeleteCallback;
import app.teacher.SaveResultCallback;
import app.teacher.TeacherCourse;
import app.teacher.load.TeacherCoursesCallback;
import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;
import app.viewmodel.ViewModelFactory;
import com.elrenix.svust.R;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.ReportsActivity;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.student.ExamsActivity;
import com.elrenix.svust.teacher.ProfileTeacher;
import com.elrenix.svust.teacher.TeacherCoursesActivity;
import com.elrenix.svust.teacher.TeacherReportsActivity;
import com.elrenix.svust.teacher.TeacherStatsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import teacher.courses.CourseAdapter2;
import teacher.courses.CourseViewHolder2;

/**
 * Function2 is implemented with raw types, so both arguments arrive as Object and each branch
 * casts them to the types it expects. A kind paired with an argument or payload of the wrong type
 * fails with ClassCastException at the first cast outside a try block.
 */
public final class ResponseHandler implements Function2 {
    /**
     * Values 0 to 20 each have their own case, and any other value, negative ones included, falls
     * to the default branch, which requires a TeacherStatsActivity payload.
     */
    public final int kind;
    /**
     * The required type depends on kind: for example, kind 1 needs a CourseRequest, kind 15 a
     * CourseDeleteCallback and kind 17 a ResponseListener.
     */
    public final Object payload;

    /**
     * Nothing checks here that payload matches kind, so a mismatch only surfaces later when invoke
     * runs the chosen branch.
     */
    public ResponseHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * In each parsing branch the second argument is checked before the body, so the body is never
     * parsed when an error text is present. All branches end by returning Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        // A null body is parsed as "{}", so every opt default below applies. Those defaults decide
        // the outcome: a missing "success" reads as false. A missing "code" reads as 400 or 500,
        // which is a failure.
        switch (this.kind) {
            case 0:
                // Course submission: a true "success" hands the message, the optional
                // "pending_courses" string and the "has_pending" flag to onSuccess.
                CourseSubmitTask courseSubmitTask = (CourseSubmitTask) this.payload;
                AddCourseActivity addCourseActivity = (AddCourseActivity) courseSubmitTask.activity;
                String str = (String) p1;
                if (((String) p2) != null) {
                    // Failure paths of this kind all post the same task, so a transport error, a
                    // false flag and a malformed body give the user the same outcome.
                    addCourseActivity.runOnUiThread(new AddCourseErrorTask(addCourseActivity, 0));
                } else {
                    try {
                        JSONObject jSONObject = new JSONObject(str == null ? "{}" : str);
                        boolean optBoolean = jSONObject.optBoolean("success", false);
                        String optString = jSONObject.optString("message", "");
                        if (optBoolean) {
                            boolean optBoolean2 = jSONObject.optBoolean("has_pending", false);
                            // A null fallback makes an absent key arrive at onSuccess as null
                            // rather than as an empty string.
                            String optString2 = jSONObject.optString("pending_courses", null);
                            Intrinsics.checkNotNull(optString);
                            // Unlike the failure paths, onSuccess is called on the current thread
                            // and is not posted through runOnUiThread.
                            courseSubmitTask.onSuccess(optString, optString2, optBoolean2);
                        } else {
                            Intrinsics.checkNotNull(optString);
                            addCourseActivity.runOnUiThread(new AddCourseErrorTask(addCourseActivity, 0));
                        }
                    } catch (Exception e) {
                        String concat = "خطأ في تحليل الاستجابة: " + e.getMessage();
                        Intrinsics.checkNotNullParameter(concat, "message");
                        addCourseActivity.runOnUiThread(new AddCourseErrorTask(addCourseActivity, 0));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Course request: only code 200 counts as success. The request's category text,
                // status, public and free flags and duration are then handed to an
                // ActivityResultTask on the activity's UI thread. Any other code passes the server
                // message, or a fixed fallback text when absent, to onError.
                CourseRequest courseRequest = (CourseRequest) this.payload;
                String body = (String) p1;
                String error = (String) p2;
                if (error != null) {
                    courseRequest.onError(error);
                } else {
                    try {
                        JSONObject response = new JSONObject(body == null ? "{}" : body);
                        // The default of 400 means a body without "code", including a null body
                        // read as "{}", is reported as an error.
                        int code = response.optInt("code", 400);
                        String message = response.optString("message", "حدث خطأ");
                        if (code == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                data.optString("request_id");
                            }
                            Intrinsics.checkNotNull(message);
                            AddCourseActivity courseActivity = (AddCourseActivity) courseRequest.activity;
                            String category = (String) courseRequest.text;
                            String courseStatus = (String) courseRequest.status;
                            boolean isPublic = courseRequest.isPublic;
                            boolean isFree = courseRequest.isFree;
                            // target must hold an Integer. Any other type fails this cast inside
                            // the try and is reported through onError as a parse error.
                            Integer duration = (Integer) courseRequest.target;
                            courseActivity.runOnUiThread(new ActivityResultTask(courseActivity, category, courseStatus, isPublic, isFree, duration));
                        } else if (code == 409) {
                            Intrinsics.checkNotNull(message);
                            courseRequest.onError(message);
                        } else {
                            Intrinsics.checkNotNull(message);
                            courseRequest.onError(message);
                        }
                    } catch (Exception e) {
                        // This catch covers malformed JSON and any exception thrown while building
                        // the success task. The exception text follows a fixed prefix.
                        courseRequest.onError("خطأ في تحليل الاستجابة: " + e.getMessage());
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // Opens the options popup for one registration request, anchored at the clicked
                // view. Clicks go to a MenuItemClickHandler bound to the same activity and
                // request.
                RegistrationRequests registrationRequests = (RegistrationRequests) this.payload;
                RegistrationRequest registrationRequest = (RegistrationRequest) p1;
                View view = (View) p2;
                Intrinsics.checkNotNullParameter(registrationRequest, "request");
                Intrinsics.checkNotNullParameter(view, "view");
                PopupMenu popupMenu = new PopupMenu(registrationRequests, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_request_options, popupMenu.getMenu());
                // equals is called on status, so the request must carry a non-null status. An
                // approved request hides both accept and reject, a rejected one hides only reject,
                // and any other status shows the full menu.
                String str6 = registrationRequest.status;
                MenuItem findItem;
                if (str6.equals("approved")) {
                    findItem = popupMenu.getMenu().findItem(R.id.action_accept);
                    // findItem returns null when the inflated menu has no item with that id, so
                    // each hide is guarded.
                    if (findItem != null) {
                        findItem.setVisible(false);
                    }
                    MenuItem findItem2 = popupMenu.getMenu().findItem(R.id.action_reject);
                    if (findItem2 != null) {
                        findItem2.setVisible(false);
                    }
                } else if (str6.equals("rejected")) {
                    findItem = popupMenu.getMenu().findItem(R.id.action_reject);
                    if (findItem != null) {
                        findItem.setVisible(false);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(registrationRequests, registrationRequest, 1));
                popupMenu.show();
                break;
            case 3:
                // Posts to the activity's own handler. The second argument is passed to
                // DeferredTask before the first.
                ReportsActivity reportsActivity2 = (ReportsActivity) this.payload;
                reportsActivity2.handler.post(new DeferredTask(reportsActivity2, (String) p2, (String) p1, 6));
                break;
            case 4:
                // The server's success flag and message are forwarded unchanged. A transport error
                // passes false with the error text, and a parse failure passes false with a fixed
                // message that omits the exception text.
                MultiActionHandler multiActionHandler = (MultiActionHandler) this.payload;
                String str7 = (String) p1;
                String error4 = (String) p2;
                if (error4 != null) {
                    multiActionHandler.invoke(Boolean.FALSE, error4);
                } else {
                    try {
                        JSONObject jSONObject3 = new JSONObject(str7 == null ? "{}" : str7);
                        boolean optBoolean3 = jSONObject3.optBoolean("success", false);
                        String optString4 = jSONObject3.optString("message", "");
                        multiActionHandler.invoke(optBoolean3, optString4);
                    } catch (Exception e3) {
                        multiActionHandler.invoke(Boolean.FALSE, "خطأ في تحليل الاستجابة");
                    }
                }
                return Unit.INSTANCE;
            case 5:
                // Lesson completion: the progress fields are passed as null when their key is
                // absent, which keeps "not sent" distinct from zero. For example,
                // {"success":true,"completed_lessons":3,"total_lessons":10} yields (true, "", 3,
                // 10, null).
                LessonCompletionCallback lessonCompletionCallback = (LessonCompletionCallback) this.payload;
                String str8 = (String) p1;
                String error5 = (String) p2;
                if (error5 != null) {
                    // On a transport error all three progress values are null, the same as three
                    // absent fields.
                    lessonCompletionCallback.onProgress(Boolean.FALSE, error5, null, null, null);
                } else {
                    try {
                        JSONObject jSONObject4 = new JSONObject(str8 == null ? "{}" : str8);
                        boolean optBoolean4 = jSONObject4.optBoolean("success", false);
                        String optString5 = jSONObject4.optString("message", "");
                        Integer valueOf = jSONObject4.has("completed_lessons") ? Integer.valueOf(jSONObject4.optInt("completed_lessons")) : null;
                        Integer valueOf2 = jSONObject4.has("total_lessons") ? Integer.valueOf(jSONObject4.optInt("total_lessons")) : null;
                        // progress is read as a double and narrowed to Float. A value that is
                        // present but not numeric gives optDouble's NaN.
                        Float valueOf3 = jSONObject4.has("progress") ? Float.valueOf((float) jSONObject4.optDouble("progress")) : null;
                        lessonCompletionCallback.onProgress(optBoolean4, optString5, valueOf, valueOf2, valueOf3);
                    } catch (Exception e22) {
                        lessonCompletionCallback.onProgress(Boolean.FALSE, HashUtils.concat("خطأ في تحليل الاستجابة: ", e22.getMessage()), null, null, null);
                    }
                }
                return Unit.INSTANCE;
            case 6:
                // Existence check: only code 200 reads the "exists" flag and the optional "user"
                // object. A transport error, any other code or a parse failure yields (false,
                // null).
                LoginResponseHandler loginResponseHandler = (LoginResponseHandler) this.payload;
                String str9 = (String) p1;
                if (((String) p2) != null) {
                    loginResponseHandler.invoke(Boolean.FALSE, null);
                } else {
                    try {
                        JSONObject jSONObject5 = new JSONObject(str9 == null ? "{}" : str9);
                        // A 200 response without "exists" still reports false. "user" is null when
                        // it is absent or is not an object.
                        if (jSONObject5.optInt("code", 400) == 200) {
                            boolean optBoolean5 = jSONObject5.optBoolean("exists", false);
                            JSONObject optJSONObject2 = jSONObject5.optJSONObject("user");
                            loginResponseHandler.invoke(optBoolean5, optJSONObject2);
                        } else {
                            loginResponseHandler.invoke(Boolean.FALSE, null);
                        }
                    } catch (Exception e5) {
                        loginResponseHandler.invoke(Boolean.FALSE, null);
                    }
                }
                return Unit.INSTANCE;
            case 7:
                // Handled the same way as kind 6, for a separately supplied LoginResponseHandler.
                LoginResponseHandler loginResponseHandler2 = (LoginResponseHandler) this.payload;
                String str10 = (String) p1;
                if (((String) p2) != null) {
                    loginResponseHandler2.invoke(Boolean.FALSE, null);
                } else {
                    try {
                        JSONObject jSONObject6 = new JSONObject(str10 == null ? "{}" : str10);
                        if (jSONObject6.optInt("code", 400) == 200) {
                            boolean optBoolean6 = jSONObject6.optBoolean("exists", false);
                            JSONObject optJSONObject3 = jSONObject6.optJSONObject("user");
                            loginResponseHandler2.invoke(optBoolean6, optJSONObject3);
                        } else {
                            loginResponseHandler2.invoke(Boolean.FALSE, null);
                        }
                    } catch (Exception e7) {
                        loginResponseHandler2.invoke(Boolean.FALSE, null);
                    }
                }
                return Unit.INSTANCE;
            case 8:
                // Login: on code 200 the callback gets true, the message and the unwrapped user
                // object. {"code":200,"data":{"user":{...}}} passes the inner user,
                // {"code":200,"data":{...}} without "user" passes data itself, and a bare
                // {"code":200} passes the whole response.
                LoginErrorCallback loginErrorCallback = (LoginErrorCallback) this.payload;
                String str11 = (String) p1;
                String error8 = (String) p2;
                if (error8 != null) {
                    loginErrorCallback.invoke(Boolean.FALSE, error8, null);
                } else {
                    try {
                        JSONObject jSONObject7 = new JSONObject(str11 == null ? "{}" : str11);
                        // The message is read before the code is tested so that both outcomes can
                        // report it. When absent it falls back to a fixed text.
                        int optInt2 = jSONObject7.optInt("code", 400);
                        String optString6 = jSONObject7.optString("message", "حدث خطأ أثناء المعالجة");
                        if (optInt2 == 200) {
                            // The user object may sit at the top level or inside "data"
                            if (jSONObject7.has("user")) {
                                // getJSONObject throws when "user" or "data" is present but is not
                                // an object, which sends control to the catch with a parse-error
                                // message.
                                jSONObject7 = jSONObject7.getJSONObject("user");
                            } else if (jSONObject7.has("data")) {
                                jSONObject7 = jSONObject7.getJSONObject("data");
                                if (jSONObject7.has("user")) {
                                    jSONObject7 = jSONObject7.getJSONObject("user");
                                }
                            }
                            Boolean bool = Boolean.TRUE;
                            Intrinsics.checkNotNull(optString6);
                            loginErrorCallback.invoke(bool, optString6, jSONObject7);
                        } else {
                            Boolean bool = Boolean.FALSE;
                            Intrinsics.checkNotNull(optString6);
                            loginErrorCallback.invoke(bool, optString6, null);
                        }
                    } catch (Exception e9) {
                        loginErrorCallback.invoke(Boolean.FALSE, "خطأ في تحليل الاستجابة: " + e9.getMessage(), null);
                    }
                }
                return Unit.INSTANCE;
            case 9:
                // Applies the same unwrapping as kind 8, delivered to a LoginResultCallback. The
                // third argument is null on every failure path.
                LoginResultCallback loginResultCallback = (LoginResultCallback) this.payload;
                String str12 = (String) p1;
                String error9 = (String) p2;
                if (error9 != null) {
                    loginResultCallback.invoke(Boolean.FALSE, error9, null);
                } else {
                    try {
                        JSONObject jSONObject8 = new JSONObject(str12 == null ? "{}" : str12);
                        int optInt3 = jSONObject8.optInt("code", 400);
                        String optString7 = jSONObject8.optString("message", "حدث خطأ أثناء المعالجة");
                        if (optInt3 == 200) {
                            if (jSONObject8.has("user")) {
                                jSONObject8 = jSONObject8.getJSONObject("user");
                            } else if (jSONObject8.has("data")) {
                                jSONObject8 = jSONObject8.getJSONObject("data");
                                if (jSONObject8.has("user")) {
                                    jSONObject8 = jSONObject8.getJSONObject("user");
                                }
                            }
                            Boolean bool2 = Boolean.TRUE;
                            Intrinsics.checkNotNull(optString7);
                            loginResultCallback.invoke(bool2, optString7, jSONObject8);
                        } else {
                            Boolean bool2 = Boolean.FALSE;
                            Intrinsics.checkNotNull(optString7);
                            loginResultCallback.invoke(bool2, optString7, null);
                        }
                    } catch (Exception e11) {
                        loginResultCallback.invoke(Boolean.FALSE, "خطأ في تحليل الاستجابة: " + e11.getMessage(), null);
                    }
                }
                return Unit.INSTANCE;
            case 10:
                // Registration: code 200 passes the "user_id" string, empty when missing, as the
                // third argument. Code 409 replaces the server message with a fixed message, and
                // other codes pass the server message with null.
                RegistrationResultCallback registrationResultCallback = (RegistrationResultCallback) this.payload;
                String str13 = (String) p1;
                String error10 = (String) p2;
                if (error10 != null) {
                    registrationResultCallback.invoke(Boolean.FALSE, error10, null);
                } else {
                    try {
                        JSONObject jSONObject9 = new JSONObject(str13 == null ? "{}" : str13);
                        int optInt8 = jSONObject9.optInt("code", 400);
                        String optString8 = jSONObject9.optString("message", "حدث خطأ أثناء المعالجة");
                        if (optInt8 == 200) {
                            String optString9 = jSONObject9.optString("user_id", "");
                            jSONObject9.optString("sync_id", "");
                            Boolean bool3 = Boolean.TRUE;
                            Intrinsics.checkNotNull(optString8);
                            registrationResultCallback.invoke(bool3, optString8, optString9);
                        } else if (optInt8 == 409) {
                            registrationResultCallback.invoke(Boolean.FALSE, "المستخدم موجود بالفعل", null);
                        } else {
                            Boolean bool3 = Boolean.FALSE;
                            Intrinsics.checkNotNull(optString8);
                            registrationResultCallback.invoke(bool3, optString8, null);
                        }
                    } catch (Exception e13) {
                        registrationResultCallback.invoke(Boolean.FALSE, "خطأ في تحليل الاستجابة: " + e13.getMessage(), null);
                    }
                }
                return Unit.INSTANCE;
            case 11:
                // Runs a DeferredTask on the UI thread, holding the exams data from the first
                // argument and the error text from the second.
                Activity examsActivity = (ExamsActivity) this.payload;
                examsActivity.runOnUiThread(new DeferredTask(examsActivity, (ExamsData) p1, (String) p2, 10));
                break;
            case 12:
                // Fills the static DocumentConverterFragment.apiKey, which all fragment instances
                // share. Unlike the other branches, a null body is not read as "{}" and goes
                // straight to the fixed default key. A transport error leaves apiKey as it was and
                // only shows a status error.
                DocumentConverterFragment documentConverterFragment = (DocumentConverterFragment) this.payload;
                String str14 = (String) p1;
                if (((String) p2) != null) {
                    Activity hostActivity = documentConverterFragment.getHostActivity();
                    // When getHostActivity returns null, the error is dropped and nothing is
                    // shown.
                    if (hostActivity != null) {
                        // Without a key the converter cannot run: the fragment says so.
                        hostActivity.runOnUiThread(new app.ai.StatusErrorRunnable(documentConverterFragment, 0));
                    }
                } else if (str14 != null) {
                    try {
                        JSONObject jSONObject10 = new JSONObject(str14);
                        if (jSONObject10.optBoolean("success", false)) {
                            String optString11 = jSONObject10.optString("api_key", "");
                            Intrinsics.checkNotNull(optString11);
                            // Fall back to the built-in key when the server returns an empty one
                            if (optString11.length() > 0) {
                                DocumentConverterFragment.apiKey = optString11;
                            } else {
                                DocumentConverterFragment.apiKey = "YOUR_API_KEY";
                            }
                        } else {
                            // The server message, or "Unknown error" when absent, is shown only if
                            // a host activity exists. The default key is set either way.
                            String str15 = jSONObject10.optString("message", "Unknown error");
                            DocumentConverterFragment.apiKey = "YOUR_API_KEY";
                            Activity hostActivity2 = documentConverterFragment.getHostActivity();
                            if (hostActivity2 != null) {
                                hostActivity2.runOnUiThread(new ServerErrorRunnable(documentConverterFragment, str15, 0));
                            }
                        }
                    } catch (Exception e14) {
                        // A parse failure resets the key but shows nothing to the user.
                        DocumentConverterFragment.apiKey = "YOUR_API_KEY";
                    }
                } else {
                    DocumentConverterFragment.apiKey = "YOUR_API_KEY";
                }
                return Unit.INSTANCE;
            case 13:
                // The first argument must be a Boolean. The second argument is not read.
                SaveResultCallback saveResultCallback = (SaveResultCallback) this.payload;
                Boolean saved = (Boolean) p1;
                saveResultCallback.onSaved(saved);
                break;
            case 14:
                // Teacher course list: on success each element of "courses" is converted by
                // AppUtils.parseTeacherCourse. The list, the pending and published counts (0 when
                // absent) and the callback's refreshing flag then go to a CourseListUpdater on the
                // UI thread. A missing "courses" array gives an empty list, not an error.
                TeacherCoursesCallback teacherCoursesCallback = (TeacherCoursesCallback) this.payload;
                String str16 = (String) p1;
                String error14 = (String) p2;
                if (error14 != null) {
                    teacherCoursesCallback.onError(error14);
                } else {
                    try {
                        JSONObject jSONObject11 = new JSONObject(str16 == null ? "{}" : str16);
                        boolean optBoolean8 = jSONObject11.optBoolean("success", false);
                        String optString12 = jSONObject11.optString("message", "");
                        if (optBoolean8) {
                            JSONArray optJSONArray = jSONObject11.optJSONArray("courses");
                            int optInt4 = jSONObject11.optInt("published_count", 0);
                            int optInt5 = jSONObject11.optInt("pending_count", 0);
                            ArrayList arrayList = new ArrayList();
                            if (optJSONArray != null) {
                                int length = optJSONArray.length();
                                for (int i = 0; i < length; i++) {
                                    // getJSONObject throws if an element is not an object. That
                                    // aborts the whole list into the catch, so no partial list is
                                    // delivered.
                                    JSONObject jSONObject12 = optJSONArray.getJSONObject(i);
                                    Intrinsics.checkNotNull(jSONObject12);
                                    arrayList.add(AppUtils.parseTeacherCourse(jSONObject12));
                                }
                            }
                            TeacherCoursesActivity teacherCoursesActivity = (TeacherCoursesActivity) teacherCoursesCallback.activity;
                            boolean refreshing = teacherCoursesCallback.refreshing;
                            // The argument order matters: the pending count is passed before the
                            // published count.
                            teacherCoursesActivity.runOnUiThread(new CourseListUpdater(refreshing, teacherCoursesActivity, arrayList, optInt5, optInt4));
                        } else {
                            Intrinsics.checkNotNull(optString12);
                            teacherCoursesCallback.onError(optString12);
                        }
                    } catch (Exception e15) {
                        teacherCoursesCallback.onError("خطأ في تحليل الاستجابة: " + e15.getMessage());
                    }
                }
                return Unit.INSTANCE;
            case 15:
                // Course deletion: code 200 calls CourseViewHolder2.deleteCourse with the
                // callback's holder, course and pending flag. Any other code passes the message,
                // or a fixed text when absent, to onError.
                teacher.courses.CourseDeleteCallback courseDeleteCallback = (teacher.courses.CourseDeleteCallback) this.payload;
                String str18 = (String) p1;
                String error15 = (String) p2;
                if (error15 != null) {
                    courseDeleteCallback.onError(error15);
                } else {
                    try {
                        JSONObject jSONObject13 = new JSONObject(str18 == null ? "{}" : str18);
                        int optInt6 = jSONObject13.optInt("code", 500);
                        String optString13 = jSONObject13.optString("message", "حدث خطأ");
                        if (optInt6 == 200) {
                            Intrinsics.checkNotNull(optString13);
                            CourseViewHolder2.deleteCourse(courseDeleteCallback.holder, courseDeleteCallback.course, courseDeleteCallback.isPending);
                        } else {
                            Intrinsics.checkNotNull(optString13);
                            courseDeleteCallback.onError(optString13);
                        }
                    } catch (Exception e17) {
                        courseDeleteCallback.onError("خطأ في تحليل الاستجابة: " + e17.getMessage());
                    }
                }
                return Unit.INSTANCE;
            case 16:
                // A true "success" posts a CourseAdapterRunnable for the factory's adapter and
                // holder to the main looper through a new Handler. It therefore runs on the main
                // thread whichever thread delivered the response. Failures go to onError.
                ViewModelFactory viewModelFactory = (ViewModelFactory) this.payload;
                String str19 = (String) p1;
                String error16 = (String) p2;
                if (error16 != null) {
                    viewModelFactory.onError(error16);
                } else {
                    try {
                        JSONObject jSONObject14 = new JSONObject(str19 == null ? "{}" : str19);
                        boolean optBoolean9 = jSONObject14.optBoolean("success", false);
                        String optString14 = jSONObject14.optString("message", "حدث خطأ");
                        if (optBoolean9) {
                            Intrinsics.checkNotNull(optString14);
                            // adapter and holder are both cast here, inside the try, so a factory
                            // holding other types is reported through onError as a parse error.
                            new Handler(Looper.getMainLooper()).post(new CourseAdapterRunnable((CourseAdapter2) viewModelFactory.adapter, (CourseViewHolder2) viewModelFactory.holder, 26));
                        } else {
                            Intrinsics.checkNotNull(optString14);
                            viewModelFactory.onError(optString14);
                        }
                    } catch (Exception e19) {
                        viewModelFactory.onError("خطأ في تحليل الاستجابة: " + e19.getMessage());
                    }
                }
                return Unit.INSTANCE;
            case 17:
                // The payload is a ResponseListener whose activity is cast here, outside the try.
                // Every failure, including a transport error, shows its message through
                // CourseDetailsUiUpdater on the UI thread.
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = (CourseDetailsTeacherActivity) ((ResponseListener) this.payload).activity;
                String str20 = (String) p1;
                String error17 = (String) p2;
                if (error17 != null) {
                    courseDetailsTeacherActivity.runOnUiThread(new CourseDetailsUiUpdater(courseDetailsTeacherActivity, error17, 1));
                } else {
                    try {
                        JSONObject jSONObject15 = new JSONObject(str20 == null ? "{}" : str20);
                        // Lessons are read only on code 200. An absent "lessons" array yields an
                        // empty list that is still posted.
                        int optInt9 = jSONObject15.optInt("code", 500);
                        String optString15 = jSONObject15.optString("message", "");
                        if (optInt9 == 200) {
                            JSONArray optJSONArray2 = jSONObject15.optJSONArray("lessons");
                            ArrayList arrayList2 = new ArrayList();
                            if (optJSONArray2 != null) {
                                int length2 = optJSONArray2.length();
                                for (int i = 0; i < length2; i++) {
                                    JSONObject jSONObject16 = optJSONArray2.getJSONObject(i);
                                    Intrinsics.checkNotNull(jSONObject16);
                                    // Each lesson is built with Lesson.fromJson. A non-object
                                    // element throws and sends control to the catch without
                                    // posting a list.
                                    arrayList2.add(app.teacher.Lesson.fromJson(jSONObject16));
                                }
                            }
                            // Lists of zero or one element skip the sort because there is nothing
                            // to reorder. The sorted list then goes to a UiCallbackRunner on the
                            // UI thread.
                            if (arrayList2.size() > 1) {
                                CollectionsKt.sortWith(arrayList2, new NotificationComparator(15));
                            }
                            courseDetailsTeacherActivity.runOnUiThread(new UiCallbackRunner(courseDetailsTeacherActivity, arrayList2, 19));
                        } else {
                            Intrinsics.checkNotNull(optString15);
                            courseDetailsTeacherActivity.runOnUiThread(new CourseDetailsUiUpdater(courseDetailsTeacherActivity, optString15, 1));
                        }
                    } catch (Exception e21) {
                        String message = "خطأ في تحليل الاستجابة: " + e21.getMessage();
                        Intrinsics.checkNotNullParameter(message, "message");
                        courseDetailsTeacherActivity.runOnUiThread(new CourseDetailsUiUpdater(courseDetailsTeacherActivity, message, 1));
                    }
                }
                return Unit.INSTANCE;
            case 18:
                // Course update result: the message is handed to onDeleteSuccess or onDeleteError
                // on the current thread.
                DeleteCallback courseUpdateCallback = (DeleteCallback) this.payload;
                String str21 = (String) p1;
                String error18 = (String) p2;
                if (error18 != null) {
                    courseUpdateCallback.onDeleteError(error18);
                } else {
                    try {
                        JSONObject jSONObject17 = new JSONObject(str21 == null ? "{}" : str21);
                        // The message defaults to empty, so either callback may receive an empty
                        // string. A parse failure instead reports a fixed message without the
                        // exception text.
                        int optInt10 = jSONObject17.optInt("code", 500);
                        String optString16 = jSONObject17.optString("message", "");
                        // 207 signals a partial success and is handled like 200
                        if (optInt10 != 200 && optInt10 != 207) {
                            Intrinsics.checkNotNull(optString16);
                            courseUpdateCallback.onDeleteError(optString16);
                        } else {
                            Intrinsics.checkNotNull(optString16);
                            courseUpdateCallback.onDeleteSuccess(optString16);
                        }
                    } catch (Exception e23) {
                        courseUpdateCallback.onDeleteError("خطأ في تحليل الاستجابة");
                    }
                }
                return Unit.INSTANCE;
            case 19:
                // Lesson deletion: only code 200 calls onDeleteSuccess. The message falls back to
                // a fixed text when absent, and a parse failure appends the exception text to a
                // fixed prefix.
                LessonDeleteCallback lessonDeleteCallback = (LessonDeleteCallback) this.payload;
                String str22 = (String) p1;
                String error19 = (String) p2;
                if (error19 != null) {
                    lessonDeleteCallback.onDeleteError(error19);
                } else {
                    try {
                        JSONObject jSONObject18 = new JSONObject(str22 == null ? "{}" : str22);
                        int optInt7 = jSONObject18.optInt("code", 500);
                        String optString17 = jSONObject18.optString("message", "حدث خطأ");
                        jSONObject18.optString("lesson_id", null);
                        if (optInt7 == 200) {
                            Intrinsics.checkNotNull(optString17);
                            lessonDeleteCallback.onDeleteSuccess(optString17);
                        } else {
                            Intrinsics.checkNotNull(optString17);
                            lessonDeleteCallback.onDeleteError(optString17);
                        }
                    } catch (Exception e25) {
                        lessonDeleteCallback.onDeleteError("خطأ في تحليل الاستجابة: " + e25.getMessage());
                    }
                }
                return Unit.INSTANCE;
            case 20:
                // Follows the same posting pattern as kind 3, but uses the activity's mainHandler.
                // The error argument again comes before the body.
                TeacherReportsActivity teacherReportsActivity = (TeacherReportsActivity) this.payload;
                teacherReportsActivity.mainHandler.post(new DeferredTask(teacherReportsActivity, (String) p2, (String) p1, 16));
                break;
            default:
                // Reached by every kind not matched above, so the payload must be a
                // TeacherStatsActivity. The task is posted through its mainHandler.
                TeacherStatsActivity teacherStatsActivity = (TeacherStatsActivity) this.payload;
                teacherStatsActivity.mainHandler.post(new DeferredTask(teacherStatsActivity, (String) p2, (String) p1, 17));
                break;
        }
        // Reached by the non-parsing branches after break. The parsing branches return the same
        // value earlier.
        return Unit.INSTANCE;
    }

    /**
     * Fixes kind 18, so invoke reports to this DeleteCallback's onDeleteSuccess and onDeleteError.
     * Only the callback is kept.
     */
    public ResponseHandler(DeleteCallback courseUpdateCallback, String str) {
        this.kind = 18;
        this.payload = courseUpdateCallback;
    }
}
