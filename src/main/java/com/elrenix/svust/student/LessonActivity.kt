/*
 * Runs one lesson screen: it plays the lesson video through an ExoPlayer that reads through an
 * on-disk cache, downloads the video and PDF with the system DownloadManager, shows the PDF in an
 * in-app viewer, and records star ratings and playback progress. onCreate reads the intent extras,
 * restores download ids, binds views and listeners, and builds the player. A teacher preview then
 * fills the screen straight from the extras; otherwise LessonDownloadTask loads the lesson and
 * calls back into setupUISuccess or handleLessonLoadError. Download state lives in the
 * "LessonPrefs" store under per-lesson keys. The poll coroutines write it, and loadDownloadState
 * reads it back when polling ends, on resume and on a completion broadcast.
 */
package com.elrenix.svust.student

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.github.barteksc.pdfviewer.PDFView
import com.elrenix.svust.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.database.DatabaseHelper
import app.database.DatabaseHolder
import app.course2.LessonDatabaseTask
import app.model2.Course
import app.model2.Enrollment
import app.student.ui.EnrollmentProgressSaver
import app.student.ui.LessonDownloadTask
import app.student.ui.LessonPlayerListener
import androidx.media3.database.StandaloneDatabaseProvider
import app.model2.Lesson
import app.net.ApiClient
import androidx.media3.exoplayer.source.ProgressiveMediaSource
class LessonActivity : AppCompatActivity() {

    // Views
    lateinit var topToolbar: CardView
    lateinit var btnBack: ImageButton
    lateinit var titleText: TextView
    /**
     * Hidden while the PDF viewer is open and shown again by exitPdfFullscreen.
     */
    lateinit var videoContainer: FrameLayout
    /**
     * A tap here toggles the custom overlay buttons together with the PlayerView controller.
     */
    lateinit var playerViewContainer: FrameLayout
    lateinit var playerView: PlayerView
    lateinit var videoThumbnail: ImageView
    lateinit var btnPlayPreview: ImageButton
    lateinit var loadingBar: ProgressBar
    lateinit var btnDownloadVideo: ImageButton
    lateinit var downloadProgressText: TextView
    /**
     * Shown instead of btnDownloadVideo once loadDownloadState confirms the downloaded file
     * exists; tapping it plays that local file.
     */
    lateinit var btnVideoDownloaded: ImageButton
    lateinit var btnFullscreen: ImageButton
    /**
     * Visible only while the video is in fullscreen; it holds btnExitFullscreen.
     */
    lateinit var fullscreenToolbar: LinearLayout
    lateinit var btnExitFullscreen: ImageButton
    /**
     * Hidden during video fullscreen and while a PDF is open.
     */
    lateinit var bottomContentContainer: ScrollView
    lateinit var lessonTitleInContent: TextView
    /**
     * star1 to star5 are indexed in that order by updateStars, so star1 is the first to fill.
     */
    lateinit var star1: ImageButton
    lateinit var star2: ImageButton
    lateinit var star3: ImageButton
    lateinit var star4: ImageButton
    lateinit var star5: ImageButton
    lateinit var descriptionInContent: TextView
    lateinit var durationText: TextView
    lateinit var cardPdfContent: CardView
    lateinit var btnPdfDownload: ImageButton
    lateinit var btnPdfOpen: ImageButton
    lateinit var btnDeletePdf: ImageButton
    /**
     * Shows the percentage while pdfDownloading is set; updatePdfCard decides its visibility.
     */
    lateinit var tvPdfProgress: TextView
    /**
     * Toggled by btnDownloadVideo; picking a quality hides it and starts the download.
     */
    lateinit var cardQualityOptions: CardView
    lateinit var btnQuality720: Button
    lateinit var btnQuality480: Button
    lateinit var tvNoPdfMessage: TextView
    /**
     * Hosts pdfView and its controls; opening a PDF makes it the only visible content area.
     */
    lateinit var pdfContainer: FrameLayout
    lateinit var pdfControls: RelativeLayout
    lateinit var btnClosePdf: ImageButton
    lateinit var btnPdfFullscreen: ImageButton
    lateinit var btnPdfExitFullscreen: ImageButton
    lateinit var pdfTitleText: TextView
    lateinit var btnPdfZoomOut: ImageButton
    lateinit var btnPdfZoomIn: ImageButton
    lateinit var pdfLoadingBar: ProgressBar
    lateinit var pdfView: PDFView

    // Data
    @JvmField var lesson: Lesson? = null
    @JvmField var course: Course? = null
    /**
     * Read from the "UserPrefs" store; an empty value ends the screen in onCreate unless it is a
     * teacher preview.
     */
    @JvmField var userId: String = ""
    @JvmField var courseId: String = ""
    @JvmField var lessonId: String = ""
    @JvmField var isFreePreview: Boolean = false
    /**
     * When set, onCreate skips the id check, the rating listeners and the lesson load, and
     * saveProgress stores nothing.
     */
    @JvmField var fromTeacherPreview: Boolean = false
    /**
     * The intent value takes precedence; setupUISuccess copies the row's title only when this is
     * still null.
     */
    @JvmField var lessonTitle: String? = null
    @JvmField var lessonDescriptionHolder: String? = null
    /**
     * Filled from the lesson row when it is null or empty; the player is given this URL directly.
     */
    @JvmField var videoUrl: String? = null
    @JvmField var pdfUrl: String? = null
    @JvmField var lessonDuration: String? = null
    /** The active enrollment found by the access check (null for a free preview). */
    @JvmField var playerListener: Enrollment? = null

