package app.courses;

/** A course entry added to a CourseCatalog by hand: its codes, the first being the catalog key. */
public final class CourseRecord {
    public final String[] ids;

    public CourseRecord(String[] ids) {
        this.ids = ids;
    }
}
