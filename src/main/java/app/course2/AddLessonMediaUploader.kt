package app.course2

import com.elrenix.svust.package_cource.AddLessonActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// mediaType 0 uploads the lesson PDF, any other value uploads the lesson video
class AddLessonMediaUploader(private val mediaType: Int, private val activity: AddLessonActivity) {

    /**
     * Failures never reach the caller. A missing URI or a failed copy posts a code on the main
     * thread and returns, and any thrown exception other than cancellation goes to runOnUiThread.
     */
    suspend fun uploadMedia() {
        try {
            val uri = if (mediaType == 0) activity.pdfUri else activity.videoUri
            if (uri == null) {
                // Codes 0 and 2 mean no PDF or no video URI. The copy-failure path uses 1 and 3,
                // so all four cases stay distinct.
                withContext(
                    Dispatchers.Main,
                    AddLessonUploadCoroutine(activity, null, if (mediaType == 0) 0 else 2) as suspend CoroutineScope.() -> Any?
                )
                return
            }
            val fileName = if (mediaType == 0) activity.pendingDescription else activity.pendingTitle
            val file = AddLessonActivity.copyUriToFile(activity, uri, fileName)
            if (!file.exists()) {
                withContext(
                    Dispatchers.Main,
                    AddLessonUploadCoroutine(activity, null, if (mediaType == 0) 1 else 3) as suspend CoroutineScope.() -> Any?
                )
                return
            }
            // The size is read from the local copy before the upload starts, and
            // LessonFieldUpdater receives it.
            val length = file.length()
            if (mediaType == 0) {
                AddLessonActivity.uploadLessonFile(
                    activity,
                    file,
                    "pdf",
                    "pdf_file",
                    UploadProgressListener2(activity, 0),
                    LessonFieldUpdater(activity, length, 0),
                    LessonUploadStatusAction(activity, 0)
                )
            } else {
                AddLessonActivity.uploadLessonFile(
                    activity,
                    file,
                    "video",
                    "video_file",
                    UploadProgressListener2(activity, 1),
                    LessonFieldUpdater(activity, length, 1),
                    LessonUploadStatusAction(activity, 1)
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The media code here is 0 for the PDF and 1 for the video. These differ from the 0–3
            // notification codes above.
            activity.runOnUiThread(
                UploadErrorRunnable(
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
        fun launch(mediaType: Int, activity: AddLessonActivity): Job =
            CoroutineScope(Dispatchers.IO).launch { AddLessonMediaUploader(mediaType, activity).uploadMedia() }
    }
}
