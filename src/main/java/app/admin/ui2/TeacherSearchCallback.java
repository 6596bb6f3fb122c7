/*
 * Turns a two-string Kotlin callback into a UI-thread update for TeachersListActivity. Each invoke
 * casts both arguments to String, wraps them in a TeacherUpdateRunnable, posts it to the
 * activity's mainHandler and returns Unit. Kind 0 and all other kinds differ only in the last flag
 * given to the runnable: 1 for kind 0, 0 otherwise.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.TeachersListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TeacherSearchCallback
implements Function2 {
    public final int kind;
    public final TeachersListActivity activity;

    public TeacherSearchCallback(TeachersListActivity teachersListActivity, int n) {
        this.kind = n;
        this.activity = teachersListActivity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            default: {
                String string2 = (String)object;
                String string3 = (String)object2;
                TeachersListActivity teachersListActivity = this.activity;
                // The arguments are passed swapped: the second invoke argument comes right after
                // the activity, ahead of the first.
                TeacherUpdateRunnable updateRunnable = new TeacherUpdateRunnable(teachersListActivity, string3, string2, 0);
                teachersListActivity.mainHandler.post(updateRunnable);
                break;
            }
            case 0: {
                String object3 = (String)object;
                String string4 = (String)object2;
                TeachersListActivity teachersListActivity = this.activity;
                TeacherUpdateRunnable updateRunnable = new TeacherUpdateRunnable(teachersListActivity, string4, object3, 1);
                teachersListActivity.mainHandler.post(updateRunnable);
            }
        }
        return Unit.INSTANCE;
    }
}
