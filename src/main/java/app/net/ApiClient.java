/*
 * Every request goes through enqueue on one OkHttpClient that all instances share; get, post and
 * the multipart upload differ only in how they build the request. The two upload methods and
 * updateProfile parse the raw (body, error) pair as JSON. They decide success from the reply's
 * code or success flag and reshape the result for their own callbacks.
 */
package app.net;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.course.ApiCallback;
import app.model2.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client of its own server: GET with the parameters as a query string, POST as a form.
 * The callback gets (body, null), or (null, error text) when the request did not reach the server;
 * it runs on OkHttp's thread.
 */
public class ApiClient {
    /**
     * Endpoints are appended by plain concatenation, so callers pass a bare name such as
     * "register.php" with no leading slash.
     */
    public static final String BASE_URL = "https://svust.sy/svustapi/";
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * The first constructor call creates it and every later instance reuses it, so all of them
     * share one connection pool and dispatcher.
     */
    private static OkHttpClient sharedClient;

    public final OkHttpClient httpClient;
    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
        synchronized (ApiClient.class) {
            if (sharedClient == null) {
                sharedClient = new OkHttpClient();
            }
        }
        this.httpClient = sharedClient;
    }

    public static Request.Builder prepareRequest(Request.Builder builder) {
        // header replaces any Accept value the builder already held, so every request built here
        // asks for JSON.
        return builder.header("Accept", "application/json");
    }

    /**
     * A null map sends no parameters, and a null value is sent empty, so {"id": null} yields
     * "?id=". HttpUrl.get throws on the caller's thread if the joined URL is invalid, before
     * anything is queued.
     */
    public void get(String endpoint, Map<String, String> params, Function2<? super String, ? super String, ?> callback) {
        HttpUrl.Builder url = HttpUrl.get(BASE_URL + endpoint).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(prepareRequest(new Request.Builder().url(url.build()).get()).build(), callback);
    }

    public void post(String endpoint, Map<String, String> params, Function2<? super String, ? super String, ?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(prepareRequest(new Request.Builder().url(BASE_URL + endpoint).post(form.build())).build(), callback);
    }

    public void uploadProfileImage(String userId, File file, Function3<? super Boolean, ? super String, ? super String, ?> callback) {
        upload("upload_profile_image.php", "user_id", userId, "profile_image", file, callback);
    }

    public void uploadAccountImage(String accountId, File file, Function3<? super Boolean, ? super String, ? super String, ?> callback) {
        upload("upload_account_image.php", "account_id", accountId, "barcode_image", file, callback);
    }

    /**
     * The multipart form carries the id field, sent empty when null, and the image under the given
     * part name, with the file's own name as its filename.
     */
    private void upload(String endpoint, String idName, String id, String part, File file, Function3<? super Boolean, ? super String, ? super String, ?> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(idName, id == null ? "" : id)
                .addFormDataPart(part, file.getName(), RequestBody.create(file, MediaType.get("image/*")))
                .build();
        enqueue(prepareRequest(new Request.Builder().url(BASE_URL + endpoint).post(body)).build(), (text, error) -> {
            if (error != null) {
                callback.invoke(false, null, error);
                return Unit.INSTANCE;
            }
            try {
                JSONObject json = new JSONObject(text);
                // The URL comes from top-level image_url, else from data.image_url, else it is
                // empty.
                String url = json.optString("image_url", json.optJSONObject("data") == null ? "" : json.optJSONObject("data").optString("image_url", ""));
                // Without a success field, code 200 counts as success, and an empty URL fails
                // either way. For example, {"code":200,"data":{"image_url":"u"}} gives (true, "u",
                // null), while {"success":true} alone gives (false, null, the message or the
                // fallback).
                boolean ok = json.optBoolean("success", json.optInt("code", 500) == 200) && !url.isEmpty();
                callback.invoke(ok, ok ? url : null, ok ? null : json.optString("message", "فشل رفع الصورة"));
            } catch (Exception e) {
                callback.invoke(false, null, e.getMessage());
            }
            return Unit.INSTANCE;
        });
    }

    /** Sends the profile fields; the server checks the current password before it takes a new one. */
    public static void updateProfile(Context context, String userId, String name, String phone, String studentId, String university, String major, String year, String imageUrl, String currentPassword, String newPassword, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("username", name);
        params.put("phone", phone);
        params.put("student_id", studentId);
        params.put("university", university);
        params.put("major", major);
        params.put("year", year);
        if (imageUrl != null) {
            params.put("image_url", imageUrl);
        }
        // Blank passwords add no key at all, so current_password and new_password are sent only
        // when they were typed.
        if (currentPassword != null && !currentPassword.isEmpty()) {
            params.put("current_password", currentPassword);
        }
        if (newPassword != null && !newPassword.isEmpty()) {
            params.put("new_password", newPassword);
        }
        new ApiClient(context).post("update_profile.php", params, (text, error) -> {
            if (error != null) {
                callback.onError(error);
                return Unit.INSTANCE;
            }
            try {
                JSONObject json = new JSONObject(text);
                // Only code 200 counts here; unlike upload, a success field is not consulted.
                if (json.optInt("code", 500) != 200) {
                    callback.onError(json.optString("message", "فشل تحديث الملف الشخصي"));
                    return Unit.INSTANCE;
                }
                // The user may sit at the top level or under data.user. If neither exists,
                // getJSONObject throws and the catch reports the parser's message.
                JSONObject u = json.has("user") ? json.getJSONObject("user") : json.getJSONObject("data").getJSONObject("user");
                // user_id must be present; other missing fields fall back to null, a blank string
                // or "student", and a missing is_active counts as active.
                callback.onSuccess(json.optString("message", ""), new User(u.getString("user_id"), u.optString("username"), u.optString("email", null), u.optString("phone"), u.optString("password", ""), u.optString("user_type", "student"), u.optString("student_id", null), u.optString("device_id", null), u.optString("university", null), u.optString("major", null), u.optString("year", null), u.optString("profile_image", null), u.optString("created_at", null), u.optString("last_login", null), u.optInt("is_active", 1) == 1));
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
            return Unit.INSTANCE;
        });
    }

    private void enqueue(Request request, Function2<? super String, ? super String, ?> callback) {
        // Neither path checks the HTTP status: a 404 or 500 reply still arrives as (body, null),
        // so callers judge the JSON themselves.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message, so toString keeps the error non-null;
                // callers rely on error != null to tell failure from a reply.
                callback.invoke(null, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string before the response is closed, and a
                // missing body becomes "".
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                callback.invoke(text, null);
            }
        });
    }
}
