package app.teacher;

/** Outcome of a delete request: the server's message on success, or the error text. */
public interface DeleteCallback {
    void onDeleteSuccess(String message);

    void onDeleteError(String message);
}
