package app.net;

import a0.j;

import kotlin.jvm.internal.Intrinsics;

import p1.f_2;

/**
 * Immutable holder for a user's profile fields. equals and hashCode both cover all ten fields, so
 * equal objects always hash alike.
 */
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
        // areEqual treats two nulls as equal and does not throw on null, so any field may be null
        // for equals.
        if (!Intrinsics.areEqual(this.userId, userResponse.userId) || !Intrinsics.areEqual(this.username, userResponse.username) || !Intrinsics.areEqual(this.phone, userResponse.phone) || !Intrinsics.areEqual(this.email, userResponse.email) || !Intrinsics.areEqual(this.university, userResponse.university) || !Intrinsics.areEqual(this.major, userResponse.major) || !Intrinsics.areEqual(this.year, userResponse.year) || !Intrinsics.areEqual(this.profileImage, userResponse.profileImage) || !Intrinsics.areEqual(this.studentId, userResponse.studentId) || !Intrinsics.areEqual(this.userType, userResponse.userType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // userId and userType are dereferenced directly, so either one being null makes hashCode
        // throw NullPointerException.
        int hash = j.e(j.e(this.userId.hashCode() * 31, 31, this.username), 31, this.phone);
        String emailValue = this.email;
        // A null field contributes 0 before the running value is multiplied by 31. For example, a
        // running value of 2 with a null email gives 62.
        int emailHash = (hash + (emailValue == null ? 0 : emailValue.hashCode())) * 31;
        String universityValue = this.university;
        int universityHash = (emailHash + (universityValue == null ? 0 : universityValue.hashCode())) * 31;
        String majorValue = this.major;
        int yearHash = j.e((universityHash + (majorValue == null ? 0 : majorValue.hashCode())) * 31, 31, this.year);
        String profileImageValue = this.profileImage;
        int profileImageHash = (yearHash + (profileImageValue == null ? 0 : profileImageValue.hashCode())) * 31;
        String studentIdValue = this.studentId;
        return this.userType.hashCode() + ((profileImageHash + (studentIdValue != null ? studentIdValue.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The output reads "UserResponse(userId=..., ..., userType=...)", with fields in
        // constructor order.
        StringBuilder builder = j.q("UserResponse(userId=", this.userId, ", username=", this.username, ", phone=");
        f_2.h(builder, this.phone, ", email=", this.email, ", university=");
        f_2.h(builder, this.university, ", major=", this.major, ", year=");
        f_2.h(builder, this.year, ", profileImage=", this.profileImage, ", studentId=");
        return builder.append(this.studentId).append(", userType=").append(this.userType).append(")").toString();
    }
}
