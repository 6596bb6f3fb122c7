/*
 * Routes a tapped list item to the action for the screen that created the handler. The kind field
 * picks one of eight branches, and each branch casts the host activity and the item to that
 * screen's types. It then does one of three things: starts a detail activity, builds and shows a
 * detail dialog, or passes the item to a method on the activity. The handler keeps no state beyond
 * its two final fields, so one instance can serve every tap on a screen. invoke always returns
 * Unit.INSTANCE, which lets the handler stand in for a Kotlin one-argument lambda.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.AdminCourseDetailsActivity;
import com.elrenix.svust.admin.AppProfitWithdrawActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.ReportsActivity;
import com.elrenix.svust.student.ExamsActivity;
import com.elrenix.svust.student.LecturesActivity;
import com.elrenix.svust.teacher.TeacherPayments;

import app.course.AppProfit;
import app.course.ProfitClickHandler;
import app.course2.CourseInfo;
import app.courses.CourseCatalog;
import app.teacher.Payment;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function1;
import util.HashUtils;
import util.StringBuilderHelper;
import kotlin.text.StringsKt;
import app.student.ui.CombinedExam;
import app.student.ui.Lecture;
import kotlin.Pair;
import kotlin.Unit;
import java.util.Arrays;

/** Handles item clicks from several list screens; {@code kind} selects the screen. */
public final class AdminActionHandler implements Function1 {
    /**
     * Branch selector: 0 all courses, 1 profit withdrawal, 2 financial accounts, 3 registration
     * requests, 4 reports, 5 exams, 6 lectures, and any other value teacher payments.
     */
    public final int kind;
    /**
     * Must be an instance of the activity class that matches kind, because invoke casts it without
     * checking and a mismatch throws ClassCastException on the first tap.
     */
    public final AppCompatActivity host;

    public AdminActionHandler(AppCompatActivity baseActivity, int kind) {
        this.kind = kind;
        this.host = baseActivity;
    }

