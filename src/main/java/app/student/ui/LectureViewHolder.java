/*
 * Holds the seven text views of one timetable row, so the adapter can fill them without searching
 * the view tree on each bind.
 */
package app.student.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.admin.ui.ItemAdapter;

import com.elrenix.svust.R;

/**
 * Views of one timetable row (item_lecture); adapter leads back to the LecturesActivity host.
 */
public final class LectureViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter is stored as given and is final, so it stays the same object for the holder's
     * whole life.
     */
    public final ItemAdapter adapter;
    public final TextView courseName;
    public final TextView courseCode;
    public final TextView term;
    public final TextView className;
    public final TextView tutorName;
    public final TextView tutorEmail;
    public final TextView schedule;

    /**
     * Each view is looked up once here; an id missing from the inflated layout leaves its field
     * null.
     */
    public LectureViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.courseName = itemView.findViewById(R.id.tvCourseName);
        this.courseCode = itemView.findViewById(R.id.tvCourseCode);
        this.term = itemView.findViewById(R.id.tvTerm);
        this.className = itemView.findViewById(R.id.tvClassName);
        this.tutorName = itemView.findViewById(R.id.tvTutorName);
        this.tutorEmail = itemView.findViewById(R.id.tvTutorEmail);
        this.schedule = itemView.findViewById(R.id.tvSchedule);
    }
}
