/*
 * Shows one course from the local database, chosen by the COURSE_ID intent extra, and lets the
 * student ask to enroll. onCreate reads the course row, works out the enrollment state from shared
 * preferences and the local enrollments table, and fills in the header, price, status badge and
 * star rating. It then calls loadLessons to build the lesson cards and updateEnrollButton to set
 * up the enroll button. When a network is available it also starts ApiClient requests with
 * CourseDetailsCallback objects tagged 0 or 2, while sendEnrollmentRequest uses tag 1. The
 * isEnrolled and isPending flags are shared state that decide the button's state and which lessons
 * appear locked, so views built from them must be refreshed after the flags change.
 */
package com.elrenix.svust.package_cource

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import androidx.activity.enableEdgeToEdge

import com.bumptech.glide.Glide

import com.elrenix.svust.R

import androidx.appcompat.app.AlertDialog
import app.login.BaseActivity
import app.course.ProfitClickHandler
import app.course2.CourseDetailsCallback
import app.course2.CourseDetailsClickListener
import app.course2.BarcodeActionListener
import app.database.DatabaseHelper
import app.login.AppSession
import app.model2.Course
import app.model2.Lesson
import app.net.ApiClient

import util.HashUtils
import kotlin.Pair
class CourseDetailsActivity : BaseActivity() {

    /**
     * View references bound in onCreate after setContentView; because they are lateinit, reading
     * one before it is bound throws.
     */
    lateinit var tvCourseTitle: TextView
    lateinit var tvCoursePrice: TextView
    lateinit var tvCourseDescription: TextView
    lateinit var tvCourseStatus: TextView
    lateinit var tvLessonsCount: TextView
    lateinit var tvCourseDuration: TextView
    lateinit var tvTeacherName: TextView
    lateinit var tvCourseRating: TextView
    lateinit var btnBack: ImageButton
    lateinit var btnEnroll: Button
    lateinit var imgCourseBanner: ImageView
    lateinit var star1: ImageView
    lateinit var star2: ImageView
    lateinit var star3: ImageView
    lateinit var star4: ImageView
    lateinit var star5: ImageView

    /**
     * Copied from intent extras; an empty courseId closes the activity before any database work.
     */
    @JvmField var courseId = ""
    @JvmField var teacherName = ""
    @JvmField var userId = ""
    /**
     * Enrollment flags read from enrollment_prefs and then checked against the local enrollments
     * table; isEnrolled takes precedence over isPending in updateEnrollButton.
     */
    @JvmField var isEnrolled = false
    @JvmField var isPending = false
    /**
     * Set only when the course row is found; updateEnrollButton and sendEnrollmentRequest read it,
     * so they need that row to exist.
     */
    lateinit var currentCourse: Course
    lateinit var currentUserName: String
    lateinit var courseLessons: ArrayList<Lesson>

    lateinit var apiClient: ApiClient

    @JvmField val supportPhone = "0900000000"

    /**
     * Request code compared in onRequestPermissionsResult to pick out the storage permission
     * result.
     */
    @JvmField val STORAGE_PERMISSION_REQUEST = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContentView(R.layout.activity_course_details)

        apiClient = ApiClient(this)
        // A missing extra becomes an empty string, so the single isEmpty check below covers both
        // absent and blank IDs.
        courseId = intent.getStringExtra("COURSE_ID") ?: ""
        teacherName = intent.getStringExtra("COURSE_TEACHER") ?: ""
        
        if (courseId.isEmpty()) {
            Toast.makeText(this, "لم يتم تحديد الدورة", Toast.LENGTH_SHORT).show()
            finish()
            // The return stops the rest of onCreate from running with no course ID after finish
            // has been called.
            return
        }

        // Tries the session name first, then the UserPrefs username, then the StudentProfile
        // full_name. The fixed placeholder name is used only when that last lookup gives null or
        // any step throws; a stored empty full_name is passed through as an empty string.
        currentUserName = try {
            AppSession.userName.takeIf { it.isNotEmpty() }
                ?: getSharedPreferences("UserPrefs", MODE_PRIVATE).getString("username", "").takeIf { !it.isNullOrEmpty() }
                ?: getSharedPreferences("StudentProfile", MODE_PRIVATE).getString("full_name", "") ?: "الطالب"
        } catch (e: Exception) {
            "الطالب"
        }
        userId = getSharedPreferences("UserPrefs", MODE_PRIVATE).getString("user_id", "") ?: ""

