/*
 * A one-argument Kotlin function that takes a CourseItem and shows a short Toast on the
 * PendingCourses screen: the course title behind a fixed Arabic caption chosen by the action. It
 * returns Unit after every branch.
 */
package app.course2;

import android.widget.Toast;

import com.elrenix.svust.package_cource.PendingCourses;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.CourseItem;
import kotlin.Unit;
public final class CourseActionToastListener implements Function1 {
    /**
     * Selects the caption. Values 0, 1 and 2 each have their own caption, and every other value
     * shares the fourth.
     */
    public final int action;
    public final PendingCourses courses;

    public CourseActionToastListener(PendingCourses courses, int action) {
        this.action = action;
        this.courses = courses;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        PendingCourses courses   = this.courses;
        CourseItem    course    = (CourseItem) obj;

        switch (action) {
            case 0:
                // checkNotNullParameter throws a NullPointerException naming the course parameter
                // when the item is null, before any Toast is built. Each branch repeats this same
                // check.
                Intrinsics.checkNotNullParameter(course, "course");
                // String.concat appends the title after the caption and throws a
                // NullPointerException if the title is null. The duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(courses,
                        "\u0639\u0631\u0636 \u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u062f\u0648\u0631\u0629: "
                        .concat(course.title), 0).show();
                break;

            case 1:
                Intrinsics.checkNotNullParameter(course, "course");
                Toast.makeText(courses,
                        "\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u062f\u0648\u0631\u0629: ".concat(course.title), 0)
                        .show();
                break;

            case 2:
                Intrinsics.checkNotNullParameter(course, "course");
                Toast.makeText(courses, "\u062d\u0630\u0641 \u0627\u0644\u062f\u0648\u0631\u0629: ".concat(course.title), 0)
                        .show();
                break;

            default:
                Intrinsics.checkNotNullParameter(course, "course");
                Toast.makeText(courses,
                        "\u062a\u063a\u064a\u064a\u0631 \u062d\u0627\u0644\u0629 \u0627\u0644\u062f\u0648\u0631\u0629: "
                        .concat(course.title), 0).show();
                break;
        }

        // Unit is the value the Function1 contract expects from a function that produces no
        // result.
        return Unit.INSTANCE;
    }
}
