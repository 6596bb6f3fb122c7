/*
 * Immutable record of a payment account for display and comparison. The twelve-argument
 * constructor stores every field, and the shorter constructor fills the holder, barcode, active
 * flag and creation time with fixed values. typeLabel maps the type code to an Arabic label.
 * equals, hashCode and toString each cover all twelve fields, so two accounts match only when
 * every field matches.
 */
package app.admin.ui2;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Account {
    /**
     * hashCode dereferences this directly, so a null id makes hashCode throw.
     */
    public final String accountId;
    public final String accountName;
    public final String accountNumber;
    public final String accountType;
    /**
     * May be null: hashCode counts a null bank name as 0, and does the same for barcodeImage and
     * description.
     */
    public final String bankName;
    public final String barcodeImage;
    /**
     * Like accountId, this is hashed without a null check.
     */
    public final String createdAt;
    public final String description;
    public final boolean isActive;
    public final boolean isDefault;
    public final String accountHolder;
    public final int sortOrder;

    /**
     * Parameter order differs from field order: type comes before number, and holder sits between
     * number and bank name, so positional callers must follow this signature.
     */
    public Account(String accountId, String accountName, String accountType, String accountNumber, String accountHolder, String bankName, String barcodeImage, String description, boolean isActive, boolean isDefault, int sortOrder, String createdAt) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.accountHolder = accountHolder;
        this.bankName = bankName;
        this.barcodeImage = barcodeImage;
        this.description = description;
        this.isActive = isActive;
        this.isDefault = isDefault;
        this.sortOrder = sortOrder;
        this.createdAt = createdAt;
    }

    /**
     * Returns a fixed Arabic label for the three known type codes "sham_cash", "wallet" and
     * "bank", and the raw code for any other value; a null type throws from hashCode.
     */
    public final String typeLabel() {
        String str = this.accountType;
        // The switch picks a branch by hash, then each case confirms the match with equals, so an
        // unknown code that shares a hash with a known one is still returned unchanged.
        switch (str.hashCode()) {
            case -1730282639:
                return !str.equals("sham_cash") ? str : "شام كاش";
            case -795192327:
                return !str.equals("wallet") ? str : "محفظة إلكترونية";
            case 3016252:
                return !str.equals("bank") ? str : "حساب بنكي";
            default:
                return str;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual compares null-safely, so two null descriptions count as equal;
            // the booleans and sortOrder compare by value.
            return (obj instanceof Account) && Intrinsics.areEqual(this.accountId, ((Account) obj).accountId) && Intrinsics.areEqual(this.accountName, ((Account) obj).accountName) && Intrinsics.areEqual(this.accountType, ((Account) obj).accountType) && Intrinsics.areEqual(this.accountNumber, ((Account) obj).accountNumber) && Intrinsics.areEqual(this.accountHolder, ((Account) obj).accountHolder) && Intrinsics.areEqual(this.bankName, ((Account) obj).bankName) && Intrinsics.areEqual(this.barcodeImage, ((Account) obj).barcodeImage) && Intrinsics.areEqual(this.description, ((Account) obj).description) && this.isActive == ((Account) obj).isActive && this.isDefault == ((Account) obj).isDefault && this.sortOrder == ((Account) obj).sortOrder && Intrinsics.areEqual(this.createdAt, ((Account) obj).createdAt);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starts from accountId's hash times 31 and folds in the name, type, number and holder
        // through HashUtils.combine, each time with multiplier 31.
        int combined = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.accountId.hashCode() * 31, 31, this.accountName), 31, this.accountType), 31, this.accountNumber), 31, this.accountHolder);
        String str = this.bankName;
        int withBankName = (combined + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.barcodeImage;
        int withBarcode = (withBankName + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.description;
        // createdAt's hash is added last, unmultiplied, after the two flags and sortOrder have
        // been folded in.
        return this.createdAt.hashCode() + HashUtils.combineInt(this.sortOrder, HashUtils.combineBoolean(HashUtils.combineBoolean((withBarcode + (str3 != null ? str3.hashCode() : 0)) * 31, 31, this.isActive), 31, this.isDefault), 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces text of the form "Account(accountId=..., accountName=..., ...)" with the fields
        // in the primary constructor's order.
        StringBuilder sbStartBuilder = HashUtils.builderOf("Account(accountId=", this.accountId, ", accountName=", this.accountName, ", accountType=");
        StringBuilderHelper.appendParts(sbStartBuilder, this.accountType, ", accountNumber=", this.accountNumber, ", accountHolder=");
        StringBuilderHelper.appendParts(sbStartBuilder, this.accountHolder, ", bankName=", this.bankName, ", barcodeImage=");
        StringBuilderHelper.appendParts(sbStartBuilder, this.barcodeImage, ", description=", this.description, ", isActive=");
        sbStartBuilder.append(this.isActive);
        sbStartBuilder.append(", isDefault=");
        sbStartBuilder.append(this.isDefault);
        sbStartBuilder.append(", sortOrder=");
        sbStartBuilder.append(this.sortOrder);
        sbStartBuilder.append(", createdAt=");
        sbStartBuilder.append(this.createdAt);
        sbStartBuilder.append(")");
        return sbStartBuilder.toString();
    }

    /**
     * Defaults: accountHolder is a fixed Arabic string, barcodeImage is null, isActive is true and
     * createdAt is empty.
     */
    public Account(String accountId, String accountName, String accountType, String accountNumber, String bankName, String description, boolean isDefault, int sortOrder) {
        this(accountId, accountName, accountType, accountNumber, "مدير النظام", bankName, null, description, true, isDefault, sortOrder, "");
    }
}
