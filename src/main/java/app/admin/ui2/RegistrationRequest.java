package app.admin.ui2;

import org.json.JSONObject;

/**
 * One enrollment (registration) request row, as listed by get_enrollment_requests.php and returned
 * by update_enrollment_request.php. studentId is the student's user id, the target of the
 * notifications sent about the request.
 */
public final class RegistrationRequest {
    public final String requestId;
    public final String studentId;
    public final String studentName;
    public final String studentNumber;
    public final String phone;
    public final String courseName;
    public final String teacherName;
    // pending, approved or rejected
    public final String status;
    public final String requestDate;

    public RegistrationRequest(String requestId, String studentId, String studentName, String studentNumber, String phone, String courseName, String teacherName, String status, String requestDate) {
        this.requestId = requestId;
        this.studentId = studentId;
        this.studentName = studentName;
        this.studentNumber = studentNumber;
        this.phone = phone;
        this.courseName = courseName;
        this.teacherName = teacherName;
        this.status = status;
        this.requestDate = requestDate;
    }

    /**
     * Reads one request object of the server reply. Missing keys give empty strings, and a missing
     * status counts as pending.
     */
    public static RegistrationRequest fromJson(JSONObject json) {
        String requestId = json.optString("request_id", json.optString("id", ""));
        String date = json.optString("request_date", json.optString("created_at", ""));
        return new RegistrationRequest(requestId, json.optString("student_id", json.optString("user_id", "")),
                json.optString("student_name", ""), json.optString("student_number", ""), json.optString("phone", ""),
                json.optString("course_name", ""), json.optString("teacher_name", ""), json.optString("status", "pending"), date);
    }

    /**
     * The date part of the request time: "2024-01-15 10:30:00" shows as "2024-01-15".
     */
    public final String getRequestDate() {
        return requestDate.length() > 10 ? requestDate.substring(0, 10) : requestDate;
    }

    public final String getStatusLabel() {
        switch (status) {
            case "approved":
                return "مقبول";
            case "rejected":
                return "مرفوض";
            default:
                return "قيد الانتظار";
        }
    }

    @Override
    public final String toString() {
        return "RegistrationRequest(requestId=" + requestId + ", studentName=" + studentName + ", courseName=" + courseName + ", status=" + status + ")";
    }
}
