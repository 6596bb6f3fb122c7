/*
 * Reconciles locally stored enrollments for one user with a server enrollment-history JSON
 * response, then refreshes the home screen if anything changed. A caller builds the class with the
 * raw response and calls launch, which runs run in a new IO-dispatched coroutine scope; run only
 * does work when courseId is null. Each entry in the "requests" array is matched by enrollment_id
 * against lists fetched from EnrollmentStore in different numeric modes, and a record is created,
 * reactivated or deactivated as needed. A final pass hands every local enrollment whose ID was not
 * seen as approved to CourseLoadCoroutine. The shared enrollmentActivated flag decides whether
 * activity.courses is reloaded and updateHomeContent runs on the main thread.
 */
package app.student.ui

import app.course2.CourseLoadCoroutine
import app.model2.CourseWithProgress
import app.model2.Enrollment
import com.elrenix.svust.student.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds the inputs for one reconciliation pass; all four values are read-only and are used only
 * inside run.
 */
class EnrollmentApprovalCoroutine(
    val courseId: String?,
    val responseJson: String?,
    val userId: String,
    val activity: HomeActivity
) {
    /** Entry point for Java callers (the get_my_enrollments.php callback). */
    fun launch(): Job = CoroutineScope(Dispatchers.IO).launch { run() }

    /**
     * Does nothing unless courseId is null. Every exception inside is caught and dropped,
     * including a JSON error or a failed cast of a store result, so a pass that stops partway
     * keeps the writes made before the failure.
     */
    suspend fun run() {
        // Check if approved enrollments need to activate them
        if (courseId == null) {
            try {
                // Parse enrollment history to see if any were approved
                val historyResponse = JSONObject(responseJson ?: "{}")
                // A null responseJson becomes an empty object, and a missing code defaults to 400,
                // so either case skips all work.
                if (historyResponse.optInt("code", 400) == 200) {
                    val requestsArray = historyResponse.optJSONArray("requests")
                    if (requestsArray != null) {
                        var enrollmentActivated = false
                        // Despite its name, the set collects enrollment IDs rather than course
                        // IDs, and the final sweep compares it against enrollmentId.
                        val activeCourseIds = mutableSetOf<String>()  // Track approved enrollment IDs
                        for (i in 0 until requestsArray.length()) {
                            val req = requestsArray.getJSONObject(i)
                            val statusS = req.optString("status")
                            // optString yields an empty string for a missing key, so absent fields
                            // are filtered out by the isNotEmpty checks below.
                            val courseIdEnrolled = req.optString("course_id")
                            val enrollmentId = req.optString("enrollment_id")

                            if (statusS == "approved") {
                                // An approved entry missing either ID is not added to the set, so
                                // its local copy, if any, is still caught by the final sweep.
                                if (enrollmentId.isNotEmpty() && courseIdEnrolled.isNotEmpty()) {
                                    // Track this enrollment as active
                                    activeCourseIds.add(enrollmentId)
                                    // Check if we have this enrollment in local DB
                                    val localEnrollments = withContext(Dispatchers.IO) {
                                        // The local list is fetched again for each approved
                                        // request rather than once before the loop.
                                        EnrollmentStore(userId, null, 4).run()
                                    } as List<Enrollment>
                                    val existingEnrollment = localEnrollments.find { it.enrollmentId == enrollmentId }

                                    if (existingEnrollment == null) {
                                        // Enrollment approved but NOT in local DB - activate it!
                                        val totalQuestions = (withContext(Dispatchers.IO) {
                                            // The store result is cast to Number and narrowed with
                                            // toInt, so any boxed numeric type returned here
                                            // works.
                                            EnrollmentStore(courseIdEnrolled, null, 6).run()
                                        } as Number).toInt()
                                        val enrollmentDate = req.optString("enrollment_date")
                                        // The new record starts with two zero counters, the
                                        // fetched totalQuestions, a null field and the last
                                        // argument set to true.
                                        val newEnrollment = app.model2.Enrollment(
                                            enrollmentId,
                                            userId,
                                            courseIdEnrolled,
                                            enrollmentDate,
                                            0,
                                            0,
                                            totalQuestions,
                                            null,
                                            true
                                        )
                                        // The PortalSyncWorker instance is cast to a suspend block
                                        // and run by withContext on IO; its return value is
                                        // discarded.
                                        withContext(Dispatchers.IO, PortalSyncWorker(newEnrollment, userId, courseIdEnrolled, enrollmentId, null, 0) as suspend CoroutineScope.() -> Any?)

                                        enrollmentActivated = true
                                        // Create notification for enrollment approval
                                        activity.createNotification(
                                            userId,
                                            "enrollment_approved",
                                            "✅ تم تفعيل اشتراكك",
                                            "تمت الموافقة على طلب اشتراكك في دورة جديدة",
                                            mutableMapOf<String, Any>(
                                                Pair("course_id", courseIdEnrolled),
                                                Pair("enrollment_id", enrollmentId)
                                            )
                                        )
                                    } else if (!existingEnrollment.isActive) {
                                        // Enrollment exists but is inactive - reactivate it
                                        withContext(Dispatchers.IO) {
                                            EnrollmentStore(
                                                enrollmentId,
                                                null,
                                                0
                                            ).run()  // reactivate
                                        }
                                        enrollmentActivated = true
                                    }
                                }
                            } else if (statusS == "rejected" || statusS == "cancelled") {
                                // Rejected or cancelled IDs are never added to activeCourseIds, so
                                // their local copies also reach the final sweep even after being
                                // handled here.
                                if (enrollmentId.isNotEmpty()) {
                                    val localEnrollments = withContext(Dispatchers.IO) {
                                        EnrollmentStore(userId, null, 5).run()
                                    } as List<Enrollment>
                                    val existingEnrollment = localEnrollments.find { it.enrollmentId == enrollmentId }
                                    // Deactivate a locally active enrollment whose request was rejected or cancelled
                                    if (existingEnrollment != null && existingEnrollment.isActive) {
                                        withContext(Dispatchers.IO) {
                                            EnrollmentStore(enrollmentId, null, 1).run()
                                        }
                                        enrollmentActivated = true
                                    }
                                }
                            }
                        }

                        // Mark inactive any enrollments that are no longer approved/active
                        val allLocalEnrollments = withContext(Dispatchers.IO) {
                            EnrollmentStore(userId, null, 3).run()
                        } as List<Enrollment>
                        // For example, with approved E1 and rejected E2 in the response,
                        // activeCourseIds is {E1}; if mode 3 returns both, only E2 is passed to
                        // CourseLoadCoroutine with mode 1, and the flag is set.
                        allLocalEnrollments.forEach { localEnroll ->
                            if (localEnroll.enrollmentId !in activeCourseIds) {
                                // This enrollment is no longer approved, mark as inactive
                                withContext(Dispatchers.IO, CourseLoadCoroutine(localEnroll, null, 1) as suspend CoroutineScope.() -> Any?)
                                enrollmentActivated = true
                            }
                        }

                        // A creation, reactivation, deactivation or sweep hit sets the flag; if
                        // none happens, the home screen is left untouched.
                        if (enrollmentActivated) {
                            // Reload courses to show the newly activated enrollment
                            activity.courses = withContext(Dispatchers.IO) {
                                EnrollmentStore(userId, null, 2).run()
                            } as List<CourseWithProgress>
                            // The courses list is assigned while still on the IO context, and only
                            // the UI refresh is switched to the main dispatcher.
                            withContext(Dispatchers.Main) { HomeActivity.updateHomeContent(activity) }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are ignored
            }
        }

    }
}
