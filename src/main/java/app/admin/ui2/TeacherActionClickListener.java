/*
 * Routes a click on a teacher row to one of six callbacks held by the UserListAdapter, chosen by
 * kind. It passes the bound Teacher to that callback.
 */
package app.admin.ui2;

import android.view.View;

import app.admin.ui.UserListAdapter;

public final class TeacherActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Teacher teacher;
    public final UserListAdapter holder;

    public TeacherActionClickListener(UserListAdapter userListAdapter, Teacher teacher, int kind) {
        this.kind = kind;
        this.holder = userListAdapter;
        this.teacher = teacher;
    }

    @Override
    public final void onClick(View view) {
        // Kinds map as 0 details, 1 edit, 2 toggle, 3 message and 4 notification. Any other kind,
        // not just 5, reaches deleteListener. Each listener must be a TeacherActionHandler, or the
        // cast throws.
        switch (this.kind) {
            case 0:
                ((TeacherActionHandler) this.holder.detailsListener).invoke(this.teacher);
                return;
            case 1:
                ((TeacherActionHandler) this.holder.editListener).invoke(this.teacher);
                return;
            case 2:
                ((TeacherActionHandler) this.holder.toggleListener).invoke(this.teacher);
                return;
            case 3:
                ((TeacherActionHandler) this.holder.messageListener).invoke(this.teacher);
                return;
            case 4:
                ((TeacherActionHandler) this.holder.notificationListener).invoke(this.teacher);
                return;
            default:
                ((TeacherActionHandler) this.holder.deleteListener).invoke(this.teacher);
                return;
        }
    }
}