    // ExoPlayer variables
    @JvmField var player: ExoPlayer? = null

    /**
     * Backs the player's CacheDataSource; NoOpCacheEvictor means nothing is removed as the cache
     * grows. It is released in onDestroy after the player.
     */
    @JvmField var downloadCache: SimpleCache? = null

    /**
     * Lazy because cacheDir needs an attached Context; the first .value read happens in onCreate.
     */
    @JvmField val cacheDirSupplier: Lazy<File> = lazy {
        File(cacheDir, "video_cache")
    }

    // State variables
    @JvmField var pdfVisible: Boolean = false
    /**
     * Video fullscreen flag; showControls, hideControls and refreshVideoUi use it to pick which
     * buttons to show.
     */
    @JvmField var isFullscreen: Boolean = false
    /**
     * Tracks whether the overlay and controller are shown, so a tap on playerViewContainer knows
     * which way to toggle.
     */
    @JvmField var controlsVisible: Boolean = false
    @JvmField var pdfCardShown: Boolean = false
    @JvmField var selectedQuality: Int = 0

    // Fullscreen parameters
    @JvmField var portraitParams: FrameLayout.LayoutParams? = null
    @JvmField var portraitPlayerParams: FrameLayout.LayoutParams? = null
    @JvmField var savedSystemUiVisibility: Int = 0
    @JvmField var fullscreenParams: FrameLayout.LayoutParams? = null

    /**
     * Set by the PDF fullscreen buttons and cleared by exitPdfFullscreen.
     */
    @JvmField var isPdfFullscreen: Boolean = false
    @JvmField var pdfParams: FrameLayout.LayoutParams? = null
    @JvmField var isVideoFullscreen: Boolean = false
    /**
     * Derived in loadDownloadState; it is true only when the stored flag is set, a path is stored
     * and that file exists.
     */
    @JvmField var videoDownloaded: Boolean = false
    @JvmField var pdfDownloaded: Boolean = false
    @JvmField var videoFile: File? = null
    @JvmField var pdfFile: File? = null
    /**
     * Blocks a second enqueue from startVideoDownload until the poll sees success or failure.
     */
    @JvmField var downloadStarted: Boolean = false
    /**
     * Set before the PDF enqueue so updatePdfCard shows the progress text; the poll clears it on
     * success, failure or a vanished row.
     */
    @JvmField var pdfDownloading: Boolean = false
    lateinit var downloadManager: DownloadManager
    /**
     * -1 means no download; the value is restored from prefs in onCreate so the completion
     * receiver can match a download enqueued in an earlier session.
     */
    @JvmField var videoDownloadId: Long = -1L
    @JvmField var pdfDownloadId: Long = -1L
    /**
     * Serves as both the start guard for the poll and the poll loop's condition; clearing it ends
     * the loop after the current one-second step.
     */
    @JvmField var videoPollStarted: Boolean = false
    @JvmField var pdfPollStarted: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Captured in onPause before pause() clears playWhenReady, so onResume knows whether playback
     * was running.
     */
    private var resumePlaybackOnResume: Boolean = false

