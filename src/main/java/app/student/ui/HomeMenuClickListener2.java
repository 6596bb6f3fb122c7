/*
 * Handles taps in the home screen's dialogs, choosing the action from the dialog kind fixed at
 * construction (menuOption) and the tapped position (which). Kind 0 is a four-item menu: exams,
 * lectures, an information box and a profile summary. The first, second and fourth items need
 * activity.currentUser and show a toast when it is null. Kind 1 opens the activity's login dialog,
 * and any other kind dismisses the dialog first and then opens it.
 */
package app.student.ui;

import util.StringBuilderHelper;

import util.HashUtils;

import android.content.DialogInterface;
import android.content.Intent;

import com.elrenix.svust.student.ExamsActivity;
import com.elrenix.svust.student.HomeActivity;
import com.elrenix.svust.student.LecturesActivity;

import app.model2.User;

public final class HomeMenuClickListener2 implements DialogInterface.OnClickListener {
    /**
     * 0 for the main menu and 1 for the login prompt's button; any other value dismisses and opens
     * login.
     */
    public final int menuOption;
    public final HomeActivity activity;

    public HomeMenuClickListener2(HomeActivity activity, int menuOption) {
        this.menuOption = menuOption;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (menuOption) {
            case 0:
                // Positions outside 0 to 3 reach the inner default and do nothing. Every inner
                // branch returns, so case 0 never falls into case 1.
                switch (which) {
                    case 0:
                        User currentUser = activity.currentUser;
                        if (currentUser != null) {
                            // The exams and lectures screens both get the user's userId and
                            // username as the "user_id" and "username" extras.
                            Intent intent = new Intent(activity, ExamsActivity.class);
                            intent.putExtra("user_id", currentUser.userId);
                            intent.putExtra("username", currentUser.username);
                            activity.startActivity(intent);
                            return;
                        } else {
                            activity.showToast("لم يتم تحديد المستخدم");
                            return;
                        }
                    case 1:
                        User currentUser2 = activity.currentUser;
                        if (currentUser2 != null) {
                            String svustUsername = currentUser2.studentId;
                            // A null or empty studentId blocks the lectures screen and shows a
                            // sign-in prompt instead; any non-empty id passes.
                            if (svustUsername == null || svustUsername.length() == 0) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity)
                                        .setTitle("تسجيل الدخول إلى SVU");
                                builder.setMessage("\u0644\u0639\u0631\u0636 \u062c\u062f\u0648\u0644 \u0627\u0644\u0645\u062d\u0627\u0636\u0631\u0627\u062a\u060c \u064a\u0631\u062c\u0649 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0625\u0644\u0649 \u062d\u0633\u0627\u0628 SVU \u0627\u0644\u062e\u0627\u0635 \u0628\u0643 \u0623\u0648\u0644\u0627\u064b.");
                                // The prompt's positive button reuses this class with kind 1, so
                                // tapping it leads to the activity's login dialog.
                                builder.setPositiveButton("تسجيل الدخول", new HomeMenuClickListener2(activity, 1));
                                // A null listener on the negative button means the dialog just
                                // closes.
                                builder.setNegativeButton("إلغاء", null);
                                builder.show();
                                return;
                            }
                            Intent intent = new Intent(activity, LecturesActivity.class);
                            intent.putExtra("user_id", currentUser2.userId);
                            intent.putExtra("username", currentUser2.username);
                            activity.startActivity(intent);
                            return;
                        } else {
                            activity.showToast("لم يتم تحديد المستخدم");
                            return;
                        }
                    case 2:
                        // The information box has a single button with a null listener, so it
                        // changes no state.
                        androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(activity)
                                .setTitle("حول جامعة SVU");
                        builder2.setMessage("الجامعة الافتراضية السورية\n\nهي أول جامعة افتراضية في سوريا تقدم التعليم عن بعد.");
                        builder2.setPositiveButton("موافق", null);
                        builder2.show();
                        return;
                    case 3:
                        User currentUser3 = activity.currentUser;
                        if (currentUser3 != null) {
                            String studentId = currentUser3.studentId;
                            // A missing student id, university or major is replaced by one fixed
                            // placeholder string before formatting; username and year are appended
                            // as they are.
                            String shownStudentId = studentId == null ? "\u063a\u064a\u0631 \u0645\u062d\u062f\u062f" : studentId;
                            String name = currentUser3.username;
                            String university = currentUser3.university;
                            String shownUniversity = university == null ? "\u063a\u064a\u0631 \u0645\u062d\u062f\u062f" : university;
                            String major = currentUser3.major;
                            String shownMajor = major != null ? major : "\u063a\u064a\u0631 \u0645\u062d\u062f\u062f";
                            String studyYear = currentUser3.year;
                            // Counts the courses currently held in activity.courses; no database
                            // is read.
                            int courseCount = activity.courses.size();
                            // Academic profile summary shown in the dialog
                            StringBuilder profileText = util.HashUtils.builderOf("\n            \ud83c\udf93 \u0628\u064a\u0627\u0646\u0627\u062a\u064a \u0627\u0644\u062c\u0627\u0645\u0639\u064a\u0629:\n            \u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u062c\u0627\u0645\u0639\u064a: ",
                                    shownStudentId, "\n            \u0627\u0644\u0627\u0633\u0645: ", name,
                                    "\n            \u0627\u0644\u062c\u0627\u0645\u0639\u0629: ");
                            util.StringBuilderHelper.appendParts(profileText, shownUniversity, "\n            \u0627\u0644\u062a\u062e\u0635\u0635: ",
                                    shownMajor,
                                    "\n            \u0627\u0644\u0633\u0646\u0629 \u0627\u0644\u062f\u0631\u0627\u0633\u064a\u0629: ");
                            // Every piece starts a new line with twelve spaces of indent.
                            // trimIndent strips that common indent and drops the blank first and
                            // last lines, leaving one left-aligned field per line.
                            String profileMessage = kotlin.text.StringsKt.trimIndent(profileText.append(studyYear)
                                    .append("\n            \u0639\u062f\u062f \u0627\u0644\u062f\u0648\u0631\u0627\u062a \u0627\u0644\u0645\u0633\u062c\u0644\u0629: ")
                                    .append(courseCount).append("\n        ").toString());
                            androidx.appcompat.app.AlertDialog.Builder profileDialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                                    .setTitle("\ud83d\udcda \u0628\u064a\u0627\u0646\u0627\u062a\u064a \u0627\u0644\u0623\u0643\u0627\u062f\u064a\u0645\u064a\u0629");
                            profileDialog.setMessage(profileMessage);
                            profileDialog.setPositiveButton("موافق", null);
                            profileDialog.show();
                            return;
                        } else {
                            activity.showToast("لم يتم تحميل بيانات المستخدم");
                            return;
                        }
                    default:
                        return;
                }
            case 1:
                activity.showLoginDialog();
                return;
            default:
                dialog.dismiss();
                activity.showLoginDialog();
                return;
        }
    }
}
