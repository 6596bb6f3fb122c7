package com.elrenix.svust.package_cource;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.init.ActivityBootstrap;

import com.google.android.material.datepicker.m_2;
import com.elrenix.svust.R;

import app.login.BaseActivity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import teacher.courses.CourseAdapter;

import model.CourseItem;

import diffing.DiffTask;
import diffing.ListDiffer;

import updates.UpdateCallback;

import app.course2.CourseActionToastListener;

import kotlin.collections.CollectionsKt;
import util.HashUtils;
/**
 * Shows a fixed sample list of three courses built in code. No request is made.
 */
public final class PendingCourses extends BaseActivity {

    public RecyclerView recyclerView;
    public CourseAdapter courseAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setup(this);
        setContentView(R.layout.activity_pending_courses);

        recyclerView = findViewById(R.id.rvCourses);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new m_2(8, this));

        courseAdapter = new CourseAdapter(
                new CourseActionToastListener(this, 0),
                new CourseActionToastListener(this, 1),
                new CourseActionToastListener(this, 2),
                new CourseActionToastListener(this, 3)
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(courseAdapter);

        // Local sample data: ids 1–3, each with a branch, a status, a count and a rating.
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

        // Hand the list to the adapter's differ: set it directly the first time, otherwise diff in the background
        ListDiffer differ = courseAdapter.differ;
        UpdateCallback updateCallback = differ.updateCallback;
        // Every submission increments the generation, even when the list is unchanged. The diff
        // task carries this number so results from an older submission can be told apart from the
        // latest one.
        int generation = ++differ.generation;
        List previous = differ.list;
        // Submitting the same list instance again changes nothing.
        if (mock != previous) {
            // First submission: no diff is needed. The whole list is reported as inserted, e.g. 3
            // items give onInserted(0, 3). Readers get an unmodifiable view.
            if (previous == null) {
                differ.list = mock;
                differ.readOnlyList = Collections.unmodifiableList(mock);
                updateCallback.onInserted(0, mock.size());
                differ.onListChanged();
            } else {
                ((Executor) differ.config.backgroundExecutor).execute(new DiffTask(differ, previous, mock, generation));
            }
        }

        TextView tvCount = findViewById(R.id.tvCoursesCount);
        // The count comes from the sample list, e.g. 3 is shown with the suffix " دورات".
        HashUtils.setNumberWithSuffix(mock.size(), " دورات", tvCount);
    }
}
