/*
 * Binds five kinds of rows for RecyclerView lists (app profits, teacher payments, accounts,
 * financial reports and combined exam grades) from one adapter whose constructor fixes the kind.
 * RecyclerView asks getItemCount for the size of items, onCreateViewHolder for a holder built on
 * the kind's layout, and onBindViewHolder to cast that holder and the item at a position and fill
 * its views. Each bound row gets a ProfitClickHandler built from this adapter, the item and a code
 * that differs per kind. updateItems swaps the whole list and redraws, while the kind stays fixed
 * after construction.
 */
package app.course;

import util.StringBuilderHelper;

import util.HashUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.student.ExamsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.admin.ui.TeacherPaymentViewHolder;
import app.admin.ui2.AccountViewHolder;
import app.admin.ui2.Account;
import app.admin.ui2.AdminActionHandler;
import app.admin.ui2.FinancialReport;
import app.admin.ui2.ReportViewHolder;
import app.student.ui.CombinedExam;
import app.student.ui.GradeViewHolder;
import app.teacher.Payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
/**
 * One adapter class serves five row kinds. The constructor used fixes viewType: 0 profits, 1
 * payments, 2 accounts, 3 reports, 4 exams. The switches in getItemCount, onBindViewHolder and
 * onCreateViewHolder all read it, and 4 reaches the default branch in each, so the holder built in
 * onCreateViewHolder matches the cast in onBindViewHolder.
 */
public final class MultiViewAdapter extends RecyclerView.Adapter {
    /**
     * Set once by the chosen constructor and read by all three overridden methods. It is
     * independent of the itemViewType RecyclerView passes in, which onCreateViewHolder ignores.
     */
    public final int viewType;
    /**
     * A raw List, so one field can hold any of the five element types. Elements are cast per row
     * only at bind time, and updateItems replaces the reference.
     */
    public List items;
    /**
     * Each constructor stores its AdminActionHandler here, typed as a one-argument Kotlin
     * function.
     */
    public final Function1 listener;

    public MultiViewAdapter(ExamsActivity examsActivity, List<CombinedExam> combinedExams, AdminActionHandler listener) {
        this.viewType = 4;
        // Throws on a null list. Together with the check in updateItems, this keeps items
        // non-null, which every branch of getItemCount relies on.
        Intrinsics.checkNotNullParameter(combinedExams, "combinedExams");
        this.items = combinedExams;
        this.listener = listener;
    }

    public MultiViewAdapter(List<AppProfit> profits, AdminActionHandler listener) {
        this.viewType = 0;
        Intrinsics.checkNotNullParameter(profits, "profits");
        this.items = profits;
        this.listener = listener;
    }

    // The char parameter only tells this overload apart from the other ArrayList ones.
    public MultiViewAdapter(ArrayList<FinancialReport> reports, AdminActionHandler listener, char marker) {
        this.viewType = 3;
        Intrinsics.checkNotNullParameter(reports, "reports");
        this.items = reports;
        this.listener = listener;
    }

    // The byte parameter only tells this overload apart from the other ArrayList ones.
    public MultiViewAdapter(ArrayList<Account> accounts, AdminActionHandler listener, byte marker) {
        this.viewType = 2;
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        this.items = accounts;
        this.listener = listener;
    }

