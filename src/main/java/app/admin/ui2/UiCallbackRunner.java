/*
 * Runs many small UI follow-ups for network and database callbacks through one Runnable. The kind
 * selects a branch, target is cast to the object that receives the result, and payload is cast to
 * the data it gets. Most branches turn an exception, an HTTP response or a JSON reply into a
 * message and pass it to an error callback. Other branches refresh a profile from a fetched User,
 * rebuild or trim a lesson list, load course data into an edit screen, send a course-approval
 * notification, or queue a PDF merge upload. Each kind must be paired with matching target and
 * payload types, or run fails with ClassCastException.
 */
package app.admin.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import app.database.DatabaseHolder;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;
import com.elrenix.svust.package_cource.PendingCoursesActivity;
import com.elrenix.svust.student.ProfileStudent;
import com.elrenix.svust.teacher.ProfileTeacher;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Call;
import comparators.NotificationComparator;
import app.ai.DocumentConverterFragment;
import app.ai.ResponseCallback;
import app.course.CourseRequest;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.MultipartBody;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.teacher.Lesson;
import app.teacher.TeacherLessonAdapter;
import app.teacher.PaymentLoadErrorHandler;
import app.teacher.PaymentReportListener;
import kotlin.jvm.functions.Function2;
import app.model2.User;

