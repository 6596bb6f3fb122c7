/*
 * Reacts to taps on a student row. Kind 0 opens the student's details through the adapter's
 * details listener, and any other kind shows the student options popup anchored to the tapped
 * view. Before the popup is shown, its toggle entry is relabelled for the student's current state.
 * Its clicks then go to MenuItemClickHandler kind 0 with the same adapter and student.
 */
package app.admin.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.elrenix.svust.R;

import app.admin.ui2.StudentActionHandler;
import app.admin.ui2.StudentItem;
import kotlin.jvm.internal.Intrinsics;
public final class OptionsClickListener implements View.OnClickListener {
    // 0: open student details, otherwise: show the options popup menu
    public final int kind;
    public final UserListAdapter owner;
    public final StudentItem student;

    public OptionsClickListener(UserListAdapter userListAdapter, StudentItem studentItem, int i) {
        this.kind = i;
        this.owner = userListAdapter;
        this.student = studentItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // detailsListener is cast to StudentActionHandler, so the owner must be a student-mode
            // adapter.
            case 0:
                ((StudentActionHandler) this.owner.detailsListener).invoke(this.student);
                return;
            default:
                Intrinsics.checkNotNull(view);
                Context context = view.getContext();
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_student_options, popupMenu.getMenu());
                MenuItem findItem = popupMenu.getMenu().findItem(R.id.action_toggle_active);
                StudentItem studentItem = this.student;
                // An active student is offered deactivation with the block icon, and an inactive
                // one activation with the check icon.
                if (studentItem.isActive) {
                    findItem.setTitle("تعطيل الحساب");
                    findItem.setIcon(context.getDrawable(R.drawable.ic_block));
                } else {
                    findItem.setTitle("تفعيل الحساب");
                    findItem.setIcon(context.getDrawable(R.drawable.ic_check_circle));
                }
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(this.owner, studentItem, 0));
                popupMenu.show();
                return;
        }
    }
}
