/*
 * Holds one teacher's course request as an immutable value, read from a server JSON object by
 * fromJson. It also builds display text for the creation date and the price. equals, hashCode and
 * toString cover all nineteen fields, so two requests parsed from the same JSON compare equal.
 * Nullable data is kept in imageUrl, adminNotes and duration. Every other field gets a default
 * from fromJson when its key is absent.
 */
package app.course;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.HashUtils;
import util.StringBuilderHelper;
import kotlin.jvm.internal.Intrinsics;
public final class CourseRequest {
    public final String adminNotes;
    public final String category;
    public final String courseDescription;
    public final int id;
    public final String courseStatus;
    public final String courseTitle;
    public final String createdAt;
    /**
     * Boxed so that "no duration" stays apart from a duration of 0.
     */
    public final Integer duration;
    public final int discountDuration;
    /**
     * Any value above 0 switches formatPrice to the discounted form; 0 or below means no discount.
     */
    public final double discountPrice;
    public final String imageUrl;
    public final boolean isFree;
    public final boolean isPublic;
    public final double price;
    public final String requestId;
    /**
     * fromJson falls back to "pending" when the key is missing.
     */
    public final String status;
    public final String teacherId;
    public final String teacherName;
    public final String updatedAt;

    public CourseRequest(int id, String requestId, String teacherId, String teacherName, String courseTitle, String courseDescription, String category, double price, double discountPrice, int discountDuration, String imageUrl, String status, String adminNotes, String createdAt, String updatedAt, boolean isPublic, boolean isFree, Integer duration, String courseStatus) {
        this.id = id;
        this.requestId = requestId;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.courseTitle = courseTitle;
        this.courseDescription = courseDescription;
        this.category = category;
        this.price = price;
        this.discountPrice = discountPrice;
        this.discountDuration = discountDuration;
        this.imageUrl = imageUrl;
        this.status = status;
        this.adminNotes = adminNotes;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.duration = duration;
        this.courseStatus = courseStatus;
    }

    /**
     * The doubles are compared with Double.compare, so two NaN prices count as equal while 0.0 and
     * -0.0 do not; hashCode uses Double.hashCode, which keeps the two methods in step.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CourseRequest)) {
            return false;
        }
        CourseRequest courseRequest = (CourseRequest) other;
        return this.id == courseRequest.id && Intrinsics.areEqual(this.requestId, courseRequest.requestId) && Intrinsics.areEqual(this.teacherId, courseRequest.teacherId) && Intrinsics.areEqual(this.teacherName, courseRequest.teacherName) && Intrinsics.areEqual(this.courseTitle, courseRequest.courseTitle) && Intrinsics.areEqual(this.courseDescription, courseRequest.courseDescription) && Intrinsics.areEqual(this.category, courseRequest.category) && Double.compare(this.price, courseRequest.price) == 0 && Double.compare(this.discountPrice, courseRequest.discountPrice) == 0 && this.discountDuration == courseRequest.discountDuration && Intrinsics.areEqual(this.imageUrl, courseRequest.imageUrl) && Intrinsics.areEqual(this.status, courseRequest.status) && Intrinsics.areEqual(this.adminNotes, courseRequest.adminNotes) && Intrinsics.areEqual(this.createdAt, courseRequest.createdAt) && Intrinsics.areEqual(this.updatedAt, courseRequest.updatedAt) && this.isPublic == courseRequest.isPublic && this.isFree == courseRequest.isFree && Intrinsics.areEqual(this.duration, courseRequest.duration) && Intrinsics.areEqual(this.courseStatus, courseRequest.courseStatus);
    }

    /**
     * Reads one request of get_course_requests.php / update_course_request.php. A missing key
     * gives the empty text, 0 or false; a missing or null "duration" stays null.
     */
    public static CourseRequest fromJson(org.json.JSONObject json) {
        // optInt alone would turn an absent duration into 0, so the isNull test has to come first.
        Integer duration = json.isNull("duration") ? null : Integer.valueOf(json.optInt("duration"));
        // The two flags accept either a numeric 1 or a JSON true: is_public 1 reads as true
        // through optInt, and is_public true gives optInt's fallback 0 but then true from
        // optBoolean. image_url and admin_notes become null when absent or null, not "". status
        // falls back to "pending", not to empty text.
        return new CourseRequest(json.optInt("id"), json.optString("request_id", ""), json.optString("teacher_id", ""), json.optString("teacher_name", ""), json.optString("course_title", ""), json.optString("course_description", ""), json.optString("category", ""), json.optDouble("price", 0.0d), json.optDouble("discount_price", 0.0d), json.optInt("discount_duration"), json.isNull("image_url") ? null : json.optString("image_url"), json.optString("status", "pending"), json.isNull("admin_notes") ? null : json.optString("admin_notes"), json.optString("created_at", ""), json.optString("updated_at", ""), json.optInt("is_public", 0) == 1 || json.optBoolean("is_public", false), json.optInt("is_free", 0) == 1 || json.optBoolean("is_free", false), duration, json.optString("course_status", ""));
    }

