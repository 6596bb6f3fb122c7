/*
 * Handles clicks for several controls on the add-course screen, with the kind given at
 * construction choosing the action: close the screen, open the image picker, open the category
 * dropdown, toggle the custom category section, or validate and publish. Publishing reads every
 * form field and checks them in a fixed order. It stops at the first failure, shows an error and
 * focuses the field at fault. When every check passes it sets the activity's publishing flag,
 * shows progress, disables the publish button and posts a pending-request check. The response
 * handler for that check carries a CourseSubmitTask holding the collected values.
 */
package app.course2;

import util.HashUtils;

import android.view.View;

import com.elrenix.svust.package_cource.AddCourseActivity;

import app.course.ResponseHandler;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import app.net.ApiClient;
import submit.CourseSubmitTask;
public final class AddCourseClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 4 have fixed actions, and any other value toggles
     * the custom category section.
     */
    public final int kind;
    public final AddCourseActivity activity;

    public AddCourseClickListener(AddCourseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String categoryText;
        String durationText;
        boolean isPublic;
        boolean isFree;
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            // Kinds 1 and 2 do the same thing: both launch the shared image picker with an image
            // MIME filter.
            case 1:
                this.activity.imagePicker.launch("image/*");
                return;
            case 2:
                this.activity.imagePicker.launch("image/*");
                return;
            case 3:
                // Ignores further clicks while a publish is in progress. The flag is set just
                // before the network call below and is not cleared in this class.
                if (this.activity.publishing) {
                    return;
                }
                String title = HashUtils.textOf(this.activity.titleInput);
                String description = HashUtils.textOf(this.activity.descriptionInput);
                int visibility = this.activity.customCategoryLayout.getVisibility();
                // Visibility 0 is View.VISIBLE. While the custom section is shown, a non-empty
                // custom category wins; otherwise the trimmed dropdown text is used.
                if (visibility == 0) {
                    categoryText = HashUtils.textOf(this.activity.customCategoryInput);
                    if (categoryText.length() <= 0) {
                        categoryText = StringsKt.trim(this.activity.categoryInput.getText().toString()).toString();
                        if (categoryText.length() <= 0) {
                            categoryText = "";
                        } else if (categoryText.equals("أخرى")) {
                            categoryText = "";
                        }
                    }
                } else {
                    categoryText = StringsKt.trim(this.activity.categoryInput.getText().toString()).toString();
                    if (categoryText.length() <= 0) {
                        categoryText = "";
                    } else if (categoryText.equals("أخرى")) {
                        categoryText = "";
                    }
                }
                String price = HashUtils.textOf(this.activity.priceInput);
                String teacherName = StringsKt.trim(this.activity.teacherNameView.getText().toString()).toString();
                AddCourseActivity addCourseActivity = this.activity;
                // publicSwitch, freeSwitch and durationInput may be null. They then default to
                // false, false and empty, and an empty duration passes validation.
                if (addCourseActivity.publicSwitch != null) {
                    isPublic = addCourseActivity.publicSwitch.isChecked();
                } else {
                    isPublic = false;
                }
                AddCourseActivity addCourseActivity2 = this.activity;
                if (addCourseActivity2.freeSwitch != null) {
                    isFree = addCourseActivity2.freeSwitch.isChecked();
                } else {
                    isFree = false;
                }
                AddCourseActivity addCourseActivity3 = this.activity;
                if (addCourseActivity3.durationInput != null) {
                    durationText = HashUtils.textOf(addCourseActivity3.durationInput);
                } else {
                    durationText = "";
                }
                // Checks run in the order title, description, category, price, duration, login,
                // and only the first failure is reported.
                if (title.length() == 0) {
                    this.activity.showError("الرجاء إدخال عنوان الدورة");
                    this.activity.titleInput.requestFocus();
                } else if (description.length() == 0) {
                    this.activity.showError("الرجاء إدخال وصف الدورة");
                    this.activity.descriptionInput.requestFocus();
                } else if (categoryText.length() == 0) {
                    this.activity.showError("الرجاء إدخال أو اختيار الفرع");
                    // Focus goes to whichever category input is currently shown.
                    if (this.activity.customCategoryLayout.getVisibility() == 0) {
                        this.activity.customCategoryInput.requestFocus();
                    } else {
                        this.activity.categoryInput.requestFocus();
                    }
                } else if (isFree || price.length() != 0) {
                    // The price must parse as a double. For example "12.5" passes and "abc" fails.
                    if (!isFree && StringsKt.toDoubleOrNull(price) == null) {
                        this.activity.showError("الرجاء إدخال سعر صحيح");
                        this.activity.priceInput.requestFocus();
                    } else if (durationText.length() > 0 && StringsKt.toIntOrNull(durationText) == null) {
                        this.activity.showError("الرجاء إدخال مدة صحيحة (أرقام فقط)");
                        this.activity.durationInput.requestFocus();
                    } else if (this.activity.teacherId.length() == 0) {
                        this.activity.showError("يرجى تسجيل الدخول أولاً");
                    } else {
                        AddCourseActivity addCourseActivity4 = this.activity;
                        // Set before posting so the guard above rejects repeat clicks. The
                        // progress bar and the disabled button show that a request is in flight.
                        addCourseActivity4.publishing = true;
                        addCourseActivity4.progressBar.setVisibility(0);
                        this.activity.publishButton.setEnabled(false);
                        // Only teacher_id is sent in this request. The form values travel inside
                        // the CourseSubmitTask, which is wrapped by a kind-0 ResponseHandler.
                        new ApiClient(this.activity).post("check_pending_request.php", MapsKt.mapOf(new Pair("teacher_id", this.activity.teacherId)), new ResponseHandler(0, new CourseSubmitTask(this.activity, title, description, categoryText, price, teacherName, isPublic, isFree, durationText)));
                    }
                } else {
                    this.activity.showError("الرجاء إدخال السعر");
                    this.activity.priceInput.requestFocus();
                }
                return;
            case 4:
                this.activity.categoryInput.showDropDown();
                return;
            default:
                // 8 is View.GONE. Opening the section relabels the button as cancel and focuses
                // the input. Closing clears the typed text so a hidden custom value cannot
                // override the dropdown on the next publish.
                if (this.activity.customCategoryLayout.getVisibility() == 8) {
                    this.activity.customCategoryLayout.setVisibility(0);
                    this.activity.addCategoryButton.setText("إلغاء");
                    this.activity.customCategoryInput.requestFocus();
                } else {
                    this.activity.customCategoryLayout.setVisibility(8);
                    this.activity.customCategoryInput.getText().clear();
                    this.activity.addCategoryButton.setText("إضافة فرع جديد");
                }
                return;
        }
    }
}
