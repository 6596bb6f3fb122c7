/*
 * Holds the ten string fields of a user record with value semantics: two instances are equal
 * exactly when every field matches, nulls included, and hashCode and toString cover the same ten
 * fields. fromJson builds one from a server user object.
 */
package app.net;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import util.StringBuilderHelper;

public final class UserResponse {
    public final String email;
    public final String major;
    public final String phone;
    public final String profileImage;
    public final String studentId;
    public final String university;
    public final String userId;
    public final String userType;
    public final String username;
    public final String year;

    /**
     * Any argument may be null; no field is checked or trimmed.
     */
    public UserResponse(String userId, String username, String phone, String email, String university, String major, String year, String profileImage, String studentId, String userType) {
        this.userId = userId;
        this.username = username;
        this.phone = phone;
        this.email = email;
        this.university = university;
        this.major = major;
        this.year = year;
        this.profileImage = profileImage;
        this.studentId = studentId;
        this.userType = userType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserResponse)) {
            return false;
        }
        UserResponse userResponse = (UserResponse) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses String.equals, so a
        // null field never equals an empty string.
        if (!Intrinsics.areEqual(this.userId, userResponse.userId) || !Intrinsics.areEqual(this.username, userResponse.username) || !Intrinsics.areEqual(this.phone, userResponse.phone) || !Intrinsics.areEqual(this.email, userResponse.email) || !Intrinsics.areEqual(this.university, userResponse.university) || !Intrinsics.areEqual(this.major, userResponse.major) || !Intrinsics.areEqual(this.year, userResponse.year) || !Intrinsics.areEqual(this.profileImage, userResponse.profileImage) || !Intrinsics.areEqual(this.studentId, userResponse.studentId) || !Intrinsics.areEqual(this.userType, userResponse.userType)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in constructor order using the multiply-by-31 pattern: each inline stage
     * adds a field's hashCode, or 0 for null, to the running value and multiplies by 31, while
     * userType is added last without a multiply. For example, with a running value of 2 and a null
     * email, emailHash is (2 + 0) * 31 = 62.
     */
    @Override
    public final int hashCode() {
        // userId and userType, like the other fields, contribute 0 when null.
        int hash = HashUtils.combine(HashUtils.combine((this.userId == null ? 0 : this.userId.hashCode()) * 31, 31, this.username), 31, this.phone);
        String emailValue = this.email;
        int emailHash = (hash + (emailValue == null ? 0 : emailValue.hashCode())) * 31;
        String universityValue = this.university;
        int universityHash = (emailHash + (universityValue == null ? 0 : universityValue.hashCode())) * 31;
        String majorValue = this.major;
        int yearHash = HashUtils.combine((universityHash + (majorValue == null ? 0 : majorValue.hashCode())) * 31, 31, this.year);
        String profileImageValue = this.profileImage;
        int profileImageHash = (yearHash + (profileImageValue == null ? 0 : profileImageValue.hashCode())) * 31;
        String studentIdValue = this.studentId;
        return (this.userType == null ? 0 : this.userType.hashCode()) + ((profileImageHash + (studentIdValue != null ? studentIdValue.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The text begins with UserResponse(userId= and ends with userType and a closing
        // parenthesis; the last two fields go through StringBuilder.append directly, so a null
        // there prints as null.
        StringBuilder builder = HashUtils.builderOf("UserResponse(userId=", this.userId, ", username=", this.username, ", phone=");
        StringBuilderHelper.appendParts(builder, this.phone, ", email=", this.email, ", university=");
        StringBuilderHelper.appendParts(builder, this.university, ", major=", this.major, ", year=");
        StringBuilderHelper.appendParts(builder, this.year, ", profileImage=", this.profileImage, ", studentId=");
        return builder.append(this.studentId).append(", userType=").append(this.userType).append(")").toString();
    }

    /**
     * Reads the "user" object of a get_user.php reply. Missing keys give null.
     */
    public static UserResponse fromJson(org.json.JSONObject user) {
        // Arguments follow the constructor order, so the snake_case keys map by position:
        // profile_image to profileImage, student_id to studentId, user_type to userType.
        return new UserResponse(user.optString("user_id", null), user.optString("username", null), user.optString("phone", null), user.optString("email", null), user.optString("university", null), user.optString("major", null), user.optString("year", null), user.optString("profile_image", null), user.optString("student_id", null), user.optString("user_type", null));
    }
}
