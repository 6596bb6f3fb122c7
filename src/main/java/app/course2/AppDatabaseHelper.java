package app.course2;

import com.elrenix.svust.package_cource.AddCourseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Result of the banner upload for a new course request: with the image URL the request is sent
 * (publishCourse), otherwise the error is shown and the publish button unlocked. Called on the UI
 * thread through BooleanCallbackTask.
 */
public final class AppDatabaseHelper implements Function2<Boolean, String, Unit> {
    public final AddCourseActivity activity;
    public final String title;
    public final String description;
    public final String category;
    public final String price;
    public final String teacherName;
    public final boolean isPublic;
    public final boolean isFree;
    public final String durationText;

    public AppDatabaseHelper(AddCourseActivity activity, String title, String description, String category, String price, String teacherName, boolean isPublic, boolean isFree, String durationText) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.category = category;
        this.price = price;
        this.teacherName = teacherName;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.durationText = durationText;
    }

    public final Unit h(Boolean ok, String urlOrMessage) {
        return invoke(ok, urlOrMessage);
    }

    @Override
    public final Unit invoke(Boolean ok, String urlOrMessage) {
        if (ok != null && ok && urlOrMessage != null && !urlOrMessage.isEmpty()) {
            activity.publishCourse(title, description, category, price, teacherName, urlOrMessage, isPublic, isFree, durationText);
        } else {
            new PendingRequestTask(activity, "فشل رفع صورة الدورة: " + urlOrMessage, 1).run();
        }
        return Unit.INSTANCE;
    }
}
