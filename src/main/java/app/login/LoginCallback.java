/*
 * Receives an id produced by the login screen's id generators and continues the login flow with
 * it. Modes 0 and 1 send the id to checkUserExists. Mode 2 and any other mode send it to
 * registerUser. Each call also passes the phone, password and role kept from construction.
 */
package app.login;

import kotlin.jvm.functions.Function1;
import com.elrenix.svust.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class LoginCallback implements Function1 {
    public final String phone;
    public final String password;
    public final String deviceId;
    public final String role;
    public final LoginActivity activity;
    public final int mode; // 0, 1: check the user, otherwise: register

    public LoginCallback(LoginActivity activity, String phone, String password, String deviceId, String role, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.deviceId = deviceId;
        this.role = role;
    }

    /**
     * The argument must be a String; anything else throws ClassCastException. Null passes the cast
     * but fails the not-null check in the helper.
     */
    @Override
    public Object invoke(Object uniqueId) {
        switch (this.mode) {
            case 0: {
                String id = (String) uniqueId;
                this.invoke1(id);
                return Unit.INSTANCE;
            }
            case 1: {
                String id = (String) uniqueId;
                this.invoke1(id);
                return Unit.INSTANCE;
            }
            case 2: {
                String id = (String) uniqueId;
                this.invoke2(id);
                return Unit.INSTANCE;

            }
            default: {

                String id = (String) uniqueId;
                this.invoke2(id);
                return Unit.INSTANCE;
            }

        }

    }

    private final void invoke1(String uniqueId) {
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        this.activity.checkUserExists(this.phone, this.phone, this.password, uniqueId, this.role);
    }

    /**
     * Uses the received value as the new id for registration.
     */
    private final void invoke2(String newId) {
        Intrinsics.checkNotNullParameter(newId, "newId");
        this.activity.registerUser(this.phone, this.phone, newId, this.password, this.role);
    }



}
