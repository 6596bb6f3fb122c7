/*
 * Routes text-change events from several list screens to per-screen filtering, and kind chooses
 * which activity the target is cast to. Kinds 0 to 3, and any kind above 5, act in onTextChanged
 * on every keystroke; kinds 4 and 5 act in afterTextChanged; beforeTextChanged does nothing. The
 * student, teacher and payment branches build a visible list from a full source list by substring
 * matching and push it into the activity's adapter. Kind 0 only reschedules a delayed refresh. The
 * casts are unchecked, so kind must match the type of the activity passed in.
 */
package app.admin.ui2;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.package_cource.CoursesActivity;
import com.elrenix.svust.teacher.TeacherPayments;

import java.util.ArrayList;

import app.admin.ui.UserListAdapter;
import app.login.BaseActivity;
import app.course.MultiViewAdapter;
import app.tasks.DispatchRunnable;
import app.teacher.Payment;
import util.HashUtils;
public final class ListFilterWatcher implements TextWatcher {
   /**
    * Selects the screen: 0 all courses, 1 registration requests, 2 students, 3 teachers, 4 add
    * course, 5 courses, and anything else teacher payments.
    */
   public final int kind;
   public final BaseActivity target;

   public ListFilterWatcher(BaseActivity target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   // Unused empty per-kind stubs.
   private final void noOpEditableA(Editable s) {
   }

   private final void noOpEditableB(Editable s) {
   }

   private final void noOpEditableC(Editable s) {
   }

   private final void noOpEditableD(Editable s) {
   }

   private final void noOpEditableE(Editable s) {
   }

   private final void noOpTextChangeF(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeG(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeH(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeI(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeJ(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeK(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeL(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeM(int start, int before, int count, CharSequence s) {
   }

   private final void noOpTextChangeN(int start, int before, int count, CharSequence s) {
   }

   @Override
   public final void afterTextChanged(Editable s) {
      int i = this.kind;
      BaseActivity host = this.target;
      switch (i) {
         case 0:
            break;
         case 1:
            break;
         case 2:
            break;
         case 3:
            break;
         case 4:
            // Recomputes the net amount only while the free switch exists and is unchecked; with a
            // null switch the edit is ignored.
            CompoundButton freeSwitch = ((AddCourseActivity) host).freeSwitch;
            if (freeSwitch != null) {
               if (freeSwitch == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("switchIsFree");
                  throw null;
               }

               if (!freeSwitch.isChecked()) {
                  ((AddCourseActivity) host).updateNetAmount();
               }
            }
            break;
         case 5:
            CoursesActivity activity = (CoursesActivity)host;
            // String.valueOf turns a null Editable into the text "null" rather than failing.
            String newText = String.valueOf(s);
            activity.filterCourses(newText);
            break;
         default:
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      // Unused, because no kind needs the text before a change.
      int i = this.kind;
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      switch (kind) {
         case 0:
            Handler filterHandler = ((AdminAllCoursesActivity)target).delayHandler;
            DispatchRunnable delayAction = ((AdminAllCoursesActivity)target).refreshAction;
            // Removing the pending refresh before reposting debounces typing. Keys at 0, 200 and
            // 400 ms leave a single refresh, which runs at 900 ms, so only a 500 ms pause lets the
            // refresh run.
            filterHandler.removeCallbacks(delayAction);
            filterHandler.postDelayed(delayAction, 500L);
            break;
         case 1:
            // Filtering for requests lives in the activity; this only forwards the current text.
            RegistrationRequests.filterRequests((RegistrationRequests)target, String.valueOf(text));
            break;
         case 2:
            StudentsListActivity studentsActivity = (StudentsListActivity)target;
            String studentQuery = String.valueOf(text);
            ArrayList studentsSource = studentsActivity.allStudents;
            ArrayList studentsVisible = studentsActivity.filteredStudents;
            // filteredStudents is cleared and refilled in place, so the activity keeps the same
            // list object, which is also the one handed to the adapter below.
            studentsVisible.clear();
            // An empty query shows every student.
            if (studentQuery.length() == 0) {
               studentsVisible.addAll(studentsSource);
            } else {
               ArrayList matches = new ArrayList();
               for (Object o : studentsSource) {
                  StudentItem st = (StudentItem) o;
                  // Name and status match ignoring case, but phone matches case-sensitively; a
                  // query "act" keeps a student whose status is "Active".
                  if (kotlin.text.StringsKt.contains(st.name, studentQuery, true) || kotlin.text.StringsKt.contains(st.phone, studentQuery, false) || kotlin.text.StringsKt.contains(st.status, studentQuery, true)) {
                     matches.add(o);
                  }
               }
               studentsVisible.addAll(matches);
            }
            UserListAdapter adapter = studentsActivity.adapter;
            if (adapter == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            } else {
               // The adapter receives the visible list itself and refresh redraws it; the count
               // label then shows the number of matches with the student suffix.
               kotlin.jvm.internal.Intrinsics.checkNotNullParameter(studentsVisible, "newList");
               adapter.items = studentsVisible;
               adapter.refresh();
               TextView studentCount = studentsActivity.studentsCountText;
               if (studentCount == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvStudentsCount");
                  throw null;
               } else {
                  HashUtils.setCountText(studentsVisible.size(), " طالب", studentCount);
               }
            }
            break;
         case 3:
            TeachersListActivity teachersActivity = (TeachersListActivity)target;
            String teacherQuery = String.valueOf(text);
            ArrayList teachersSource = teachersActivity.allTeachers;
            ArrayList teachersVisible = teachersActivity.visibleTeachers;
            teachersVisible.clear();
            if (teacherQuery.length() == 0) {
               teachersVisible.addAll(teachersSource);
            } else {
               ArrayList matches = new ArrayList();
               for (Object o : teachersSource) {
                  Teacher t = (Teacher) o;
                  // Same rule as for students: name and specialization ignore case, and phone does
                  // not.
                  if (kotlin.text.StringsKt.contains(t.name, teacherQuery, true) || kotlin.text.StringsKt.contains(t.specialization, teacherQuery, true) || kotlin.text.StringsKt.contains(t.phone, teacherQuery, false)) {
                     matches.add(o);
                  }
               }
               teachersVisible.addAll(matches);
            }
            UserListAdapter adapter2 = teachersActivity.adapter;
            if (adapter2 == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            } else {
               kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teachersVisible, "newList");
               adapter2.items = teachersVisible;
               adapter2.refresh();
               TextView teacherCount = teachersActivity.teachersCountLabel;
               if (teacherCount == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvTeachersCount");
                  throw null;
               } else {
                  HashUtils.setCountText(teachersVisible.size(), " مدرس", teacherCount);
               }
            }
            break;
         case 4:
            break;
         case 5:
            break;
         default:
            TeacherPayments paymentsActivity = (TeacherPayments) target;
            String paymentQuery = String.valueOf(text);
            ArrayList paymentsSource = paymentsActivity.paymentsList;
            // With an empty query the source list itself is shown, not a copy; only a non-empty
            // query builds a fresh list of matches.
            ArrayList paymentsVisible = paymentsSource;
            if (paymentQuery.length() != 0) {
               paymentsVisible = new ArrayList();
               for (Object o : paymentsSource) {
                  Payment p = (Payment) o;
                  // All three fields match ignoring case, so a payment is kept if any one of them
                  // contains the query.
                  if (kotlin.text.StringsKt.contains(p.teacherName, paymentQuery, true) || kotlin.text.StringsKt.contains(p.courseName, paymentQuery, true) || kotlin.text.StringsKt.contains(p.status, paymentQuery, true)) {
                     paymentsVisible.add(o);
                  }
               }
            }
            MultiViewAdapter adapter3 = paymentsActivity.adapter;
            if (adapter3 == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            } else {
               adapter3.updateItems(paymentsVisible);
               // updateSummary is passed the filtered list, not the full one.
               paymentsActivity.updateSummary(paymentsVisible);
               // The no-results toast needs a non-empty query, so an empty payment list with an
               // empty query stays silent; a duration of 0 is Toast.LENGTH_SHORT.
               if (paymentsVisible.isEmpty() && paymentQuery.length() > 0) {
                  Toast.makeText(paymentsActivity, "لا توجد نتائج للبحث '" + paymentQuery + "'", 0).show();
               }
            }
      }
   }
}
