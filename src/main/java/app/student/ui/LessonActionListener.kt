/*
 * Turns a click into one lesson-screen action, chosen by the numeric id fixed when the listener is
 * built, and does all its work by reading and writing the LessonActivity's properties. The actions
 * cover video download quality, playback, video and PDF fullscreen, PDF zoom, PDF download and
 * viewing, delete confirmations, ratings and leaving the screen. Several actions work as pairs
 * over shared flags such as isFullscreen, isPdfFullscreen, pdfVisible and controlsVisible.
 * Entering video fullscreen saves the layout params and system UI visibility that leaving it
 * restores, so exit relies on enter having run first. Any id outside 0–20 starts a 720p download.
 */
package app.student.ui

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import com.elrenix.svust.R
import com.elrenix.svust.student.LessonActivity
import java.io.File

/**
 * One instance is built per clickable control, and actionId alone decides which branch runs, so
 * the same id must not be reused for two different buttons.
 */
internal class LessonActionListener(private val activity: LessonActivity, private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            // Ids 0 and the else branch both start a download and hide the quality card that id 9
            // shows, so the card closes once a quality is picked.
            0 -> { activity.startVideoDownload("480p"); activity.cardQualityOptions.visibility = View.GONE }
            1 -> activity.exitPdfFullscreen()
            // Each press changes zoom by a fixed 0.5 step, so zoom-in goes 1.0 to 1.5 to 2.0 with
            // no upper bound checked here.
            2 -> activity.pdfView.zoomTo(activity.pdfView.zoom + 0.5f)
            // Zoom-out only acts while zoom is above 1, so at 1.5 it steps to 1.0, and at exactly
            // 1.0 the press does nothing.
            3 -> if (activity.pdfView.zoom > 1f) activity.pdfView.zoomTo(activity.pdfView.zoom - 0.5f)
            4 -> {
                // Teacher preview plays activity.videoUrl as a string and never looks for a
                // downloaded copy, while the student path below can use a local file.
                if (activity.fromTeacherPreview) {
                    if (activity.player == null) {
                        Toast.makeText(activity, "مشغل الفيديو غير جاهز", Toast.LENGTH_SHORT).show()
                    } else {
                        val videoUrl = activity.videoUrl
                        // Both null and an empty URL fall through to the toast, so playback is
                        // only tried with a non-empty string.
                        if (videoUrl != null && videoUrl.length != 0) {
                            // onClick runs on the UI thread, so runOnUiThread executes this
                            // runnable at once, before the media item is set.
                            activity.runOnUiThread(LessonUiRunnable(activity, 1))
                            try {
                                val mediaItem = MediaItem.fromUri(videoUrl)
                                activity.player?.setMediaItem(mediaItem)
                                activity.player?.prepare()
                                activity.player?.play()
                            } catch (e: Exception) {
                                activity.runOnUiThread(LessonUiRunnable(activity, 2))
                            }
                        } else {
                            Toast.makeText(activity, "لا يوجد مصدر فيديو", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (activity.player == null) {
                    Toast.makeText(activity, "مشغل الفيديو غير جاهز بعد، حاول مرة أخرى", Toast.LENGTH_SHORT).show()
                } else {
                    // Prefer the downloaded copy, otherwise stream from the lesson URL
                    val uri: Uri? = if (activity.videoDownloaded && activity.videoFile?.exists() == true) {
                        // The local file wins only when videoDownloaded is set and the file still
                        // exists, so a deleted file falls back to streaming.
                        Uri.fromFile(activity.videoFile)
                    } else {
                        // A null lesson or a null lesson video URL both give a null uri, which the
                        // check below reports instead of playing.
                        val lessonVideoUrl = activity.lesson?.videoUrl
                        if (lessonVideoUrl != null) Uri.parse(lessonVideoUrl) else null
                    }
                    if (uri == null) {
                        Toast.makeText(activity, "لا يوجد مصدر فيديو", Toast.LENGTH_SHORT).show()
                    } else {
                        // Ids 6 and 7 here differ from ids 1 and 2 used in the teacher path, so
                        // each path signals its own start and failure.
                        activity.runOnUiThread(LessonUiRunnable(activity, 6))
                        try {
                            val mediaItem = MediaItem.fromUri(uri)
                            activity.player?.setMediaItem(mediaItem)
                            activity.player?.prepare()
                            activity.player?.play()
                        } catch (e: Exception) {
                            activity.runOnUiThread(LessonUiRunnable(activity, 7))
                        }
                    }
                }
            }
            5 -> {
                // pdfVisible is only set once id 19 has opened the viewer, so this does nothing
                // before a PDF is showing.
                if (activity.pdfVisible) {
                    activity.isPdfFullscreen = true
                    activity.topToolbar.visibility = View.GONE
                    activity.videoContainer.visibility = View.GONE
                    activity.btnPdfFullscreen.visibility = View.GONE
                    activity.btnPdfExitFullscreen.visibility = View.VISIBLE
                    // The viewer gets fresh params that fill its parent; id 6 later puts back
                    // activity.pdfParams.
                    activity.pdfView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                    activity.windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                    activity.windowInsetsController.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    activity.requestedOrientation = 0
                }
            }
            6 -> {
                // Guarded by isPdfFullscreen so a repeated exit press does not reset the layout
                // twice.
                if (activity.isPdfFullscreen) {
                    activity.isPdfFullscreen = false
                    activity.videoContainer.visibility = View.VISIBLE
                    activity.pdfControls.visibility = View.VISIBLE
                    activity.topToolbar.visibility = View.VISIBLE
                    activity.btnPdfExitFullscreen.visibility = View.GONE
                    activity.btnPdfFullscreen.visibility = View.VISIBLE
                    // When pdfParams is null the full-size params from id 5 stay in place.
                    if (activity.pdfParams != null) activity.pdfView.layoutParams = activity.pdfParams
                    activity.windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
                    activity.requestedOrientation = -1
                }
            }
            7 -> {
                // Fullscreen is refused until the player container is visible, which happens once
                // playback has been started.
                if (activity.playerViewContainer.visibility != View.VISIBLE) {
                    Toast.makeText(activity, "يرجى تشغيل الفيديو أولاً", Toast.LENGTH_SHORT).show()
                } else {
                    activity.isFullscreen = true
                    activity.controlsVisible = true
                    // The current system UI visibility is stored before it is overwritten below,
                    // because id 8 writes this value back.
                    activity.savedSystemUiVisibility = activity.window.decorView.systemUiVisibility
                    activity.videoContainer.height
                    // The safe cast yields null when the params are not FrameLayout params, and id
                    // 8 then leaves the views' params unchanged.
                    activity.portraitParams = activity.playerViewContainer.layoutParams as? FrameLayout.LayoutParams
                    activity.portraitPlayerParams = activity.playerView.layoutParams as? FrameLayout.LayoutParams
                    activity.topToolbar.visibility = View.GONE
                    activity.bottomContentContainer.visibility = View.GONE
                    activity.btnFullscreen.visibility = View.GONE
                    activity.btnDownloadVideo.visibility = View.GONE
                    activity.btnVideoDownloaded.visibility = View.GONE
                    activity.fullscreenToolbar.visibility = View.VISIBLE
                    activity.btnExitFullscreen.visibility = View.VISIBLE
                    activity.windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                    activity.windowInsetsController.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    activity.window.addFlags(1024)
                    activity.window.decorView.systemUiVisibility = 4102
                    activity.window.setBackgroundDrawableResource(android.R.color.black)
                    (activity.videoContainer.layoutParams as RelativeLayout.LayoutParams).height = -1
                    // The height is changed on the existing params object, and assigning it back
                    // makes the view apply the new height.
                    activity.videoContainer.layoutParams = activity.videoContainer.layoutParams
                    activity.playerViewContainer.layoutParams = FrameLayout.LayoutParams(-1, -1)
                    activity.playerView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                    // isVideoFullscreen is a separate flag from isFullscreen and only picks
                    // orientation and resize mode here.
                    if (activity.isVideoFullscreen) {
                        activity.requestedOrientation = 0
                        activity.playerView.setResizeMode(3)
                    } else {
                        activity.requestedOrientation = 1
                        activity.playerView.setResizeMode(0)
                    }
                    // controlsVisible was set true above, so the controls start shown and this
                    // call arranges for them to hide later.
                    activity.scheduleHideControls()
                    // Playback is resumed only if the player exists and is paused, so an already
                    // playing video is not restarted.
                    if (activity.player != null && !activity.player!!.isPlaying) {
                        activity.player?.play()
                    }
                }
            }
            8 -> {
                // Exit does not check isFullscreen, so it runs its full restore even if fullscreen
                // was never entered.
                activity.isFullscreen = false
                activity.controlsVisible = true
                activity.topToolbar.visibility = View.VISIBLE
                activity.bottomContentContainer.visibility = View.VISIBLE
                activity.fullscreenToolbar.visibility = View.GONE
                activity.btnExitFullscreen.visibility = View.GONE
                activity.windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
                activity.window.clearFlags(1024)
                // This restores the value saved by id 7; without a prior enter it holds whatever
                // savedSystemUiVisibility was before.
                activity.window.decorView.systemUiVisibility = activity.savedSystemUiVisibility
                activity.window.setBackgroundDrawableResource(R.color.background)
                (activity.videoContainer.layoutParams as RelativeLayout.LayoutParams).height = -2
                activity.videoContainer.layoutParams = activity.videoContainer.layoutParams
                // Each saved param is put back only when id 7 captured it, otherwise the full-size
                // params set on entry remain.
                if (activity.portraitParams != null) activity.playerViewContainer.layoutParams = activity.portraitParams
                if (activity.portraitPlayerParams != null) activity.playerView.layoutParams = activity.portraitPlayerParams
                activity.playerView.setResizeMode(0)
                activity.requestedOrientation = -1
                // After the layout is restored, the video UI is refreshed and the controls are
                // shown again.
                activity.refreshVideoUi()
                activity.showControls()
            }
            9 -> activity.cardQualityOptions.visibility = View.VISIBLE
            10 -> {
                // The positive button hands the delete to DownloadCancelListener with 0, while the
                // PDF dialog in id 20 passes 1; the null negative listener just dismisses the
                // dialog.
                AlertDialog.Builder(activity)
                    .setTitle("حذف الفيديو")
                    .setMessage("هل تريد حذف الفيديو المحمل؟")
                    .setPositiveButton("حذف", DownloadCancelListener(activity, 0))
                    .setNegativeButton("إلغاء", null)
                    .show()
            }
            11 -> {
                // The toggle depends on controlsVisible being kept in step with what is actually
                // on screen.
                if (activity.controlsVisible) activity.hideControls() else activity.showControls()
            }
            // Rating ids are not in value order: 12–14 give 1–3, 16 and 17 give 4 and 5, and 15 is
            // the back action.
            12 -> activity.setRating(1)
            13 -> activity.setRating(2)
            14 -> activity.setRating(3)
            // Progress is saved before finish so the write happens while the activity is still
            // active.
            15 -> { activity.saveProgress(); activity.finish() }
            16 -> activity.setRating(4)
            17 -> activity.setRating(5)
            18 -> {
                // pdfDownloading blocks a second enqueue while one is running, and a missing
                // lesson or PDF URL leaves the press silent.
                if (!activity.pdfDownloading) {
                    val lesson = activity.lesson
                    if (lesson != null && lesson.pdfUrl != null) {
                        // The file is named from the lesson id inside the download directory, so
                        // lessonId 42 becomes pdf_42.pdf.
                        val request = DownloadManager.Request(Uri.parse(lesson.pdfUrl))
                            .setTitle("تنزيل PDF: " + lesson.title)
                            .setDescription("جاري تنزيل ملف PDF")
                            .setNotificationVisibility(1)
                            .setAllowedOverMetered(true)
                            .setAllowedOverRoaming(true)
                            .setDestinationUri(Uri.fromFile(File(activity.downloadDirSupplier.value, "pdf_" + lesson.lessonId + ".pdf")))
                        // DownloadManager.enqueue returns the id that identifies this download for
                        // later queries.
                        activity.pdfDownloadId = activity.downloadManager.enqueue(request)
                        // The id is stored in shared preferences under the lesson's key plus a
                        // suffix, so it outlives this activity instance.
                        activity.sharedPrefs.edit().putLong(activity.lessonPrefsKey + "_pdf_download_id", activity.pdfDownloadId).apply()
                        // The flags are set after enqueue succeeds, so a throwing enqueue leaves
                        // the previous state untouched.
                        activity.pdfDownloading = true
                        activity.pdfDownloaded = false
                        activity.runOnUiThread(LessonUiRunnable(activity, 9))
                        activity.startVideoDownloadPoll(activity.pdfDownloadId)
                        Toast.makeText(activity, "تم بدء تنزيل PDF", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            19 -> {
                // The local PDF file is read first, but teacher preview ignores it and opens the
                // remote URL instead.
                val file = activity.pdfFile
                if (activity.fromTeacherPreview) {
                    val url = activity.pdfUrl
                    if (url != null && !url.isEmpty()) {
                        try {
                            // Viewing goes through an external app, and the catch covers the case
                            // where no app can handle the intent.
                            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                        } catch (e: Exception) {
                            Toast.makeText(activity, "لا يمكن فتح PDF", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(activity, "لا يوجد ملف PDF", Toast.LENGTH_SHORT).show()
                    }
                } else if (file != null) {
                    try {
                        // The PDF container replaces the bottom content and is placed relative to
                        // the video container so both stay on screen.
                        activity.pdfContainer.visibility = View.VISIBLE
                        activity.bottomContentContainer.visibility = View.GONE
                        val pdfParams = activity.pdfContainer.layoutParams as RelativeLayout.LayoutParams
                        pdfParams.addRule(3, R.id.videoContainer)
                        activity.pdfContainer.layoutParams = pdfParams
                        activity.pdfVisible = true
                        // Falls back to a fixed title when no lesson is loaded.
                        activity.pdfTitleText.text = if (activity.lesson != null) activity.lesson!!.title else "ملف PDF"
                        activity.pdfLoadingBar.visibility = View.VISIBLE
                        // The loading bar is shown first and the load and error listeners take
                        // over once the viewer reports back.
                        activity.pdfView.fromFile(file)
                            .onLoad(PdfLoadListener(activity))
                            .onError(PdfLoadErrorListener(activity))
                            .load()
                    } catch (e: Exception) {
                        Toast.makeText(activity, "خطأ في فتح PDF", Toast.LENGTH_SHORT).show()
                        // Any exception while opening shows a toast and then calls
                        // exitPdfFullscreen.
                        activity.exitPdfFullscreen()
                    }
                } else {
                    Toast.makeText(activity, "لم يتم تحميل PDF بعد", Toast.LENGTH_SHORT).show()
                }
            }
            20 -> {
                // Same confirmation pattern as id 10, with 1 passed to DownloadCancelListener for
                // the PDF.
                AlertDialog.Builder(activity)
                    .setTitle("حذف PDF")
                    .setMessage("هل تريد حذف ملف PDF المحمل؟")
                    .setPositiveButton("حذف", DownloadCancelListener(activity, 1))
                    .setNegativeButton("إلغاء", null)
                    .show()
            }
            else -> {
                // Every unmatched id lands here, which in practice serves the 720p quality option.
                activity.startVideoDownload("720p")
                activity.cardQualityOptions.visibility = View.GONE
            }
        }
    }
}
