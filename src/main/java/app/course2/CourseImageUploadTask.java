/*
 * Starts publishing a course from AddCourseActivity, uploading the picked image first when there
 * is one. With an image file, run builds a multipart POST carrying the teacher id and the image
 * and enqueues it on ApiClient's OkHttp client. It then leaves the outcome to DeleteCallback,
 * together with an AppDatabaseHelper that holds every course field. Without an image file, run
 * calls publishCourse directly with a null image. run returns as soon as the request is queued,
 * and the upload completes on OkHttp's own threads.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddCourseActivity;

import java.io.File;
import java.util.Locale;

import app.net.ApiClient;
import app.network.DeleteCallback;

public final class CourseImageUploadTask implements Runnable {
    public final AddCourseActivity activity;
    public final String title;
    public final String description;
    public final String category;
    public final String level;
    public final String status;
    public final boolean isPublic;
    public final boolean isFree;
    public final String courseId;

    public CourseImageUploadTask(
            AddCourseActivity addCourseActivity,
            String title,
            String description,
            String category,
            String level,
            String status,
            boolean isPublic,
            boolean isFree,
            String courseId) {
        this.activity = addCourseActivity;
        this.title = title;
        this.description = description;
        this.category = category;
        this.level = level;
        this.status = status;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.courseId = courseId;
    }

    @Override
    public final void run() {
        AddCourseActivity activity = this.activity;
        File courseImageFile = activity.courseImageFile;
        String title = this.title;
        String description = this.description;
        String category = this.category;
        String level = this.level;
        String status = this.status;
        boolean isPublic = this.isPublic;
        boolean isFree = this.isFree;
        String courseId = this.courseId;
        if (courseImageFile != null) {
            // One helper object holds all the course fields and the result hook h; both the
            // network callback and the catch below report through it.
            AppDatabaseHelper
                    appDatabaseHelper = new AppDatabaseHelper(
                    activity, title, description, category, level, status, isPublic, isFree, courseId);
            ApiClient apiClient = new ApiClient(activity);
            // The uploaded name uses seconds, not milliseconds. For example, teacherId "7" and a
            // clock of 1234567 ms give "course_7_1234.jpg"; the name always ends in .jpg.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            String fileName =
                    "course_" + activity.teacherId + "_" + currentTimeMillis + ".jpg";
            try {
                String name = courseImageFile.getName();
                String lowerCase = name.toLowerCase(Locale.ROOT);
                // The content type comes from the local file's extension, lower-cased with
                // Locale.ROOT. .png gives image/png, and every other name, whether .jpg, .jpeg or
                // anything else, gives image/jpeg.
                okhttp3.RequestBody imageBody = okhttp3.RequestBody.create(courseImageFile,
                        lowerCase.endsWith(".png")
                                ? okhttp3.MediaType.get("image/png")
                                : (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg"))
                                        ? okhttp3.MediaType.get("image/jpeg")
                                        : okhttp3.MediaType.get("image/jpeg"));
                okhttp3.MultipartBody.Builder formBuilder = new okhttp3.MultipartBody.Builder();
                formBuilder.setType(okhttp3.MultipartBody.FORM);
                formBuilder.addFormDataPart("user_id", activity.teacherId);
                okhttp3.MultipartBody.Part imagePart = okhttp3.MultipartBody.Part.createFormData("course_image", fileName, imageBody);
                formBuilder.addPart(imagePart);
                okhttp3.MultipartBody formBody = formBuilder.build();
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                builder.url("https://backend.example/api/upload_course_image.php");
                builder.post(formBody);
                builder.addHeader("Accept", "application/json");
                okhttp3.Request request = builder.build();
                okhttp3.OkHttpClient httpClient = apiClient.httpClient;
                httpClient.newCall(request)
                        .enqueue(new DeleteCallback(activity, appDatabaseHelper, 18));
            } catch (Exception e) {
                // An error while reading the file or building the request is reported as a failure
                // through the same helper, so the screen hears back even though nothing was sent.
                e.printStackTrace();
                appDatabaseHelper.h(
                        Boolean.FALSE, "خطأ في تجهيز الصورة");
            }
        } else {
            // With no image file, publishing goes ahead with null in the image position.
            activity.publishCourse(
                    title, description, category, level, status, null, isPublic, isFree, courseId);
        }
    }
}