public final class UiCallbackRunner
implements Runnable {
    /**
     * Selects the branch in run. Each branch fixes the runtime types that target and payload must
     * have.
     */
    public final int kind;
    /**
     * Receiver of the result, cast in run to the type the kind's branch expects.
     */
    public final Object target;
    /**
     * Data for the receiver: a message, exception, response, JSON reply, list, User or screen,
     * depending on kind.
     */
    public final Object payload;

    public UiCallbackRunner(Object object, Object object2, int n) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
    }

    @Override
    public final void run() {
        // Kind 0 skips every case and falls through to the code after the switch. Any kind not
        // listed, including negatives and values above 28, takes the default branch. Kinds 8 to
        // 15 (media3 player, metrics and audio internals) are left out.
        switch (this.kind) {
            // The default branch treats target as a PaymentReportListener and payload as its error
            // text, so every unlisted kind needs exactly those types.
            default: {
                ((PaymentReportListener)this.target).onError((String)this.payload);
                return;
            }
            case 28: {
                PaymentLoadErrorHandler dataFetchListener = (PaymentLoadErrorHandler)this.target;
                // Uses the default fetch-error text when the reply has no "message" key.
                String string = ((JSONObject)this.payload).optString("message", "حدث خطأ في جلب البيانات");
                Intrinsics.checkNotNullExpressionValue(string, "optString(...)");
                dataFetchListener.onLoadError(string);
                return;
            }
            case 27: {
                User user = (User)this.target;
                ProfileTeacher profileTeacher = (ProfileTeacher)this.payload;
                User currentUser = profileTeacher.currentUser;
                // Here target is the fetched User and payload the teacher profile screen. With no
                // currentUser the fetched User is stored and shown as it is. Otherwise its
                // contact, study and image fields are merged onto currentUser.
                if (currentUser != null) {
                    String string3 = user.username;
                    String string4 = user.phone;
                    String string5 = user.email;
                    String string2 = user.profileImage;
                    // mask 28849 keeps id, password, user type, device id, timestamps and the
                    // active flag of currentUser
                    user = User.copy(currentUser, null, string3, string5, string4, null, null, user.studentId, null, user.university, user.major, user.year, string2, null, null, false, 28849);
                }
                // Order: persist, show, cache, refresh the header. email is set last so it
                // holds the merged user's email.
                if (DatabaseHolder.updateUser(user) <= 0) {
                    // A result of zero or less is treated as no stored row updated, so the user is
                    // inserted instead.
                    DatabaseHolder.insertUser(user);
                }
                profileTeacher.bindUserToViews(user);
                ProfileTeacher.saveUserPrefs(profileTeacher, user);
                ProfileTeacher.saveLastUpdateTime(profileTeacher);
                profileTeacher.showLastUpdate();
                profileTeacher.email = user.email;
                return;
            }
            case 26: {
                DocumentConverterFragment documentConverterFragment = (DocumentConverterFragment)this.target;
                ArrayList arrayList = (ArrayList)this.payload;
                // Builds a form with StoreFile=true and one Files[i] part per path in payload,
                // numbered from 0. For two paths the parts are Files[0] and Files[1]. An empty
                // list sends only the StoreFile part.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("StoreFile", "true");
                int n_2 = 0;
                for (String file : (ArrayList<String>)arrayList) {
                    multipartBuilder.addFormDataPart("Files[" + n_2 + "]", file);
                    n_2 = n_2 + 1;
                }
                MultipartBody requestBody = multipartBuilder.build();
                Request.Builder request = new Request.Builder();
                request.url("https://v2.convertapi.com/convert/pdf/to/merge?Secret=".concat(DocumentConverterFragment.API_SECRET));
                request.method("POST", requestBody);
                request.addHeader("Authorization", "Bearer ".concat(DocumentConverterFragment.API_SECRET));
                Request request2 = request.build();
                // client is a lateinit field. If it was never assigned, the uninitialised-property
                // exception is thrown and no request is sent.
                OkHttpClient httpClient = documentConverterFragment.client;
                if (httpClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("client");
                    throw null;
                }
                // The call is enqueued, so its reply reaches ResponseCallback asynchronously and
                // run returns at once.
                httpClient.newCall(request2).enqueue(new ResponseCallback(documentConverterFragment, 1));
                return;
            }
            case 25: {
                ScrollView scrollView = (ScrollView)this.target;
                View view2 = ((DocumentConverterFragment)this.payload).resultView;
                // Scrolls so that the result view's top edge is at the top. With no result view
                // the offset is 0, which is the very top.
                int n_4 = view2 != null ? view2.getTop() : 0;
                scrollView.smoothScrollTo(0, n_4);
                return;
            }
            case 24: {
                // The same merge-and-store flow as kind 27, but with no last-update bookkeeping
                // and no email field update.
                User user = (User)this.target;
                ProfileStudent profileStudent = (ProfileStudent)this.payload;
                String string2 = user.profileImage;
                User currentUser = profileStudent.currentUser;
                if (currentUser != null) {
                    String string3 = user.username;
                    String string4 = user.phone;
                    String string5 = user.email;
                    // A null or blank fetched image keeps currentUser's image, so a reply without
                    // a picture does not clear it. Kind 27 has no such guard.
                    if (!(string2 != null && !StringsKt.isBlank((CharSequence)string2))) {
                        string2 = currentUser.profileImage;
                    }
                    // mask 28849 keeps id, password, user type, device id, timestamps and the
                    // active flag of currentUser
                    user = User.copy(currentUser, null, string3, string5, string4, null, null, user.studentId, null, user.university, user.major, user.year, string2, null, null, false, 28849);
                }
                if (DatabaseHolder.updateUser(user) <= 0) {
                    DatabaseHolder.insertUser(user);
                }
                profileStudent.bindUserToViews(user);
                ProfileStudent.saveUserPrefs(profileStudent, user);
                return;
            }
            case 23: {
                ProfileStudent profileStudent = (ProfileStudent)this.target;
                String message = (String)this.payload;
                View progressView = profileStudent.progressBar;
                // The progress bar is optional here, but saveButton must be set or the
                // uninitialised-property exception is thrown.
                if (progressView != null) {
                    progressView.setVisibility(8);
                }
                View saveView = profileStudent.saveButton;
                if (saveView != null) {
                    saveView.setEnabled(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("saveButton");
                    throw null;
                }
                profileStudent.showToast(message);
                // If saveButton is unset, the exception is thrown before this line, so isSaving
                // stays true.
                profileStudent.isSaving = false;
                return;
            }
            case 22: {
                PendingCoursesActivity pendingCoursesActivity = (PendingCoursesActivity)this.target;
                CourseRequest courseRequest = (CourseRequest)this.payload;
                SharedPreferences sharedPreferences = pendingCoursesActivity.prefs;
                if (sharedPreferences != null) {
                    // The sender id is read from prefs "user_id". It falls back to "admin" both
                    // when the key is absent and when getString returns null.
                    String string6 = sharedPreferences.getString("user_id", "admin");
                    String string7 = string6 == null ? "admin" : string6;
                    String string8 = courseRequest.courseTitle;
                    String string9 = courseRequest.teacherId;
                    // trimIndent removes the shared leading indent of the multi-line body. The
                    // body holds the course title and today's date, formatted yyyy-MM-dd in the
                    // default locale.
                    String string10 = StringsKt.trimIndent("\n            تم قبول طلب إضافة الدورة:\n            \ud83d\udcda عنوان الدورة: " + string8 + "\n            \ud83d\udcc5 تاريخ القبول: " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "\n            \n            يمكنك الآن مشاهدة الدورة في قائمة دوراتك.\n        ");
                    try {
                        // The data payload carries the request id, title, teacher id and name, a
                        // fixed approved status, the view_courses action and the current epoch
                        // milliseconds.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("request_id", courseRequest.requestId);
                        jSONObject.put("course_title", courseRequest.courseTitle);
                        jSONObject.put("teacher_id", string9);
                        jSONObject.put("teacher_name", courseRequest.teacherName);
                        jSONObject.put("status", "approved");
                        jSONObject.put("action", "view_courses");
                        jSONObject.put("timestamp", System.currentTimeMillis());
                        String string11 = jSONObject.toString();
                        Intrinsics.checkNotNullExpressionValue(string11, "toString(...)");
                        pendingCoursesActivity.sendNotification(string9, "✅ تم قبول دورتك", string10, "COURSE_APPROVED", "/teacher/courses", string11, string7);
                    }
                    catch (JSONException jSONException) {
                        // A JSONException from put is rethrown unchanged, so the toast and the
                        // list reload are skipped.
                        throw UiCallbackRunner.<RuntimeException>sneakyThrow(jSONException);
                    }
                    Toast.makeText((Context)pendingCoursesActivity, (CharSequence)"✅ تم قبول الدورة وإرسال إشعار للمعلم", (int)1).show();
                    // The pending requests are reloaded only after sendNotification has returned.
                    pendingCoursesActivity.loadPendingRequests();
                    return;
                }
                // Reached only when prefs was never set.
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            case 21: {
                EditCourseActivity editCourseActivity = (EditCourseActivity)this.target;
                // Both progressBar and saveButton must be set. Otherwise the matching
                // uninitialised-property exception is thrown before the toast.
                Exception exception = (IOException)this.payload;
                View view3 = editCourseActivity.progressBar;
                if (view3 != null) {
                    View view4 = view3;
                    view4.setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                view3 = editCourseActivity.saveButton;
                if (view3 != null) {
                    View view5 = view3;
                    view5.setEnabled(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("saveButton");
                    throw null;
                }
                // The exception message follows the fixed prefix. A null message is appended as
                // the text null.
                Toast.makeText((Context)editCourseActivity, (CharSequence)("فشل الاتصال: " + exception.getMessage()), (int)1).show();
                return;
            }
            case 20: {
                EditCourseActivity editCourseActivity = (EditCourseActivity)this.target;
                String string5 = (String)this.payload;
                View view6 = editCourseActivity.progressBar;
                if (view6 != null) {
                    View view7 = view6;
                    view7.setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // A null body becomes an empty JSON object. That object has no code, so optInt
                // returns 500 and the error branch shows the default load-error text.
                if (string5 == null) {
                    string5 = "{}";
                }
                try {
                    JSONObject jSONObject = new JSONObject(string5);
                    // Only code 200 together with a course object binds data. Every other outcome
                    // shows a toast and finishes the activity.
                    if (jSONObject.optInt("code", 500) == 200) {
                        JSONObject course = jSONObject.optJSONObject("course");
                        if (course != null) {
                            EditCourseActivity.bindCourseData(editCourseActivity, course);
                            return;
                        } else {
                            Toast.makeText((Context)editCourseActivity, (CharSequence)"بيانات الدورة غير موجودة", (int)0).show();
                            editCourseActivity.finish();
                            return;
                        }
                    } else {
                        Toast.makeText((Context)editCourseActivity, (CharSequence)jSONObject.optString("message", "خطأ في تحميل البيانات"), (int)1).show();
                        editCourseActivity.finish();
                        return;
                    }
                }
                catch (Exception view8) {
                    // Any exception in the try, including a malformed body or one thrown by
                    // bindCourseData, shows the parse-error toast and closes the screen.
                    Toast.makeText((Context)editCourseActivity, (CharSequence)"خطأ في تحليل البيانات", (int)1).show();
                    editCourseActivity.finish();
                    return;
                }
            }
            case 19: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = (CourseDetailsTeacherActivity)this.target;
                ArrayList arrayList = (ArrayList)this.payload;
                View view9 = courseDetailsTeacherActivity.progressBar;
                ArrayList<Lesson> lessons = courseDetailsTeacherActivity.lessons;
                if (view9 != null) {
                    View view10 = view9;
                    view10.setVisibility(8);
                }
                // The shared lessons list is cleared and refilled in the order given by
                // NotificationComparator(9), then handed to the adapter. If lessonsAdapter is
                // unset, the exception leaves the list already replaced.
                lessons.clear();
                lessons.addAll(CollectionsKt.sortedWith(arrayList, new NotificationComparator(9)));
                TeacherLessonAdapter lessonAdapter = courseDetailsTeacherActivity.lessonsAdapter;
                if (lessonAdapter != null) {
                    lessonAdapter.setLessons(lessons);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("lessonsAdapter");
                    throw null;
                }
                CourseDetailsTeacherActivity.updateLessonsVisibility(courseDetailsTeacherActivity);
                CourseDetailsTeacherActivity.updateLessonsCount(courseDetailsTeacherActivity);
                return;
            }
            case 18: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = (CourseDetailsTeacherActivity)this.target;
                Lesson lesson = (Lesson)this.payload;
                View progressView = courseDetailsTeacherActivity.progressBar;
                ArrayList<Lesson> lessons = courseDetailsTeacherActivity.lessons;
                if (progressView != null) {
                    progressView.setVisibility(8);
                }
                // remove drops only the first element that equals the payload. If none matches,
                // the list is unchanged, but the adapter is still refreshed and the success toast
                // still shows.
                lessons.remove(lesson);
                TeacherLessonAdapter lessonAdapter = courseDetailsTeacherActivity.lessonsAdapter;
                if (lessonAdapter != null) {
                    lessonAdapter.setLessons(lessons);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("lessonsAdapter");
                    throw null;
                }
                CourseDetailsTeacherActivity.updateLessonsVisibility(courseDetailsTeacherActivity);
                CourseDetailsTeacherActivity.updateLessonsCount(courseDetailsTeacherActivity);
                courseDetailsTeacherActivity.showToast("✅ تم حذف الدرس وجميع ملفاته بنجاح");
                return;
            }
            case 17: {
                // Kinds 17 and 16 both report failure by invoking the callback with FALSE and a
                // message. Kind 17 appends the IOException's message.
                Function2 statusCallback = (Function2)this.target;
                IOException iOException = (IOException)this.payload;
                statusCallback.invoke(Boolean.FALSE, "فشل الاتصال: " + iOException.getMessage());
                return;
            }
            case 16: {
                Function2 statusCallback = (Function2)this.target;
                Response httpResponse = (Response)this.payload;
                // Kind 16 appends the HTTP status, so a 404 response gives the server-error prefix
                // followed by 404.
                String string12 = "خطأ في السيرفر: " + httpResponse.code();
                statusCallback.invoke(Boolean.FALSE, string12);
                return;
            }
            case 7: {
                FinancialAccountsActivity financialAccountsActivity = (FinancialAccountsActivity)this.target;
                Exception exception = (Exception)this.payload;
                // Turns loading off before showing the short upload-error toast.
                financialAccountsActivity.setLoading(false);
                Toast.makeText((Context)financialAccountsActivity, (CharSequence)("خطأ في رفع الصورة: " + exception.getMessage()), (int)0).show();
                return;
            }
            case 6: {
                ResultCallback resultCallback = (ResultCallback)this.target;
                String string13 = (String)this.payload;
                // The payload string is appended raw after a connection-error label.
                String string14 = "خطأ في الاتصال: " + string13;
                resultCallback.onError(string14);
                return;
            }
            case 5: {
                // Kinds 2 to 5 all report to a RequestErrorCallback. Kind 2 passes the payload
                // string as it is. Kinds 3, 4 and 5 each put a different fixed label before the
                // exception's message.
                RequestErrorCallback requestErrorCallback = (RequestErrorCallback)this.target;
                Exception exception = (Exception)this.payload;
                String string15 = "خطأ غير متوقع: " + exception.getMessage();
                requestErrorCallback.onError(string15);
                return;
            }
            case 4: {
                RequestErrorCallback requestErrorCallback = (RequestErrorCallback)this.target;
                JSONException jSONException = (JSONException)this.payload;
                String string16 = "تنسيق استجابة غير صالح: " + jSONException.getMessage();
                requestErrorCallback.onError(string16);
                return;
            }
            case 3: {
                RequestErrorCallback requestErrorCallback = (RequestErrorCallback)this.target;
                Exception exception = (Exception)this.payload;
                String string17 = "خطأ في تحليل البيانات: " + exception.getMessage();
                requestErrorCallback.onError(string17);
                return;
            }
            case 2: {
                RequestErrorCallback requestErrorCallback = (RequestErrorCallback)this.target;
                Object object6 = (String)this.payload;
                requestErrorCallback.onError((String)object6);
                return;
            }
            case 1: {
                ResultCallback resultCallback = (ResultCallback)this.target;
                Exception exception = (Exception)this.payload;
                // Uses the same label as kind 3 but reports to a ResultCallback.
                String string18 = "خطأ في تحليل البيانات: " + exception.getMessage();
                resultCallback.onError(string18);
                return;
            }
            case 0: 
        }
        // Here target is a ResultCallback and payload the update reply. The reply's message, or
        // the default update-error text, is passed to onError.
        Object object = (ResultCallback)this.target;
        JSONObject jSONObject = (JSONObject)this.payload;
        Object object7 = jSONObject.optString("message", "حدث خطأ في تحديث الطلب");
        Intrinsics.checkNotNullExpressionValue(object7, "optString(...)");
        ((ResultCallback)object).onError((String)object7);
    }

    // Rethrows a checked exception as is, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept a checked exception without a throws
        // clause. The declared RuntimeException is never returned; it only lets callers write
        // throw.
        throw (T) thrown;
    }
}
