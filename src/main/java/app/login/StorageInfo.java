/*
 * Immutable snapshot of storage use: total, video, PDF and cache sizes, plus the lists of video
 * and PDF files. CacheManager.getCacheInfo returns it, and the settings screen reads it to show
 * sizes and to delete downloaded PDFs. equals, hashCode and toString give it value semantics over
 * all six fields.
 */
package app.login;

import java.util.ArrayList;

public final class StorageInfo {
    public final long totalSize;
    public final long videoSize;
    public final long pdfSize;
    public final long cacheSize;
    public final ArrayList videoFiles;
    public final ArrayList pdfFiles;

    public StorageInfo(long totalSize, long videoSize, long pdfSize, long cacheSize, ArrayList videoFiles, ArrayList pdfFiles) {
        this.totalSize = totalSize;
        this.videoSize = videoSize;
        this.pdfSize = pdfSize;
        this.cacheSize = cacheSize;
        this.videoFiles = videoFiles;
        this.pdfFiles = pdfFiles;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageInfo)) {
            return false;
        }
        StorageInfo storageInfo = (StorageInfo) obj;
        // Sizes are compared by value and the file lists with List.equals, which needs the same
        // elements in the same order.
        if (this.totalSize == storageInfo.totalSize && this.videoSize == storageInfo.videoSize && this.pdfSize == storageInfo.pdfSize && this.cacheSize == storageInfo.cacheSize && this.videoFiles.equals(storageInfo.videoFiles) && this.pdfFiles.equals(storageInfo.pdfFiles)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the fields in declaration order, wrapping on int overflow.
        // With all sizes 0 and two empty lists (hash 1 each), it gives (0*31 + 1)*31 + 1 = 32.
        return this.pdfFiles.hashCode() + ((this.videoFiles.hashCode() + ((Long.hashCode(this.cacheSize) + ((Long.hashCode(this.pdfSize) + ((Long.hashCode(this.videoSize) + (Long.hashCode(this.totalSize) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        long totalSize = this.totalSize;
        long videoSize = this.videoSize;
        long pdfSize = this.pdfSize;
        long cacheSize = this.cacheSize;
        ArrayList videoFiles = this.videoFiles;
        ArrayList pdfFiles = this.pdfFiles;
        // Fields are written in declaration order as name=value pairs, with each list rendered by
        // its own toString.
        StringBuilder builder = new StringBuilder("StorageInfo(totalSize=");
        builder.append(totalSize);
        builder.append(", videoSize=");
        builder.append(videoSize);
        builder.append(", pdfSize=");
        builder.append(pdfSize);
        builder.append(", cacheSize=");
        builder.append(cacheSize);
        builder.append(", videoFiles=");
        builder.append(videoFiles);
        builder.append(", pdfFiles=");
        builder.append(pdfFiles);
        builder.append(")");
        return builder.toString();
    }
}
