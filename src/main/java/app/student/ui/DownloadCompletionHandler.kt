/*
 * Inspects the DownloadManager entry for a lesson's PDF or video once the download has ended, and
 * records the result. `launch` runs `run` on an IO coroutine, and `run` picks the PDF or video
 * path from `mode`. On success, when the file exists on disk, it stores a flag and the path in the
 * preferences, drops the stored download id, saves a `Download` row and updates the activity's
 * fields. It then runs `LessonLoadCoroutine` on the main thread, with a code that differs for
 * success, failure and exception. Whatever the path, `finally` closes the cursor, clears the poll
 * flag and sets the activity's id back to -1.
 */
package app.student.ui

import android.app.DownloadManager
import android.database.Cursor
import android.net.Uri
import app.database.DatabaseHolder
import app.model2.Download
import com.elrenix.svust.student.LessonActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks the finished DownloadManager entry of the lesson's PDF (mode 0) or video (any other mode)
 * and stores the result in the lesson preferences.
 */
internal class DownloadCompletionHandler(
    private val activity: LessonActivity,
    private val mode: Int
) {

    /** Entry point for Java callers (LessonLoadCoroutine). */
    fun launch(): Job = CoroutineScope(Dispatchers.IO).launch { run() }

    /**
     * Mode 0 selects the PDF path. Every other value, including negatives, selects the video path.
     */
    suspend fun run() {
        when (mode) {
            0 -> runPdf()
            else -> runVideo()
        }
    }

    /**
     * Reads `activity.pdfDownloadId`, so that id must be set before the call. An entry still
     * pending or running matches neither status branch, so only the `finally` reset happens.
     */
    private suspend fun runPdf() {
        var cursor: Cursor? = null
        try {
            val query = DownloadManager.Query().setFilterById(activity.pdfDownloadId)
            cursor = activity.downloadManager.query(query)
            // An id that DownloadManager does not know gives an empty cursor, so every branch is
            // skipped.
            if (cursor != null && cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    val localUri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)))
                    val pdfFile = File(localUri.path ?: "")
                    // A successful entry whose file is gone writes nothing and runs no
                    // `LessonLoadCoroutine`, yet the `finally` block still resets the poll state.
                    if (pdfFile.exists()) {
                        // Keys are `lessonPrefsKey` plus a suffix; for example, key "L1" gives
                        // "L1_pdf_downloaded". `apply` writes to disk asynchronously.
                        activity.sharedPrefs.edit()
                            .putBoolean(activity.lessonPrefsKey + "_pdf_downloaded", true)
                            .putString(activity.lessonPrefsKey + "_pdf_file_path", pdfFile.absolutePath)
                            .remove(activity.lessonPrefsKey + "_pdf_download_id")
                            .apply()

                        // The id joins user, lesson, type and the current milliseconds. For
                        // example, user 7, lesson 3 at time 1000 gives "download_7_3_pdf_1000", so
                        // each completion gets a new id. The PDF record passes null as its last
                        // argument, where the video record passes its quality.
                        val download = Download(
                            "download_${activity.userId}_${activity.lessonId}_pdf_${System.currentTimeMillis()}",
                            activity.userId,
                            activity.lessonId,
                            "pdf",
                            pdfFile.absolutePath,
                            pdfFile.length(),
                            null
                        )
                        DatabaseHolder.saveDownload(download)

                        // These fields are written from the IO thread before the switch to Main,
                        // so `LessonLoadCoroutine` sees them already set.
                        activity.pdfDownloaded = true
                        activity.pdfDownloading = false
                        activity.pdfFile = pdfFile
                        // `withContext` suspends until `run` returns on Main, so the `finally`
                        // reset happens after that call.
                        withContext(Dispatchers.Main) {
                            LessonLoadCoroutine(activity, null, 2).run()
                        }
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    // On failure only the stored id is removed. The downloaded flag and the file
                    // path are left as they were.
                    activity.sharedPrefs.edit()
                        .remove(activity.lessonPrefsKey + "_pdf_download_id")
                        .apply()
                    withContext(Dispatchers.Main) {
                        LessonLoadCoroutine(activity, null, 3).run()
                    }
                }
            }
        } catch (_: Exception) {
            // Reached when a column is missing (`getColumnIndexOrThrow` throws), when the query
            // fails, or when saving throws.
            withContext(Dispatchers.Main) {
                LessonLoadCoroutine(activity, null, 4).run()
            }
        } finally {
            cursor?.close()
            activity.pdfPollStarted = false
            activity.pdfDownloadId = -1L
        }
    }

    /**
     * Mirrors `runPdf`, but uses `videoDownloadId`, the video keys, codes 5, 6 and 7, and clears
     * `downloadStarted`.
     */
    private suspend fun runVideo() {
        var cursor: Cursor? = null
        try {
            val query = DownloadManager.Query().setFilterById(activity.videoDownloadId)
            cursor = activity.downloadManager.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    val localUri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)))
                    val videoFile = File(localUri.path ?: "")
                    if (videoFile.exists()) {
                        activity.sharedPrefs.edit()
                            .putBoolean(activity.lessonPrefsKey + "_video_downloaded", true)
                            .putString(activity.lessonPrefsKey + "_video_file_path", videoFile.absolutePath)
                            .remove(activity.lessonPrefsKey + "_video_download_id")
                            .apply()

                        // The quality comes from the preferences and is "480p" when that key is
                        // absent.
                        val download = Download(
                            "download_${activity.userId}_${activity.lessonId}_video_${System.currentTimeMillis()}",
                            activity.userId,
                            activity.lessonId,
                            "video",
                            videoFile.absolutePath,
                            videoFile.length(),
                            activity.sharedPrefs.getString(activity.lessonPrefsKey + "_video_quality", "480p")
                        )
                        DatabaseHolder.saveDownload(download)

                        activity.videoDownloaded = true
                        activity.downloadStarted = false
                        activity.videoFile = videoFile
                        withContext(Dispatchers.Main) {
                            LessonLoadCoroutine(activity, null, 5).run()
                        }
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    activity.sharedPrefs.edit()
                        .remove(activity.lessonPrefsKey + "_video_download_id")
                        .apply()
                    withContext(Dispatchers.Main) {
                        LessonLoadCoroutine(activity, null, 6).run()
                    }
                }
            }
        } catch (_: Exception) {
            withContext(Dispatchers.Main) {
                LessonLoadCoroutine(activity, null, 7).run()
            }
        } finally {
            cursor?.close()
            activity.videoPollStarted = false
            activity.videoDownloadId = -1L
        }
    }
}
