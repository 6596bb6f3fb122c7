/*
 * Wires the password dialog's positive button once the dialog is shown, because AlertDialog
 * creates its buttons only at that point.
 */
package app.login;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.LoginActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText passwordField;
    public final LoginActivity activity;
    public final String deviceId;

    public DialogShowListener(AlertDialog dialog, EditText passwordField, LoginActivity activity, String deviceId) {
        this.dialog = dialog;
        this.passwordField = passwordField;
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Setting the button's own listener replaces the default one that would dismiss the
        // dialog, so ClickHandler mode 0 decides when the dialog closes.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(this.passwordField,
                this.activity, this.dialog, this.deviceId, 0));
    }
}
