/*
 * Holds one exam entry as seven final strings, with equals, hashCode and toString all built from
 * every field.
 */
package app.student.ui;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Exam {
    public final String alert;
    public final String assessment;
    public final String endTime;
    public final String id;
    public final String score;
    public final String startTime;
    public final String status;

    /**
     * Only id is checked for null, so assessment, start and end times, status, score and alert may
     * all be absent.
     */
    public Exam(String id, String assessment, String startTime, String endTime, String status, String score, String alert) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.assessment = assessment;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.score = score;
        this.alert = alert;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Exam)) {
            return false;
        }
        Exam exam = (Exam) other;
        // areEqual is null-aware, so two exams with a null score or alert in the same place still
        // compare equal.
        if (!Intrinsics.areEqual(this.id, exam.id) || !Intrinsics.areEqual(this.assessment, exam.assessment) || !Intrinsics.areEqual(this.startTime, exam.startTime) || !Intrinsics.areEqual(this.endTime, exam.endTime) || !Intrinsics.areEqual(this.status, exam.status) || !Intrinsics.areEqual(this.score, exam.score) || !Intrinsics.areEqual(this.alert, exam.alert)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id is hashed directly since it cannot be null; alert is added last with null counted as
        // 0, so an exam with a null alert and one whose alert is "" (hash 0) get the same hash,
        // while equals still tells them apart.
        return (this.alert == null ? 0 : this.alert.hashCode()) + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.id.hashCode() * 31, 31, this.assessment), 31, this.startTime), 31, this.endTime), 31, this.status), 31, this.score);
    }

    @Override
    public final String toString() {
        StringBuilder startString = HashUtils.builderOf("Exam(id=", this.id, ", assessment=", this.assessment, ", startTime=");
        StringBuilderHelper.appendParts(startString, this.startTime, ", endTime=", this.endTime, ", status=");
        StringBuilderHelper.appendParts(startString, this.status, ", score=", this.score, ", alert=");
        return HashUtils.finishBuilder(startString, this.alert, ")");
    }
}
