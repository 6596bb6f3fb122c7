/*
 * Holds a user account profile as fifteen immutable fields. The constructor requires userId and
 * password. copy builds a new User where each set bit in mask keeps the source's value and each
 * clear bit takes the matching argument. equals, hashCode and toString cover all fields in
 * constructor order.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class User {
    public final String createdAt;
    public final String deviceId;
    public final String email;
    public final boolean isActive;
    public final String lastLogin;
    public final String major;
    public final String password;
    public final String phone;
    public final String profileImage;
    public final String studentId;
    public final String university;
    public final String userId;
    public final String userType;
    public final String username;
    public final String year;

    /**
     * Only userId and password are checked. The univ parameter is stored in the university field.
     */
    public User(String userId, String username, String email, String phone, String password, String userType, String studentId, String deviceId, String univ, String major, String year, String profileImage, String createdAt, String lastLogin, boolean isActive) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(password, "password");
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.userType = userType;
        this.studentId = studentId;
        this.deviceId = deviceId;
        this.university = univ;
        this.major = major;
        this.year = year;
        this.profileImage = profileImage;
        this.createdAt = createdAt;
        this.lastLogin = lastLogin;
        this.isActive = isActive;
    }

    // Set bits in mask keep the original instance's value for that field.
    public static User copy(User user, String userId, String username, String email, String phone, String passwordValue, String userTypeValue, String studentIdValue, String deviceIdValue, String universityValue, String majorValue, String yearValue, String profileImageValue, String createdAtValue, String lastLoginValue, boolean isActiveValue, int mask) {
        // Mask bits follow constructor parameter order, doubling each time: 1 userId, 2 username,
        // 4 email, 8 phone, 16 password, and so on up to 16384 isActive. A mask of 32767 keeps
        // every field.
        if ((mask & 1) != 0) {
            userId = user.userId;
        }
        if ((mask & 2) != 0) {
            username = user.username;
        }
        if ((mask & 4) != 0) {
            email = user.email;
        }
        String copiedEmail = email;
        if ((mask & 8) != 0) {
            phone = user.phone;
        }
        // Example: mask 32751 (32767 minus 16) keeps every field except password, which is taken
        // from passwordValue.
        String password = (mask & 16) != 0 ? user.password : passwordValue;
        String userType = (mask & 32) != 0 ? user.userType : userTypeValue;
        String studentId = (mask & 64) != 0 ? user.studentId : studentIdValue;
        String deviceId = (mask & 128) != 0 ? user.deviceId : deviceIdValue;
        String university = (mask & 256) != 0 ? user.university : universityValue;
        String major = (mask & 512) != 0 ? user.major : majorValue;
        String year = (mask & 1024) != 0 ? user.year : yearValue;
        String profileImage = (mask & 2048) != 0 ? user.profileImage : profileImageValue;
        String createdAt = (mask & 4096) != 0 ? user.createdAt : createdAtValue;
        String lastLogin = (mask & 8192) != 0 ? user.lastLogin : lastLoginValue;
        boolean isActive = (mask & 16384) != 0 ? user.isActive : isActiveValue;
        // Dereferencing user makes a null source fail here even when mask is 0, in which case no
        // earlier line touches it.
        user.getClass();
        // These checks reject a null in the final userId, username, phone, password, userType or
        // year. Email, studentId, deviceId, university, major, profileImage, createdAt and
        // lastLogin may still be null.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(userType, "userType");
        Intrinsics.checkNotNullParameter(year, "year");
        // The constructor checks userId and password again, so those two are tested twice on this
        // path.
        return new User(userId, username, copiedEmail, phone, password, userType, studentId, deviceId, university, major, year, profileImage, createdAt, lastLogin, isActive);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof User)) {
            return false;
        }
        User user = (User) obj;
        // All fifteen fields are compared in constructor order. Strings use Intrinsics.areEqual,
        // which treats two nulls as equal.
        if (!Intrinsics.areEqual(this.userId, user.userId) || !Intrinsics.areEqual(this.username, user.username) || !Intrinsics.areEqual(this.email, user.email) || !Intrinsics.areEqual(this.phone, user.phone) || !Intrinsics.areEqual(this.password, user.password) || !Intrinsics.areEqual(this.userType, user.userType) || !Intrinsics.areEqual(this.studentId, user.studentId) || !Intrinsics.areEqual(this.deviceId, user.deviceId) || !Intrinsics.areEqual(this.university, user.university) || !Intrinsics.areEqual(this.major, user.major) || !Intrinsics.areEqual(this.year, user.year) || !Intrinsics.areEqual(this.profileImage, user.profileImage) || !Intrinsics.areEqual(this.createdAt, user.createdAt) || !Intrinsics.areEqual(this.lastLogin, user.lastLogin) || this.isActive != user.isActive) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // userId is dereferenced directly because the constructor rejects a null one. username is
        // folded in through HashUtils.combine.
        int withUsername = HashUtils.combine(this.userId.hashCode() * 31, 31, this.username);
        String email = this.email;
        int lastLoginHash = 0;
        // A null email adds 0. phone, password and userType are then folded through
        // HashUtils.combine in that order.
        int withUserType = HashUtils.combine(HashUtils.combine(HashUtils.combine((withUsername + (email == null ? 0 : email.hashCode())) * 31, 31, this.phone), 31, this.password), 31, this.userType);
        String studentId = this.studentId;
        int withStudentId = (withUserType + (studentId == null ? 0 : studentId.hashCode())) * 31;
        String deviceId = this.deviceId;
        int withDeviceId = (withStudentId + (deviceId == null ? 0 : deviceId.hashCode())) * 31;
        String university = this.university;
        int withUniversity = (withDeviceId + (university == null ? 0 : university.hashCode())) * 31;
        String major = this.major;
        // major is null-guarded, and year is folded through HashUtils.combine.
        int withYear = HashUtils.combine((withUniversity + (major == null ? 0 : major.hashCode())) * 31, 31, this.year);
        String profileImage = this.profileImage;
        int withProfileImage = (withYear + (profileImage == null ? 0 : profileImage.hashCode())) * 31;
        String createdAt = this.createdAt;
        int withCreatedAt = (withProfileImage + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        String lastLogin = this.lastLogin;
        if (lastLogin != null) {
            lastLoginHash = lastLogin.hashCode();
        }
        int withLastLogin = (withCreatedAt + lastLoginHash) * 31;
        // isActive is added last with no multiply, as 1231 for true or 1237 for false.
        return withLastLogin + Boolean.hashCode(this.isActive);
    }

    public final String toString() {
        // Produces "User(userId=..., username=..., ...)" listing every field in constructor order.
        // Each helper call continues the label/value alternation begun here.
        StringBuilder builder = HashUtils.builderOf("User(userId=", this.userId, ", username=", this.username, ", email=");
        StringBuilderHelper.appendParts(builder, this.email, ", phone=", this.phone, ", password=");
        StringBuilderHelper.appendParts(builder, this.password, ", userType=", this.userType, ", studentId=");
        StringBuilderHelper.appendParts(builder, this.studentId, ", deviceId=", this.deviceId, ", university=");
        StringBuilderHelper.appendParts(builder, this.university, ", major=", this.major, ", year=");
        StringBuilderHelper.appendParts(builder, this.year, ", profileImage=", this.profileImage, ", createdAt=");
        StringBuilderHelper.appendParts(builder, this.createdAt, ", lastLogin=", this.lastLogin, ", isActive=");
        builder.append(this.isActive);
        builder.append(")");
        return builder.toString();
    }
}
