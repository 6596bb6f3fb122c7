/*
 * Value type for one lecture slot holding day, time, tutor and room, with equality, hashing and
 * text built from all four fields.
 */
package app.student.ui;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
public final class LectureSchedule {
    public final String day;
    public final String time;

    public final String tutor;
    public final String room;

    /**
     * Fills tutor and room with empty strings, so it equals a four-argument instance given "" for
     * both.
     */
    public LectureSchedule(String day, String time) {
        this(day, time, "", "");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LectureSchedule)) {
            return false;
        }
        LectureSchedule lectureSchedule = (LectureSchedule) obj;
        if (!Intrinsics.areEqual(this.day, lectureSchedule.day)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, lectureSchedule.time)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.tutor, lectureSchedule.tutor)) {
            return false;
        }
        return Intrinsics.areEqual(this.room, lectureSchedule.room);
    }

    /**
     * day is hashed first, time and tutor are folded in through HashUtils.combine with 31, and
     * room's hash is added last, so instances that are equal by equals hash alike.
     */
    @Override
    public final int hashCode() {
        int dayHash = this.day.hashCode();
        return this.room.hashCode() + HashUtils.combine(HashUtils.combine(dayHash * 31, 31, this.time), 31, this.tutor);
    }

    @Override
    public final String toString() {
        StringBuilder builder = HashUtils.builderOf("LectureSchedule(day=", this.day, ", time=", this.time, ", tutor=");
        builder.append(this.tutor);
        builder.append(", room=");
        builder.append(this.room);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Only day and time are checked for null; tutor and room are stored as given.
     */
    public LectureSchedule(String day, String time, String tutor, String room) {
        Intrinsics.checkNotNullParameter(day, "day");
        Intrinsics.checkNotNullParameter(time, "time");
        this.day = day;
        this.time = time;

        this.tutor = tutor;
        this.room = room;
    }

}
