package comparators;

import java.io.File;
import java.util.Comparator;

import app.admin.ui2.Teacher;

/**
 * The app's list orderings, chosen by kind: 5 teachers by rating and 6 by course count, highest
 * first; 9 and 15 teacher lessons by order; 12 files by last change and 14 teacher notifications,
 * newest first; 16 payments by amount, highest first.
 */
public final class NotificationComparator implements Comparator<Object> {
    public final int kind;

    public NotificationComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 5:
                return Double.compare(((Teacher) b).rating, ((Teacher) a).rating);
            case 6:
                return Integer.compare(((Teacher) b).coursesCount, ((Teacher) a).coursesCount);
            case 9:
            case 15:
                // teacher lessons by their order number, first lesson first
                return Integer.compare(((app.teacher.Lesson) a).orderNumber, ((app.teacher.Lesson) b).orderNumber);
            case 12:
                return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
            case 14:
                // teacher dashboard notifications, newest first
                return Long.compare(((app.teacher.NotificationItem) b).timestamp, ((app.teacher.NotificationItem) a).timestamp);
            case 16:
                return Double.compare(((app.teacher.Payment) b).amount, ((app.teacher.Payment) a).amount);
            default:
                return 0;
        }
    }
}
