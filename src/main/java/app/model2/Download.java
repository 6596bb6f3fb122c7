/*
 * Records one downloaded lesson file for a user as nine immutable fields. The seven-argument
 * constructor delegates to the full one, which rejects a null downloadId, userId or lessonId. The
 * other six fields may be null. equals, hashCode and toString cover all nine fields in constructor
 * order.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Download {
    public final String downloadDate;
    public final String downloadId;
    public final String fileType;
    public final String filePath;
    public final long fileSize;
    public final boolean isEncrypted;
    public final String lessonId;
    public final String quality;
    public final String userId;

    public Download(String downloadId, String userId, String lessonId, String fileType, String filePath, long fileSize, String quality) {
        // Fills the two trailing fields with defaults: a download built this way has a null
        // downloadDate and isEncrypted set to false. Because it goes through the full constructor,
        // it gets the same null checks.
        this(downloadId, userId, lessonId, fileType, filePath, fileSize, quality, null, false);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Download)) {
            return false;
        }
        Download download = (Download) obj;
        // fileSize is a long, so it is compared with != directly. Strings use the null-tolerant
        // Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.downloadId, download.downloadId) || !Intrinsics.areEqual(this.userId, download.userId) || !Intrinsics.areEqual(this.lessonId, download.lessonId) || !Intrinsics.areEqual(this.fileType, download.fileType) || !Intrinsics.areEqual(this.filePath, download.filePath) || this.fileSize != download.fileSize || !Intrinsics.areEqual(this.quality, download.quality) || !Intrinsics.areEqual(this.downloadDate, download.downloadDate) || this.isEncrypted != download.isEncrypted) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // downloadId can be dereferenced directly because both constructors reject a null one.
        // userId, lessonId, fileType and filePath are folded in order through HashUtils.combine.
        int withFilePath = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.downloadId.hashCode() * 31, 31, this.userId), 31, this.lessonId), 31, this.fileType), 31, this.filePath);
        String quality = this.quality;
        // Long.hashCode folds the 64-bit size into 32 bits by XOR-ing its high and low halves.
        int withFileSize = (Long.hashCode(this.fileSize) + withFilePath) * 31;
        String downloadDate = this.downloadDate;
        // A null quality or downloadDate adds 0. quality goes in before downloadDate, matching
        // constructor order.
        int withDownloadDate = ((((quality == null ? 0 : quality.hashCode()) + withFileSize) * 31) + (downloadDate != null ? downloadDate.hashCode() : 0)) * 31;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so this
        // matches the boolean hashing in the sibling models.
        int encryptedHash = this.isEncrypted ? 1231 : 1237;
        return withDownloadDate + encryptedHash;
    }

    public final String toString() {
        StringBuilder builder = HashUtils.builderOf("Download(downloadId=", this.downloadId, ", userId=", this.userId, ", lessonId=");
        StringBuilderHelper.appendParts(builder, this.lessonId, ", fileType=", this.fileType, ", filePath=");
        builder.append(this.filePath);
        builder.append(", fileSize=");
        builder.append(this.fileSize);
        StringBuilderHelper.appendParts(builder, ", quality=", this.quality, ", downloadDate=", this.downloadDate);
        builder.append(", isEncrypted=");
        builder.append(this.isEncrypted);
        builder.append(")");
        return builder.toString();
    }

    public Download(String downloadId, String userId, String lessonId, String fileType, String filePath, long fileSize, String quality, String downloadDate, boolean isEncrypted) {
        // The checks run before any field is assigned, so a null in any of the three ids stops
        // construction before the object is filled.
        Intrinsics.checkNotNullParameter(downloadId, "downloadId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(lessonId, "lessonId");
        this.downloadId = downloadId;
        this.userId = userId;
        this.lessonId = lessonId;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.quality = quality;
        this.downloadDate = downloadDate;
        this.isEncrypted = isEncrypted;
    }
}
