/*
 * Shows either students or teachers in a RecyclerView, with the mode fixed by the constructor
 * used: the student one sets mode 0 and the teacher one mode 1. onCreateViewHolder and
 * onBindViewHolder branch on the same mode, so the holder built for a mode is the one cast when
 * binding. The six Function1 fields hold the per-row action callbacks. Student rows reach them
 * through OptionsClickListener and MenuItemClickHandler, and teacher rows through
 * TeacherActionClickListener. items is public and mutable, and changing it leaves the shown rows
 * out of date until refresh is called.
 */
package app.admin.ui;

import util.HashUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrenix.svust.R;

import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.List;

import app.admin.ui2.TeacherViewHolder;
import app.admin.ui2.TeacherActionHandler;
import app.admin.ui2.StudentItem;
import app.admin.ui2.StudentActionHandler;
import app.admin.ui2.Teacher;
import app.admin.ui2.TeacherActionClickListener;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
public final class UserListAdapter extends RecyclerView.Adapter {
    // 0: students list, 1: teachers list
    public final int mode;
    /**
     * Holds StudentItem objects in mode 0 and Teacher objects in mode 1, and onBindViewHolder
     * casts each element to that type.
     */
    public List items;
    /**
     * Both modes store their callbacks in these same six fields, but the student-side listeners
     * cast them to StudentActionHandler, so their concrete type depends on which constructor ran.
     */
    public final Function1 detailsListener;
    public final Function1 editListener;
    public final Function1 toggleListener;
    public final Function1 messageListener;
    public final Function1 notificationListener;
    public final Function1 deleteListener;

    /**
     * Teacher constructor: sets mode 1 and stores the handlers in the order details, edit, toggle,
     * message, notification, delete. A null list fails the Kotlin null check with an exception.
     */
    public UserListAdapter(ArrayList arrayList, TeacherActionHandler teacherActionHandler, TeacherActionHandler teacherActionHandler2, TeacherActionHandler teacherActionHandler3, TeacherActionHandler teacherActionHandler4, TeacherActionHandler teacherActionHandler5, TeacherActionHandler teacherActionHandler6) {
        super();
        this.mode = 1;
        Intrinsics.checkNotNullParameter(arrayList, "teachers");
        this.items = arrayList;
        this.detailsListener = teacherActionHandler;
        this.editListener = teacherActionHandler2;
        this.toggleListener = teacherActionHandler3;
        this.messageListener = teacherActionHandler4;
        this.notificationListener = teacherActionHandler5;
        this.deleteListener = teacherActionHandler6;
    }

