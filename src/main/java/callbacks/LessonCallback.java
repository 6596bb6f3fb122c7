package callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.package_cource.AddLessonActivity;

import app.action.ActionCallback;
import app.course2.AddLessonDialogListener;

/**
 * Outcome of teacher_lessons.php add_lesson (kind 2: AddLessonActivity). Success confirms and
 * returns RESULT_OK to the course screen; an error unlocks the form and shows the message.
 */
public final class LessonCallback implements ActionCallback {
    public final int kind;
    public final AddLessonActivity activity;

    public LessonCallback(int kind, AddLessonActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String message) {
        activity.runOnUiThread(() -> {
            activity.isUploading = false;
            activity.hideUploadProgress();
            if (activity.progressIndicator != null) activity.progressIndicator.setVisibility(View.GONE);
            Toast.makeText(activity, "✅ " + message, Toast.LENGTH_SHORT).show();
            // OK on this dialog is the listener's default action: RESULT_OK, then finish.
            new AlertDialog.Builder(activity).setTitle("✅ تم بنجاح").setMessage(message).setCancelable(false)
                    .setPositiveButton("حسناً", new AddLessonDialogListener(activity, 4)).show();
        });
    }

    @Override
    public final void onError(String message) {
        activity.runOnUiThread(() -> {
            if (activity.progressIndicator != null) activity.progressIndicator.setVisibility(View.GONE);
            activity.resetForm();
            activity.showErrorDialog(message);
        });
    }
}
