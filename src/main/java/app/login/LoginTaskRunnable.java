package app.login;

import android.util.Pair;

import com.elrenix.svust.LoginActivity;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

import p1.CallContext;
import q1.PlayerEvents;
import w1.HttpRequest;
import w1.HttpResponse;
import w1.ResponseBody;

public final class LoginTaskRunnable implements Runnable {
    public final int type;
    public final Object owner;
    public final Object payload;
    public final Object info;
    public final Object data;
    public final Serializable extra;
    public final boolean flag;

    public LoginTaskRunnable(LoginActivity loginActivity, boolean z, JSONObject jSONObject, String str, String str2, String str3) {
        this.type = 0;
        this.owner = loginActivity;
        this.flag = z;
        this.payload = jSONObject;
        this.info = str;
        this.data = str2;
        this.extra = str3;
    }

    @Override
    public final void run() {
        int i = this.type;
        Serializable extra = this.extra;
        Object data = this.data;
        Object info = this.info;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (i) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) owner;
                JSONObject jSONObject = (JSONObject) payload;
                String str = (String) info;
                String str2 = (String) data;
                String str3 = (String) extra;
                int i2 = LoginActivity.initialFlag;
                loginActivity.setLoadingState(false);
                if (this.flag && jSONObject != null) {
                    loginActivity.saveUserFromJson(jSONObject, str);
                    loginActivity.finish();
                    return;
                } else {
                    loginActivity.showMessage("فشل تسجيل الدخول: " + str2);
                    loginActivity.showDevicePasswordDialog(str3);
                    return;
                }
            default:
                CallContext callContext = (CallContext) owner;
                Pair pair = (Pair) payload;
                HttpRequest httpRequest = (HttpRequest) info;
                HttpResponse httpResponse = (HttpResponse) data;
                IOException iOException = (IOException) extra;
                boolean z = this.flag;
                ((PlayerEvents) callContext.parent.eventListener).onResponse((Integer) pair.first, (ResponseBody) pair.second, httpRequest, httpResponse, iOException, z);
                return;
        }
    }

    public LoginTaskRunnable(CallContext callContext, Pair pair, HttpRequest httpRequest, HttpResponse httpResponse, IOException iOException, boolean z) {
        this.type = 1;
        this.owner = callContext;
        this.payload = pair;
        this.info = httpRequest;
        this.data = httpResponse;
        this.extra = iOException;
        this.flag = z;
    }
}