    @Override
    public final int getItemCount() {
        // Both modes count the current items list, so the count follows whatever list is assigned
        // at call time.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        switch (this.mode) {
            case 0:
                StudentViewHolder studentViewHolder = (StudentViewHolder) viewHolderBase;
                StudentItem studentItem = (StudentItem) this.items.get(i);
                studentViewHolder.nameView.setText(studentItem.name);
                studentViewHolder.numberView.setText(studentItem.phone);
                TextView textView = studentViewHolder.statusView;
                textView.setText(studentItem.status);
                TextView textView2 = studentViewHolder.subscriptionView;
                String str = studentItem.subscription;
                textView2.setText(str);
                // The course count and a suffix word are handed to HashUtils.setCountText along
                // with the courses view.
                HashUtils.setCountText(studentItem.coursesCount, " دورات", studentViewHolder.coursesView);
                boolean z = studentItem.isActive;
                // isActive picks both the dot and the status capsule background: success drawables
                // when active, error drawables otherwise.
                studentViewHolder.indicatorView.setBackgroundResource(z ? R.drawable.circle_background_success : R.drawable.circle_background_error);
                textView.setBackgroundResource(z ? R.drawable.capsule_background_success : R.drawable.capsule_background_error);
                if (str.equals("مشترك")) {
                    textView2.setBackgroundResource(R.drawable.capsule_background_primary);
                } else {
                    textView2.setBackgroundResource(R.drawable.capsule_background_primary);
                }
                // A tap on the row opens details (kind 0), and the options button opens the popup
                // (kind 1). New listeners are set on every bind, so a recycled holder always acts
                // on its current student.
                studentViewHolder.itemView.setOnClickListener(new OptionsClickListener(this, studentItem, 0));
                studentViewHolder.optionsButton.setOnClickListener(new OptionsClickListener(this, studentItem, 1));
                return;
            default:
                TeacherViewHolder teacherViewHolder = (TeacherViewHolder) viewHolderBase;
                ImageButton imageButton = teacherViewHolder.toggleActiveButton;
                View view = teacherViewHolder.itemView;
                Teacher teacher = (Teacher) this.items.get(i);
                teacherViewHolder.nameText.setText(teacher.name);
                teacherViewHolder.specializationText.setText(teacher.specialization);
                HashUtils.setCountText(teacher.coursesCount, " دورة", teacherViewHolder.coursesCountText);
                // The rating is shown in its default string form after a star.
                teacherViewHolder.ratingText.setText("⭐ " + teacher.rating);
                TextView textView3 = teacherViewHolder.statusText;
                boolean z2 = teacher.isActive;
                // isActive sets the status word, its color and the toggle icon together: an active
                // teacher shows the block icon, an inactive one the check icon.
                textView3.setText(z2 ? "نشط" : "غير نشط");
                textView3.setTextColor(z2 ? view.getContext().getColor(R.color.success) : view.getContext().getColor(R.color.error));
                imageButton.setImageResource(z2 ? R.drawable.ic_block : R.drawable.ic_check_circle);
                // Each of the six controls gets its own TeacherActionClickListener holding this
                // adapter, the current teacher and a distinct index from 0 to 5. Rebinding
                // replaces them, so recycled rows never act on an old teacher.
                teacherViewHolder.cardTeacher.setOnClickListener(new TeacherActionClickListener(this, teacher, 0));
                teacherViewHolder.editButton.setOnClickListener(new TeacherActionClickListener(this, teacher, 1));
                imageButton.setOnClickListener(new TeacherActionClickListener(this, teacher, 2));
                teacherViewHolder.messageButton.setOnClickListener(new TeacherActionClickListener(this, teacher, 3));
                teacherViewHolder.notificationButton.setOnClickListener(new TeacherActionClickListener(this, teacher, 4));
                teacherViewHolder.deleteButton.setOnClickListener(new TeacherActionClickListener(this, teacher, 5));
                return;
        }
    }

    /**
     * viewType is ignored, and mode alone picks the layout and holder, which must match the cast
     * made in onBindViewHolder. A null inflation result fails the Kotlin null check.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.mode) {
            case 0:
                View inflate = HashUtils.inflate(viewGroup, R.layout.item_student, viewGroup, false);
                Intrinsics.checkNotNull(inflate);
                return new StudentViewHolder(inflate);
            default:
                View inflate2 = HashUtils.inflate(viewGroup, R.layout.item_teacher, viewGroup, false);
                Intrinsics.checkNotNull(inflate2);
                return new TeacherViewHolder(inflate2);
        }
    }

    /**
     * Student constructor: sets mode 0 and stores the handlers in the same order as the teacher
     * constructor.
     */
    public UserListAdapter(ArrayList arrayList, StudentActionHandler studentActionHandler, StudentActionHandler studentActionHandler2, StudentActionHandler studentActionHandler3, StudentActionHandler studentActionHandler4, StudentActionHandler studentActionHandler5, StudentActionHandler studentActionHandler6) {
        super();
        this.mode = 0;
        Intrinsics.checkNotNullParameter(arrayList, "students");
        this.items = arrayList;
        this.detailsListener = studentActionHandler;
        this.editListener = studentActionHandler2;
        this.toggleListener = studentActionHandler3;
        this.messageListener = studentActionHandler4;
        this.notificationListener = studentActionHandler5;
        this.deleteListener = studentActionHandler6;
    }

    /**
     * Rebinds every row after items was replaced.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
