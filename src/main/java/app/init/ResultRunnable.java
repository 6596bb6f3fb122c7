package app.init;

import org.json.JSONObject;

import java.util.List;

import app.action.ActionCallback;
import app.admin.ui2.Course;
import app.admin.ui2.RegistrationRequest;
import app.admin.ui2.RequestsStats;
import app.audio.AudioSession;
import app.callbacks.ApiCallback;
import app.course.CourseRequest;
import app.course.CourseStats;
import app.course.ResultCallback;

/**
 * Hands a parsed admin reply to its callback; posted to AdminApiClient.handler, so it runs on the
 * main thread. kind picks the callback type and what is passed: 12-17 the admin courses (list and
 * delete), 18, 19, 24, 25 a course-request update, 20-23 the course-request list, 29 an updated
 * enrollment request.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object value;
    public final Object extra;

    public ResultRunnable(Object callback, Object value, int kind) {
        this(callback, value, null, kind);
    }

    public ResultRunnable(Object callback, Object value, Object extra, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
        this.extra = extra;
    }

    /**
     * The text shown for a failed reply: a transport error as given, the server's message of a
     * non-200 reply, or the exception raised while reading it.
     */
    private String errorText(String fallback) {
        Object value = this.value;
        if (value instanceof JSONObject) {
            return ((JSONObject) value).optString("message", fallback);
        }
        if (value instanceof Throwable) {
            return "خطأ في معالجة البيانات: " + ((Throwable) value).getMessage();
        }
        return String.valueOf(value);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
            case 17:
                ((ApiCallback) callback).onError(errorText("حدث خطأ في الحذف"));
                return;
            case 13:
            case 15:
            case 16:
                ((AudioSession) callback).onError(errorText("حدث خطأ في جلب البيانات"));
                return;
            case 14:
                ((AudioSession) callback).onSuccess((List<Course>) value, (CourseStats) extra);
                return;
            case 18:
            case 19:
            case 24:
                ((ResultCallback) callback).onError(errorText("حدث خطأ في تحديث الطلب"));
                return;
            case 25:
                ((ResultCallback) callback).onResult((CourseRequest) value);
                return;
            case 20:
            case 22:
            case 23:
                ((ActionCallback) callback).onError(errorText("حدث خطأ في جلب البيانات"));
                return;
            case 21:
                ((ActionCallback) callback).onSuccess((List) value, (RequestsStats) extra);
                return;
            default:
                ((app.admin.ui2.ResultCallback) callback).onSuccess((RegistrationRequest) value);
        }
    }
}
