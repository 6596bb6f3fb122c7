/*
 * Holds a lecture list stamped with its creation time in milliseconds; equality, hashing and text
 * all cover both the list and the timestamp.
 */
package app.student.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class LecturesData {
    public final long lastUpdate;
    public final List lectures;

    public LecturesData(List lectures) {
        // The time is read when the object is built, so two instances over equal lists created in
        // different milliseconds are not equal.
        long currentTimeMillis = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(lectures, "lectures");
        this.lectures = lectures;
        this.lastUpdate = currentTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LecturesData)) {
            return false;
        }
        LecturesData lecturesData = (LecturesData) obj;
        if (!Intrinsics.areEqual(this.lectures, lecturesData.lectures)) {
            return false;
        }
        return this.lastUpdate == lecturesData.lastUpdate;
    }

    @Override
    public final int hashCode() {
        // Multiplies the list hash by 31 and adds the timestamp hash, using the same two fields as
        // equals.
        return Long.hashCode(this.lastUpdate) + (this.lectures.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "LecturesData(lectures=" + this.lectures + ", lastUpdate=" + this.lastUpdate + ")";
    }
}
