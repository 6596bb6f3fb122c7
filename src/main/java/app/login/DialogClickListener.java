/*
 * Handles a tapped choice in several list and confirm dialogs; mode picks the screen and which
 * picks the option. Mode 0 exits the app. Modes 1 and 2 rebuild the visible list of students or
 * teachers from the full list, point the adapter at it and refresh the count label. Mode 3 and the
 * default each call a single action on a course screen. The activity must be of the class the mode
 * casts to, or the cast throws ClassCastException.
 */
package app.login;

import util.HashUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.package_cource.CourseDetailsActivity;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

import app.admin.ui.UserListAdapter;
import app.admin.ui2.StudentItem;
import app.admin.ui2.Teacher;

import comparators.NotificationComparator;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode; // 0: exit, 1: filter students, 2: filter teachers, 3: enrollment, other: course deleted
    /**
     * Held as AppCompatActivity and cast to a concrete screen in each branch.
     */
    public final AppCompatActivity activity;

    public DialogClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                Activity loginActivity = (LoginActivity) this.activity;

                dialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the same task
                // that shares its affinity.
                loginActivity.finishAffinity();
                return;
            }
            case 1: {
                StudentsListActivity college = (StudentsListActivity) this.activity;

                ArrayList<StudentItem> source = college.filteredStudents;
                ArrayList<StudentItem> allStudents = college.allStudents;
                // The visible list is cleared before allStudents is read. The two fields must
                // therefore be different list objects, or the default case would add nothing back.
                source.clear();
                List<StudentItem> filtered;
                // which is the tapped item index: 1 active, 2 inactive, 3 and 4 by exact subscription
                // text. 0 or any other index shows everyone.
                switch (which) {

                    case 1: {
                        filtered = new ArrayList<>();
                        // Example: of 10 students with 4 active, which = 1 leaves 4 in the visible
                        // list, and 4 is passed to the count text.
                        for (StudentItem el : allStudents) {
                            if (el.isActive)
                                filtered.add(el);
                        }

                        break;
                    }
                    case 2: {
                        filtered = new ArrayList<>();
                        for (StudentItem el2 : allStudents) {
                            if (!el2.isActive)
                                filtered.add(el2);
                        }
                        break;
                    }

                    case 3: {
                        filtered = new ArrayList<>();
                        for (StudentItem el3 : allStudents) {
                            // Matching is by exact string. A null subscription throws, and text that
                            // differs in any way is left out.
                            if (el3.subscription.equals("مشترك"))
                                filtered.add(el3);
                        }

                        break;
                    }
                    case 4: {
                        filtered = new ArrayList<>();
                        for (StudentItem el4 : allStudents) {
                            if (el4.subscription.equals("غير مشترك"))
                                filtered.add(el4);
                        }

                        break;
                    }

                    default:
                        // No copy is made here; addAll below copies the elements into the visible
                        // list.
                        filtered = allStudents;
                }

                source.addAll(filtered);
                UserListAdapter adapter = college.adapter;

                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                // The adapter gets the same list object as filteredStudents, not a copy, so later
                // changes to that list show up after the next notify.
                adapter.items = source;
                adapter.notifyDataSetChanged();
                TextView countText = college.studentsCountText;
                if (countText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvStudentsCount");
                    throw null;
                }
                // Passes the new size and the students suffix to the shared helper that writes the
                // count label.
                HashUtils.setCountText(source.size(), " طالب", countText);
                return;
            }
            case 2: {
                TeachersListActivity college = (TeachersListActivity) this.activity;

                ArrayList<Teacher> visible = college.visibleTeachers;
                ArrayList<Teacher> allTeachers = college.allTeachers;
                // The same ordering rule applies as for students: visible must not be the same
                // object as allTeachers.
                visible.clear();
                List<Teacher> filtered;
                switch (which) {
                    case 0: {
                        filtered = allTeachers;
                        break;
                    }
                    case 1: {
                        // sortedWith returns a new sorted list and leaves allTeachers in its
                        // original order. Comparator kinds 5 and 6 decide the two sort orders.
                        filtered = CollectionsKt.sortedWith(allTeachers, new NotificationComparator(5));
                        break;
                    }

                    case 2: {
                        filtered = CollectionsKt.sortedWith(allTeachers, new NotificationComparator(6));
                        break;
                    }

                    case 3: {
                        // Options 3 and 4 filter by the active flag and keep the order of
                        // allTeachers.
                        filtered = new ArrayList<>();
                        for (Teacher el2 : allTeachers) {
                            if (el2.isActive)
                                filtered.add(el2);
                        }

                        break;
                    }
                    case 4: {
                        filtered = new ArrayList<>();
                        for (Teacher el3 : allTeachers) {
                            if (!el3.isActive)
                                filtered.add(el3);
                        }

                        break;
                    }

                    default:
                        filtered = allTeachers;
                }

                visible.addAll(filtered);
                UserListAdapter adapter = college.adapter;

                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                // As with students, the adapter shares the visible list, so the adapter and the
                // count label show exactly what addAll left in it.
                adapter.items = visible;
                adapter.notifyDataSetChanged();
                TextView countLabel = college.teachersCountLabel;
                if (countLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTeachersCount");
                    throw null;
                }
                HashUtils.setCountText(visible.size(), " مدرس", countLabel);
                return;
            }
            case 3: {
                CourseDetailsActivity courseActivity = (CourseDetailsActivity) this.activity;
                // which is ignored, so any button that uses this listener starts the enrollment
                // request.
                courseActivity.sendEnrollmentRequest();
                return;
            }
            default: {
                CourseDetailsTeacherActivity teacherActivity = (CourseDetailsTeacherActivity) this.activity;

                // which is ignored. The course is deleted on the server, then the screen is finished.
                teacherActivity.deleteCourse();
                return;
            }
        }
    }

}