        // Called before the queries below that use DatabaseHolder.dbHelper.
        app.database.DatabaseHolder.init(this)

        btnEnroll = findViewById(R.id.btnEnroll)
        tvCourseTitle = findViewById(R.id.tvCourseTitle)
        tvCoursePrice = findViewById(R.id.tvCoursePrice)
        tvCourseDescription = findViewById(R.id.tvCourseDescription)
        tvCourseStatus = findViewById(R.id.tvCourseStatus)
        tvLessonsCount = findViewById(R.id.tvLessonsCount)
        tvCourseDuration = findViewById(R.id.tvCourseDuration)
        tvCourseRating = findViewById(R.id.tvCourseRating)
        tvTeacherName = findViewById(R.id.tvTeacherName)
        val imgTeacher: ImageView = findViewById(R.id.imgTeacher)
        btnBack = findViewById(R.id.btnBack)
        imgCourseBanner = findViewById(R.id.imgCourseBanner)
        star1 = findViewById(R.id.star1)
        star2 = findViewById(R.id.star2)
        star3 = findViewById(R.id.star3)
        star4 = findViewById(R.id.star4)
        star5 = findViewById(R.id.star5)

        var course: Course? = null
        // Looks up the course by primary key and reads only the first row; the cursor is closed on
        // both branches.
        val cursor = app.database.DatabaseHolder.dbHelper.readableDatabase.query(
            "courses", null, "course_id = ?", arrayOf(courseId), null, null, null
        )
        if (cursor.moveToFirst()) {
            course = DatabaseHelper.cursorToCourse(cursor)
            cursor.close()
        } else {
            cursor.close()
        }
        if (course == null) {
            Toast.makeText(this, "لم يتم العثور على الدورة", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            val ratingVal = course.rating
            val isFree = course.isFree

            tvTeacherName.text = teacherName
            currentCourse = course

            // Keys are per course, for example enrolled_42 and pending_42, so each course keeps
            // its own state.
            isEnrolled = getSharedPreferences("enrollment_prefs", MODE_PRIVATE).getBoolean("enrolled_$courseId", false)
            isPending = getSharedPreferences("enrollment_prefs", MODE_PRIVATE).getBoolean("pending_$courseId", false)

            // التحقق من التسجيلات النشطة في قاعدة البيانات المحلية
            if (!isEnrolled) {
                val dbRef = app.database.DatabaseHolder.dbHelper.readableDatabase
                // Runs only when the pref says not enrolled. Any active enrollment row for this
                // user and course marks the user as enrolled. The result is written back to prefs
                // and the pending flag is cleared, because a confirmed enrollment replaces a
                // waiting request.
                val cursorEn = dbRef.query("enrollments", arrayOf("enrollment_id"), "user_id = ? AND course_id = ? AND is_active = 1", arrayOf(userId, courseId), null, null, null)
                isEnrolled = cursorEn.count > 0
                cursorEn.close()
                if (isEnrolled) {
                    setEnrolledPref(true)
                    // إذا تم التأكد من التسجيل، ألغ حالة الانتظار المحلية
                    setPendingPref(false)
                    isPending = false
                }
            }

            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val net = cm.getNetworkCapabilities(cm.activeNetwork)
            // The device counts as online only if the active network reports a Wi-Fi, cellular or
            // Ethernet transport; with no active network the capabilities are null, so the result
            // is false.
            val hasInt = net != null && (net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || 
                         net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || 
                         net.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            // The server enrollment check also needs a user ID, because it posts user_id together
            // with course_id.
            if (hasInt && userId.isNotEmpty()) {
                apiClient.post("get_my_enrollments.php", mapOf(
                    Pair("user_id", userId),
                    Pair("course_id", courseId)
                ), CourseDetailsCallback(this, 2))
            }

            tvCourseTitle.text = course.title
            tvCourseDescription.text = course.description ?: "لا يوجد وصف"
            // Free courses show a free label in the success colour. Paid ones show the price from
            // formatNumber plus a currency suffix, so 1500.0 is shown as 1500 followed by the
            // suffix.
            if (isFree) {
                tvCoursePrice.text = "مجاناً"
                tvCoursePrice.setTextColor(getColor(R.color.success))
            } else {
                tvCoursePrice.text = formatNumber(course.price) + " ل.س"
                tvCoursePrice.setTextColor(getColor(R.color.info))
            }
            tvCourseDuration.text = course.duration ?: "غير محدد"
            HashUtils.setFormattedText(arrayOf(ratingVal), 1, "%.1f", tvCourseRating)
            // This list supplies the lesson count shown now; loadLessons replaces courseLessons
            // shortly after with its own ordered query.
            courseLessons = app.database.DatabaseHolder.getLessons(courseId)
            HashUtils.setCountText(courseLessons.size, " دروس", tvLessonsCount)

            // Popularity is checked first, so a free course with 101 enrollments shows the popular
            // badge and not the free one. Only at 100 or fewer does the free or new label apply.
            if (course.enrolledCount > 100) {
                tvCourseStatus.text = "شائع"
                tvCourseStatus.setTextColor(getColor(R.color.warning))
            } else {
                if (isFree) {
                    tvCourseStatus.text = "مجاني"
                    tvCourseStatus.setTextColor(getColor(R.color.success))
                } else {
                    tvCourseStatus.text = "جديد"
                    tvCourseStatus.setTextColor(getColor(R.color.info))
                }
            }

            loadLessons()
            // Glide runs only for a non-empty URL and shows the placeholder both while loading and
            // on failure; otherwise the banner keeps the image from the layout.
            course.imageUrl.let { url ->
                if (!url.isNullOrEmpty()) {
                    Glide.with(this).load(url)
                        .placeholder(R.drawable.course_banner_placeholder)
                        .error(R.drawable.course_banner_placeholder)
                        .into(imgCourseBanner)
                }
            }
            // Called after isEnrolled and isPending are final for this screen, so the button
            // matches the resolved state.
            updateEnrollButton()

            // The whole part of the rating gives the filled stars, and a fraction of 0.5 or more
            // adds one half star just after them. For 3.6: rating is 3 and hasHalf is true, so
            // stars 1 to 3 are filled, star 4 is half and star 5 is an outline. For 2.4: stars 1
            // and 2 are filled and the rest are outlines.
            val rating = ratingVal.toInt()
            val hasHalf = ratingVal - rating >= 0.5
            star1.setImageResource(if (rating >= 1) R.drawable.ic_star_filled else if (hasHalf && rating == 0) R.drawable.ic_star_half else R.drawable.ic_star_outline)
            star2.setImageResource(if (rating >= 2) R.drawable.ic_star_filled else if (hasHalf && rating == 1) R.drawable.ic_star_half else R.drawable.ic_star_outline)
            star3.setImageResource(if (rating >= 3) R.drawable.ic_star_filled else if (hasHalf && rating == 2) R.drawable.ic_star_half else R.drawable.ic_star_outline)
            star4.setImageResource(if (rating >= 4) R.drawable.ic_star_filled else if (hasHalf && rating == 3) R.drawable.ic_star_half else R.drawable.ic_star_outline)
            star5.setImageResource(if (rating >= 5) R.drawable.ic_star_filled else if (hasHalf && rating == 4) R.drawable.ic_star_half else R.drawable.ic_star_outline)
            
            // تلوين النجوم حسب التقييم
            val yellow = getColor(R.color.warning)
            val grey = getColor(R.color.outline)
            // The tint follows the same rule as the icons: filled and half stars get the warning
            // colour and outlines get the outline colour. For 3.6 that means stars 1 to 4 are
            // yellow.
            star1.setColorFilter(if (rating >= 1 || (hasHalf && rating == 0)) yellow else grey)
            star2.setColorFilter(if (rating >= 2 || (hasHalf && rating == 1)) yellow else grey)
            star3.setColorFilter(if (rating >= 3 || (hasHalf && rating == 2)) yellow else grey)
            star4.setColorFilter(if (rating >= 4 || (hasHalf && rating == 3)) yellow else grey)
            star5.setColorFilter(if (rating >= 5 || (hasHalf && rating == 4)) yellow else grey)
        }

        btnBack.setOnClickListener { finish() }
        // The guards, the free-course confirmation and the payment dialog (barcode, WhatsApp) come
        // before the request itself.
        btnEnroll.setOnClickListener(CourseDetailsClickListener(this, 1))
        
        // Checked again here because this block runs whether or not the course was found.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.getNetworkCapabilities(cm.activeNetwork)
        val hasInt = net != null && (net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || 
                     net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || 
                     net.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        if (hasInt) {
            // The accounts list is requested with tag 0 only when online, and no parameters are
            // sent.
            apiClient.get("get_accounts.php", emptyMap(), CourseDetailsCallback(this, 0))
        }
    }

    /**
     * Sets one of three states. Enrolled hides the button. Pending shows it disabled and grey with
     * the request-sent text. Otherwise it is enabled, with the free or paid label chosen from
     * currentCourse.isFree.
     */
    fun updateEnrollButton() {
        if (isEnrolled) {
            btnEnroll.visibility = View.GONE
        } else {
            btnEnroll.visibility = View.VISIBLE
            if (isPending) {
                btnEnroll.text = "تم إرسال طلب الاشتراك"
                btnEnroll.isEnabled = false
                btnEnroll.setBackgroundColor(getColor(R.color.card_gray))
            } else {
                btnEnroll.text = if (currentCourse.isFree) "اشترك مجاناً" else "اشترك الآن"
                btnEnroll.isEnabled = true
                btnEnroll.setBackgroundColor(getColor(R.color.info))
            }
            btnEnroll.setTextColor(getColor(R.color.white))
        }
    }

    /**
     * Builds one card per lesson in order_number order and puts a spacer between neighbouring
     * cards. The whole section is hidden when the course has no lessons.
     */
    fun loadLessons() {
        val list = ArrayList<Lesson>()
        val cursor = app.database.DatabaseHolder.dbHelper.readableDatabase
            .query("lessons", null, "course_id = ?", arrayOf(courseId), null, null, "order_number ASC")
        // Replaces courseLessons with this query's result, so the cards follow order_number
        // ascending.
        while (cursor.moveToNext()) list.add(DatabaseHelper.cursorToLesson(cursor))
        cursor.close()
        courseLessons = list

        val lessonsSection = findViewById<LinearLayout>(R.id.lessonsSection)
        val lessonsContainer = findViewById<LinearLayout>(R.id.layoutLessonsContainer)

        if (courseLessons.isEmpty()) {
            lessonsSection.visibility = View.GONE
            return
        }

        lessonsSection.visibility = View.VISIBLE
        // Clearing the container first means calling this again rebuilds the list without
        // duplicate cards.
        lessonsContainer.removeAllViews()

        val inflater = LayoutInflater.from(this)

        for (i in courseLessons.indices) {
            val lesson = courseLessons[i]
            val lessonView = inflater.inflate(R.layout.item_lesson_course, lessonsContainer, false)

            val tvLessonTitle = lessonView.findViewById<TextView>(R.id.tvLessonTitle)
            val tvLessonDescription = lessonView.findViewById<TextView>(R.id.tvLessonDescription)
            val tvLessonDuration = lessonView.findViewById<TextView>(R.id.tvLessonDuration)
            val imgLock = lessonView.findViewById<ImageView>(R.id.imgLock)
            val tvFreeBadge = lessonView.findViewById<TextView>(R.id.tvFreeBadge)
            val cardLesson = lessonView.findViewById<CardView>(R.id.cardLesson)

            // بيانات الدرس
            tvLessonTitle.text = lesson.title
            tvLessonDescription.text = lesson.description ?: "لا يوجد وصف"
            // A present duration gets the minutes suffix; a null duration is shown as zero
            // minutes.
            tvLessonDuration.text = lesson.duration?.plus(" دقيقة") ?: "0 دقيقة"

            // A lesson is locked only when the user is not enrolled and it is not a free preview.
            // Enrolled users see every lesson unlocked.
            val isLocked = !isEnrolled && !lesson.isFreePreview

            if (isLocked) {
                imgLock.setImageResource(R.drawable.ic_lock)
                imgLock.setColorFilter(getColor(R.color.on_surface))
                imgLock.contentDescription = "درس مقفل"
                tvFreeBadge.visibility = View.GONE
            } else {
                imgLock.setImageResource(R.drawable.ic_lock_open)
                imgLock.setColorFilter(getColor(R.color.success))
                imgLock.contentDescription = "درس متاح"
                // The free badge shows only on preview lessons for users who are not enrolled,
                // because for enrolled users every lesson is open.
                if (lesson.isFreePreview && !isEnrolled) {
                    tvFreeBadge.visibility = View.VISIBLE
                } else {
                    tvFreeBadge.visibility = View.GONE
                }
            }

            // Every card gets a click handler built with its own lesson, whether locked or not;
            // isLocked here changes only the icon, tint, description and badge.
            cardLesson.setOnClickListener(ProfitClickHandler(this, lesson, 8))

            lessonsContainer.addView(lessonView)

            // Spacers go only between cards, never after the last one. The height of 12 is in raw
            // pixels, since LayoutParams sizes are pixels.
            if (courseLessons.indexOf(lesson) < courseLessons.size - 1) {
                val spacer = View(this)
                spacer.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 12
                )
                lessonsContainer.addView(spacer)
            }
        }
    }

    /**
     * Posts the enrollment request with the current user, course and price, and passes tag 1 to
     * the callback. The price goes through Double.toString, so 1500.0 is sent as 1500.0 and not in
     * the formatNumber form.
     */
    fun sendEnrollmentRequest() {
        val params = arrayOf(
            Pair("action", "create_enrollment_request"),
            Pair("user_id", userId),
            Pair("course_id", courseId),
            Pair("price", currentCourse.price.toString())
        )
        apiClient.post("enrollment_request.php", mapOf(*params), CourseDetailsCallback(this, 1))
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background; the
     * key matches the enrolled_ key read in onCreate.
     */
    fun setEnrolledPref(enrolled: Boolean) {
        getSharedPreferences("enrollment_prefs", MODE_PRIVATE)
            .edit().putBoolean("enrolled_$courseId", enrolled).apply()
    }

    /**
     * Uses the same per-course key scheme as setEnrolledPref, under the pending_ prefix.
     */
    fun setPendingPref(pending: Boolean) {
        getSharedPreferences("enrollment_prefs", MODE_PRIVATE)
            .edit().putBoolean("pending_$courseId", pending).apply()
    }

    @JvmField var statusMessage: String? = null

    companion object {
        const val DEFAULT_MODE = 10

        @JvmStatic
        fun formatNumber(d: Double): String {
            // Whole values drop their decimals and others get two decimal places. For example
            // 2500.0 becomes 2500, 12.5 becomes 12.50 and 19.999 becomes 20.00.
            return if (d % 1.0 == 0.0) d.toInt().toString() else String.format("%.2f", d)
        }

        /**
         * Returns the view's own bitmap for a BitmapDrawable. Other drawables are drawn onto a new
         * bitmap the size of the view. A null drawable gives null, and a view with zero width or
         * height makes createBitmap throw, which is caught and also gives null.
         */
        @JvmStatic
        fun drawableToBitmap(imageView: ImageView): Bitmap? {
            return try {
                val drawable = imageView.drawable ?: return null
                if (drawable is BitmapDrawable) {
                    return drawable.bitmap
                }
                val bitmap = Bitmap.createBitmap(imageView.width, imageView.height, Bitmap.Config.ARGB_8888)
                val canvas = android.graphics.Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Opens the bitmap full size in a dialog. Save and share listeners each get the bitmap and the
     * dialog, with action 0 for save and 1 for share.
     */
    fun showZoomedImage(bitmap: Bitmap) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_zoomed_image, null)
        val zoomedImageView = dialogView.findViewById<ImageView>(R.id.zoomedImageView)
        val btnCloseZoom = dialogView.findViewById<ImageButton>(R.id.btnCloseZoom)
        val btnSaveZoom = dialogView.findViewById<ImageButton>(R.id.btnSaveZoom)
        val btnShareZoom = dialogView.findViewById<ImageButton>(R.id.btnShareZoom)

        zoomedImageView.setImageBitmap(bitmap)

        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only the close button or the action listeners can dismiss it.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        btnCloseZoom.setOnClickListener { dialog.dismiss() }
        btnSaveZoom.setOnClickListener(BarcodeActionListener(this, bitmap, dialog, 0))
        btnShareZoom.setOnClickListener(BarcodeActionListener(this, bitmap, dialog, 1))

        // The transparent window background leaves only the inflated layout visible around the
        // image.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            // Only the first grant result is checked, and an empty result array, as when the
            // request is cancelled, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح الصلاحية، يمكنك الآن حفظ الصور", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "صلاحية التخزين مطلوبة لحفظ الصور", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
