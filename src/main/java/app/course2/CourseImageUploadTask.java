package app.course2;

import com.elrenix.svust.package_cource.AddCourseActivity;

import java.io.File;
import java.util.ArrayList;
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
            AppDatabaseHelper
                    appDatabaseHelper = new AppDatabaseHelper(
                    activity, title, description, category, level, status, isPublic, isFree, courseId);
            ApiClient apiClient = new ApiClient(activity);
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            String fileName =
                    "course_" + activity.teacherId + "_" + currentTimeMillis + ".jpg";
            try {
                String name = courseImageFile.getName();
                String lowerCase = name.toLowerCase(Locale.ROOT);
                y8.v_2 imageBody = new y8.v_2(
                        lowerCase.endsWith(".png")
                                ? com.bumptech.glide.d_2.p("image/png")
                                : (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg"))
                                        ? com.bumptech.glide.d_2.p("image/jpeg")
                                        : com.bumptech.glide.d_2.p("image/jpeg"),
                        courseImageFile);
                a5.b_2 formBuilder = new a5.b_2(29);
                formBuilder.W(okhttp3.MultipartBody.FORM);
                formBuilder.s("user_id", activity.teacherId);
                y8.q_2 imagePart = okhttp3.MultipartBody.Part.createFormData("course_image", fileName, imageBody);
                ((ArrayList) formBuilder.m).add(imagePart);
                okhttp3.MultipartBody formBody = formBuilder.v();
                g3.g_2 builder = new g3.g_2();
                builder.url("https://backend.example/api/upload_course_image.php");
                builder.g("POST", formBody);
                builder.addHeader("Accept", "application/json");
                okhttp3.Request request = builder.build();
                okhttp3.OkHttpClient httpClient = apiClient.client;
                httpClient.newCall(request)
                        .e(new DeleteCallback(activity, appDatabaseHelper, 18));
            } catch (Exception e) {
                e.printStackTrace();
                appDatabaseHelper.h(
                        Boolean.FALSE, "خطأ في تجهيز الصورة");
            }
        } else {
            activity.publishCourse(
                    title, description, category, level, status, null, isPublic, isFree, courseId);
        }
    }
}
