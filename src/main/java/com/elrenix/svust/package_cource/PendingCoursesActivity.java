/*
 * Shows course requests whose status is pending and lets an admin accept or reject them. onCreate
 * builds the two network clients, attaches a CourseRequestAdapter with three
 * CourseRequestClickAction handlers and starts loadPendingRequests. showRequests and showLoadError
 * present a loaded list or an error message. showAcceptDialog and showRejectDialog ask for
 * confirmation and pass the chosen request to their button listeners, and sendNotification posts a
 * message addressed to a teacher.
 */
package com.elrenix.svust.package_cource;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import com.elrenix.svust.R;

import app.login.BaseActivity;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.course.AdminApiClient;
import app.course.ApiResponseHandler;
import app.course.CourseRequest;

import requests.CourseRequestAdapter;

import app.admin.ui2.DialogButtonListener;
import app.admin.ui2.MultiActionHandler;
import app.admin.ui2.RequestsStats;

import app.net.ApiClient;

import listeners.ResponseListener;

import app.course2.CourseRequestClickAction;
import app.course2.CourseRequestDialogListener;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import android.widget.Toast;
public final class PendingCoursesActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public SharedPreferences prefs;
    public RecyclerView coursesRecycler;
    public CourseRequestAdapter adapter;
    public TextView coursesCountView;

    /**
     * apiClient sends notifications directly, while repository is used with its own client for
     * loading requests.
     */
    public ApiClient apiClient;
    public AdminApiClient repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pending_courses);

        prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        apiClient = new ApiClient(this);
        repository = new AdminApiClient(this);

        coursesRecycler = findViewById(R.id.rvCourses);
        coursesCountView = findViewById(R.id.tvCoursesCount);

        adapter = new CourseRequestAdapter(
                new CourseRequestClickAction(this, 0),
                new CourseRequestClickAction(this, 1),
                new CourseRequestClickAction(this, 2)
        );
        coursesRecycler.setLayoutManager(new LinearLayoutManager(this));
        coursesRecycler.setAdapter(adapter);

        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(v -> finish());

        loadPendingRequests();
    }

    /**
     * GETs get_course_requests.php with status=pending through the repository's client;
     * ApiResponseHandler receives the repository and a ResponseListener built with this activity.
     */
    public final void loadPendingRequests() {
        ResponseListener callback = new ResponseListener(5, this);
        // LinkedHashMap keeps the query parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "pending");
        repository.client.get("get_course_requests.php", params, new ApiResponseHandler(repository, callback, 2));
    }

    /**
     * Shows the loaded requests; the count line reads for example "3 طلب".
     */
    public final void showRequests(List<CourseRequest> requests, RequestsStats stats) {
        // Replaces the adapter's list, and the count is taken from the size of the given list.
        adapter.setRequests(requests);
        coursesCountView.setText(requests.size() + " طلب");
    }

    public final void showLoadError(String message) {
        Toast.makeText(this, "فشل تحميل الطلبات: " + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirming hands the request to CourseRequestDialogListener with number 0. Cancelling has a
     * null listener and only dismisses the dialog.
     */
    public final void showAcceptDialog(CourseRequest request) {
        new AlertDialog.Builder(this)
                .setTitle("تأكيد قبول الدورة")
                .setMessage("هل أنت متأكد من قبول دورة '" + request.courseTitle + "' للمدرس " + request.teacherName + "؟")
                .setPositiveButton("نعم، قبول", new CourseRequestDialogListener(this, request, 0))
                .setNegativeButton("إلغاء", null)
                .show();
    }

    public final void sendNotification(String teacherId, String title, String message,
                                   String typeId, String actionUrl,
                                   String relatedData, String createdBy) {
        // Every value is sent as a string: priority is fixed at "1" and every other field comes
        // straight from the arguments.
        Map params = MapsKt.mapOf(new Pair[]{
                new Pair("user_id", teacherId),
                new Pair("title", title),
                new Pair("message", message),
                new Pair("type_id", typeId),
                new Pair("priority", String.valueOf(1)),
                new Pair("action_url", actionUrl),
                new Pair("data", relatedData),
                new Pair("created_by", createdBy)
        });

        // The reply is handed to MultiActionHandler(4), and this method shows nothing itself.
        apiClient.post("create_notification.php", params, new MultiActionHandler(4));
    }

    public final void showRejectDialog(CourseRequest request) {
        // The input field goes to DialogButtonListener together with the request, so the reason
        // can be read when the reject button is pressed. An empty reason is not checked here.
        final EditText input = new EditText(this);
        input.setHint("أدخل سبب الرفض (سيتم إرساله للمعلم)");
        new AlertDialog.Builder(this)
                .setTitle("رفض طلب الدورة")
                .setMessage("هل أنت متأكد من رفض دورة '" + request.courseTitle +
                        "'؟\n\nسيتم إرسال سبب الرفض للمعلم.")
                .setView(input)
                .setPositiveButton("نعم، رفض", new DialogButtonListener(input, this, request, 1))
                .setNegativeButton("إلغاء", null)
                .show();
    }
}
