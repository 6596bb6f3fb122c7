/*
 * Reports either an error message or the resulting RegistrationRequest to the caller.
 */
package app.admin.ui2;


public interface ResultCallback {
    void onError(String message);

    void onSuccess(RegistrationRequest request);
}
