/*
 * Handles the positive button of the device-password dialog. It reads the typed password and
 * rejects an empty one with a toast. Otherwise it dismisses the dialog, puts the login screen into
 * its loading state and posts a login request to register.php. The reply goes through
 * ResponseHandler kind 8 to a LoginErrorCallback, which hands the result back to the UI thread.
 */
package app.login;

import util.HashUtils;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.LoginActivity;

import app.net.CourseSyncer;


import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;





import app.course.ResponseHandler;


/**
 * Shared click listener. Mode 0 handles the device-password confirm button; other modes do
 * nothing. The four Object fields are cast per mode, and a wrong type throws
 * ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final int mode;

    public ClickHandler(Object owner, Object activity, Object holder, Object handler, int mode) {
        this.mode = mode;
        this.primary = owner;
        this.secondary = activity;
        this.tertiary = holder;
        this.quaternary = handler;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                EditText passwordField = (EditText) this.primary;

                LoginActivity activity = (LoginActivity) this.secondary;
                AlertDialog dialog = (AlertDialog) this.tertiary;
                String deviceId = (String) this.quaternary;
                String password = HashUtils.textOf(passwordField);
                // An empty password returns before dismiss, so the dialog stays open and the user
                // can try again.
                if (password.length() == 0) {
                    Toast.makeText(activity, "الرجاء إدخال كلمة المرور", Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.dismiss();
                activity.setLoadingState(true);
                CourseSyncer syncer = activity.remoteUserManager;
                // remoteUserManager is a late-initialized property, and reading it before it is
                // set throws UninitializedPropertyAccessException here.
                if (syncer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("remoteUserManager");
                    throw null;
                }

                LoginErrorCallback callback = new LoginErrorCallback(
                        activity,
                        password,
                        deviceId
                );
                // Sends three form fields as plain strings: action "login", the device id and the
                // password.
                Map<String, String> map = MapsKt.mapOf(new Pair<>("action", "login"), new Pair<>("device_id", deviceId),
                        new Pair<>("password", password));
                syncer.helper.post("register.php", map, new ResponseHandler(8, callback));
                break;
            }
            default: {
                break;
            }
        }

    }
}