    /**
     * Parses createdAt as "yyyy-MM-dd HH:mm:ss" and prints only the date, separated by slashes.
     * The time is dropped, so "2020-01-02 10:00:00" gives "2020/01/02". Any exception returns the
     * stored text as it is.
     */
    public final String formatCreatedDate() {
        String value = this.createdAt;
        try {
            // Fresh SimpleDateFormat instances on each call mean no formatter state is shared
            // between threads; Locale.US keeps the digits and pattern fixed whatever the device
            // locale.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value);
            if (parsed == null) {
                parsed = new Date();
            }
            // The output pattern keeps zero padding, so single-digit months and days stay two
            // digits wide.
            return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(parsed);
        } catch (Exception ignored) {
            return value;
        }
    }

    /**
     * With discountPrice 15.0 and price 20.0 the result is "15.0 دولار (كانت 20.0 دولار)"; with
     * discountPrice 0.0 it is just "20.0 دولار". The doubles print with their Java form, ".0"
     * included.
     */
    public final String formatPrice() {
        double discount = this.discountPrice;
        double original = this.price;
        return discount > 0.0d ? discount + " دولار (كانت " + original + " دولار)" : original + " دولار";
    }

    @Override
    public final int hashCode() {
        // Folds fields in the same order as the constructor, multiplying by 31 at each step, so
        // the hash follows every field that equals compares.
        int hashCode = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Integer.hashCode(this.id) * 31, 31, this.requestId), 31, this.teacherId), 31, this.teacherName), 31, this.courseTitle), 31, this.courseDescription), 31, this.category);
        hashCode = HashUtils.combineInt(this.discountDuration, (Double.hashCode(this.discountPrice) + ((Double.hashCode(this.price) + hashCode) * 31)) * 31, 31);
        String imageUrl = this.imageUrl;
        // imageUrl, adminNotes and duration may be null and add 0 in that case.
        hashCode = HashUtils.combine((hashCode + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31, 31, this.status);
        String adminNotes = this.adminNotes;
        hashCode = HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combine(HashUtils.combine((hashCode + (adminNotes == null ? 0 : adminNotes.hashCode())) * 31, 31, this.createdAt), 31, this.updatedAt), 31, this.isPublic), 31, this.isFree);
        Integer duration = this.duration;
        return this.courseStatus.hashCode() + ((hashCode + (duration == null ? 0 : duration.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        // Prints in the "Name(field=value, ...)" form, every field in constructor order, with
        // nulls written as "null".
        StringBuilder sb = new StringBuilder("CourseRequest(id=");
        sb.append(this.id);
        sb.append(", requestId=");
        sb.append(this.requestId);
        sb.append(", teacherId=");
        StringBuilderHelper.appendParts(sb, this.teacherId, ", teacherName=", this.teacherName, ", courseTitle=");
        StringBuilderHelper.appendParts(sb, this.courseTitle, ", courseDescription=", this.courseDescription, ", category=");
        sb.append(this.category);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(", discountPrice=");
        sb.append(this.discountPrice);
        sb.append(", discountDuration=");
        sb.append(this.discountDuration);
        sb.append(", imageUrl=");
        sb.append(this.imageUrl);
        sb.append(", status=");
        StringBuilderHelper.appendParts(sb, this.status, ", adminNotes=", this.adminNotes, ", createdAt=");
        StringBuilderHelper.appendParts(sb, this.createdAt, ", updatedAt=", this.updatedAt, ", isPublic=");
        sb.append(this.isPublic);
        sb.append(", isFree=");
        sb.append(this.isFree);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", courseStatus=");
        sb.append(this.courseStatus);
        sb.append(")");
        return sb.toString();
    }
}