    /**
     * The only ArrayList overload without a marker. ArrayList<Payment>, ArrayList<Account> and
     * ArrayList<FinancialReport> erase to the same type, so two more (ArrayList, handler)
     * constructors would have clashing signatures.
     */
    public MultiViewAdapter(ArrayList<Payment> payments, AdminActionHandler listener) {
        this.viewType = 1;
        Intrinsics.checkNotNullParameter(payments, "payments");
        this.items = payments;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns items.size(), so the count follows whatever list updateItems last
        // set. An empty list gives zero rows, and no bind happens.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                ProfitViewHolder profitViewHolder = (ProfitViewHolder) holder;
                AppProfit appProfit = (AppProfit) this.items.get(position);
                profitViewHolder.tvProfitId.setText(appProfit.profitId);
                // The amount is boxed into a one-element argument array for a pattern with a
                // grouping flag, zero decimals and a currency suffix.
                util.HashUtils.setFormattedText(new Object[]{Double.valueOf(appProfit.amount)}, 1, "%,.0f ل.س", profitViewHolder.tvAmount);
                profitViewHolder.tvDate.setText(appProfit.profitDate);
                String month = appProfit.month;
                Intrinsics.checkNotNullExpressionValue(profitViewHolder.itemView.getContext(), "getContext(...)");
                String[] monthNames = {"يناير", "فبراير", "مارس", "إبريل", "مايو", "يونيو", "يوليو",
                        "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
                // "3" maps to the third name at index 2. "0" or "13" parse but fail the 1 to 12
                // range and keep the raw text. Text such as a name, " 3" with a space, or null
                // makes parseInt throw NumberFormatException, which is caught, so the raw value is
                // shown.
                try {
                    int monthNumber = Integer.parseInt(month);
                    if (1 <= monthNumber && monthNumber < 13) {
                        month = monthNames[monthNumber - 1];
                    }
                } catch (Exception e) {
                    // not a month number: shown as it is
                }
                profitViewHolder.tvMonth.setText(month);
                // The handler gets this adapter, the bound profit and code 0. The other kinds pass
                // 2, 7, 3 and 12.
                profitViewHolder.cardProfit.setOnClickListener(new ProfitClickHandler(this, appProfit, 0));
                return;
            case 1:
                TeacherPaymentViewHolder teacherViewHolder = (TeacherPaymentViewHolder) holder;
                // barcodeIconView reflects the text barcode and barcodeImageView the image URI, as
                // checked further down.
                ImageView barcodeImageIcon = teacherViewHolder.barcodeImageView;
                ImageView barcodeTextIcon = teacherViewHolder.barcodeIconView;
                Payment payment = (Payment) this.items.get(position);
                teacherViewHolder.nameView.setText(payment.teacherName);
                teacherViewHolder.phoneView.setText(payment.phone);
                teacherViewHolder.courseView.setText(payment.courseName);
                TextView amountText = teacherViewHolder.remainingView;
                StringBuilder amountBuilder = new StringBuilder();
                amountBuilder.append(payment.amount);
                amountBuilder.append(" دولار");
                amountText.setText(amountBuilder.toString());
                teacherViewHolder.dateView.setText("تاريخ الاستحقاق: ".concat(payment.dueDate));
                // Status text, both backgrounds and the amount colour are fixed to the error style
                // without reading any Payment field, so every payment row gets the same styling.
                teacherViewHolder.statusView.setText("💳 مستحق");
                teacherViewHolder.statusView.setBackgroundResource(R.drawable.capsule_background_error);
                teacherViewHolder.indicatorView.setBackgroundResource(R.drawable.circle_background_error);
                teacherViewHolder.remainingView.setTextColor(teacherViewHolder.itemView.getContext().getColor(R.color.error));
                String barcode = payment.shamCashBarcode;
                // Null and empty both set GONE (8), which also removes the icon's space. Any
                // non-empty value sets VISIBLE (0) and a content description for screen readers.
                if (barcode == null || barcode.length() <= 0) {
                    barcodeTextIcon.setVisibility(8);
                } else {
                    barcodeTextIcon.setVisibility(0);
                    barcodeTextIcon.setContentDescription("باركود نصي متوفر");
                }
                // The same local is reused for the image URI, and the check mirrors the one above.
                barcode = payment.barcodeImageUri;
                if (barcode == null || barcode.length() <= 0) {
                    barcodeImageIcon.setVisibility(8);
                } else {
                    barcodeImageIcon.setVisibility(0);
                    barcodeImageIcon.setContentDescription("صورة باركود متوفرة");
                }
                teacherViewHolder.itemView.setOnClickListener(new ProfitClickHandler(this, payment, 2));
                return;
            case 2:
                AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
                View statusIndicator = accountViewHolder.activeIndicator;
                View defaultBadge = accountViewHolder.badgeDefault;
                Account account = (Account) this.items.get(position);
                accountViewHolder.nameText.setText(account.accountName);
                accountViewHolder.typeText.setText(account.typeLabel());
                accountViewHolder.numberText.setText(account.accountNumber);
                accountViewHolder.holderText.setText(account.accountHolder);
                ImageView typeIcon = accountViewHolder.icon;
                String type = account.accountType;
                // A string switch spelled out: each hash only preselects a candidate, and equals
                // confirms it. A hash match with different text, or any other type, falls back to
                // ic_account.
                int hashCode = type.hashCode();
                if (hashCode == -1730282639) {
                    if (type.equals("sham_cash")) {
                        hashCode = R.drawable.ic_sham_cash;
                    } else {
                        hashCode = R.drawable.ic_account;
                    }
                } else if (hashCode != -795192327) {
                    if (hashCode == 3016252) {
                        if (type.equals("bank")) {
                            hashCode = R.drawable.ic_bank;
                        } else {
                            hashCode = R.drawable.ic_account;
                        }
                    } else {
                        hashCode = R.drawable.ic_account;
                    }
                } else if (type.equals("wallet")) {
                    hashCode = R.drawable.ic_wallet;
                } else {
                    hashCode = R.drawable.ic_account;
                }
                // By this point the variable holds a drawable resource id, not a hash.
                typeIcon.setImageResource(hashCode);
                // GONE rather than INVISIBLE, so non-default rows leave no empty gap for the
                // badge.
                if (account.isDefault) {
                    defaultBadge.setVisibility(0);
                } else {
                    defaultBadge.setVisibility(8);
                }
                // Active accounts get the success circle and inactive ones the error circle. Both
                // cases are set on every bind, so a recycled row keeps no stale colour.
                statusIndicator.setBackgroundResource(account.isActive ? R.drawable.circle_background_success : R.drawable.circle_background_error);
                accountViewHolder.card.setOnClickListener(new ProfitClickHandler(this, account, 7));
                return;
            case 3:
                ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
                FinancialReport financialReport = (FinancialReport) this.items.get(position);
                // The id follows the prefix directly, so reportId "17" reads as the prefix plus
                // "17".
                reportViewHolder.reportIdText.setText("تقرير #".concat(financialReport.reportId));
                reportViewHolder.dateText.setText(financialReport.date);
                util.HashUtils.setFormattedText(new Object[]{Double.valueOf(financialReport.revenue)}, 1, "%,.0f ل.س", reportViewHolder.revenueText);
                util.HashUtils.setFormattedText(new Object[]{Double.valueOf(financialReport.profit)}, 1, "%,.0f ل.س", reportViewHolder.profitText);
                TextView countsText = reportViewHolder.detailsText;
                StringBuilder countsBuilder = new StringBuilder();
                // With studentCount 12 and courseCount 3, this builds "12 طالب • 3 دورة".
                countsBuilder.append(financialReport.studentCount);
                countsBuilder.append(" طالب • ");
                countsBuilder.append(financialReport.courseCount);
                countsBuilder.append(" دورة");
                countsText.setText(countsBuilder.toString());
                reportViewHolder.cardReport.setOnClickListener(new ProfitClickHandler(this, financialReport, 3));
                return;
            default:
                GradeViewHolder gradeViewHolder = (GradeViewHolder) holder;
                CombinedExam combinedExam = (CombinedExam) this.items.get(position);
                TextView statusText = gradeViewHolder.status;
                TextView timeText = gradeViewHolder.submissionDate;
                TextView examText = gradeViewHolder.examGrade;
                TextView totalText = gradeViewHolder.totalGrade;
                TextView dateText = gradeViewHolder.examDate;
                // Throws if the list holds a null element at this position.
                Intrinsics.checkNotNullParameter(combinedExam, "exam");
                int hours = combinedExam.creditHours;
                gradeViewHolder.courseName.setText(combinedExam.displayName);
                gradeViewHolder.courseCode.setText(combinedExam.baseCourseCode);
                TextView hoursText = gradeViewHolder.creditHours;
                // The passed check chooses only the prefix and suffix around the hour count. Both
                // variants show the same number.
                hoursText.setText(ExamsActivity.isPassed(combinedExam)
                        ? util.HashUtils.wrap(hours, "✅ ", " ساعة (محصلة)")
                        : util.HashUtils.wrap(hours, "🕒 ", " ساعة"));
                hoursText.setVisibility(0);
                // Only grades strictly above zero count. A raw grade of exactly 0.0 is treated
                // like a missing one, both here and in every branch below.
                boolean hasHomework = combinedExam.assignmentRawGrade > 0.0f;
                boolean hasExam = combinedExam.finalRawGrade > 0.0f;
                // Any non-empty finalDate counts as a schedule, whatever its content.
                boolean hasSchedule = combinedExam.finalDate.length() > 0;
                TextView homeworkText = gradeViewHolder.assignmentGrade;
                String homework;
                if (hasHomework) {
                    // Locale.US fixes the decimal point. HALF_UP rounding to one place turns 18.75
                    // into "18.8/30".
                    homework = String.format(Locale.US, "%.1f/30", Arrays.copyOf(new Object[]{Float.valueOf(combinedExam.assignmentCalculatedGrade)}, 1));
                } else {
                    homework = "---/30";
                }
                homeworkText.setText(homework);
                // The parsed schedule holds the date first and the time second.
                if (hasExam) {
                    // A final grade of 52.5 shows "52.5/70". Once a grade exists, the scheduled
                    // time is hidden even if finalDate is set.
                    examText.setText(String.format(Locale.US, "%.1f/70", Arrays.copyOf(new Object[]{Float.valueOf(combinedExam.finalCalculatedGrade)}, 1)));
                    examText.setVisibility(0);
                    timeText.setVisibility(8);
                } else if (hasSchedule) {
                    // Only the time half of the split schedule is shown here. The date half goes
                    // to dateText below.
                    timeText.setText("⏰ " + (String) GradeViewHolder.splitDateTime(combinedExam.finalDate).getSecond());
                    timeText.setVisibility(0);
                    examText.setVisibility(8);
                } else {
                    examText.setVisibility(8);
                    timeText.setVisibility(8);
                }
                // This default survives only when the status has neither pass word, the total is
                // under 60, homework is present and no schedule exists. Every other combination
                // replaces it below.
                String statusLabel = "⏳ انتظار جدول الامتحان";
                if (hasExam) {
                    // With a final grade, the total is shown, and the date line depends only on
                    // whether a schedule exists.
                    totalText.setText(String.format(Locale.US, "%.1f/100", Arrays.copyOf(new Object[]{Float.valueOf(combinedExam.totalGrade)}, 1)));
                    if (hasSchedule) {
                        dateText.setText("📅 " + (String) GradeViewHolder.splitDateTime(combinedExam.finalDate).getFirst());
                        dateText.setVisibility(0);
                    } else {
                        dateText.setVisibility(8);
                    }
                } else if (hasHomework && hasSchedule) {
                    totalText.setText(" لم يتم التقديم");
                    dateText.setText("📅 " + (String) GradeViewHolder.splitDateTime(combinedExam.finalDate).getFirst());
                    dateText.setVisibility(0);
                } else if (hasHomework && !hasSchedule) {
                    totalText.setText("⏳ انتظار جدول الامتحان");
                    dateText.setVisibility(8);
                } else if (!hasHomework && hasSchedule) {
                    totalText.setText("⚠️ بدون واجب");
                    dateText.setText("📅 " + (String) GradeViewHolder.splitDateTime(combinedExam.finalDate).getFirst());
                    dateText.setVisibility(0);
                } else {
                    totalText.setText("---/100");
                    dateText.setVisibility(8);
                }
                String status = combinedExam.status;
                // The match is case-sensitive (ignoreCase false). A status containing either word
                // with 3 hours yields "✅ " plus the status plus " (3 س)".
                if (kotlin.text.StringsKt.contains(status, "ناجح", false) || kotlin.text.StringsKt.contains(combinedExam.status, "مكتمل", false)) {
                    statusLabel = "✅ " + status + " (" + hours + " س)";
                } else {
                    // A total of 60.0 or more counts as passed even if the status text does not
                    // say so.
                    if (combinedExam.totalGrade >= 60.0f) {
                        statusLabel = util.HashUtils.wrap(hours, "✅ ناجح (", " س)");
                    } else if (hasHomework && hasSchedule && !hasExam) {
                        // Homework and a schedule but no final grade gets this fixed label, ahead
                        // of the raw status.
                        statusLabel = "Archive📚";
                    } else if (!hasHomework || hasSchedule) {
                        statusLabel = status;
                    }
                }
                // A non-empty alert joins the label and a book marker through
                // StringBuilderHelper.concat. An empty alert leaves the label alone.
                statusText.setText(combinedExam.alert.length() > 0 ? util.StringBuilderHelper.concat(statusLabel, " 📚") : statusLabel);
                View statusBar = gradeViewHolder.gradeIndicator;
                String currentStatus = combinedExam.status;
                float total = combinedExam.totalGrade;
                // Success uses the same tests as the label above: a pass word or a total of at
                // least 60, so the colour and the text agree.
                if (kotlin.text.StringsKt.contains(currentStatus, "ناجح", false) || kotlin.text.StringsKt.contains(currentStatus, "مكتمل", false) || total >= 60.0f) {
                    statusBar.setBackgroundResource(R.color.colorSuccess);
                    statusText.setBackgroundResource(R.drawable.status_new_background);
                } else {
                    if (kotlin.text.StringsKt.contains(currentStatus, "قيد", false) || kotlin.text.StringsKt.contains(currentStatus, "انتظار", false)) {
                        statusBar.setBackgroundResource(R.color.colorWarning);
                        statusText.setBackgroundResource(R.drawable.circle_background_warning);
                    } else {
                        // Primary needs no fail word, a total outside the open range 0 to 60, and
                        // not homework without a final grade. A total of 45 goes to error. A total
                        // of 0 with no homework stays primary. Homework with no final and a total
                        // of 0 goes to error.
                        if (!kotlin.text.StringsKt.contains(currentStatus, "راسب", false) && !kotlin.text.StringsKt.contains(currentStatus, "فشل", false)
                                && (!(total > 0.0f) || !(total < 60.0f)) && (!hasHomework || hasExam)) {
                            statusBar.setBackgroundResource(R.color.colorPrimary);
                            statusText.setBackgroundResource(R.drawable.capsule_background_primary);
                        } else {
                            statusBar.setBackgroundResource(R.color.colorError);
                            statusText.setBackgroundResource(R.drawable.circle_background_error);
                        }
                    }
                }
                // Code 12 marks exam rows for the shared handler.
                gradeViewHolder.itemView.setOnClickListener(new ProfitClickHandler(this, combinedExam, 12));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // The itemViewType argument is ignored, since every row in one adapter has the same kind.
        switch (this.viewType) {
            case 0:
                View profitView = util.HashUtils.inflate(viewGroup, R.layout.item_app_profit, viewGroup, false);
                // Throws at once if inflation returned null, rather than failing later inside the
                // holder.
                Intrinsics.checkNotNull(profitView);
                return new ProfitViewHolder(profitView);
            case 1:
                View paymentView = util.HashUtils.inflate(viewGroup, R.layout.item_teacher_payment, viewGroup, false);
                Intrinsics.checkNotNull(paymentView);
                return new TeacherPaymentViewHolder(paymentView);
            case 2:
                View accountView = util.HashUtils.inflate(viewGroup, R.layout.item_account, viewGroup, false);
                Intrinsics.checkNotNull(accountView);
                return new AccountViewHolder(accountView);
            case 3:
                View reportView = util.HashUtils.inflate(viewGroup, R.layout.item_report, viewGroup, false);
                Intrinsics.checkNotNull(reportView);
                return new ReportViewHolder(reportView);
            default:
                View examView = util.HashUtils.inflate(viewGroup, R.layout.item_exam, viewGroup, false);
                Intrinsics.checkNotNull(examView);
                // Unlike the other holders, this one also receives the adapter.
                return new GradeViewHolder(this, examView);
        }
    }

    /**
     * The new list replaces items as it is, so its elements must be the type this adapter's
     * viewType expects. Otherwise the cast in onBindViewHolder throws when a row is bound.
     */
    public void updateItems(List<?> newList) {
        Intrinsics.checkNotNullParameter(newList, "newList");
        // The list is kept by reference rather than copied, so later changes made by the caller to
        // that list show on the next bind.
        this.items = newList;
        // This rebinds every visible row and drops per-item change animations, because
        // RecyclerView is not told which positions changed.
        notifyDataSetChanged();
    }
}
