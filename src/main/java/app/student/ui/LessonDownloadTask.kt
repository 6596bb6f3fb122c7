/*
 * Loads a lesson for LessonActivity and removes its downloaded video or PDF, reading and writing
 * state that lives on the activity. loadLesson runs off the main thread and checks in turn that
 * the lesson exists in the course, that a user id is set and, unless the lesson is a free preview,
 * that the user holds an active enrollment; the first failed check reports an error on the main
 * thread and stops. The two delete routines drop the matching download record, the cached file and
 * its preference keys, reset the activity's download fields, then hide a button on the main
 * thread.
 */
package app.student.ui

import app.database.DatabaseHolder
import android.view.View
import android.widget.Toast
import com.elrenix.svust.student.LessonActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class LessonDownloadTask(private val activity: LessonActivity) {

    /**
     * Writes the value followed by a percent sign, so 42 shows as "42%"; nothing is clamped, and
     * since it touches a view it must run on the main thread.
     */
    fun showDownloadProgress(progress: Int) {
        activity.downloadProgressText.text = "$progress%"
    }
    /** Entry points for Java callers (the delete dialogs). */
    fun launchDeleteVideo(): Job = CoroutineScope(Dispatchers.IO).launch { deleteVideoDownload() }

    /**
     * Each call builds a new scope on the IO dispatcher and returns the Job, which callers can
     * join or cancel.
     */
    fun launchDeletePdf(): Job = CoroutineScope(Dispatchers.IO).launch { deletePdfDownload() }

    fun showPdfProgress(progress: Int) {
        activity.tvPdfProgress.text = "$progress%"
    }

    suspend fun loadLesson() {
        try {
            // The whole course's lessons are fetched and searched by id; if several share the id,
            // find keeps the first.
            val lessons = DatabaseHolder.getLessons(activity.courseId)
            activity.lesson = lessons.find { it.lessonId == activity.lessonId }

            if (activity.lesson == null) {
                withContext(Dispatchers.Main) {
                    activity.handleLessonLoadError("Lesson not found")
                }
                return
            }


            // An empty id counts as logged out; a missing lesson is reported before this.
            if (activity.userId.isEmpty()) {
                withContext(Dispatchers.Main) {
                    activity.handleLessonLoadError("User not logged in")
                }
                return
            }

            if (!activity.isFreePreview) {
                // Only active enrollments count, so an inactive one for this course gives the same
                // "not enrolled" error.
                val enrolled = DatabaseHolder.getEnrollments(activity.userId)
                    .filter { it.isActive }
                    .find { it.courseId == activity.courseId }
                // Assigned before the null check, so a failed lookup leaves null here.
                activity.playerListener = enrolled
                if (enrolled == null) {
                    withContext(Dispatchers.Main) {
                        activity.handleLessonLoadError("Not enrolled in this course")
                    }
                    return
                }
            }
            withContext(Dispatchers.Main) {
                activity.setupUISuccess()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.handleLessonLoadError(e.message ?: "Failed to load lesson")
            }
        }
    }

    suspend fun deleteVideoDownload() {
        try {
            // Matches lesson id and file type, so this lesson's PDF record is kept; only the first
            // match is removed.
            val downloadRecord = DatabaseHolder
                .getDownloads(activity.userId)
                .find {
                    it.lessonId == activity.lessonId && it.fileType == "video"
                }
            if (downloadRecord != null) {
                DatabaseHolder.deleteDownload(downloadRecord.downloadId)
            }
            val prefs = activity.sharedPrefs
            val cachedPath = prefs.getString(
                "${activity.lessonPrefsKey}_video_file_path", ""
            )
            // The default "" means no path was stored, so no file delete is tried; the delete
            // result is not checked.
            if (!cachedPath.isNullOrEmpty()) {
                File(cachedPath).delete()
            }
            prefs.edit()
                .remove("${activity.lessonPrefsKey}_video_downloaded")
                .remove("${activity.lessonPrefsKey}_video_file_path")
                .remove("${activity.lessonPrefsKey}_video_quality")
                .remove("${activity.lessonPrefsKey}_video_download_id")
                .apply()
            // Resets the in-memory state to match the cleared preferences, with -1 meaning no
            // download id.
            activity.videoDownloaded = false
            activity.downloadStarted = false
            activity.videoFile = null
            activity.videoDownloadId = -1
            withContext(Dispatchers.Main) {
                activity.btnVideoDownloaded.visibility = View.GONE
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, "Could not delete the video download", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same steps as the video delete, with "pdf" keys and no quality key.
     */
    suspend fun deletePdfDownload() {
        try {
            val downloadRecord = DatabaseHolder
                .getDownloads(activity.userId)
                .find {
                    it.lessonId == activity.lessonId && it.fileType == "pdf"
                }
            if (downloadRecord != null) {
                DatabaseHolder.deleteDownload(downloadRecord.downloadId)
            }
            val prefs = activity.sharedPrefs
            val cachedPath = prefs.getString(
                "${activity.lessonPrefsKey}_pdf_file_path", ""
            )
            if (!cachedPath.isNullOrEmpty()) {
                File(cachedPath).delete()
            }
            prefs.edit()
                .remove("${activity.lessonPrefsKey}_pdf_downloaded")
                .remove("${activity.lessonPrefsKey}_pdf_file_path")
                .remove("${activity.lessonPrefsKey}_pdf_download_id")
                .apply()
            activity.pdfDownloaded = false
            activity.pdfDownloading = false
            activity.pdfFile = null
            activity.pdfDownloadId = -1
            withContext(Dispatchers.Main) {
                activity.btnDeletePdf.visibility = View.GONE
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, "Could not delete the PDF download", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
