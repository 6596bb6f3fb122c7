/*
 * Makes an EditLessonActivity compare its fields again after each edit of a watched text field, by
 * calling checkForChanges from afterTextChanged.
 */
package app.course2;

import android.text.Editable;
import android.text.TextWatcher;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class EditLessonTextWatcher implements TextWatcher {
    /**
     * Lets one class serve several fields; every value, including those above 2, leads to the same
     * checkForChanges call.
     */
    public final int fieldIndex;
    public final EditLessonActivity activity;

    public EditLessonTextWatcher(EditLessonActivity editLessonActivity, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.activity = editLessonActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        switch (this.fieldIndex) {
            case 0: {
                EditLessonActivity editLessonActivity = this.activity;
                editLessonActivity.checkForChanges();
                return;
            }
            case 1: {
                EditLessonActivity editLessonActivity2 = this.activity;
                editLessonActivity2.checkForChanges();
                return;
            }
            case 2: {
                EditLessonActivity editLessonActivity3 = this.activity;
                editLessonActivity3.checkForChanges();
                return;
            }
            default: {
                EditLessonActivity editLessonActivity4 = this.activity;
                editLessonActivity4.checkForChanges();
                return;
            }
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.fieldIndex) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.fieldIndex) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                return;
        }
    }
}
