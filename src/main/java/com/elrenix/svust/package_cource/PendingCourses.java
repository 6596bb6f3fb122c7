/*
 * Lists three fixed courses in a RecyclerView without any network request. onCreate attaches a
 * CourseAdapter whose four actions are CourseActionToastListener instances numbered 0 to 3. It
 * then submits the list and shows its size in the count label, and the back button closes the
 * screen.
 */
package com.elrenix.svust.package_cource;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import com.elrenix.svust.R;

import app.login.BaseActivity;
import java.util.List;

import teacher.courses.CourseAdapter;

import model.CourseItem;


import app.course2.CourseActionToastListener;

import kotlin.collections.CollectionsKt;
import util.HashUtils;
public final class PendingCourses extends BaseActivity {

    public RecyclerView recyclerView;
    public CourseAdapter courseAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pending_courses);

        // Uses the same activity_pending_courses layout as PendingCoursesActivity, so both look up
        // rvCourses, btnBack and tvCoursesCount.
        recyclerView = findViewById(R.id.rvCourses);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());

        courseAdapter = new CourseAdapter(
                new CourseActionToastListener(this, 0),
                new CourseActionToastListener(this, 1),
                new CourseActionToastListener(this, 2),
                new CourseActionToastListener(this, 3)
        );

        // A RecyclerView lays out nothing without a layout manager, so it is set alongside the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);

        List<CourseItem> mock = CollectionsKt.listOf(new CourseItem[]{
                new CourseItem(1, "الرياضيات المتقدمة",
                        "دورة متقدمة في الرياضيات تشمل التفاضل والتكامل",
                        "المعلوماتية", "جديد", 45, 4.7f),
                new CourseItem(2, "البرمجة بلغة Python",
                        "دورة أساسية وشاملة في برمجة Python",
                        "التطبيقية", "قيد الإعطاء", 28, 4.5f),
                new CourseItem(3, "قواعد البيانات SQL",
                        "تعلم تصميم وإدارة قواعد البيانات باستخدام SQL",
                        "المعلوماتية", "منتهية", 32, 4.8f)
        });

        // The adapter diffs the list in the background; the first list is shown whole.
        courseAdapter.submitList(mock);

        TextView tvCount = findViewById(R.id.tvCoursesCount);
        // The count comes from the submitted list itself, so three items give 3 with the suffix "
        // دورات".
        HashUtils.setCountText(mock.size(), " دورات", tvCount);
    }
}
