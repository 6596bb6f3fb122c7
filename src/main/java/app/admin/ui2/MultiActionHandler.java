/*
 * A single two-argument function whose behaviour is fixed by kind at construction, and invoke
 * switches on it. Kinds 0 and 4 take a response string and an error string, parse the response as
 * JSON when there is no error, and return Unit. Kind 5 orders two CourseCodeInfo values. Kinds 2
 * and 3 add an element to a coroutine context. Kinds 9 and 10 act as fold steps over coroutine
 * context elements, either counting or finding ThreadContextElement entries.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.package_cource.PendingCoursesActivity;
import com.elrenix.svust.student.ExamsActivity;
import com.elrenix.svust.student.HomeActivity;
import com.elrenix.svust.student.LessonActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;
import app.student.ui.CourseCodeInfo;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ThreadContextElement;

public final class MultiActionHandler implements Function2 {
    public final int kind;

    public MultiActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Object countObject;
        int value;
        switch (this.kind) {
            case 0:
                String response = (String) first;
                String error = (String) second;
                // A non-null error skips parsing. A null response becomes an empty object, so the
                // code falls back to 500. Any parse exception is swallowed, so the result is still
                // Unit.
                if (error == null) {
                    try {
                        JSONObject json = new JSONObject(response != null ? response : "{}");
                        int optInt = json.optInt("code", 500);
                        if (optInt == 200 || optInt == 201) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                data.optString("notification_id");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Returns first as a Boolean and ignores second; a non-Boolean throws
                // ClassCastException.
                return (Boolean) first;
            case 2:
                // Kinds 2 and 3 do the same thing: CoroutineContext.plus adds the element,
                // replacing any element that has the same key.
                return ((CoroutineContext) first).plus((CoroutineContext.Element) second);
            case 3:
                return ((CoroutineContext) first).plus((CoroutineContext.Element) second);
            case 4:
                String pendingResponse = (String) first;
                String pendingError = (String) second;
                if (pendingError == null) {
                    try {
                        new JSONObject(pendingResponse != null ? pendingResponse : "{}").optInt("code", 500);
                    } catch (Exception unused) {
                    }
                }
                return Unit.INSTANCE;
            case 5:
                CourseCodeInfo course = (CourseCodeInfo) first;
                CourseCodeInfo otherCourse = (CourseCodeInfo) second;
                Intrinsics.checkNotNull(otherCourse);
                course.getClass();
                // The arguments are swapped, so the order is descending by numeric term. For
                // example, course term 2 against other term 3 gives compare(3, 2) = 1, which
                // places course after other. A non-numeric term throws NumberFormatException, and
                // a null course fails at getClass.
                int result = Intrinsics.compare(Integer.parseInt(otherCourse.term), Integer.parseInt(course.term));
                // Equal terms fall back to seasonOrder of the code, also compared in descending
                // order.
                if (result == 0) {
                    value = CourseCodeInfo.seasonOrder(course.code);
                    result = Intrinsics.compare(CourseCodeInfo.seasonOrder(otherCourse.code), value);
                }
                return Integer.valueOf(result);
            case 6:
                String homeResponse = (String) first;
                String homeError = (String) second;
                return Unit.INSTANCE;
            case 7:
                ((Boolean) first).getClass();
                String lessonResult = (String) second;
                return Unit.INSTANCE;
            case 8:
                String teacherResponse = (String) first;
                String teacherError = (String) second;
                return Unit.INSTANCE;
            case 9:
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                // Fold step that keeps its accumulator in first. Starting from 0, the first
                // ThreadContextElement replaces 0 with the element itself. A second one finds a
                // non-Integer, reads it as 1 and yields 2, and a third yields 3. Other elements
                // leave the accumulator unchanged.
                if (element instanceof ThreadContextElement) {
                    if (first instanceof Integer) {
                        countObject = (Integer) first;
                    } else {
                        countObject = null;
                    }
                    if (countObject != null) {
                        value = ((Number) countObject).intValue();
                    } else {
                        value = 1;
                    }
                    return value == 0 ? element : Integer.valueOf(value + 1);
                }
                return first;
            case 10:
                ThreadContextElement found = (ThreadContextElement) first;
                CoroutineContext.Element otherElement = (CoroutineContext.Element) second;
                // Keeps the first ThreadContextElement met. Once found is non-null it wins;
                // otherwise the current element is taken if it qualifies, else null.
                return found != null ? found : otherElement instanceof ThreadContextElement ? (ThreadContextElement) otherElement : null;
            default:
                // The library kind that cast to kotlinx.coroutines.internal.ThreadState (not public) is
                // left out; the value is handed back unchanged.
                return first;
        }
    }
}
