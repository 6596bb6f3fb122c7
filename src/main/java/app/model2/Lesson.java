/*
 * Holds one lesson of a course: ids, text, media links, ordering, flags, a playback position and a
 * rating, as immutable fields set once by an unchecked constructor. equals, hashCode and toString
 * each cover all twelve fields in constructor order, so the three must change together.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Lesson {
    public final String courseId;
    public final String description;
    public final String duration;
    public final boolean isCompleted;
    public final boolean isFreePreview;
    public final String lessonId;
    public final long lastPosition;
    public final int orderNumber;
    public final String pdfUrl;
    public final int rating;
    public final String title;
    public final String videoUrl;

    /**
     * No null checks are made, so any String argument is stored as given.
     */
    public Lesson(String lessonId, String courseId, String title, String description, String duration, String videoUrl, String pdfUrl, int orderNumber, boolean isFreePreview, boolean isCompleted, long lastPosition, int rating) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.videoUrl = videoUrl;
        this.pdfUrl = pdfUrl;
        this.orderNumber = orderNumber;
        this.isFreePreview = isFreePreview;
        this.isCompleted = isCompleted;
        this.lastPosition = lastPosition;
        this.rating = rating;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lesson)) {
            return false;
        }
        Lesson lesson = (Lesson) obj;
        // lastPosition (long) and orderNumber and rating (ints) are compared with !=. The two
        // flags must match exactly.
        if (!Intrinsics.areEqual(this.lessonId, lesson.lessonId) || !Intrinsics.areEqual(this.courseId, lesson.courseId) || !Intrinsics.areEqual(this.title, lesson.title) || !Intrinsics.areEqual(this.description, lesson.description) || !Intrinsics.areEqual(this.duration, lesson.duration) || !Intrinsics.areEqual(this.videoUrl, lesson.videoUrl) || !Intrinsics.areEqual(this.pdfUrl, lesson.pdfUrl) || this.orderNumber != lesson.orderNumber || this.isFreePreview != lesson.isFreePreview || this.isCompleted != lesson.isCompleted || this.lastPosition != lesson.lastPosition || this.rating != lesson.rating) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The seed is lessonId's hash times 31, then courseId and title are folded through
        // HashUtils.combine.
        int withTitle = HashUtils.combine(HashUtils.combine(this.lessonId.hashCode() * 31, 31, this.courseId), 31, this.title);
        String description = this.description;
        int pdfUrlHash = 0;
        int withDescription = (withTitle + (description == null ? 0 : description.hashCode())) * 31;
        String duration = this.duration;
        int withDuration = (withDescription + (duration == null ? 0 : duration.hashCode())) * 31;
        String videoUrl = this.videoUrl;
        int withVideoUrl = (withDuration + (videoUrl == null ? 0 : videoUrl.hashCode())) * 31;
        String pdfUrl = this.pdfUrl;
        // A null pdfUrl leaves pdfUrlHash at 0, like the inline null guards on the fields before
        // it.
        if (pdfUrl != null) {
            pdfUrlHash = pdfUrl.hashCode();
        }
        // After pdfUrl come orderNumber and the isFreePreview and isCompleted flags, then
        // lastPosition's Long.hashCode, and rating is added last. For example, lastPosition
        // 5000000000 has high half 1 and low half 705032704, and XOR-ing them gives 705032705.
        return Integer.hashCode(this.rating) + ((Long.hashCode(this.lastPosition) + HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combineInt(this.orderNumber, (withVideoUrl + pdfUrlHash) * 31, 31), 31, this.isFreePreview), 31, this.isCompleted)) * 31);
    }

    public final String toString() {
        // Produces "Lesson(lessonId=..., ...)" with every field in constructor order.
        StringBuilder builder = HashUtils.builderOf("Lesson(lessonId=", this.lessonId, ", courseId=", this.courseId, ", title=");
        StringBuilderHelper.appendParts(builder, this.title, ", description=", this.description, ", duration=");
        StringBuilderHelper.appendParts(builder, this.duration, ", videoUrl=", this.videoUrl, ", pdfUrl=");
        builder.append(this.pdfUrl);
        builder.append(", orderNumber=");
        builder.append(this.orderNumber);
        builder.append(", isFreePreview=");
        builder.append(this.isFreePreview);
        builder.append(", isCompleted=");
        builder.append(this.isCompleted);
        builder.append(", lastPosition=");
        builder.append(this.lastPosition);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(")");
        return builder.toString();
    }
}