    /**
     * Public Downloads/LessonDownloads, created on first use; the mkdirs result is ignored, so an
     * existing folder is fine.
     */
    @JvmField val downloadDirSupplier: Lazy<File> = lazy {
        File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "LessonDownloads"
        ).also { it.mkdirs() }
    }

    /**
     * The "LessonPrefs" store; every per-lesson key starts with lessonPrefsKey.
     */
    lateinit var sharedPrefs: SharedPreferences
    /**
     * Only assigned when onCreate's id check passes outside a teacher preview. For lessonId "42",
     * the keys look like "lesson_42_video_downloaded" and "lesson_42_pdf_file_path".
     */
    lateinit var lessonPrefsKey: String

    /**
     * Registered in onStart and removed in onStop, so completions that arrive while the screen is
     * stopped are picked up by onResume's loadDownloadState.
     */
    val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent returns early. A missing id extra gives -1, which also equals an
            // unset download id, so loadDownloadState runs in that case too.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: return
            if (id == videoDownloadId || id == pdfDownloadId) {
                loadDownloadState()
            }
        }
    }

    /**
     * The default of 3 shows until setupUISuccess reads a stored or row rating.
     */
    @JvmField var rating: Int = 3

    /**
     * Main-looper handler for the auto-hide task; onDestroy clears every callback posted on it.
     */
    @JvmField val uiHandler = Handler(Looper.getMainLooper())

    lateinit var windowInsetsController: WindowInsetsControllerCompat

    /**
     * Kept as one Runnable instance so scheduleHideControls can cancel the pending hide by
     * identity.
     */
    @JvmField val hideControlsTask = Runnable { hideControls() }
    /**
     * Delay before the overlay controls hide again after a tap.
     */
    private val HIDE_DELAY_MS = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before setContentView so the layout is drawn behind the system bars.
        enableEdgeToEdge()

        setContentView(R.layout.activity_lesson)

        // Prevent screen recording
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // Creates the shared database helper only when none exists yet; otherwise the existing
        // instance is reused.
        if (DatabaseHolder.dbHelper == null) {
            DatabaseHolder.dbHelper = DatabaseHelper(applicationContext, "EduAppDB.db", null, 8, 1)
        }

        // Used by both the video and the PDF fullscreen modes to hide and show the system bars.
        windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        // Missing extras become empty strings, which the check below treats as incomplete data.
        lessonId = intent.getStringExtra("LESSON_ID") ?: ""
        courseId = intent.getStringExtra("COURSE_ID") ?: ""
        isFreePreview = intent.getBooleanExtra("IS_FREE_PREVIEW", false)
        fromTeacherPreview = intent.getBooleanExtra("FROM_TEACHER_PREVIEW", false)

        lessonTitle = intent.getStringExtra("LESSON_TITLE")
        lessonDescriptionHolder = intent.getStringExtra("LESSON_DESCRIPTION")
        videoUrl = intent.getStringExtra("VIDEO_URL")
        pdfUrl = intent.getStringExtra("PDF_URL")
        lessonDuration = intent.getStringExtra("LESSON_DURATION")

        val sharedPref = getSharedPreferences("UserPrefs", MODE_PRIVATE)
        userId = sharedPref.getString("user_id", "") ?: ""

        // finish() does not end onCreate, so view binding and player setup below still run for an
        // activity that is finishing.
        if (!fromTeacherPreview && (userId.isEmpty() || lessonId.isEmpty() || courseId.isEmpty())) {
            Toast.makeText(this, "بيانات غير كاملة", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            sharedPrefs = getSharedPreferences("LessonPrefs", MODE_PRIVATE)
            lessonPrefsKey = "lesson_$lessonId"
            // Restores ids enqueued in an earlier session so downloadCompleteReceiver can still
            // match them.
            videoDownloadId = sharedPrefs.getLong("${lessonPrefsKey}_video_download_id", -1L)
            pdfDownloadId = sharedPrefs.getLong("${lessonPrefsKey}_pdf_download_id", -1L)
        }

        val background = findViewById<RelativeLayout>(R.id.mainContainer)
        topToolbar = findViewById(R.id.topToolbar)
        btnBack = findViewById(R.id.btnBack)
        titleText = findViewById(R.id.tvTitle)
        videoContainer = findViewById(R.id.videoContainer)
        playerViewContainer = findViewById(R.id.playerViewContainer)
        playerView = findViewById(R.id.playerView)
        videoThumbnail = findViewById(R.id.videoThumbnail)
        btnPlayPreview = findViewById(R.id.btnPlayPreview)
        loadingBar = findViewById(R.id.loadingProgressBar)
        btnDownloadVideo = findViewById(R.id.btnDownloadVideo)
        downloadProgressText = findViewById(R.id.tvDownloadProgress)
        btnVideoDownloaded = findViewById(R.id.btnVideoDownloaded)
        btnFullscreen = findViewById(R.id.btnFullscreen)
        fullscreenToolbar = findViewById(R.id.fullscreenToolbar)
        btnExitFullscreen = findViewById(R.id.btnExitFullscreen)
        bottomContentContainer = findViewById(R.id.bottomContentContainer)
        lessonTitleInContent = findViewById(R.id.tvLessonTitleInContent)
        star1 = findViewById(R.id.star1)
        star2 = findViewById(R.id.star2)
        star3 = findViewById(R.id.star3)
        star4 = findViewById(R.id.star4)
        star5 = findViewById(R.id.star5)


        descriptionInContent = findViewById(R.id.tvLessonDescriptionInContent)
        durationText = findViewById(R.id.tvLessonDuration)
        cardPdfContent = findViewById(R.id.cardPdfContent)
        btnPdfDownload = findViewById(R.id.btnPdfDownload)
        btnPdfOpen = findViewById(R.id.btnPdfOpen)
        btnDeletePdf = findViewById(R.id.btnDeletePdf)
        tvPdfProgress = findViewById(R.id.tvPdfProgress)
        cardQualityOptions = findViewById(R.id.cardQualityOptions)
        btnQuality720 = findViewById(R.id.btnQuality720)
        btnQuality480 = findViewById(R.id.btnQuality480)
        tvNoPdfMessage = findViewById(R.id.tvNoPdfMessage)
        pdfContainer = findViewById(R.id.pdfContainer)
        pdfControls = findViewById(R.id.pdfControls)
        btnClosePdf = findViewById(R.id.btnClosePdf)
        btnPdfFullscreen = findViewById(R.id.btnPdfFullscreen)
        btnPdfExitFullscreen = findViewById(R.id.btnPdfExitFullscreen)
        pdfTitleText = findViewById(R.id.tvPdfTitle)
        btnPdfZoomOut = findViewById(R.id.btnPdfZoomOut)
        btnPdfZoomIn = findViewById(R.id.btnPdfZoomIn)
        pdfLoadingBar = findViewById(R.id.pdfLoadingProgress)
        pdfView = findViewById(R.id.pdfView)

        btnBack.setOnClickListener { finish() }
        // Removes the thumbnail overlay; play() starts output only once a media item has been set
        // and prepared.
        btnPlayPreview.setOnClickListener {
            btnPlayPreview.visibility = View.GONE
            videoThumbnail.visibility = View.GONE
            player?.play()
        }
        // Sensor landscape lets the video turn either way in fullscreen; the exit handler resets
        // the orientation to UNSPECIFIED.
        btnFullscreen.setOnClickListener {
            isFullscreen = true
            topToolbar.visibility = View.GONE
            bottomContentContainer.visibility = View.GONE
            fullscreenToolbar.visibility = View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            hideControls()
        }
        btnExitFullscreen.setOnClickListener {
            isFullscreen = false
            topToolbar.visibility = View.VISIBLE
            bottomContentContainer.visibility = View.VISIBLE
            fullscreenToolbar.visibility = View.GONE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            hideControls()
        }
        // Opens or closes the quality picker; the download itself starts from btnQuality720 or
        // btnQuality480.
        btnDownloadVideo.setOnClickListener {
            cardQualityOptions.visibility =
                if (cardQualityOptions.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // setMediaItem replaces the streamed item with the local file and resets the position, so
        // playback restarts from the beginning.
        btnVideoDownloaded.setOnClickListener {
            videoFile?.let { file ->
                player?.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                player?.prepare()
                player?.play()
            }
        }
        // Showing the controls also schedules the 3-second auto-hide; hiding leaves any pending
        // hide in place, and running it again has no further effect.
        playerViewContainer.setOnClickListener {
            if (controlsVisible) {
                hideControls()
            } else {
                showControls()
                scheduleHideControls()
            }
        }

        // In a teacher preview the stars get no listeners, and hideAllControls hides them too.
        if (!fromTeacherPreview) {
            star1.setOnClickListener { setRating(1) }
            star2.setOnClickListener { setRating(2) }
            star3.setOnClickListener { setRating(3) }
            star4.setOnClickListener { setRating(4) }
            star5.setOnClickListener { setRating(5) }
        }

        // Acts only when the lesson row is loaded and no PDF is already downloaded or downloading.
        // The link is read from the row, not from the pdfUrl field.
        btnPdfDownload.setOnClickListener {
            val currentLesson = lesson
            if (currentLesson != null && !pdfDownloaded && !pdfDownloading) {
                val pdfLink = currentLesson.pdfUrl
                if (pdfLink.isNullOrEmpty()) {
                    Toast.makeText(this, "رابط PDF غير متوفر", Toast.LENGTH_SHORT).show()
                } else {
                    val request = DownloadManager.Request(Uri.parse(pdfLink))
                        .setTitle("تحميل PDF: ${currentLesson.title}")
                        .setDescription("جاري تحميل ملف PDF الخاص بالدرس")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true)
                        .setDestinationUri(Uri.fromFile(File(downloadDirSupplier.value, "pdf_${currentLesson.lessonId}.pdf")))
                    // Set before updatePdfCard so the card switches to its progress state at once.
                    pdfDownloading = true
                    updatePdfCard(pdfUrl)
                    // The id is saved before polling starts so a later session can still match the
                    // completion broadcast.
                    pdfDownloadId = downloadManager.enqueue(request)
                    sharedPrefs.edit()
                        .putLong("${lessonPrefsKey}_pdf_download_id", pdfDownloadId)
                        .apply()
                    startPdfDownloadPoll(pdfDownloadId)
                    Toast.makeText(this, "تم بدء تحميل ملف PDF", Toast.LENGTH_SHORT).show()
                }
            }
        }
        btnPdfOpen.setOnClickListener {
            val file = pdfFile
            // The file is checked again because it can be removed outside the app; if it is gone,
            // loadDownloadState resets the card.
            if (file != null && file.exists()) {
                cardQualityOptions.visibility = View.GONE
                videoContainer.visibility = View.GONE
                bottomContentContainer.visibility = View.GONE
                pdfContainer.visibility = View.VISIBLE
                pdfTitleText.text = lessonTitle
                pdfLoadingBar.visibility = View.VISIBLE
                // onLoad hides the spinner after a successful load; a thrown load error hides it
                // in the catch block.
                try {
                    pdfView.fromFile(file)
                        .onLoad { pdfLoadingBar.visibility = View.GONE }
                        .load()
                } catch (_: Exception) {
                    pdfLoadingBar.visibility = View.GONE
                }
            } else {
                Toast.makeText(this, "الملف غير موجود", Toast.LENGTH_SHORT).show()
                loadDownloadState()
            }
        }

        btnDeletePdf.setOnClickListener {
            // Storing an empty path makes loadDownloadState treat the PDF as not downloaded even
            // if the flag were set.
            if (pdfFile?.exists() == true) pdfFile!!.delete()
            pdfFile = null
            pdfDownloaded = false
            sharedPrefs.edit()
                .putBoolean("${lessonPrefsKey}_pdf_downloaded", false)
                .putString("${lessonPrefsKey}_pdf_file_path", "")
                .apply()
            updatePdfCard(pdfUrl)
            Toast.makeText(this, "تم حذف ملف PDF", Toast.LENGTH_SHORT).show()
        }
        // Both quality buttons call startVideoDownload, which uses the quality only in the
        // notification text and the file name.
        btnQuality720.setOnClickListener {
            cardQualityOptions.visibility = View.GONE
            startVideoDownload("720p")
        }
        btnQuality480.setOnClickListener {
            cardQualityOptions.visibility = View.GONE
            startVideoDownload("480p")
        }
        btnClosePdf.setOnClickListener { exitPdfFullscreen() }
        // Each tap adds 0.5 to the zoom; errors from the viewer are swallowed.
        btnPdfZoomIn.setOnClickListener {
            try {
                pdfView.zoomTo(pdfView.zoom + 0.5f)
            } catch (_: Exception) {
            }
        }
        btnPdfZoomOut.setOnClickListener {
            try {
                // The zoom never goes below 1.0: from 1.3 a tap gives 0.8, which is raised to 1.0.
                pdfView.zoomTo((pdfView.zoom - 0.5f).coerceAtLeast(1.0f))
            } catch (_: Exception) {
            }
        }
        // pdfContainer stays visible; only the surrounding toolbar, video and content are hidden
        // together with the system bars.
        btnPdfFullscreen.setOnClickListener {
            isPdfFullscreen = true

            topToolbar.visibility = View.GONE
            videoContainer.visibility = View.GONE
            bottomContentContainer.visibility = View.GONE

            btnPdfFullscreen.visibility = View.GONE
            btnPdfExitFullscreen.visibility = View.VISIBLE

            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
        // Restores only the top toolbar and the bars; the video and bottom content come back when
        // btnClosePdf calls exitPdfFullscreen.
        btnPdfExitFullscreen.setOnClickListener {
            isPdfFullscreen = false

            topToolbar.visibility = View.VISIBLE

            btnPdfFullscreen.visibility = View.VISIBLE
            btnPdfExitFullscreen.visibility = View.GONE

            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        }

        // Media3 allows one SimpleCache per folder at a time, so a second live instance on
        // video_cache throws and lands in the catch below.
        try {
            cacheDirSupplier.value.mkdirs()
            downloadCache = SimpleCache(
                cacheDirSupplier.value,
                NoOpCacheEvictor(),
                StandaloneDatabaseProvider(applicationContext),
            )

            val upstreamFactory = DefaultDataSource.Factory(this)
            // The cache is read first and the default upstream source fetches misses;
            // FLAG_IGNORE_CACHE_ON_ERROR skips the cache for the rest of a request after a cache
            // error.
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(downloadCache!!)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            val loadControl = DefaultLoadControl()
            val trackSelector = DefaultTrackSelector(this)
            // Seek steps are 10 s in each direction. ProgressiveMediaSource handles single-file
            // media such as MP4, not adaptive manifests.
            val exoPlayer = ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(10000L)
                .setSeekForwardIncrementMs(10000L)
                .setMediaSourceFactory(ProgressiveMediaSource.Factory(cacheDataSourceFactory, DefaultExtractorsFactory()))
                .setLoadControl(loadControl)
                .setTrackSelector(trackSelector)
                .build()
            player = exoPlayer

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()
            // Passing true lets the player manage audio focus, so it pauses when another app takes
            // focus.
            exoPlayer.setAudioAttributes(audioAttributes, true)

            playerView.player = player
            playerView.useController = true
            playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            playerView.setShowRewindButton(true)
            playerView.setShowFastForwardButton(true)
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

            // The loading bar follows the buffering state. On STATE_ENDED the position is saved
            // before the completion listener runs.
            player?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    loadingBar.visibility =
                        if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                    if (playbackState == Player.STATE_ENDED) {
                        saveProgress()
                        // Completion: the lesson row and mark_lesson_completed.php.
                        LessonPlayerListener(this@LessonActivity).onPlaybackStateChanged(playbackState)
                    }
                }
            })

        } catch (_: Exception) {
            // The player stays null, so every later player?. call does nothing and the screen
            // still opens.
            Toast.makeText(this, "خطأ في تهيئة مشغل الفيديو", Toast.LENGTH_SHORT).show()
        }

        // Fills the screen from the intent extras alone; runOnUiThread runs the block immediately
        // because onCreate is already on the main thread.
        if (fromTeacherPreview) {

            runOnUiThread {
                titleText.text = lessonTitle
                lessonTitleInContent.text = lessonTitle
                descriptionInContent.text = lessonDescriptionHolder
                durationText.text = lessonDuration
                hideAllControls()
                updatePdfCard(pdfUrl)
                videoUrl?.let { url ->
                    player?.setMediaItem(MediaItem.fromUri(url))
                    player?.prepare()
                }
            }
        } else {

            // The lesson is read from the local table and the access check runs first (it must
            // exist, a user must be set, and a free preview or an active enrollment is needed);
            // setupUISuccess then fills the screen on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                // Launched in a standalone IO scope that is not tied to the activity, so it is not
                // cancelled when the screen closes.
                LessonDownloadTask(this@LessonActivity).loadLesson()
            }
        }
    }

    /**
     * Shows the loaded lesson. The student's intent carries only the id and title, so the URLs,
     * description and duration come from the lesson row.
     */
    fun setupUISuccess() {
        // A value from the intent is kept; the row fills only fields that are still null, or null
        // or empty for the two URLs.
        lesson?.let { loaded ->
            if (lessonTitle == null) lessonTitle = loaded.title
            if (lessonDescriptionHolder == null) lessonDescriptionHolder = loaded.description
            if (videoUrl.isNullOrEmpty()) videoUrl = loaded.videoUrl
            if (pdfUrl.isNullOrEmpty()) pdfUrl = loaded.pdfUrl
            if (lessonDuration == null) lessonDuration = loaded.duration
            // A rating stored on this device takes precedence over the row's rating: with nothing
            // stored and a row rating of 4, four stars fill.
            rating = sharedPrefs.getInt("${lessonPrefsKey}_rating", loaded.rating)
        }
        titleText.text = lessonTitle
        lessonTitleInContent.text = lessonTitle
        descriptionInContent.text = lessonDescriptionHolder
        durationText.text = lessonDuration
        updateStars()
        updatePdfCard(pdfUrl)
        // The item is prepared but not played; playback starts from btnPlayPreview or the
        // controller.
        videoUrl?.let { url ->
            player?.setMediaItem(MediaItem.fromUri(url))
            player?.prepare()
        }
    }

    /** The access check failed: the reason is shown and the screen closes. */
    fun handleLessonLoadError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Removing before posting leaves a single pending hide, so every tap restarts the 3-second
     * countdown.
     */
    fun scheduleHideControls() {
        uiHandler.removeCallbacks(hideControlsTask)
        uiHandler.postDelayed(hideControlsTask, HIDE_DELAY_MS)
    }

    /**
     * In fullscreen only the exit button appears. Otherwise the fullscreen button appears along
     * with exactly one of the download and downloaded buttons, chosen by videoDownloaded.
     */
    fun showControls() {
        controlsVisible = true
        if (isFullscreen) {

            btnExitFullscreen.visibility = View.VISIBLE
            btnDownloadVideo.visibility = View.GONE
            btnVideoDownloaded.visibility = View.GONE

        } else {

            btnFullscreen.visibility = View.VISIBLE
            btnDownloadVideo.visibility = if (videoDownloaded) View.GONE else View.VISIBLE
            btnVideoDownloaded.visibility = if (videoDownloaded) View.VISIBLE else View.GONE
        }
        playerView.showController()
    }

    /**
     * Mirrors showControls; in fullscreen only the exit button needs hiding, because showControls
     * hides the download buttons there.
     */
    fun hideControls() {
        controlsVisible = false
        if (isFullscreen) {
            btnExitFullscreen.visibility = View.GONE
        } else {
            btnFullscreen.visibility = View.GONE
            btnDownloadVideo.visibility = View.GONE
            btnVideoDownloaded.visibility = View.GONE
        }
        playerView.hideController()
    }

    /**
     * Returns from either PDF mode to the normal layout. recycle() frees the rendered pages, so
     * btnPdfOpen reloads the file from disk next time.
     */
    fun exitPdfFullscreen() {
        isVideoFullscreen = false
        isPdfFullscreen = false

        topToolbar.visibility = View.VISIBLE
        pdfContainer.visibility = View.GONE
        bottomContentContainer.visibility = View.VISIBLE

        btnPdfFullscreen.visibility = View.VISIBLE
        btnPdfExitFullscreen.visibility = View.GONE

        videoContainer.visibility = View.VISIBLE

        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        pdfView.recycle()
    }


    /**
     * Polls the DownloadManager row once a second on the IO dispatcher; the guard keeps a second
     * call from starting another loop.
     */
    fun startVideoDownloadPoll(downloadId: Long) {
        if (videoPollStarted) return
        videoPollStarted = true
        CoroutineScope(Dispatchers.IO).launch {
            while (videoPollStarted) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                downloadManager.query(query)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        when (status) {
                            DownloadManager.STATUS_RUNNING,
                            DownloadManager.STATUS_PENDING -> {
                                val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                // The byte count is multiplied before dividing, on Longs:
                                // 5,000,000 of 20,000,000 bytes gives 25. An unknown total (-1)
                                // shows 0.
                                val progress = if (total > 0) ((downloaded * 100) / total).toInt() else 0
                                runOnUiThread {
                                    downloadProgressText.text = "$progress%"
                                }
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                                videoPollStarted = false
                                downloadStarted = false
                                sharedPrefs.edit()
                                    .putBoolean("${lessonPrefsKey}_video_downloaded", true)
                                    .putString("${lessonPrefsKey}_video_file_path", localUri?.let { Uri.parse(it).path })
                                    .apply()
                                loadDownloadState()
                            }
                            // Clears both guards so a new download can be started, and brings back
                            // the download button.
                            DownloadManager.STATUS_FAILED -> {
                                videoPollStarted = false
                                downloadStarted = false
                                videoDownloaded = false
                                sharedPrefs.edit()
                                    .putBoolean("${lessonPrefsKey}_video_downloaded", false)
                                    .apply()
                                runOnUiThread {
                                    downloadProgressText.visibility = View.GONE
                                    btnDownloadVideo.visibility = View.VISIBLE
                                }
                            }
                            // STATUS_PAUSED or others — keep polling
                            else -> { /* keep polling */ }
                        }
                    } else {
                        // If the row has vanished (the download was removed), polling stops;
                        // downloadStarted is left unchanged here.
                        videoPollStarted = false
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Needs a loaded lesson with a video URL. The quality only changes the text and the file name:
     * lessonId 42 with "720p" saves to video_42_720p.mp4 in LessonDownloads.
     */
    fun startVideoDownload(quality: String) {
        if (downloadStarted) return
        val currentLesson = lesson ?: return
        val downloadUrl = currentLesson.videoUrl ?: return

        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle("تنزيل فيديو: ${currentLesson.title}")
            .setDescription("جاري تنزيل الفيديو بجودة $quality")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
            .setDestinationUri(Uri.fromFile(File(downloadDirSupplier.value, "video_${currentLesson.lessonId}_$quality.mp4")))

        // The id is persisted before polling, so the completion receiver can match it even after a
        // restart.
        videoDownloadId = downloadManager.enqueue(request)
        sharedPrefs.edit()
            .putLong("${lessonPrefsKey}_video_download_id", videoDownloadId)
            .apply()

        downloadStarted = true
        videoDownloaded = false
        // Called from a click on the main thread, so the block runs immediately, before the poll's
        // first update.
        runOnUiThread {
            downloadProgressText.visibility = View.VISIBLE
            downloadProgressText.text = "0%"
            btnDownloadVideo.visibility = View.GONE
            btnVideoDownloaded.visibility = View.GONE
        }
        startVideoDownloadPoll(videoDownloadId)

        Toast.makeText(this, "تم بدء تنزيل الفيديو", Toast.LENGTH_SHORT).show()
    }

    /**
     * Posted through runOnUiThread because loadDownloadState also runs on the poll coroutines' IO
     * thread.
     */
    fun refreshVideoUi() {
        runOnUiThread {
            if (videoDownloaded) {
                btnDownloadVideo.visibility = View.GONE
                downloadProgressText.visibility = View.GONE
                if (!isFullscreen) btnVideoDownloaded.visibility = View.VISIBLE
                else btnVideoDownloaded.visibility = View.GONE
            } else {
                btnDownloadVideo.visibility = View.VISIBLE
                btnVideoDownloaded.visibility = View.GONE
                downloadProgressText.visibility = View.GONE
            }
        }
    }

    /**
     * Saves the playback position locally and records whether the lesson
     * finished playing (Player.STATE_ENDED).
     */
    fun saveProgress() {
        val currentPlayer = player ?: return
        // Nothing is stored for a teacher preview.
        if (fromTeacherPreview) return

        val currentLesson = lesson ?: return

        // The player state is read on the main thread before launching, since ExoPlayer must be
        // accessed from its application thread and the coroutine runs on IO.
        val isEnded = currentPlayer.playbackState == Player.STATE_ENDED

        val currentPos = currentPlayer.currentPosition

        // The position and playWhenReady are written on every call, not just at completion.
        sharedPrefs.edit()
            .putLong("${lessonPrefsKey}_last_position", currentPos)
            .putBoolean("${lessonPrefsKey}_play_when_ready", currentPlayer.playWhenReady)
            .apply()

        CoroutineScope(Dispatchers.IO).launch {
            if (isEnded) {
                // This key is built from the row's id in the same "lesson_<id>" form as
                // lessonPrefsKey.
                sharedPrefs.edit()
                    .putBoolean("lesson_${currentLesson.lessonId}_completed", true)
                    .apply()
                // lessons.is_completed and the enrollment's progress.
                EnrollmentProgressSaver(currentLesson, true, currentPos, this@LessonActivity, null).run()
            }
        }
    }

    /**
     * Used for teacher previews: it hides the rating stars, the download and PDF action buttons
     * and the quality picker.
     */
    fun hideAllControls() {
        star1.visibility = View.GONE
        star2.visibility = View.GONE
        star3.visibility = View.GONE
        star4.visibility = View.GONE
        star5.visibility = View.GONE
        btnDownloadVideo.visibility = View.GONE
        btnVideoDownloaded.visibility = View.GONE
        btnPdfDownload.visibility = View.GONE
        btnPdfOpen.visibility = View.GONE
        btnDeletePdf.visibility = View.GONE
        cardQualityOptions.visibility = View.GONE
    }

    /**
     * Updates the stars and prefs immediately, writes the local row on IO and, outside a preview,
     * posts to the server. The empty response callback means a failed post goes unreported.
     */
    fun setRating(value: Int) {
        rating = value
        updateStars()
        sharedPrefs.edit().putInt("${lessonPrefsKey}_rating", value).apply()
        lesson?.let { currentLesson ->
            CoroutineScope(Dispatchers.IO).launch {
                LessonDatabaseTask.updateLesson(currentLesson, value)
            }
        }
        if (!fromTeacherPreview && userId.isNotEmpty() && lessonId.isNotEmpty()) {
            ApiClient(this).post(
                "rate_lesson.php",
                mapOf(
                    "user_id" to userId,
                    "lesson_id" to lessonId,
                    "rating" to value.toString(),
                    "review" to "",
                ),
            ) { _, _ -> }
        }
    }

    /**
     * The first `rating` stars are filled: rating 3 fills indices 0 to 2 and outlines 3 and 4. A
     * rating of 0 leaves all five outlined.
     */
    fun updateStars() {
        val starButtons = arrayOf(star1, star2, star3, star4, star5)
        for (i in 0 until 5) {
            if (i < rating) {
                starButtons[i].setImageResource(R.drawable.ic_star_filled)
                starButtons[i].setColorFilter(getColor(R.color.warning))
            } else {
                starButtons[i].setImageResource(R.drawable.ic_star_outline)
                starButtons[i].setColorFilter(getColor(R.color.outline))
            }
        }
    }

    /**
     * Must run on the main thread; callers on IO wrap it in runOnUiThread. The parameter shadows
     * the field, and callers pass the field.
     */
    fun updatePdfCard(pdfUrl: String?) {
        val pdfDescription = cardPdfContent.findViewById<ImageView>(R.id.pdfIcon)
        val pdfTitle = cardPdfContent.findViewById<TextView>(R.id.pdfTitle)
        val pdfSubtitle = cardPdfContent.findViewById<TextView>(R.id.pdfSubtitle)
        val buttonsLayout = cardPdfContent.findViewById<LinearLayout>(R.id.buttonsContainer)
        val pdfDownDeleteContainer: LinearLayout = cardPdfContent.findViewById(R.id.btnPdfDownDelet)

        // With no URL, the card stays visible but shows only the no-PDF message.
        if (pdfUrl.isNullOrEmpty()) {
            tvNoPdfMessage.visibility = View.VISIBLE
            pdfDescription?.visibility = View.GONE
            pdfTitle?.visibility = View.GONE
            pdfSubtitle?.visibility = View.GONE
            buttonsLayout?.visibility = View.GONE
            pdfDownDeleteContainer.visibility = View.GONE
            btnPdfOpen.visibility = View.GONE
            btnDeletePdf.visibility = View.GONE
            tvPdfProgress.visibility = View.GONE
            cardPdfContent.visibility = View.VISIBLE
            return
        }

        tvNoPdfMessage.visibility = View.GONE
        pdfDescription?.visibility = View.VISIBLE
        pdfTitle?.visibility = View.VISIBLE
        pdfSubtitle?.visibility = View.VISIBLE
        buttonsLayout?.visibility = View.VISIBLE
        pdfDownDeleteContainer.visibility = View.VISIBLE
        cardPdfContent.visibility = View.VISIBLE

        // A finished download takes precedence over the downloading flag when choosing which
        // buttons to show.
        when {
            pdfDownloaded -> {
                btnPdfDownload.visibility = View.GONE
                btnPdfOpen.visibility = View.VISIBLE
                btnDeletePdf.visibility = View.VISIBLE
                tvPdfProgress.visibility = View.GONE
            }

            pdfDownloading -> {
                btnPdfDownload.visibility = View.GONE
                btnPdfOpen.visibility = View.GONE
                btnDeletePdf.visibility = View.GONE
                tvPdfProgress.visibility = View.VISIBLE
            }

            else -> {
                btnPdfDownload.visibility = View.VISIBLE
                btnPdfOpen.visibility = View.GONE
                btnDeletePdf.visibility = View.GONE
                tvPdfProgress.visibility = View.GONE
            }
        }
    }


    /**
     * Works like startVideoDownloadPoll, but for the PDF: progress goes to tvPdfProgress and a
     * failure also shows a toast.
     */
    fun startPdfDownloadPoll(downloadId: Long) {
        if (pdfPollStarted) return
        pdfPollStarted = true
        CoroutineScope(Dispatchers.IO).launch {
            while (pdfPollStarted) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                downloadManager.query(query)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        when (status) {
                            DownloadManager.STATUS_RUNNING,
                            DownloadManager.STATUS_PENDING -> {
                                val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                val progress = if (total > 0) ((downloaded * 100) / total).toInt() else 0
                                runOnUiThread {
                                    tvPdfProgress.text = "$progress%"
                                }
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                                pdfDownloading = false
                                pdfPollStarted = false
                                sharedPrefs.edit()
                                    .putBoolean("${lessonPrefsKey}_pdf_downloaded", true)
                                    .putString("${lessonPrefsKey}_pdf_file_path", localUri?.let { Uri.parse(it).path })
                                    .apply()
                                loadDownloadState()
                            }
                            DownloadManager.STATUS_FAILED -> {
                                pdfDownloading = false
                                pdfPollStarted = false
                                pdfDownloaded = false
                                sharedPrefs.edit()
                                    .putBoolean("${lessonPrefsKey}_pdf_downloaded", false)
                                    .apply()
                                runOnUiThread {
                                    updatePdfCard(pdfUrl)
                                    Toast.makeText(this@LessonActivity, "فشل تنزيل ملف PDF", Toast.LENGTH_SHORT).show()
                                }
                            }
                            else -> { /* keep polling */ }
                        }
                    } else {
                        // A vanished row clears the flags but does not redraw the card.
                        pdfDownloading = false
                        pdfPollStarted = false
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Download state is derived from the stored flag, the stored path and a live existence check,
     * so a file deleted outside the app flips the button back to download.
     */
    fun loadDownloadState() {
        // Video check
        val videoFlag = sharedPrefs.getBoolean("${lessonPrefsKey}_video_downloaded", false)
        val videoPath = sharedPrefs.getString("${lessonPrefsKey}_video_file_path", "")
        // For example, a flag of true with a path whose file is gone yields false.
        videoDownloaded = videoFlag && !videoPath.isNullOrEmpty() && File(videoPath).exists()
        if (videoDownloaded) {
            videoFile = File(videoPath!!)
        }
        refreshVideoUi()

        // PDF check
        val pdfFlag = sharedPrefs.getBoolean("${lessonPrefsKey}_pdf_downloaded", false)
        val pdfPath = sharedPrefs.getString("${lessonPrefsKey}_pdf_file_path", "")
        pdfDownloaded = pdfFlag && !pdfPath.isNullOrEmpty() && File(pdfPath).exists()
        if (pdfDownloaded) {
            pdfFile = File(pdfPath!!)
        }
        // Reading prefs works on any thread; the card update is posted to the main thread because
        // the polls call this from IO.
        runOnUiThread { updatePdfCard(pdfUrl) }
    }




    /**
     * saveProgress reads the player, so it runs before release(); the cache is released after the
     * player that reads from it.
     */
    override fun onDestroy() {
        super.onDestroy()

        saveProgress()
        player?.release()
        downloadCache?.release()
        if (::pdfView.isInitialized) {
            pdfView.recycle()
        }
        uiHandler.removeCallbacksAndMessages(null)
        // onStop normally unregisters first, and a second unregisterReceiver throws
        // IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(downloadCompleteReceiver)
        } catch (_: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()

        // Runs before pause(), so the stored play_when_ready value reflects the state the user
        // left.
        saveProgress() // Save on every pause

        // Read before pause(), which clears playWhenReady.
        resumePlaybackOnResume = player?.playWhenReady == true
        player?.pause()
    }

    override fun onResume() {
        super.onResume()

        player?.let { if (resumePlaybackOnResume) it.play() }
        // Picks up downloads that finished while the receiver was unregistered.
        loadDownloadState()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Paired with onStop, so broadcasts are received only while the screen is started.
        registerReceiver(downloadCompleteReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        try {
            unregisterReceiver(downloadCompleteReceiver)
        } catch (_: Exception) {
        }
    }
}
