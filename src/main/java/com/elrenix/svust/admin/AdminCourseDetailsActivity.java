/*
 * Shows one course's details to an admin and lets the admin change the course's status. onCreate
 * binds every view and reads the course id, teacher id and status from the launching intent. It
 * then wires five buttons to CourseDetailsClickListener and calls loadCourse, which only switches
 * to a loading state and leaves the rest to a delayed DispatchRunnable. updateCourseStatus first
 * redraws the screen through updateStatus and then posts the new status to the server.
 * courseStatus is shared state: its starting value comes from the intent, and updateStatus
 * rewrites it.
 */
package com.elrenix.svust.admin;

import app.tasks.DispatchRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.admin.ui2.CourseDetailsClickListener;

import androidx.activity.EdgeToEdge;

import app.login.BaseActivity;
import app.net.ApiClient;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.R;

/**
 * The views are public fields that stay null until onCreate assigns them. Every later use checks
 * for null and throws an uninitialized-property exception that names the view.
 */
public final class AdminCourseDetailsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public TextView tvCourseTitle;

    public TextView tvCourseTeacher;
    public TextView tvCourseCategory;
    public TextView tvCourseRating;
    public TextView tvCoursePrice;
    public TextView tvCourseStatus;
    public TextView tvCourseStudents;
    public TextView tvCourseRevenue;
    public TextView tvCourseCreatedDate;
    public TextView tvCourseDescription;
    public TextView tvCourseLessons;
    public TextView tvCourseDuration;
    public TextView tvCourseLevel;

    public TextView tvCourseRequirements;
    public ImageButton btnBack;
    public Button btnEdit;
    public Button btnChangeStatus;
    public Button btnViewStudents;
    public Button btnViewRevenue;
    public ProgressBar progressBar;
    public LinearLayout layoutContent;
    /**
     * The identifiers and the status start as empty strings, so they are never null, even before
     * onCreate reads the intent.
     */
    public String courseId = "";
    public String teacherId = "";
    /**
     * Holds the status label currently on screen; updateStatus overwrites it on every call.
     */
    public String courseStatus = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_admin_course_details);
        // Each lookup is cast to its widget type. An id missing from the layout leaves the field
        // null, and a different widget type fails here with a ClassCastException.
        View findViewById = findViewById(R.id.tvCourseTitle);
        this.tvCourseTitle = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.tvCourseTeacher);
        this.tvCourseTeacher = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tvCourseCategory);
        this.tvCourseCategory = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.tvCourseRating);
        this.tvCourseRating = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.tvCoursePrice);
        this.tvCoursePrice = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.tvCourseStatus);
        this.tvCourseStatus = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.tvCourseStudents);
        this.tvCourseStudents = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.tvCourseRevenue);
        this.tvCourseRevenue = (TextView) findViewById8;
        View findViewById9 = findViewById(R.id.tvCourseCreatedDate);
        this.tvCourseCreatedDate = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.tvCourseDescription);
        this.tvCourseDescription = (TextView) findViewById10;
        View findViewById11 = findViewById(R.id.tvCourseLessons);
        this.tvCourseLessons = (TextView) findViewById11;
        View findViewById12 = findViewById(R.id.tvCourseDuration);
        this.tvCourseDuration = (TextView) findViewById12;
        View findViewById13 = findViewById(R.id.tvCourseLevel);
        this.tvCourseLevel = (TextView) findViewById13;
        View findViewById14 = findViewById(R.id.tvCourseRequirements);
        this.tvCourseRequirements = (TextView) findViewById14;
        View findViewById15 = findViewById(R.id.btnBack);
        this.btnBack = (ImageButton) findViewById15;
        View findViewById16 = findViewById(R.id.btnEdit);
        this.btnEdit = (Button) findViewById16;
        View findViewById17 = findViewById(R.id.btnChangeStatus);
        this.btnChangeStatus = (Button) findViewById17;
        View findViewById18 = findViewById(R.id.btnViewStudents);
        this.btnViewStudents = (Button) findViewById18;
        View findViewById19 = findViewById(R.id.btnViewRevenue);
        this.btnViewRevenue = (Button) findViewById19;
        View findViewById20 = findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) findViewById20;
        View findViewById21 = findViewById(R.id.layoutContent);
        this.layoutContent = (LinearLayout) findViewById21;
        // The list sends the id as a String; a missing extra gives an empty id, not an error.
        String courseIdExtra = getIntent().getStringExtra("COURSE_ID");
        this.courseId = courseIdExtra != null ? courseIdExtra : "";
        String teacherIdExtra = getIntent().getStringExtra("COURSE_TEACHER_ID");
        this.teacherId = teacherIdExtra != null ? teacherIdExtra : "";
        // With no status extra, the screen starts with the label that updateStatus draws as
        // active. updateCourseStatus also sends that label to the server as active.
        String stringExtra = getIntent().getStringExtra("COURSE_STATUS");
        if (stringExtra == null) {
            stringExtra = "نشط";
        }
        this.courseStatus = stringExtra;
        // A null field here means the view was never bound. The code throws a named exception
        // instead of failing with a bare NullPointerException.
        ImageButton imageButton = this.btnBack;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        // All five buttons share one listener class with this activity. Only the integer 0 to 4
        // passed to each instance tells them apart.
        imageButton.setOnClickListener(new CourseDetailsClickListener(this, 0));
        Button button2 = this.btnEdit;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnEdit");
            throw null;
        }
        button2.setOnClickListener(new CourseDetailsClickListener(this, 1));
        Button button3 = this.btnChangeStatus;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
            throw null;
        }
        button3.setOnClickListener(new CourseDetailsClickListener(this, 2));
        Button button4 = this.btnViewStudents;
        if (button4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnViewStudents");
            throw null;
        }
        button4.setOnClickListener(new CourseDetailsClickListener(this, 3));
        Button button5 = this.btnViewRevenue;
        if (button5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnViewRevenue");
            throw null;
        }
        button5.setOnClickListener(new CourseDetailsClickListener(this, 4));
        // Loading starts only after all views are bound and the listeners are set, because
        // loadCourse dereferences progressBar and layoutContent.
        loadCourse();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 1 with result code -1 (Activity.RESULT_OK) counts; it shows a
        // confirming toast and reloads the course. Any other result, such as a cancelled edit,
        // leaves the screen as it is.
        if (i == 1 && i2 == -1) {
            Toast.makeText(this, "تم تحديث بيانات الدورة بنجاح", 0).show();
            loadCourse();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNull(item, "item");
        // Any item other than the one matched id goes to the base class. The matched id closes
        // this screen and reports the event as handled.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public final void loadCourse() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // 0 is View.VISIBLE and the 8 below is View.GONE, so the spinner takes the place of the
        // content while loading.
        progressBar.setVisibility(0);
        LinearLayout linearLayout = this.layoutContent;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutContent");
            throw null;
        }
        linearLayout.setVisibility(8);
        // This method only enters the loading state; the reload runs in DispatchRunnable one
        // second later. new Handler() with no argument binds to the calling thread's looper, so
        // the call must come from a thread that has one, such as the UI thread. Nothing in this
        // class makes layoutContent visible again.
        new Handler().postDelayed(new DispatchRunnable(22, this), 1000L);
    }

    /**
     * Applies the chosen status on screen and saves it on the server (update_course_status.php,
     * status sent as active, suspended or banned). A failed save is reported by a toast.
     */
    public final void updateCourseStatus(String status) {
        // The screen changes before the request is sent. A failed save only shows a toast; the
        // on-screen status and courseStatus are not rolled back.
        updateStatus(status);
        // Only the two exact labels map to suspended and banned. Every other string, including an
        // unknown or empty one, is sent as active.
        String value = status.equals("معلق") ? "suspended" : status.equals("محظور") ? "banned" : "active";
        new ApiClient(this).post("update_course_status.php",
                MapsKt.mapOf(new Pair("course_id", courseId), new Pair("status", value)),
                (body, error) -> {
                    boolean ok = false;
                    try {
                        // Success needs no transport error, a non-null body and a JSON code field
                        // of 200. For example, {"code":200} passes and {"code":404} fails. A body
                        // without a code field fails through the default 500, and non-JSON text
                        // throws and fails.
                        ok = error == null && body != null && new org.json.JSONObject(body).optInt("code", 500) == 200;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!ok) {
                        // The toast goes through runOnUiThread, so it works on whichever thread
                        // delivers the callback.
                        runOnUiThread(() -> Toast.makeText(this, "فشل حفظ حالة الدورة على الخادم", Toast.LENGTH_SHORT).show());
                    }
                    // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    /**
     * Stores the label in courseStatus and shows it. It then matches the label to pick the status
     * colour and the change-status button's text and colour. A string that matches none of the
     * three labels still updates the field and the text, but keeps the previous colours and button
     * text.
     */
    public final void updateStatus(String str) {
        this.courseStatus = str;
        TextView textView = this.tvCourseStatus;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCourseStatus");
            throw null;
        }
        textView.setText(str);
        // The code switches on the hash first and confirms with equals, because different strings
        // can share a hash; each hash value leads to exactly one candidate label.
        int iHashCode = str.hashCode();
        // The hash 1530932121 skips straight to the banned check at the end. Any other hash tries
        // the active candidate, then the suspended one, and returns if neither matches.
        if (iHashCode != 1530932121) {
            if (iHashCode == 1594185) {
                if (str.equals("نشط")) {
                    TextView textView2 = this.tvCourseStatus;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvCourseStatus");
                        throw null;
                    }
                    // Active: the status text uses R.color.success, and the button gets new text
                    // and R.color.warning.
                    textView2.setTextColor(getColor(R.color.success));
                    Button button = this.btnChangeStatus;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
                        throw null;
                    }
                    button.setText("تعليق الدورة");
                    Button button2 = this.btnChangeStatus;
                    if (button2 != null) {
                        button2.setBackgroundColor(getColor(R.color.warning));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
                        throw null;
                    }
                }
                return;
            }
            if (iHashCode != 49396754 || !str.equals("معلق")) {
                return;
            }
            TextView textView3 = this.tvCourseStatus;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCourseStatus");
                throw null;
            }
            // Suspended: the status text uses R.color.warning, and the button gets new text and
            // R.color.success.
            textView3.setTextColor(getColor(R.color.warning));
            Button button3 = this.btnChangeStatus;
            if (button3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
                throw null;
            }
            button3.setText("تفعيل الدورة");
            Button button4 = this.btnChangeStatus;
            if (button4 != null) {
                button4.setBackgroundColor(getColor(R.color.success));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
                throw null;
            }
        }
        // Banned: the status text uses R.color.error, and the button gets new text and
        // R.color.success.
        if (str.equals("محظور")) {
            TextView textView4 = this.tvCourseStatus;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCourseStatus");
                throw null;
            }
            textView4.setTextColor(getColor(R.color.error));
            Button button5 = this.btnChangeStatus;
            if (button5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
                throw null;
            }
            button5.setText("إلغاء الحظر");
            Button button6 = this.btnChangeStatus;
            if (button6 != null) {
                button6.setBackgroundColor(getColor(R.color.success));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnChangeStatus");
                throw null;
            }
        }
    }

}
