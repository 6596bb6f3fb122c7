package app.student.ui;

/**
 * One row of the SVU timetable (std_classes.php): the course and its section, the term, the
 * meeting day and time, and the tutor.
 */
public final class Lecture {
    public final String courseName;
    public final String term;
    public final String classCode;
    public final String day;
    public final String time;
    public final String tutorName;
    public final String tutorEmail;

    public Lecture(String courseName, String term, String classCode, String day, String time, String tutorName, String tutorEmail) {
        this.courseName = courseName;
        this.term = term;
        this.classCode = classCode;
        this.day = day;
        this.time = time;
        this.tutorName = tutorName;
        this.tutorEmail = tutorEmail;
    }

    @Override
    public final String toString() {
        return "Lecture(courseName=" + courseName + ", term=" + term + ", classCode=" + classCode + ", day=" + day + ", time=" + time + ")";
    }
}