    @Override
    public final Object invoke(Object item) {
        // Shown as the notes text when the profit or report notes are null; only one branch runs
        // per call, so overwriting it in a branch is harmless.
        String noneText = "لا توجد";
        int kind = this.kind;
        AppCompatActivity baseActivity = this.host;
        switch (kind) {
            case 0:
                AdminAllCoursesActivity coursesActivity = (AdminAllCoursesActivity) baseActivity;
                // Every course field is copied into extras under fixed keys for the details
                // screen; the category is passed already localized rather than raw.
                Course course = (Course) item;
                Intent intent = new Intent(coursesActivity, AdminCourseDetailsActivity.class);
                intent.putExtra("COURSE_ID", course.courseId);
                intent.putExtra("COURSE_TITLE", course.title);
                intent.putExtra("COURSE_TEACHER", course.teacherName);
                intent.putExtra("COURSE_CATEGORY", course.localizedCategory());
                intent.putExtra("COURSE_STATUS", course.status);
                intent.putExtra("COURSE_STUDENTS_COUNT", course.studentsCount);
                intent.putExtra("COURSE_REVENUE", course.revenue);
                intent.putExtra("COURSE_CREATED_DATE", course.createdDate);
                intent.putExtra("COURSE_PRICE", course.price);
                intent.putExtra("COURSE_TEACHER_ID", course.teacherId);
                intent.putExtra("COURSE_RATING", course.rating);
                coursesActivity.startActivity(intent);
                break;
            case 1:
                AppProfitWithdrawActivity profitActivity = (AppProfitWithdrawActivity) baseActivity;
                AppProfit profit = (AppProfit) item;
                AlertDialog.Builder title = new AlertDialog.Builder(profitActivity).setTitle("تفاصيل الربح");
                String profitId = profit.profitId;
                // The "%,.0f" format rounds to a whole number and inserts the default locale's
                // grouping separators, so 1234567.6 becomes "1,234,568" under an English locale.
                String amountText = String.format("%,.0f", Arrays.copyOf(new Object[]{profit.amount}, 1));
                String profitDate = profit.profitDate;
                String monthName = profit.month;
                // The month is stored as text. A number from 1 to 12 is replaced by monthNames at
                // that same index, so the array needs at least 13 entries. Non-numeric or
                // out-of-range text is shown as stored, because a parse failure is swallowed and
                // monthName keeps its original value.
                try {
                    int parseInt = Integer.parseInt(monthName);
                    if (1 <= parseInt && parseInt < 13) {
                        monthName = profitActivity.monthNames[parseInt];
                    }
                } catch (Exception e) {
                }
                String profitNotes = profit.notes;
                if (profitNotes != null) {
                    noneText = profitNotes;
                }
                // Each line starts with a newline and 16 spaces; trimIndent below strips that
                // shared indent and the blank first and last lines, leaving one field per line. A
                // null positive-button listener means the button only dismisses the dialog.
                StringBuilder profitMessage = HashUtils.builderOf("\n                🆔 معرف الربح: ", profitId, "\n                💰 المبلغ: ", amountText, " ل.س\n                📅 التاريخ: ");
                StringBuilderHelper.appendParts(profitMessage, profitDate, "\n                📆 الشهر: ", monthName, "\n                📝 ملاحظات: ");
                title.setMessage(StringsKt.trimIndent(profitMessage.append(noneText).append("\n                ").toString())).setPositiveButton("موافق", null).show();
                break;
            case 2:
                FinancialAccountsActivity accountsActivity = (FinancialAccountsActivity) baseActivity;
                Account account = (Account) item;
                // Records the tapped account on the activity before the dialog is built.
                accountsActivity.selectedAccount = account;
                View inflate = accountsActivity.getLayoutInflater().inflate(R.layout.dialog_account_details, null);
                TextView nameView = (TextView) inflate.findViewById(R.id.tvAccountName);
                TextView typeView = (TextView) inflate.findViewById(R.id.tvAccountType);
                TextView numberView = (TextView) inflate.findViewById(R.id.tvAccountNumber);
                TextView holderView = (TextView) inflate.findViewById(R.id.tvAccountHolder);
                LinearLayout bankNameLayout = (LinearLayout) inflate.findViewById(R.id.layoutBankName);
                TextView bankNameView = (TextView) inflate.findViewById(R.id.tvBankName);
                LinearLayout descriptionLayout = (LinearLayout) inflate.findViewById(R.id.layoutDescription);
                TextView descriptionView = (TextView) inflate.findViewById(R.id.tvDescription);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ivBarcode);
                Button editButton = (Button) inflate.findViewById(R.id.btnEdit);
                Button deleteButton = (Button) inflate.findViewById(R.id.btnDelete);
                Button uploadButton = (Button) inflate.findViewById(R.id.btnUploadBarcode);
                Button closeButton = (Button) inflate.findViewById(R.id.btnClose);
                nameView.setText(account.accountName);
                typeView.setText(account.typeLabel());
                numberView.setText(account.accountNumber);
                holderView.setText(account.accountHolder);
                String bankName = account.bankName;
                // Optional rows: a null or empty value hides the whole row with GONE (8),
                // otherwise the row is made VISIBLE (0) and its text is filled. The description
                // and barcode below follow the same rule.
                if (bankName != null && bankName.length() != 0) {
                    bankNameLayout.setVisibility(0);
                    bankNameView.setText(bankName);
                } else {
                    bankNameLayout.setVisibility(8);
                }
                String description = account.description;
                if (description != null && description.length() != 0) {
                    descriptionLayout.setVisibility(0);
                    descriptionView.setText(description);
                } else {
                    descriptionLayout.setVisibility(8);
                }
                String barcodeImage = account.barcodeImage;
                if (barcodeImage != null && barcodeImage.length() != 0) {
                    // Glide loads the barcode image asynchronously, showing the placeholder
                    // drawable while loading and the error drawable if the load fails.
                    com.bumptech.glide.Glide.with(accountsActivity).load(barcodeImage).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_error).into(imageView);
                    imageView.setVisibility(0);
                } else {
                    imageView.setVisibility(8);
                }
                // The dialog is not cancelable, so back and outside taps do nothing and the four
                // buttons are the only way out. It is created before the listeners are wired so
                // each listener can receive the dialog reference.
                AlertDialog create = new AlertDialog.Builder(accountsActivity).setView(inflate).setCancelable(false).create();
                // Edit and delete share one listener class, told apart by the last argument (1 for
                // edit, 0 for delete); both get the dialog, the activity and the account.
                editButton.setOnClickListener(new AccountDialogClickListener(create, accountsActivity, account, 1));
                deleteButton.setOnClickListener(new AccountDialogClickListener(create, accountsActivity, account, 0));
                uploadButton.setOnClickListener(new ProfitClickHandler(create, accountsActivity, 6));
                closeButton.setOnClickListener(new DialogDismissListener(create, 1));
                create.show();
                break;
            case 3:
                RegistrationRequests requestsActivity = (RegistrationRequests) baseActivity;
                RegistrationRequest request = (RegistrationRequest) item;
                // All handling for a registration request is delegated to the activity.
                requestsActivity.showRequestDetails(request);
                return Unit.INSTANCE;
            case 4:
                ReportsActivity reportsActivity = (ReportsActivity) baseActivity;
                FinancialReport report = (FinancialReport) item;
                AlertDialog.Builder reportTitle = new AlertDialog.Builder(reportsActivity).setTitle("تفاصيل التقرير");
                // Uses the same rounding and grouping format as the profit amount, applied to
                // revenue, profit and teacher payments.
                String revenueText = String.format("%,.0f", Arrays.copyOf(new Object[]{report.revenue}, 1));
                String profitText = String.format("%,.0f", Arrays.copyOf(new Object[]{report.profit}, 1));
                String teacherPaymentsText = String.format("%,.0f", Arrays.copyOf(new Object[]{report.teacherPayments}, 1));
                String reportNotes = report.notes;
                if (reportNotes != null) {
                    noneText = reportNotes;
                }
                // Uses the same indented-line layout as the profit message, so trimIndent produces
                // one field per line.
                StringBuilder reportMessage = HashUtils.builderOf("\n                📋 رقم التقرير: ", report.reportId, "\n                📅 التاريخ: ", report.date, "\n                💰 الإيرادات: ");
                StringBuilderHelper.appendParts(reportMessage, revenueText, " ل.س\n                💵 الأرباح: ", profitText, " ل.س\n                👨\u200d🏫 مدفوعات المدرسين: ");
                reportTitle.setMessage(StringsKt.trimIndent(reportMessage.append(teacherPaymentsText)
                        .append(" ل.س\n                👥 عدد الطلاب: ")
                        .append(report.studentCount)
                        .append("\n                📚 عدد الدورات: ")
                        .append(report.courseCount)
                        .append("\n                📝 ملاحظات: ")
                        .append(noneText).append("\n                ").toString()))
                        .setPositiveButton("موافق", null).show();
                return Unit.INSTANCE;
            case 5:
                ExamsActivity examsActivity = (ExamsActivity) baseActivity;
                CombinedExam exam = (CombinedExam) item;
                // A part counts as present only when its raw grade is strictly above zero, so a
                // stored grade of exactly zero is treated the same as not submitted.
                boolean hasAssignment = exam.assignmentRawGrade > 0.0F;
                boolean hasFinal = exam.finalRawGrade > 0.0F;
                StringBuilder sb = new StringBuilder();
                HashUtils.appendField("📝 المادة: ", exam.displayName, "\n", sb);
                HashUtils.appendField("🔢 رمز المادة: ", exam.baseCourseCode, "\n", sb);
                sb.append("🕒 عدد الساعات: " + exam.creditHours + " ساعة\n");
                String semesterCode = exam.semesterCode;
                // The semester label comes from the code's first letter, uppercased: F, S and W
                // each map to their own season label, any other letter gets a generic label, and
                // the semester year follows. For example "s2" yields 'S' and the second label.
                if (semesterCode.length() > 0) {
                    Character firstChar = semesterCode.length() == 0 ? null : Character.valueOf(semesterCode.charAt(0));
                    Character upperFirst = firstChar != null ? Character.valueOf(Character.toUpperCase(firstChar.charValue())) : null;
                    HashUtils.appendField("📚 الفصل الدراسي: ", semesterCode + " - " + (upperFirst != null && upperFirst.charValue() == 'F' ? "فصل ربيع" : (upperFirst != null && upperFirst.charValue() == 'S') ? "فصل صيف" : (upperFirst != null && upperFirst.charValue() == 'W') ? "فصل خريف" : "فصل") + " " + exam.semesterYear, "\n", sb);
                }
                sb.append("\n📊 العلامات:\n\n");
                if (hasAssignment) {
                    sb.append("• الواجب:\n");
                    // The weighted grades are read from the exam, not computed here; the labels
                    // only state the 0.3 and 0.7 weights. A raw grade of 85.0 prints as
                    // "85.0/100".
                    HashUtils.appendField("  - الدرجة الأصلية: ", String.format("%.1f/100", Arrays.copyOf(new Object[]{Float.valueOf(exam.assignmentRawGrade)}, 1)), "\n", sb);
                    HashUtils.appendField("  - بعد الضرب ب 0.3: ", String.format("%.1f/30", Arrays.copyOf(new Object[]{Float.valueOf(exam.assignmentCalculatedGrade)}, 1)), "\n", sb);
                    if (exam.assignmentDate.length() > 0) {
                        // parseTimeRange splits the stored date text into a date and a time pair;
                        // it is called only when that text is non-empty.
                        Pair assignmentTime = ExamsActivity.parseTimeRange(exam.assignmentDate);
                        String date = (String) assignmentTime.getFirst();
                        String time = (String) assignmentTime.getSecond();
                        sb.append("  - تاريخ التقديم: " + date + "\n");
                        sb.append("  - وقت التقديم: " + time + "\n");
                    }
                    sb.append("\n");
                } else {
                    sb.append("• الواجب: لم يتم تقديمه بعد\n\n");
                }
                if (hasFinal) {
                    sb.append("• الامتحان النهائي:\n");
                    HashUtils.appendField("  - الدرجة الأصلية: ", String.format("%.1f/100", Arrays.copyOf(new Object[]{Float.valueOf(exam.finalRawGrade)}, 1)), "\n", sb);
                    HashUtils.appendField("  - بعد الضرب ب 0.7: ", String.format("%.1f/70", Arrays.copyOf(new Object[]{Float.valueOf(exam.finalCalculatedGrade)}, 1)), "\n", sb);
                    if (exam.finalDate.length() > 0) {
                        Pair finalTime = ExamsActivity.parseTimeRange(exam.finalDate);
                        String date2 = (String) finalTime.getFirst();
                        String time2 = (String) finalTime.getSecond();
                        sb.append("  - تاريخ الامتحان: " + date2 + "\n");
                        sb.append("  - وقت الامتحان: " + time2 + "\n");
                    }
                    sb.append("\n");
                } else {
                    // When the final is missing, the scheduled slot is still shown if finalDate is
                    // set (time line first, then date); otherwise the time is shown as
                    // unspecified.
                    sb.append("• الامتحان النهائي: لم يتم تقديمه بعد\n");
                    if (exam.finalDate.length() > 0) {
                        Pair plannedTime = ExamsActivity.parseTimeRange(exam.finalDate);
                        String plannedDate = (String) plannedTime.getFirst();
                        sb.append("  ⏰ ساعة التقديم: " + ((String) plannedTime.getSecond()) + "\n");
                        sb.append("  📅 تاريخ التقديم: " + plannedDate + "\n");
                    } else {
                        sb.append("  ⏰ ساعة التقديم: غير محدد\n");
                    }
                    sb.append("\n");
                }
                // The summary has four cases. Both parts present with a positive total shows the
                // total. Assignment only shows a wait-for-schedule note. Final only shows the
                // total plus a note that the assignment is missing. Anything else, including both
                // present with a zero total, shows ---/100.
                if (hasAssignment && hasFinal && exam.totalGrade > 0.0F) {
                    HashUtils.appendField("• المحصلة النهائية: ", String.format("%.1f/100", Arrays.copyOf(new Object[]{Float.valueOf(exam.totalGrade)}, 1)), "\n\n", sb);
                } else if (hasAssignment && !hasFinal) {
                    sb.append("• المحصلة: ⏳ انتظار نزول جدول الامتحان\n\n");
                } else if (!hasAssignment && hasFinal) {
                    sb.append("• المحصلة النهائية: " + String.format("%.1f/100", Arrays.copyOf(new Object[]{Float.valueOf(exam.totalGrade)}, 1)) + "\n");
                    sb.append("  ⚠️ ملاحظة: لم يتم تقديم الواجب\n\n");
                } else {
                    sb.append("• المحصلة النهائية: ---/100\n\n");
                }
                HashUtils.appendField("📊 الحالة: ", exam.status, "\n\n", sb);
                // The alert line appears only when non-empty; these exam strings are dereferenced
                // directly, so they must not be null.
                if (exam.alert.length() > 0) {
                    HashUtils.appendField("⚠️ ملاحظة: ", exam.alert, "\n\n", sb);
                }
                String endDate = exam.endTime;
                try {
                    // Keeps the first 10 characters of the end time; shorter strings are shown
                    // whole.
                    if (endDate.length() >= 10) {
                        endDate = endDate.substring(0, 10);
                    }
                } catch (Exception e2) {
                }
                sb.append("📅 تاريخ الانتهاء: " + endDate);
                // This branch and the lecture branch use the AndroidX AlertDialog, while the
                // profit, account and report branches use the framework one.
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(examsActivity);
                alertDialogBuilder.setTitle("📄 تفاصيل المقرر");
                alertDialogBuilder.setMessage(sb.toString());
                alertDialogBuilder.setPositiveButton("موافق", null);
                alertDialogBuilder.show();
                return Unit.INSTANCE;
            case 6:
                LecturesActivity lecturesActivity = (LecturesActivity) baseActivity;
                Lecture lecture = (Lecture) item;
                // The lecture code is the key into the course catalog; on a miss the Arabic-name
                // line falls back to the English course name, so both lines show the same text.
                String lectureCode = LecturesActivity.extractLectureCode(lecture);
                String time = lecture.time;
                String day = lecture.day;
                String courseName = lecture.courseName;
                CourseCatalog courseCatalog = lecturesActivity.lectureHelper;
                CourseInfo courseInfo = (CourseInfo) courseCatalog.courses.get(lectureCode);
                String arabicName = courseInfo != null ? courseInfo.name : courseName;
                String sectionCode = LecturesActivity.extractSectionCode(lecture.classCode);
                StringBuilder lectureInfo = new StringBuilder();
                lectureInfo.append("📚 المادة (عربي): " + arabicName + "\n\n");
                lectureInfo.append("📖 المادة (إنجليزي): " + courseName + "\n\n");
                lectureInfo.append("🔢 رمز المادة: " + lectureCode + "\n\n");
                lectureInfo.append("📅 الفصل الدراسي: " + lecture.term + "\n\n");
                lectureInfo.append("🏫 الشعبة: " + sectionCode + "\n\n");
                // The day-and-time line is added only when both values are non-empty, so a
                // half-filled schedule shows neither.
                if (day.length() > 0 && time.length() > 0) {
                    lectureInfo.append("⏰ اليوم والوقت: " + day + " - " + time + "\n\n");
                }
                HashUtils.appendField("👨\u200d🏫 المدرس: ", lecture.tutorName, "\n\n", lectureInfo);
                lectureInfo.append("📧 البريد الإلكتروني: " + lecture.tutorEmail);
                androidx.appcompat.app.AlertDialog.Builder lectureDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(lecturesActivity);
                lectureDialogBuilder.setTitle("تفاصيل المحاضرة");
                lectureDialogBuilder.setMessage(lectureInfo.toString());
                lectureDialogBuilder.setPositiveButton("موافق", null);
                lectureDialogBuilder.show();
                return Unit.INSTANCE;
            default:
                // Catches every kind outside 0 to 6, so an unexpected kind is treated as the
                // payments screen.
                TeacherPayments paymentsActivity = (TeacherPayments) baseActivity;
                Payment payment = (Payment) item;
                paymentsActivity.showPaymentOptions(payment);
                return Unit.INSTANCE;
        }
        // Reached only by the branches that break instead of returning directly.
        return Unit.INSTANCE;
    }
}
