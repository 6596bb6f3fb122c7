/*
 * Polls DownloadManager once a second for one download id, for the PDF or the video. The loop
 * continues while the activity's poll flag and its downloading flag are both true, so clearing
 * either flag from elsewhere ends it after the current pass and delay. A running download with a
 * known size reports its percentage on the main thread. Success or failure runs
 * `LessonLoadCoroutine` with a code, then clears the poll flag to stop the loop. Other statuses
 * just wait for the next pass. The id comes from the constructor, not from the activity's field.
 */
package app.student.ui

import android.app.DownloadManager
import com.elrenix.svust.student.LessonActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Polls DownloadManager once a second for the given download of the lesson's PDF (mode 0)
 * or video (any other mode) and reports progress until the download ends.
 */
internal class DownloadProgressPoller(
    private val activity: LessonActivity,
    private val downloadId: Long,
    private val mode: Int
) {

    suspend fun run() {
        when (mode) {
            0 -> runPdf()
            else -> runVideo()
        }
    }

    /**
     * Both flags are checked before every query. This loop clears only `pdfPollStarted`, never
     * `pdfDownloading`.
     */
    private suspend fun runPdf() {
        while (activity.pdfPollStarted && activity.pdfDownloading) {
            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor = activity.downloadManager.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                val bytesDownloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytesTotal = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        // A total of zero or less means the size is not yet known. Skipping it
                        // avoids dividing by zero.
                        if (bytesTotal > 0) {
                            // Multiplying first keeps the precision in Long. For example,
                            // 2,500,000 of 10,000,000 gives 250,000,000 / 10,000,000 = 25, while
                            // dividing first would give 0.
                            val progress = (bytesDownloaded * 100 / bytesTotal).toInt()
                            withContext(Dispatchers.Main) {
                                LessonDownloadTask(activity).showPdfProgress(progress)
                            }
                        }
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        withContext(Dispatchers.Main) {
                            LessonLoadCoroutine(activity, null, 12).run()
                        }
                        // The flag is cleared after the main-thread call returns. The loop still
                        // waits the one-second delay before it exits.
                        activity.pdfPollStarted = false
                    }
                    // A paused download keeps polling; a failed one ends it.
                    DownloadManager.STATUS_PAUSED -> {}
                    DownloadManager.STATUS_FAILED -> {
                        withContext(Dispatchers.Main) {
                            LessonLoadCoroutine(activity, null, 13).run()
                        }
                        activity.pdfPollStarted = false
                    }
                }
            }
            // The cursor is closed on every pass, whether or not it had a row.
            cursor?.close()
            delay(1000)
        }
    }

    /**
     * Same loop as `runPdf`, but gated on `videoPollStarted` and `downloadStarted`, reporting
     * through `showDownloadProgress` and using codes 14 and 15.
     */
    private suspend fun runVideo() {
        while (activity.videoPollStarted && activity.downloadStarted) {
            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor = activity.downloadManager.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                val bytesDownloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytesTotal = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        if (bytesTotal > 0) {
                            val progress = (bytesDownloaded * 100 / bytesTotal).toInt()
                            withContext(Dispatchers.Main) {
                                LessonDownloadTask(activity).showDownloadProgress(progress)
                            }
                        }
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        withContext(Dispatchers.Main) {
                            LessonLoadCoroutine(activity, null, 14).run()
                        }
                        activity.videoPollStarted = false
                    }
                    DownloadManager.STATUS_PAUSED -> {}
                    // Failure ends polling. `downloadStarted` stays as it was, for other code to
                    // reset.
                    DownloadManager.STATUS_FAILED -> {
                        withContext(Dispatchers.Main) {
                            LessonLoadCoroutine(activity, null, 15).run()
                        }
                        activity.videoPollStarted = false
                    }
                }
            }
            cursor?.close()
            delay(1000)
        }
    }
}
