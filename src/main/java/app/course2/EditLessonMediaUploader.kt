/*
 * Uploads one lesson file picked in an EditLessonActivity: the PDF when mediaType is 0, the video
 * otherwise. launch runs uploadMedia on the IO dispatcher and returns its Job. uploadMedia reads
 * the selected URI from the activity and copies it into a cache file. It then hands that file to
 * EditLessonActivity.uploadLessonFile together with a progress listener, a URL callback that also
 * gets the file length, and a failure callback, each tagged 0 for PDF or 1 for video. Early
 * failures post a numbered code on the main dispatcher, and thrown exceptions reach
 * EditLessonErrorRunnable through runOnUiThread.
 */
package app.course2

import com.elrenix.svust.package_cource.EditLessonActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// mediaType 0 uploads the lesson PDF, any other value uploads the lesson video
class EditLessonMediaUploader(private val mediaType: Int, private val activity: EditLessonActivity) {

    suspend fun uploadMedia() {
        try {
            val uri = if (mediaType == 0) activity.selectedPdfUri else activity.selectedVideoUri
            // With nothing selected, code 0 (PDF) or 2 (video) is posted and no copy is attempted.
            if (uri == null) {
                withContext(
                    Dispatchers.Main,
                    EditLessonUploadCoroutine(activity, null, if (mediaType == 0) 0 else 2) as suspend CoroutineScope.() -> Any?
                )
                return
            }
            val fileName = if (mediaType == 0) activity.pdfFileName else activity.videoFileName
            val file = EditLessonActivity.copyUriToCacheFile(activity, uri, fileName)
            // The copy is judged by whether the file exists. A missing file posts code 1 (PDF) or
            // 3 (video), so "nothing selected" and "copy failed" stay distinguishable.
            if (!file.exists()) {
                withContext(
                    Dispatchers.Main,
                    EditLessonUploadCoroutine(activity, null, if (mediaType == 0) 1 else 3) as suspend CoroutineScope.() -> Any?
                )
                return
            }
            // The size is read before the upload starts and is given to UploadUrlCallback along
            // with the media tag.
            val length = file.length()
            if (mediaType == 0) {
                EditLessonActivity.uploadLessonFile(
                    activity,
                    file,
                    "pdf",
                    "pdf_file",
                    UploadProgressListener(activity, 0),
                    UploadUrlCallback(activity, length, 0),
                    EditLessonUploadFailureCallback(activity, 0)
                )
            } else {
                EditLessonActivity.uploadLessonFile(
                    activity,
                    file,
                    "video",
                    "video_file",
                    UploadProgressListener(activity, 1),
                    UploadUrlCallback(activity, length, 1),
                    EditLessonUploadFailureCallback(activity, 1)
                )
            }
        } catch (e: Exception) {
            // Thrown exceptions are tagged only 0 for PDF and 1 for video, not with the 0 to 3
            // codes used above.
            activity.runOnUiThread(
                EditLessonErrorRunnable(
                    activity,
                    e,
                    if (mediaType == 0) 0 else 1
                )
            )
        }
    }

    companion object {
        /** Starts the upload of one file on the IO dispatcher; the job is kept so it can be cancelled. */
        @JvmStatic
        fun launch(mediaType: Int, activity: EditLessonActivity): Job =
            CoroutineScope(Dispatchers.IO).launch { EditLessonMediaUploader(mediaType, activity).uploadMedia() }
    }
}
