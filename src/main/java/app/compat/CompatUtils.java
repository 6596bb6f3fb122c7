/*
 * Each parser reads fields with org.json's opt methods, so a missing key never throws: absent
 * strings become empty text and absent numbers take the fallbacks given. Only the optional text
 * fields are normalized, turning empty text or the literal "null" into Java null before the model
 * constructor is called.
 */
package app.compat;

import app.admin.ui2.Account;
import app.teacher.PaymentReport;
import org.json.JSONObject;

/**
 * The JSON parsers of the admin screens: bank accounts (get_accounts.php) and teacher payment
 * reports.
 */
public final class CompatUtils {

    public static Account parseBankAccount(JSONObject obj) {
        String optString = obj.optString("account_id");
        String optString2 = obj.optString("account_name");
        String optString3 = obj.optString("account_type");
        String optString4 = obj.optString("account_number");
        String optString5 = obj.optString("account_holder");
        String optString6 = obj.optString("bank_name");
        // optString returns "" for a missing key and "null" for a JSON null, so both cases, e.g.
        // "bank_name": null, end as null here; the other string fields keep that raw text.
        String bankName = optString6.length() > 0 && !optString6.equals("null") ? optString6 : null;
        String optString7 = obj.optString("barcode_image");
        String barcodeImage = optString7.length() <= 0 || optString7.equals("null") ? null : optString7;
        String optString8 = obj.optString("description");
        String description = optString8.length() > 0 && !optString8.equals("null") ? optString8 : null;
        // A missing is_active counts as active and a missing is_default as not default; any value
        // other than 1, such as 2, reads as false.
        boolean isActive = obj.optInt("is_active", 1) == 1;
        boolean isDefault = obj.optInt("is_default", 0) == 1;
        int sortOrder = obj.optInt("sort_order", 0);
        String optString9 = obj.optString("created_at");
        return new Account(optString, optString2, optString3, optString4, optString5, bankName, barcodeImage, description, isActive, isDefault, sortOrder, optString9);
    }

    public static PaymentReport parsePaymentReport(JSONObject obj) {
        String optString = obj.optString("report_id");
        String optString2 = obj.optString("teacher_name");
        String optString3 = obj.optString("phone");
        String optString4 = obj.optString("course_name");
        // A missing or non-numeric amount falls back to 0.0.
        double amount = obj.optDouble("amount", 0.0d);
        String optString5 = obj.optString("payment_method");
        String optString6 = obj.optString("notes");
        String optString7 = obj.optString("payment_date");
        String optString8 = obj.optString("payment_id");
        String optString9 = obj.optString("sham_cash_barcode");
        // Only the two barcode fields get the empty-or-"null" check; notes, phone and the ids pass
        // through as raw text.
        String shamCashBarcode = optString9.length() <= 0 || optString9.equals("null") ? null : optString9;
        String barcodeUri = obj.optString("barcode_image_uri");
        String str = barcodeUri.length() > 0 && !barcodeUri.equals("null") ? barcodeUri : null;
        String optString10 = obj.optString("teacher_id");
        String optString11 = obj.optString("course_id");
        return new PaymentReport(optString, optString2, optString3, optString4, amount, optString5, optString6, optString7, optString8, shamCashBarcode, str, optString10, optString11);
    }
}
