package app.action;

import java.util.List;

import app.admin.ui2.RequestsStats;

/**
 * Receives the outcome of an admin request on the UI thread: the loaded course requests with
 * their counts, a success message, or an error text. onFailure is the empty-reply error.
 */
public interface ActionCallback {
    void onError(String message);

    default void onFailure(String message) {
        onError(message);
    }

    default void onSuccess(String message) {
    }

    default void onSuccess(List requests, RequestsStats stats) {
    }
}
