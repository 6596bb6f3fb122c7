/*
 * Holds one profit record read from JSON and gives it value semantics. fromJson turns a row object
 * into an immutable instance, filling month from the date when needed. equals, hashCode and
 * toString all cover the same seven fields, so two instances built from identical rows compare
 * equal and hash alike.
 */
package app.course;

import kotlin.jvm.internal.Intrinsics;

public final class AppProfit {
    public final int rowId;
    public final String profitId;
    public final String transactionId;
    public final double amount;
    public final String profitDate;
    public final String month;
    public final String notes;

    public AppProfit(int rowId, String profitId, String transactionId, double amount, String profitDate, String month, String notes) {
        this.rowId = rowId;
        this.profitId = profitId;
        this.transactionId = transactionId;
        this.amount = amount;
        this.profitDate = profitDate;
        this.month = month;
        this.notes = notes;
    }

    /** One row of get_app_profits.php; month is the two-digit month of profit_date when absent. */
    public static AppProfit fromJson(org.json.JSONObject json) {
        // Missing keys become empty strings here, so the length checks below never see null; a
        // date shaped like YYYY-MM-DD yields the characters at indexes 5 and 6.
        String profitDate = json.optString("profit_date", "");
        String month = json.optString("month", "");
        if (month.length() == 0 && profitDate.length() >= 7) {
            month = profitDate.substring(5, 7);
        }
        // The int id fills rowId, and when profit_id is absent the same id, read as a string,
        // becomes profitId; with no id at all these are 0 and an empty string. isNull is true for
        // a missing key as well as a JSON null, so notes is null in both cases.
        return new AppProfit(json.optInt("id", 0), json.optString("profit_id", json.optString("id", "")),
                json.optString("transaction_id", ""), json.optDouble("amount", 0.0), profitDate, month,
                json.isNull("notes") ? null : json.optString("notes", null));
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AppProfit)) {
            return false;
        } else {
            AppProfit profit = (AppProfit)other;
            if (this.rowId != profit.rowId) {
                return false;
            } else if (!Intrinsics.areEqual(this.profitId, profit.profitId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.transactionId, profit.transactionId)) {
                return false;
            } else if (Double.compare(this.amount, profit.amount) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.profitDate, profit.profitDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.month, profit.month)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.notes, profit.notes);
            }
        }
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.rowId);
        // The first five strings are dereferenced without a null check; fromJson always supplies
        // non-null values for them, while notes alone may be null and hashes to 0.
        result = result * 31 + this.profitId.hashCode();
        result = result * 31 + this.transactionId.hashCode();
        result = result * 31 + Double.hashCode(this.amount);
        result = result * 31 + this.profitDate.hashCode();
        result = result * 31 + this.month.hashCode();
        int base = result * 31;
        String notes = this.notes;
        int notesHash = notes == null ? 0 : notes.hashCode();
        return base + notesHash;
    }

    public final String toString() {
        return "AppProfit(id=" + this.rowId + ", profitId=" + this.profitId + ", transactionId=" + this.transactionId + ", amount=" + this.amount + ", profitDate=" + this.profitDate + ", month=" + this.month + ", notes=" + this.notes + ")";
    }
}
