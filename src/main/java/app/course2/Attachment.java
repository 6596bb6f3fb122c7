/*
 * Immutable value for a file attached to a course, referenced by a local uri and/or a remote url
 * and flagged as video, PDF or newly added. Equality, hashing and toString cover all ten fields,
 * so two instances are equal only when every field matches.
 */
package app.course2;

import util.HashUtils;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import util.StringBuilderHelper;
public final class Attachment {
    public final int id;

    public final String name;

    public final String type;

    public final String size;

    public final String uploadDate;

    /**
     * Either uri or url may be null, including when the mask bits clear them; equals and hashCode
     * both allow null here.
     */
    public final Uri uri;

    public final String url;
    public final boolean isVideo;
    public final boolean isPdf;
    /**
     * Unlike isVideo and isPdf, isNew is taken directly from its constructor argument.
     */
    public final boolean isNew;

    // Set bits in mask drop the given uri/url; isVideo and isPdf are true unless their bit is set.
    public Attachment(int id, String name, String type, String size, String uploadDate, Uri uri, String url, boolean isNew, int mask) {
        Uri resolvedUri = (mask & 32) != 0 ? null : uri;
        String resolvedUrl = (mask & 64) != 0 ? null : url;
        // Callers set isVideo and isPdf only through the mask, and mask 0 makes both true. For
        // example, mask 160 (32 + 128) drops the uri, keeps the url, makes isVideo false and
        // leaves isPdf true.
        boolean video = (mask & 128) == 0;
        boolean pdf = (mask & 256) == 0;
        this.id = id;
        this.name = name;
        this.type = type;
        this.size = size;
        this.uploadDate = uploadDate;
        this.uri = resolvedUri;
        this.url = resolvedUrl;
        this.isVideo = video;
        this.isPdf = pdf;
        this.isNew = isNew;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Attachment) {
                Attachment attachment = (Attachment) object;
                // name, size, uri and url are compared with null-tolerant Intrinsics.areEqual.
                // type and uploadDate are dereferenced on this side and must be non-null.
                if (this.id == attachment.id && Intrinsics.areEqual(this.name, attachment.name) && this.type.equals(attachment.type) && Intrinsics.areEqual(this.size, attachment.size) && this.uploadDate.equals(attachment.uploadDate) && Intrinsics.areEqual(this.uri, attachment.uri) && Intrinsics.areEqual(this.url, attachment.url) && this.isVideo == attachment.isVideo && this.isPdf == attachment.isPdf && this.isNew == attachment.isNew) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, matching the fields equals
        // compares.
        int hashCodeCombine = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Integer.hashCode(this.id) * 31, 31, this.name), 31, this.type), 31, this.size), 31, this.uploadDate);
        Uri uri = this.uri;
        // A null uri or url adds 0, so equal instances with null references still hash the same.
        int iHashCode = (hashCodeCombine + (uri == null ? 0 : uri.hashCode())) * 31;
        String str = this.url;
        // isNew is added last without a further multiply by 31.
        return Boolean.hashCode(this.isNew) + HashUtils.combineBoolean(HashUtils.combineBoolean((iHashCode + (str != null ? str.hashCode() : 0)) * 31, 31, this.isVideo), 31, this.isPdf);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Attachment(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", type=");
        StringBuilderHelper.appendParts(stringBuilder, this.type, ", size=", this.size, ", uploadDate=");
        stringBuilder.append(this.uploadDate);
        stringBuilder.append(", uri=");
        stringBuilder.append(this.uri);
        stringBuilder.append(", url=");
        stringBuilder.append(this.url);
        stringBuilder.append(", isVideo=");
        stringBuilder.append(this.isVideo);
        stringBuilder.append(", isPdf=");
        stringBuilder.append(this.isPdf);
        stringBuilder.append(", isNew=");
        stringBuilder.append(this.isNew);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
