package app.http;

import java.io.IOException;

import org.json.JSONObject;

import app.course.ResponseHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that reports a plain yes/no result to a ResponseHandler. Kind 27: deleting the
 * teacher's old Sham Cash image (the reply's "success" flag, and its message).
 */
public final class HttpCallback implements Callback {
    public final int kind;
    public final ResponseHandler handler;

    public HttpCallback(int kind, ResponseHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        handler.invoke(false, e.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String body = response.body() == null ? "" : response.body().string();
        response.close();
        try {
            JSONObject json = new JSONObject(body);
            handler.invoke(json.optBoolean("success", json.optInt("code", 500) == 200), json.optString("message", ""));
        } catch (Exception e) {
            handler.invoke(false, e.getMessage());
        }
    }
}
