/*
 * Handles a tap on a CourseRequest in PendingCoursesActivity, with the fixed action deciding the
 * response. Action 0 builds a multi-line summary of the request and shows it in an AlertDialog.
 * That dialog's accept and reject buttons use CourseRequestDialogListener, which calls back into
 * the activity's showAcceptDialog and showRejectDialog. Action 1 opens the accept dialog directly,
 * and any other value opens the reject dialog directly. Every path returns Unit.
 */
package app.course2;

import util.HashUtils;
import android.app.AlertDialog;

import com.elrenix.svust.package_cource.PendingCoursesActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.course.CourseRequest;
import util.StringBuilderHelper;
import kotlin.text.StringsKt;
import kotlin.Unit;
public final class CourseRequestClickAction implements Function1 {
    public final int action;
    public final PendingCoursesActivity activity;

    public CourseRequestClickAction(PendingCoursesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        PendingCoursesActivity activity = this.activity;
        CourseRequest request = (CourseRequest) obj;

        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(request, "request");
                final String teacherName = request.teacherName;
                final String courseTitle = request.courseTitle;
                final String courseDescription = request.courseDescription;
                // Only the first 100 characters of the description are shown, and the dots are
                // added exactly when text was cut. A 150-character description gives 100
                // characters plus three dots; a description of 100 characters or fewer is shown
                // whole, with no dots.
                final String shortDescription = StringsKt.take(courseDescription, 100);
                final String ellipsis = courseDescription.length() > 100 ? "..." : "";
                final String category = request.category;
                // An empty category is replaced by a fixed placeholder caption, so the category
                // line always has text after its label.
                final String categoryText = category.length() == 0 ? "\u063a\u064a\u0631 \u0645\u062d\u062f\u062f" : category;
                final String priceText = request.formatPrice();
                final String imageUrl = request.imageUrl;
                // The image line only reports whether an image URL exists. A null URL and an empty
                // URL both count as no image.
                final String imageText = !(imageUrl == null || imageUrl.length() == 0)
                        ? "\ud83d\uddbc\ufe0f \u062a\u0648\u062c\u062f \u0635\u0648\u0631\u0629 \u0644\u0644\u062f\u0648\u0631\u0629"
                        : "\ud83d\uddbc\ufe0f \u0644\u0627 \u062a\u0648\u062c\u062f \u0635\u0648\u0631\u0629";
                final String dateText = request.formatCreatedDate();
                final String status = request.status;
                // Only the exact strings approved and rejected get their own labels. Any other
                // status, including null (areEqual accepts null), gets the third label.
                final String statusText = Intrinsics.areEqual(status, "approved") ? "\u0645\u0642\u0628\u0648\u0644"
                        : Intrinsics.areEqual(status, "rejected") ? "\u0645\u0631\u0641\u0648\u0636"
                        : "\u0642\u064a\u062f \u0627\u0644\u0645\u0631\u0627\u062c\u0639\u0629";

                // Every piece starts with a newline and the same indentation, and the text ends
                // with a newline and shorter indentation. The whole string then goes through
                // StringsKt.trimIndent at once, so any new line must keep the same
                // indentation.
                StringBuilder builder = HashUtils.builderOf("\n            \ud83d\udc68\u200d\ud83c\udfeb \u0627\u0644\u0645\u062f\u0631\u0633: ",
                        teacherName,
                        "\n            \ud83d\udcda \u0639\u0646\u0648\u0627\u0646 \u0627\u0644\u062f\u0648\u0631\u0629: ",
                        courseTitle, "\n            \ud83d\udcdd \u0627\u0644\u0648\u0635\u0641: ");
                builder.append(shortDescription);
                builder.append(ellipsis);
                builder.append("\n            \ud83d\udcc2 \u0627\u0644\u062a\u0635\u0646\u064a\u0641: ");
                builder.append((Object) categoryText);
                StringBuilderHelper.appendParts(builder, "\n            \ud83d\udcb0 \u0627\u0644\u0633\u0639\u0631: ", priceText,
                        "\n            ", imageText);
                StringBuilderHelper.appendParts(builder,
                        "\n            \ud83d\udcc5 \u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0637\u0644\u0628: ",
                        dateText, "\n            \u0627\u0644\u062d\u0627\u0644\u0629: ", statusText);
                // The leading newline makes the first line empty, and the appended newline plus
                // eight spaces makes the last line whitespace only. trimIndent drops both of those
                // lines and strips the shared twelve-space indent from the rest, so the dialog
                // shows left-aligned lines.
                String message = StringsKt.trimIndent(builder.append("\n        ").toString());
                // The accept button maps to dialog listener action 1 and the reject button to
                // action 2. The neutral button has a null listener, so pressing it only closes the
                // dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("\u062a\u0641\u0627\u0635\u064a\u0644 \u0637\u0644\u0628 \u0627\u0644\u062f\u0648\u0631\u0629")
                        .setMessage(message)
                        .setPositiveButton("\u0642\u0628\u0648\u0644", new CourseRequestDialogListener(activity, request, 1))
                        .setNegativeButton("\u0631\u0641\u0636", new CourseRequestDialogListener(activity, request, 2))
                        .setNeutralButton("\u0625\u0644\u063a\u0627\u0621", null)
                        .show();
                break;

            // These actions skip the summary: 1 goes straight to the accept dialog, and any other
            // value goes straight to the reject dialog.
            case 1:
                Intrinsics.checkNotNullParameter(request, "request");
                activity.showAcceptDialog(request);
                break;

            default:
                Intrinsics.checkNotNullParameter(request, "request");
                activity.showRejectDialog(request);
                break;
        }

        return Unit.INSTANCE;
    }
}
