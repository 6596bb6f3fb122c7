package app.course;

import app.model2.User;

/** Result of a profile update: the server's message with the updated user, or an error text. */
public interface ApiCallback {
    void onSuccess(String message, User user);

    void onError(String message);
}
