/*
 * Shows the admin a list of student enrollment requests that it fetches with a GET to
 * get_enrollment_requests.php, and filters that list as the search text changes. Tapping a request
 * opens a details dialog with accept, reject and cancel buttons. The reject dialog collects a
 * reason, and messages to students go through WhatsApp, then WhatsApp Web, then SMS as fallbacks.
 * allRequests holds the full list and shownRequests the filtered subset, and the adapter's items
 * are kept equal to shownRequests. onCreate must run before any other method because it sets every
 * view, client and preference field.
 */
package com.elrenix.svust.admin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.EdgeToEdge;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.R;


import app.login.DialogDismissListener;

import app.course.ApiResponseHandler;
import app.course.AdminApiClient;
import app.course.ResponseHandler;

import app.admin.ui.ItemAdapter;

import app.admin.ui2.RequestErrorCallback;
import app.admin.ui2.RegistrationRequestsClickListener;
import app.admin.ui2.RegistrationDecisionListener;
import app.admin.ui2.DialogButtonListener;
import app.admin.ui2.MultiActionHandler;
import app.admin.ui2.RegistrationCallback;
import app.admin.ui2.AdminActionHandler;
import app.admin.ui2.ListFilterWatcher;

import app.net.ApiClient;

import app.login.BaseActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.admin.ui2.RegistrationRequest;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
public final class RegistrationRequests extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public AdminApiClient repository;
    public ApiClient apiClient;
    public SharedPreferences prefs;
    public ItemAdapter adapter;
    public RecyclerView rvRequests;
    public EditText etSearch;
    public TextView tvRequestsCount;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * When null, loadRequests sends no status parameter, so the server applies no status filter;
     * any non-null value is sent as-is.
     */
    public String statusFilter;
    /**
     * Used both to check that WhatsApp is installed and to pin the chat intent to that app.
     */
    public final String whatsappPackage = "com.whatsapp";
    /**
     * Typed as Object but cast to List and Iterable in filterRequests. It starts empty, so a
     * search before the first load shows "0 … 0".
     */
    public Object allRequests = EmptyList.INSTANCE;
    public List shownRequests = EmptyList.INSTANCE;

    public RegistrationRequests() {
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RegistrationCallback(this));
    }

    @Override
    public final void onCreate(Bundle android) {
        super.onCreate(android);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_registration_requests);

        // The activity and both clients are set up before any view is bound, because loadRequests
        // at the end of onCreate needs repository.
        prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        apiClient = new ApiClient(this);
        repository = new AdminApiClient(this);

        rvRequests = findViewById(R.id.rvStudents);
        etSearch = findViewById(R.id.etSearch);
        tvRequestsCount = findViewById(R.id.tvStudentsCount);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // The two handler objects receive this activity, so item events from the adapter come back
        // here.
        adapter = new ItemAdapter(
                new AdminActionHandler(this, 3),
                new ResponseHandler(2, this));
        RecyclerView recyclerView = rvRequests;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView1 = rvRequests;
        ItemAdapter itemAdapter = adapter;
        recyclerView1.setAdapter(itemAdapter);
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        swipeRefreshLayout.setOnRefreshListener(new RegistrationCallback(this));

        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new RegistrationRequestsClickListener(this, 0));
        ((ImageButton) findViewById(R.id.btnFilter)).setOnClickListener(new RegistrationRequestsClickListener(this, 1));

        EditText editText = etSearch;
        editText.addTextChangedListener(new ListFilterWatcher(this, 1));
        // Runs last because it reads swipeRefresh and repository, which would still be null if
        // called earlier.
        loadRequests();
    }

    /**
     * Static and given the activity explicitly. It recomputes shownRequests from allRequests on
     * every call, so each search is applied to the full list and never to an earlier result.
     */
    public static final void filterRequests(RegistrationRequests requests, String query) {
        List list;
        // An empty query reuses the full list itself rather than a copy, so every request is
        // shown.
        if (query.length() == 0) {
            list = (List) requests.allRequests;
        } else {
            Iterable iterable = (Iterable) requests.allRequests;
            ArrayList destination = new ArrayList();
            for (Object element : iterable) {
                RegistrationRequest request = (RegistrationRequest) element;
                // the phone number is matched case-sensitively, the other fields ignore case
                if (StringsKt.contains(request.studentName, query, true)
                        || StringsKt.contains(request.phone, query, false)
                        || StringsKt.contains(request.courseName, query, true)
                        || StringsKt.contains(request.teacherName, query, true)) {
                    destination.add(element);
                }
            }
            list = destination;
        }
        // The field, the adapter items and the label are updated together so they never disagree
        // about what is shown.
        requests.shownRequests = list;
        ItemAdapter itemAdapter = requests.adapter;
        itemAdapter.items = list;
        itemAdapter.refresh();
        TextView textView = requests.tvRequestsCount;
        // The label shows the filtered count, then the total count. For example, 3 matches out of
        // 40 loaded reads "3 … 40".
        textView.setText(requests.shownRequests.size() + " طلب من أصل " + ((List) requests.allRequests).size());
    }

    public final void showRequestDetails(RegistrationRequest request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("تفاصيل طلب التسجيل");
        String studentName = request.studentName;
        String phone = request.phone;
        String subject = request.courseName;
        String teacherName = request.teacherName;
        String date = request.getRequestDate();
        String status = request.getStatusLabel();
        StringBuilder message = new StringBuilder();
        message.append("\n");
        message.append("                اسم الطالب: ").append(studentName).append("\n");
        message.append("                رقم الهاتف: ").append(phone).append("\n");
        message.append("                المادة: ").append(subject).append("\n");
        message.append("                اسم الأستاذ: ").append(teacherName).append("\n");
        message.append("                تاريخ الطلب: ").append(date).append("\n");
        message.append("                الحالة: ").append(status).append("\n");
        message.append("                ");
        // trimIndent drops the leading and trailing blank lines and the shared 16-space indent, so
        // each detail line starts flush left in the dialog.
        builder.setMessage(StringsKt.trimIndent(message.toString()))
                .setPositiveButton("قبول", new RegistrationDecisionListener(this, request, 1))
                .setNegativeButton("رفض", new RegistrationDecisionListener(this, request, 2))
                .setNeutralButton("إلغاء", new DialogDismissListener(6))
                .show();
    }

    /**
     * Tries the installed WhatsApp app first, then WhatsApp Web, and falls back to SMS if anything
     * throws.
     */
    public final void sendViaWhatsApp(String phone, String message) {
        String pattern = "[^0-9+]";
        try {
            Pattern compile = Pattern.compile(pattern);
            // Keeps only digits and '+'. For example, "+963 (11) 222-33" becomes "+9631122233".
            String replaceAll = compile.matcher(phone).replaceAll("");

            PackageManager packageManager = getPackageManager();
            String str = whatsappPackage;
            boolean isInstalled = false;
            try {
                // getPackageInfo throws NameNotFoundException when the app is absent, which leaves
                // isInstalled false.
                packageManager.getPackageInfo(str, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                // package not found
            }

            if (isInstalled) {
                String fullUrl = "https://wa.me/" + replaceAll + "?text=" + Uri.encode(message);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fullUrl));
                intent.setPackage(str);
                // Even when the package is installed, it may not handle wa.me links, so a missing
                // handler also falls back to the web route.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    openWhatsAppWeb(replaceAll, message);
                }
            } else {
                openWhatsAppWeb(replaceAll, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "فشل إرسال الرسالة عبر واتساب", Toast.LENGTH_SHORT).show();
            // SMS gets the phone number as originally given, not the cleaned number.
            sendSms(phone, message);
        }
    }

    /**
     * smsto together with ACTION_SENDTO opens a messaging app with the number and body filled in.
     * The user still has to press send, so the toast only says the app is opening.
     */
    public final void sendSms(String phone, String message) {
        try {
            Uri smsUri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", message);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                Toast.makeText(this, "جاري فتح تطبيق الرسائل...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "لا يوجد تطبيق مراسلة متوفر", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "فشل فتح تطبيق المراسلة", Toast.LENGTH_SHORT).show();
        }
    }

    public final void openWhatsAppWeb(String phone, String message) {
        try {
            // The message is URL-encoded so spaces and Arabic text survive in the query string.
            // The phone passed here has already been cleaned by sendViaWhatsApp.
            String url = "https://web.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A chooser lets the user pick a browser, since no single app is expected to handle
            // this link.
            Intent chooser = Intent.createChooser(intent, "اختر تطبيقاً لفتح الرابط");
            startActivity(chooser);
            Toast.makeText(this, "يرجى فتح الرابط في متصفح لاستخدام واتساب ويب", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "فشل فتح واتساب ويب", Toast.LENGTH_SHORT).show();
            // If the chooser itself fails, SMS is the last resort. sendSms catches its own errors,
            // so this chain ends here.
            sendSms(phone, message);
        }
    }

    /**
     * The EditText is passed to the positive-button listener together with the request, so the
     * listener can read the typed reason. The cancel button has no listener and only closes the
     * dialog.
     */
    public final void showRejectDialog(RegistrationRequest request) {
        EditText reasonInput = new EditText(this);
        reasonInput.setHint("أدخل سبب الرفض (سيتم إرساله للطالب)");
        new AlertDialog.Builder(this)
                .setTitle("سبب الرفض")
                .setMessage("سيتم إرسال سبب الرفض للطالب عبر إشعار داخلي وواتساب")
                .setView(reasonInput)
                .setPositiveButton("رفض وإرسال إشعار",
                        new DialogButtonListener(reasonInput, this, request, 0))
                .setNegativeButton("إلغاء", null)
                .show();
    }

    public final void createNotification(String userId, String title, String message, String typeId,
            String actionUrl, String data, String createdBy) {
        // A null actionUrl is sent as an empty string, while every other value is passed through
        // unchanged.
        String url = actionUrl == null ? "" : actionUrl;
        Map params = MapsKt.mapOf(
                new Pair("user_id", userId),
                new Pair("title", title),
                new Pair("message", message),
                new Pair("type_id", typeId),
                new Pair("priority", String.valueOf(1)),
                new Pair("action_url", url),
                new Pair("data", data),
                new Pair("created_by", createdBy));
        ApiClient apiClient = this.apiClient;
        apiClient.post("create_notification.php", params, new MultiActionHandler(0));
    }

    public final void loadRequests() {
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        // The spinner is switched on before the request starts. Nothing in this method turns it
        // off again.
        swipeRefreshLayout.setRefreshing(true);
        AdminApiClient adminApiClient = repository;
        String str = statusFilter;
        RequestErrorCallback requestErrorCallback = new RequestErrorCallback(this, 1);

        // Only the first page is requested: at most 100 requests starting at offset 0, so anything
        // beyond 100 is never loaded.
        Pair param1 = new Pair("limit", String.valueOf(100));
        Pair param2 = new Pair("offset", String.valueOf(0));
        Map params = MapsKt.mutableMapOf(param1, param2);
        // The status key is added only for a non-null filter, which is why a mutable map is
        // needed.
        if (str != null) {
            params.put("status", str);
        }
        adminApiClient.client.get("get_enrollment_requests.php", params,
                new ApiResponseHandler(adminApiClient, requestErrorCallback, 5));
    }
}
