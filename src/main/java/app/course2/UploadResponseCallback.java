/*
 * Turns the result of an upload request into a call on successCallback with the stored file URL or
 * on errorCallback with a readable message. onFailure covers requests that never got a response.
 * onResponse reads the body once as text and then maps the status code. 200 is parsed as JSON;
 * 401, 403 and 404 get fixed messages. 500 tries to take a message from the body, and any other
 * code reports the number. Both modes run the same code.
 */
package app.course2;

import java.io.IOException;

import okhttp3.Call;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

public final class UploadResponseCallback implements Callback {
    public final Function1 errorCallback;
    public final int mode;
    public final Function1 successCallback;

    public UploadResponseCallback(Function1 errorCallback, Function1 successCallback, int mode) {
        this.mode = mode;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onFailure(Call apiCall, IOException exception) {
        // Both modes use the same prefix; a null exception message is added as the text "null" by
        // string concatenation.
        String str;
        switch (this.mode) {
            case 0:
                str = "فشل الاتصال: ";
                break;
            default:
                str = "فشل الاتصال: ";
                break;
        }
        this.errorCallback.invoke(str + exception.getMessage());
    }

    @Override
    public void onResponse(Call apiCall, Response httpResponse) {
        switch (this.mode) {
            case 0: {
                try {
                    // The body is read fully into a String before the code is checked, so every
                    // branch below can use bodyText; a missing body leaves it null, and a read
                    // failure goes to the outer catch.
                    ResponseBody body = httpResponse.body();
                    String bodyText = body != null ? body.string() : null;
                    int code = httpResponse.code();
                    // Only exactly 200 counts as success; 201 or 204 fall through to the generic
                    // server-error branch, for example the prefix followed by 201.
                    if (code == 200) {
                        try {
                            // A null or non-JSON body throws here and is reported with the
                            // parse-error prefix. This inner try also wraps successCallback, so an
                            // exception it throws is reported through errorCallback as a parse
                            // error too.
                            JSONObject json = new JSONObject(bodyText);
                            // A missing success field counts as false and leads to the failure
                            // message below.
                            if (json.optBoolean("success", false)) {
                                // optString returns an empty string, never null, when file_url is
                                // absent, so the checkNotNull that follows always passes.
                                String fileUrl = json.optString("file_url");
                                Function1 callback = this.successCallback;
                                Intrinsics.checkNotNull(fileUrl);
                                callback.invoke(fileUrl);
                                return;
                            }
                            // Uses the default failure text when the JSON has no message field.
                            String message = json.optString("message", "فشل الرفع");
                            Intrinsics.checkNotNull(message);
                            this.errorCallback.invoke(message);
                            return;
                        } catch (Exception e) {
                            this.errorCallback.invoke("خطأ في تحليل الاستجابة: " + e.getMessage());
                            return;
                        }
                    } else if (code == 401) {
                        this.errorCallback.invoke("Unauthorized: مفتاح API مطلوب أو غير صالح");
                        return;
                    } else if (code == 403) {
                        this.errorCallback.invoke("Forbidden: مفتاح API غير صالح");
                        return;
                    } else if (code != 404) {
                        // 404 takes the last else branch below. Any code other than 200, 401, 403,
                        // 404 and 500, such as 502, reports the server-error prefix followed by
                        // the number.
                        if (code != 500) {
                            this.errorCallback.invoke("خطأ في السيرفر: " + code);
                            return;
                        }
                        String str;
                        // For 500 the message comes from the body: null or empty gives a fixed
                        // text ending in (500). JSON with a message gives that message, for
                        // example {"message":"disk full"} gives disk full, and JSON without one
                        // gives the default. Non-JSON text such as oops is added after the prefix.
                        if (bodyText == null || bodyText.length() == 0) {
                            str = "خطأ داخلي في السيرفر (500)";
                        } else {
                            try {
                                str = new JSONObject(bodyText).optString("message", "خطأ داخلي في السيرفر");
                            } catch (Exception parseError) {
                                str = "خطأ داخلي في السيرفر: ".concat(bodyText);
                            }
                        }
                        Intrinsics.checkNotNull(str);
                        this.errorCallback.invoke(str);
                        return;
                    } else {
                        this.errorCallback.invoke("الصفحة غير موجودة: تحقق من رابط API");
                        return;
                    }
                } catch (Exception e) {
                    // Catches failures outside the 200 parse step, such as reading the body or a
                    // throwing errorCallback, and reports them with the processing prefix.
                    this.errorCallback.invoke("خطأ في معالجة الاستجابة: " + e.getMessage());
                    return;
                }
            }
            default: {
                try {
                    // The default mode repeats mode 0 step for step.
                    ResponseBody body = httpResponse.body();
                    String bodyText = body != null ? body.string() : null;
                    int code = httpResponse.code();
                    if (code == 200) {
                        try {
                            JSONObject json = new JSONObject(bodyText);
                            if (json.optBoolean("success", false)) {
                                String fileUrl = json.optString("file_url");
                                Function1 callback = this.successCallback;
                                Intrinsics.checkNotNull(fileUrl);
                                callback.invoke(fileUrl);
                                return;
                            }
                            String message = json.optString("message", "فشل الرفع");
                            Intrinsics.checkNotNull(message);
                            this.errorCallback.invoke(message);
                            return;
                        } catch (Exception e) {
                            this.errorCallback.invoke("خطأ في تحليل الاستجابة: " + e.getMessage());
                            return;
                        }
                    } else if (code == 401) {
                        this.errorCallback.invoke("Unauthorized: مفتاح API مطلوب أو غير صالح");
                        return;
                    } else if (code == 403) {
                        this.errorCallback.invoke("Forbidden: مفتاح API غير صالح");
                        return;
                    } else if (code != 404) {
                        if (code != 500) {
                            this.errorCallback.invoke("خطأ في السيرفر: " + code);
                            return;
                        }
                        String str;
                        if (bodyText == null || bodyText.length() == 0) {
                            str = "خطأ داخلي في السيرفر (500)";
                        } else {
                            try {
                                str = new JSONObject(bodyText).optString("message", "خطأ داخلي في السيرفر");
                            } catch (Exception parseError) {
                                str = "خطأ داخلي في السيرفر: ".concat(bodyText);
                            }
                        }
                        Intrinsics.checkNotNull(str);
                        this.errorCallback.invoke(str);
                        return;
                    } else {
                        this.errorCallback.invoke("الصفحة غير موجودة: تحقق من رابط API");
                        return;
                    }
                } catch (Exception e) {
                    this.errorCallback.invoke("خطأ في معالجة الاستجابة: " + e.getMessage());
                    return;
                }
            }
        }
    }
}
