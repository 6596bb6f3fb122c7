/*
 * Declares the error and result callbacks for a CourseRequest operation.
 */
package app.course;

public interface ResultCallback {
    void onError(String str);

    void onResult(CourseRequest result);
}
