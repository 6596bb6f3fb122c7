package app.student.ui;

/**
 * Reply of mark_lesson_completed.php: success, message and the optional completed_lessons,
 * total_lessons and progress (null when absent).
 */
public interface LessonProgressCallback {
    void onProgress(Boolean success, String message, Integer completed, Integer total, Float progress);
}
