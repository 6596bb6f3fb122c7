/*
 * The home screen of a student learning app: onCreate binds the views, builds a course-code
 * catalog, creates the two CourseSyncer helpers and the ApiClient, wires the menu buttons to
 * HomeMenuClickListener, then shows the loading layout and launches loadHomeData. The companion
 * functions take the activity as a parameter. Each network one first requires an active Wi-Fi,
 * cellular or Ethernet transport, then posts to a PHP endpoint through apiClient or a syncer
 * helper, and the result goes to a handler object. State is shared through public fields:
 * currentUser and courses drive updateHomeContent, notifications feeds the badge and the dialog,
 * and pendingMarkRunnables tracks delayed mark-as-read work on removalHandler. onResume reloads
 * data and notifications and schedules a refresh 30 seconds later, and onPause cancels that
 * refresh and every pending mark.
 */
package com.elrenix.svust.student

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.f_2
import app.database.DatabaseHolder
import app.admin.ui2.DialogButtonListener
import app.admin.ui2.MultiActionHandler
import app.course.ApiResponseHandler
import app.course.ProfitClickHandler
import app.course2.CourseInfo
import app.database.DatabaseHelper
import app.login.AppSession
import app.login.BaseActivity
import app.model2.CourseWithProgress
import app.model2.NotificationItem
import app.model2.User
import app.net.ApiClient
import app.net.CourseSyncer
import app.student.ui.DialogDismissListener
import app.student.ui.EmptyClickListener
import app.student.ui.ExpandToggleClickListener
import app.student.ui.loadCourseStatistics
import app.student.ui.loadHomeData
import app.student.ui.HomeMenuClickListener
import app.student.ui.HomeMenuClickListener2
import app.student.ui.HomeRequestInvoker
import app.student.ui.HomeResponseHandler
import app.student.ui.NotificationSyncJob
import app.svu.SvuSession
import app.tasks.MarkReadRunnable
import com.elrenix.svust.R
import com.elrenix.svust.package_cource.CoursesActivity
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class HomeActivity : BaseActivity() {
    companion object {
        /**
         * Passed as the integer mode argument to DialogDismissListener and HomeMenuClickListener2.
         */
        const val NO_FLAG = 0

        /**
         * Reports one notification as read to the server. It returns silently when offline, does
         * not retry, and does not change the local notifications list itself.
         */
        @JvmStatic
        fun markNotificationRead(
            activity: HomeActivity,
            notificationId: String,
        ) {
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetwork is null when no default network exists; getNetworkCapabilities then
            // returns null, which the check below treats as offline.
            val activeNetwork =
                cm
                    .activeNetwork
            val capabilities =
                cm.getNetworkCapabilities(activeNetwork)
            // Offline means either no capabilities or none of the three listed transports, so a
            // network that reports only other transports, such as Bluetooth, also counts as
            // offline.
            if (capabilities == null ||
                (
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                // No toast or fallback here; the caller gets no signal that nothing was sent.
                return
            }
            // Both values are strings because the client takes a String map; is_read is always
            // sent as "1", so this call can only mark read, never unread.
            val params =
                mapOf(
                    "user_notification_id" to notificationId,
                    "is_read" to "1",
                )
            // The response goes to a MultiActionHandler built with 6, the same handler and code
            // that createNotification uses.
            activity.apiClient.post(
                "mark_notification_read.php",
                params,
                MultiActionHandler(
                    6,
                ),
            )
        }

        /**
         * Renders currentUser and courses into the home views, so it touches views and must run on
         * the main thread. It rebuilds the course list from scratch each time, so it can be called
         * again after the data changes.
         */
        @JvmStatic
        fun updateHomeContent(activity: HomeActivity) {
            // Inside with, unqualified names resolve to the activity's fields, and this is the
            // activity, which serves as the Context for the inflater and the spacer views below.
            with(activity) {
                val user = currentUser
                user?.let {
                    // The greeting is chosen by userType: admin, teacher and guest get their own
                    // text, and any other or unknown type falls to the default, which includes the
                    // username. Only the guest text omits the name.
                    val welcomeMessage = when (it.userType) {
                        "admin" -> "مرحباً مدير ${it.username}! 👨‍💼"
                        "teacher" -> "مرحباً أستاذ ${it.username}! 👨‍🏫"
                        "guest" -> "مرحباً ضيف! 👋"
                        else -> "مرحباً ${it.username}! 👋"
                    }
                    tvWelcome.text = welcomeMessage
                    tvSubtitle.text = "جاهز للتعلم؟ لنبدأ رحلتك التعليمية"

                    // Guests never see the statistics card. Every other user type starts
                    // loadCourseStatistics on the IO dispatcher, so this method returns before the
                    // statistics arrive.
                    currentUser?.let { current ->
                        // إخفاء الإحصائيات للضيف
                        if (current.userType == "guest") {
                            cardStatistics.visibility = View.GONE
                        } else {
                            // تحميل الإحصائيات الحقيقية لجميع المستخدمين
                            CoroutineScope(Dispatchers.IO).launch {
                                activity.loadCourseStatistics(current)
                            }
                        }
                    }
                    // تحميل الكورسات المسجلة للمستخدم فقط
                    if (courses.isEmpty()) {
                        showNoCourses()
                    } else {
                        layoutCoursesTitle.visibility = View.VISIBLE
                        layoutCoursesList.visibility = View.VISIBLE
                        cardNoCourses.visibility = View.GONE

                        // For example, three courses give the count "3 دورة".
                        tvCoursesCount.text = "${courses.size} دورة"
                        // Clearing first keeps repeated calls from stacking duplicate cards and
                        // spacers.
                        layoutCoursesList.removeAllViews()
                        for (c in courses) {
                            // With a null parent, the layout_ attributes on the item's XML root
                            // are not applied; addView later gives the item the container's
                            // default LinearLayout params.
                            val coursesItem = LayoutInflater.from(this).inflate(R.layout
                                .item_course_home, null)
                            val course = c.course
                            val progress = c.progress
                            val totalLessons = c.totalLessons

                            val view =
                                coursesItem.findViewById<TextView>(R.id.tvCourseTitle)
                            val teacherView =
                                coursesItem.findViewById<TextView>(R.id.tvCourseTeacher)
                            val progressText = coursesItem.findViewById<TextView>(R.id.tvProgressText)
                            val lessonsCount = coursesItem.findViewById<TextView>(R.id.tvLessonsCount)
                            val progressBarFill =
                                coursesItem.findViewById<View>(R.id.progressBarFill)
                            val cardView = coursesItem.findViewById<CardView>(R.id.cardCourse)

                            view.text = course.title
                            // A null teacher name falls back to a generic teacher label.
                            teacherView.text = course.teacherName ?: "أستاذ"
                            // progress is read as a percentage from 0 to 100, both for this text
                            // and for the bar width below.
                            progressText.text = "$progress% مكتمل"
                            lessonsCount.text = totalLessons.toString()

                            // The cast requires the fill view's parent to be a LinearLayout. Width
                            // is forced to 0 so the bar starts empty until its parent has been
                            // measured.
                            val layoutParams =
                                progressBarFill.layoutParams as LinearLayout.LayoutParams
                            layoutParams.width = 0
                            progressBarFill.layoutParams = layoutParams
                            // Posting defers the width calculation until after layout, when the
                            // parent's width is known. Example: progress 40 with a 500px track
                            // gives (40 / 100.0) * 500 = 200px. Dividing by 100.0 keeps the
                            // fraction; integer division would give 0 for anything below 100.
                            progressBarFill.post(
                                Runnable {
                                    val totalWidth =
                                        (progressBarFill.parent as View).width
                                    val progressWidth =
                                        ((progress / 100.0) * totalWidth).toInt()
                                    layoutParams.width = progressWidth
                                    progressBarFill.layoutParams = layoutParams
                                },
                            )
                            // A tap on the card is handled by ProfitClickHandler, given this
                            // activity, the course and 13.
                            cardView.setOnClickListener(
                                ProfitClickHandler(
                                    this,
                                    course,
                                    13
                                )
                            )
                            layoutCoursesList.addView(coursesItem)

                            // A 20px spacer with MATCH_PARENT (-1) width follows every card,
                            // including the last. The height is in raw pixels, not dp.
                            val spacer = View(this)
                            val spacerParams =
                                LinearLayout.LayoutParams(-1, 20)
                            spacer.layoutParams = spacerParams
                            layoutCoursesList.addView(spacer)
                        }
                    }
                } ?: run {
                    // With no user at all, a generic welcome and the no-courses state are shown,
                    // and no statistics load is started.
                    tvWelcome.text = "مرحباً بك! 👋"
                    tvSubtitle.text = "سجل الآن للبدء"
                    showNoCourses()
                }
            }
        }

        /**
         * Requests the logged-in user's enrollments using the static AppSession.userId rather than
         * currentUser, so it can run before currentUser has been loaded.
         */
        @JvmStatic
        fun loadEnrollments(activity: HomeActivity) {
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities =
                cm.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities == null ||
                (
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                return
            }

            val userId: String = AppSession.userId
            // An empty id means there is no session id to send, so no request is made.
            if (userId.isEmpty()) {
                return
            }

            val requestParams = mapOf("user_id" to userId)

            // HomeRequestInvoker is built with the activity and id only, unlike
            // loadUserEnrollments, which also passes 0.
            activity.apiClient.post(
                "get_my_enrollments.php",
                requestParams,
                HomeRequestInvoker(
                    activity,
                    userId
                )
            )
        }

        /**
         * Hides the loading overlay that onCreate makes visible; it touches a view, so it must be
         * called on the main thread.
         */
        @JvmStatic
        fun hideLoading(activity: HomeActivity) {
            activity.loadingLayout.visibility = View.GONE
        }

        /**
         * Fetches the course list through courseSyncManager. The result passes through
         * ApiResponseHandler, which wraps a HomeResponseHandler in mode 0 together with the syncer
         * and the code 10; syncLessons mirrors this with 1 and 11.
         */
        @JvmStatic
        fun syncCourses(activity: HomeActivity) {
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities =
                cm.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities == null ||
                (
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                return
            }

            val syncManager = activity.courseSyncManager
            val handler = HomeResponseHandler(
                activity,
                0
            )
            // This uses the syncer's own helper for the post, not the activity's apiClient, and
            // sends no parameters.
            syncManager.helper.post(
                "get_courses.php",
                emptyMap(),
                ApiResponseHandler(handler, syncManager, 10)
            )
        }

        /**
         * Same endpoint as loadEnrollments, but keyed by currentUser. It returns silently while
         * currentUser is still null, and it gives the invoker an extra 0 argument.
         */
        @JvmStatic
        fun loadUserEnrollments(activity: HomeActivity) {
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities =
                cm.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities == null ||
                (
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                return
            }

            val user = activity.currentUser ?: return
            val userId: String = user.userId

            val requestParams = mapOf("user_id" to userId)

            activity.apiClient.post(
                "get_my_enrollments.php",
                requestParams,
                HomeRequestInvoker(
                    activity,
                    userId,
                    0
                )
            )
        }

        /**
         * Lesson counterpart of syncCourses: same offline rule and empty body, but it uses
         * lessonSyncManager, get_lessons.php, mode 1 and code 11.
         */
        @JvmStatic
        fun syncLessons(activity: HomeActivity) {
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities =
                cm.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities == null ||
                (
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
            ) {
                return
            }

            val syncManager = activity.lessonSyncManager
            val handler = HomeResponseHandler(
                activity,
                1
            )
            syncManager.helper.post(
                "get_lessons.php",
                emptyMap(),
                ApiResponseHandler(handler, syncManager, 11)
            )
        }

        /**
         * The isInitialized guard makes this safe to call before onCreate has bound
         * notificationBadge, or when binding stopped early, in which case it does nothing.
         */
        @JvmStatic
        fun updateNotificationBadge(activity: HomeActivity) {
            if (!activity::notificationBadge.isInitialized) {
                return
            }
            // The count is recomputed from the full list each time. Examples: 0 unread hides the
            // badge, 3 shows "3", and 12 shows "9+".
            val unreadCount =
                activity.notifications.count { !it.isRead }
            if (unreadCount > 0) {
                activity.notificationBadge.visibility = View.VISIBLE
                activity.notificationBadge.text =
                    if (unreadCount > 9) "9+" else unreadCount.toString()
            } else {
                activity.notificationBadge.visibility = View.GONE
            }
        }
    }

    /**
     * The badge and the dialog both read this list; its iteration order is the order in which rows
     * appear in the dialog.
     */
    @JvmField val notifications = ArrayList<NotificationItem>()
    /**
     * A new dialog is created and assigned on every showNotificationsDialog call.
     */
    lateinit var notificationsDialog: AlertDialog
    /**
     * In the shown code this handler's queue is only ever emptied, in onDestroy.
     */
    @JvmField val mainHandler: Handler =
        Handler(Looper.getMainLooper())

    /**
     * This stays null until user data is loaded. Notification loading, the notifications dialog,
     * openCourses and loadUserEnrollments all return early or show a toast while it is null.
     */
    @JvmField var currentUser: User? = null
    /**
     * This holds what updateHomeContent renders. The declared type is a read-only List, so
     * updating it means assigning a new list.
     */
    @JvmField var courses: List<CourseWithProgress> = emptyList()

    /**
     * The session, syncers and client are created in onCreate before any listener or load is
     * started; the companion helpers reach them through the activity.
     */
    lateinit var userSession: AppSession
    lateinit var courseSyncManager: CourseSyncer
    lateinit var lessonSyncManager: CourseSyncer
    lateinit var apiClient: ApiClient

    /**
     * The views from here down are bound in onCreate's try block and then used by the companion
     * helpers and the dialogs.
     */
    lateinit var btnNotifications: ImageButton
    lateinit var tvWelcome: TextView
    lateinit var tvSubtitle: TextView
    lateinit var notificationBadge: TextView
    lateinit var cardStatistics: CardView
    lateinit var newLessonsLayout: LinearLayout
    lateinit var activeCoursesCountText: TextView
    lateinit var userProgressLayout: LinearLayout
    lateinit var progressPercentageText: TextView
    lateinit var progressBarFill: View
    lateinit var progressText: TextView
    lateinit var layoutCoursesTitle: LinearLayout
    lateinit var tvCoursesCount: TextView
    lateinit var layoutCoursesList: LinearLayout
    lateinit var cardNoCourses: CardView
    lateinit var tvNoCoursesTitle: TextView
    lateinit var tvNoCoursesMessage: TextView
    lateinit var btnExploreCourses: Button

    lateinit var btnUniversities: LinearLayout
    lateinit var btnAIAssistant: LinearLayout
    lateinit var btnNewCourses: LinearLayout
    lateinit var btnSettings: LinearLayout
    /**
     * At most one scheduled refresh is tracked. onResume replaces it and onPause cancels it and
     * sets this back to null.
     */
    @JvmField var pendingRefreshRunnable: Runnable? = null
    /**
     * refreshHandler carries only the periodic refresh, so it can be cleared without affecting the
     * mark-as-read timers on removalHandler.
     */
    @JvmField val refreshHandler = Handler(Looper.getMainLooper())
    @JvmField val removalHandler = Handler(Looper.getMainLooper())
    /**
     * Timers are keyed by notification id, so building the same notification row again replaces
     * its earlier timer instead of queuing a second one.
     */
    @JvmField val pendingMarkRunnables = mutableMapOf<String, Runnable>()
    lateinit var loadingLayout: LinearLayout

    lateinit var prefs: SvuSession
    lateinit var dialog: AlertDialog

    /**
     * Order matters here: setContentView must come before findViewById, and the database helper,
     * syncers and apiClient must exist before the listeners and loadHomeData can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_home)
        // The helper is shared through DatabaseHolder and created only once per process. It is
        // given the application context so the shared helper does not hold on to this activity.
        if (DatabaseHolder.dbHelper == null) {
            DatabaseHolder.dbHelper = DatabaseHelper(
                applicationContext, "EduAppDB.db", null,
                8, 1
            )
        }
        userSession = AppSession.INSTANCE
            .getInstance()
        prefs = SvuSession(this)

        // LinkedHashMap keeps the insertion order below. Each key repeats the code stored in its
        // CourseInfo, alongside an integer and an Arabic course title.
        val courseCatalog: MutableMap<String, CourseInfo> = LinkedHashMap()
        // mapOf keeps the last value for a repeated key; every code listed here is distinct, so
        // each entry survives into the catalog.
        courseCatalog.putAll(
            mapOf(

                "GCS301" to
                    CourseInfo(4, "GCS301", "مهارات حاسوب"),
                "GTW301" to
                    CourseInfo(
                        5,
                        "GTW301",
                        "مهارات التواصل والكتابة العلمية"
                    ),
                "GOE301" to
                    CourseInfo(4, "GOE301", "تعليم الكتروني"),
                "BPH401" to
                    CourseInfo(5, "BPH401", "الفيزياء"),
                "BEC401" to
                    CourseInfo(5, "BEC401", "دارات الكترونية"),
                "BMA401" to
                    CourseInfo(5, "BMA401", "تحليل 1"),
                "BLA401" to
                    CourseInfo(5, "BLA401", "جبر خطي"),
                "BMA402" to
                    CourseInfo(5, "BMA402", "تحليل 2"),
                "BNA401" to
                    CourseInfo(5, "BNA401", "تحليل عددي"),
                "BSP501" to
                    CourseInfo(5, "BSP501", "معالجة إشارة"),
                "GMN401" to
                    CourseInfo(4, "GMN401", "أساسيات الإدارة"),
                "GAC501" to
                    CourseInfo(5, "GAC501", "المحاسبة"),
                "BTS501" to
                    CourseInfo(5, "BTS501", "نظم الاتصالات"),
                "BNT501" to
                    CourseInfo(
                        6,
                        "BNT501",
                        "الشبكات الحاسوبية 1"
                    ),
                "BPS601" to
                    CourseInfo(
                        6,
                        "BPS601",
                        "الاحتمالات والإحصاء"
                    ),
                "BCG601" to
                    CourseInfo(6, "BCG601", "البيانيات"),
                "BMM601" to
                    CourseInfo(
                        6,
                        "BMM601",
                        "نظم الوسائط المتعددة"
                    ),
                "BAS401" to
                    CourseInfo(5, "BAS401", "بنى جبرية"),
                "BLC401" to
                    CourseInfo(5, "BLC401", "دارات منطقية"),
                "BDM501" to
                    CourseInfo(
                        5,
                        "BDM501",
                        "الرياضيات المتقطعة"
                    ),
                "BCA501" to
                    CourseInfo(
                        6,
                        "BCA501",
                        "بنيان الحاسوب 1"
                    ),
                "BOSL501" to
                    CourseInfo(
                        4,
                        "BOSL501",
                        "مخبر نظم تشغيل 1"
                    ),
                "BOS501" to
                    CourseInfo(
                        4,
                        "BOS501",
                        "نظم التشغيل"
                    ),
                "BAU501" to
                    CourseInfo(
                        5,
                        "BAU501",
                        "اوتوماتات ولغات صورية"
                    ),
                "BCM601" to
                    CourseInfo(
                        6,
                        "BCM601",
                        "المترجمات"
                    ),
                "BPG401" to
                    CourseInfo(5, "BPG401", "برمجة 1"),
                "BPG402" to
                    CourseInfo(5, "BPG402", "برمجة 2"),
                "BWP401" to
                    CourseInfo(
                        5,
                        "BWP401",
                        "برمجة الويب 1"
                    ),
                "BDA501" to
                    CourseInfo(
                        6,
                        "BDA501",
                        "بنى المعطيات والخوارزميات"
                    ),
                "BWP501" to
                    CourseInfo(
                        5,
                        "BWP501",
                        "برمجة الويب 2"
                    ),
                "BDB501" to
                    CourseInfo(
                        4,
                        "BDB501",
                        "نظم قواعد البيانات 1"
                    ),
                "BDBL501" to
                    CourseInfo(
                        4,
                        "BDBL501",
                        "مخبر نظم قواعد بيانات 1"
                    ),
                "BMP601" to
                    CourseInfo(
                        6,
                        "BMP601",
                        "برمجة تطبيقات النقال"
                    ),
                "BID601" to
                    CourseInfo(
                        6,
                        "BID601",
                        "تحليل وتصميم نظم المعلومات"
                    ),
                "BIS601" to
                    CourseInfo(
                        6,
                        "BIS601",
                        "أمن نظم المعلومات"
                    ),
                "BPR601" to
                    CourseInfo(6, "BPR601", "مشروع 1"),
                "BPR602" to
                    CourseInfo(
                        10,
                        "BPR602",
                        "مشروع 2"
                    ),
                "BSM601" to
                    CourseInfo(
                        5,
                        "BSM601",
                        "النمذجة والمحاكاة والتحقق"
                    ),
                "BAI501" to
                    CourseInfo(
                        6,
                        "BAI501",
                        "الذكاء الاصطناعي"
                    ),
                "BIA601" to
                    CourseInfo(
                        5,
                        "BIA601",
                        "الخوارزميات الذكية"
                    ),
                "BPG601" to
                    CourseInfo(5, "BPG601", "برمجة 3"),
                "BSE601" to
                    CourseInfo(
                        6,
                        "BSE601",
                        "هندسة البرمجيات 1"
                    ),
                "GPM601" to
                    CourseInfo(
                        6,
                        "GPM601",
                        "إدارة المشاريع المعلوماتية"
                    ),
                "GET601" to
                    CourseInfo(
                        6,
                        "GET601",
                        "أخلاقيات المهنة والمجتمع"
                    ),
                "GEP601" to
                    CourseInfo(
                        4,
                        "GEP601",
                        "نظرية المعرفة وعلوم الحاسب"
                    ),
                "GEN301" to
                    CourseInfo(
                        1,
                        "GEN301",
                        "اللغة الإنجليزية 1"
                    ),
                "GEN401" to
                    CourseInfo(
                        1,
                        "GEN401",
                        "اللغة الإنجليزية 2"
                    ),
                "GEN501" to
                    CourseInfo(
                        1,
                        "GEN501",
                        "اللغة الإنجليزية 3"
                    ),
                "GEN502" to
                    CourseInfo(
                        1,
                        "GEN502",
                        "اللغة الإنجليزية 4"
                    ),
                "GEN601" to
                    CourseInfo(
                        1,
                        "GEN601",
                        "اللغة الإنجليزية 5"
                    )
            )
        )
        // Two syncers with modes 0 and 1 back syncCourses and syncLessons respectively.
        courseSyncManager = CourseSyncer(this, 0)
        lessonSyncManager = CourseSyncer(this, 1)

        apiClient = ApiClient(this)
        // A missing or mistyped view id throws at that lookup, which ends binding at that point
        // and shows an error toast.
        try {
            notificationBadge = findViewById(R.id.notificationBadge)
            btnNotifications = findViewById(R.id.btnNotifications)
            tvWelcome = findViewById(R.id.tvWelcome)
            tvSubtitle = findViewById(R.id.tvSubtitle)

            cardStatistics = findViewById(R.id.cardStatistics)
            newLessonsLayout = findViewById(R.id.layoutNewLessons)
            val newLessonsCountText: TextView =
                findViewById(R.id.tvNewLessonsCount)
            val activeCoursesLayout: LinearLayout =
                findViewById(R.id.layoutActiveCourses)
            activeCoursesCountText =
                findViewById(R.id.tvActiveCoursesCount)
            userProgressLayout = findViewById(R.id.layoutUserProgress)
            progressPercentageText = findViewById(R.id.tvProgressPercentage)
            // This is the activity-level progress fill; the fills inside course cards are separate
            // local views found in updateHomeContent.
            progressBarFill = findViewById(R.id.progressBarFill)
            progressText = findViewById(R.id.tvProgressText)
            layoutCoursesTitle = findViewById(R.id.layoutCoursesTitle)
            val coursesTitle: TextView =
                findViewById(R.id.tvCoursesTitle)
            tvCoursesCount = findViewById(R.id.tvCoursesCount)
            layoutCoursesList = findViewById(R.id.layoutCoursesList)
            cardNoCourses = findViewById(R.id.cardNoCourses)
            tvNoCoursesTitle = findViewById(R.id.tvNoCoursesTitle)
            tvNoCoursesMessage = findViewById(R.id.tvNoCoursesMessage)
            btnExploreCourses = findViewById(R.id.btnExploreCourses)

            btnUniversities = findViewById(R.id.btnUniversities)
            btnAIAssistant = findViewById(R.id.btnAIAssistant)
            btnNewCourses = findViewById(R.id.btnNewCourses)
            btnSettings = findViewById(R.id.btnSettings)

            loadingLayout = findViewById(R.id.loadingLayout)
            val loadingContainer: FrameLayout =
                findViewById(R.id.loadingContainer)
            val emptyStateText: TextView =
                findViewById(R.id.tvEmptyState)
            val scrollView: NestedScrollView =
                findViewById(R.id.scrollView)
        } catch (e: Exception) {
            showToast("خطأ في تهيئة الواجهة")
        }
        // Each menu button gets its own HomeMenuClickListener code, 2 through 7; codes 0 and 1 are
        // used by the notifications dialog.
        btnNotifications.setOnClickListener(
            HomeMenuClickListener(
                this,

                2
            )
        )
        btnExploreCourses.setOnClickListener(
            HomeMenuClickListener(
                this,
                3
            )
        )
        btnUniversities.setOnClickListener(
            HomeMenuClickListener(
                this,
                4
            )
        )
        btnAIAssistant.setOnClickListener(
            HomeMenuClickListener(
                this,
                5
            )
        )
        btnNewCourses.setOnClickListener(
            HomeMenuClickListener(
                this,
                6
            )
        )
        btnSettings.setOnClickListener(
            HomeMenuClickListener(
                this,
                7
            )
        )
        // The overlay is shown before the load starts; hideLoading is what removes it again.
        loadingLayout.visibility = View.VISIBLE
        // The Main dispatcher starts loadHomeData on the UI thread, but launch queues it, so
        // onCreate returns first.
        CoroutineScope(Dispatchers.Main).launch {
            loadHomeData()
        }
    }

    /**
     * A null token removes every pending callback and message on each handler, so no delayed
     * refresh or mark-as-read runs after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        refreshHandler.removeCallbacksAndMessages(null)
        removalHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stopping the refresh and the pending marks here means notifications are only marked read
     * after being on screen for the full delay while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        val runnable = pendingRefreshRunnable
        if (runnable != null) {
            refreshHandler.removeCallbacks(runnable)
            pendingRefreshRunnable = null
        }
        cancelPendingMarks()
    }

    /**
     * onResume also follows onCreate, so a first start launches loadHomeData twice.
     */
    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.Main).launch {
            loadHomeData()
        }
        // The launch above is queued rather than run inline, so anything loadHomeData sets is not
        // yet visible when this call runs.
        loadNotifications()
        val previous = pendingRefreshRunnable
        // Any earlier refresh is cancelled first so that only one is ever queued.
        if (previous != null) {
            refreshHandler.removeCallbacks(previous)
            pendingRefreshRunnable = null
        }
        // Schedules the next refresh in 30 seconds
        val runnable = f_2(16, this)
        pendingRefreshRunnable = runnable
        // The delay is 30000 ms; onPause removes this runnable if the activity leaves the
        // foreground first.
        refreshHandler.postDelayed(runnable, 30000L)
    }

    /**
     * Online, this requests the server list with a GET whose reply goes to HomeResponseHandler in
     * mode 2; offline, it falls back to the local copy.
     */
    fun loadNotifications() {
        if (currentUser == null) {
            return
        }

        val cm =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            cm.getNetworkCapabilities(cm.activeNetwork)
        if (capabilities == null ||
            (
                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                )
        ) {
            loadLocalNotifications()
            return
        }

        val requestParams =
            mapOf("user_id" to currentUser!!.userId)

        apiClient.get(
            "get_user_notifications.php",
            requestParams,
            HomeResponseHandler(
                this,

                2
            )
        )
    }

    /**
     * Reads stored notifications on the IO dispatcher through NotificationSyncJob, so this method
     * returns before any data is loaded.
     */
    fun loadLocalNotifications() {
        if (currentUser == null) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            NotificationSyncJob(this@HomeActivity).loadNotifications()
        }
    }

    /**
     * Builds and shows a fresh notifications dialog from the current list. A missing user gets a
     * toast, guests return silently, and any exception during building shows a short error toast
     * instead of the dialog.
     */
    fun showNotificationsDialog() {
        val user = currentUser
        if (user == null) {
            showToast("لم يتم تحميل بيانات المستخدم")
            return
        }
        if (user.userType == "guest") {
            return
        }
        try {
            val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_notifications, null)
            val builder = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)

            notificationsDialog = builder.create()
            notificationsDialog.window?.setBackgroundDrawableResource(R.drawable.dialog_background)
            // The window is sized to fractions of the screen: for example, 1080x2400 pixels gives
            // 972x1920.
            notificationsDialog.window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.9).toInt(),
                (resources.displayMetrics.heightPixels * 0.8).toInt(),
            )

            val notificationsTitle =
                dialogView.findViewById<TextView>(R.id.tvNotificationsTitle)
            val emptyText =
                dialogView.findViewById<TextView>(R.id.tvEmptyNotifications)
            val notificationsScrollView =
                dialogView.findViewById<ScrollView>(R.id.scrollViewNotifications)
            val notificationsContainer =
                dialogView.findViewById<LinearLayout>(R.id.listContainer)
            val closeButton =
                dialogView.findViewById<Button>(R.id.btnCloseNotifications)
            val btnMarkAllRead =
                dialogView.findViewById<ImageButton>(R.id.btnMarkAllRead)
            val progressIndicator =
                dialogView.findViewById<ProgressBar>(R.id.progressBarNotifications)

            val unreadCount =
                notifications.count { !it.isRead }
            notificationsTitle.text =
                "الإشعارات (${notifications.size})"

            // The mark-all button is shown only when at least one notification is unread, and it
            // uses listener code 0.
            if (unreadCount > 0) {
                btnMarkAllRead.visibility = View.VISIBLE
                btnMarkAllRead.setOnClickListener(HomeMenuClickListener(this,0))
            } else {
                btnMarkAllRead.visibility = View.GONE
            }

            // The spinner is hidden in both branches, because the list is already in memory when
            // the dialog opens.
            if (notifications.isEmpty()) {
                emptyText.visibility = View.VISIBLE
                emptyText.text = "لا توجد إشعارات"
                notificationsScrollView.visibility = View.GONE
                progressIndicator.visibility = View.GONE
            } else {
                emptyText.visibility = View.GONE
                notificationsScrollView.visibility = View.VISIBLE
                progressIndicator.visibility = View.GONE

                // Clearing first keeps rows from doubling if this container already has children.
                notificationsContainer.removeAllViews()

                // Building a row for an unread notification also starts its mark-as-read timer, so
                // opening the dialog is what sets those timers.
                for (notification in notifications) {
                    notificationsContainer.addView(
                        buildNotificationView(
                            notification,
                        ),
                    )

                    // Dividers go only between rows: with three notifications, dividers follow the
                    // first and second. The one-pixel height and the margins are raw pixels.
                    if (notifications.indexOf(notification) < notifications.size - 1) {
                        val divider = View(this)
                        val dividerParams =
                            LinearLayout.LayoutParams(-1, 1)
                        dividerParams.setMargins(16, 8, 16, 8)
                        divider.layoutParams = dividerParams
                        divider.setBackgroundColor(
                            resources.getColor(
                                R.color.outline_variant,
                            ),
                        )
                        notificationsContainer.addView(divider)
                    }
                }
            }

            // The close button uses listener code 1.
            closeButton.setOnClickListener(HomeMenuClickListener(this, 1))

            // Dismissal is handled by DialogDismissListener with NO_FLAG.
            notificationsDialog.setOnDismissListener(
                DialogDismissListener(
                    this,

                    NO_FLAG
                )
            )

            notificationsDialog.show()
        } catch (e: Exception) {
            Toast.makeText(
                this,
                "خطأ في عرض الإشعارات",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * Inflates one notification row and fills in its title, message, relative time, icon and read
     * styling. For an unread item it also schedules a mark-as-read after 1500 ms and attaches the
     * expand toggle, so calling it has side effects beyond returning the view.
     */
    fun buildNotificationView(
        notification: NotificationItem,
    ): View {
        val itemView: View = LayoutInflater.from(this).inflate(R.layout.item_notification, null)

        val cardNotification: CardView = itemView.findViewById(R.id.cardNotification)
        val title =
            itemView.findViewById<TextView>(R.id.tvNotificationTitle)
        val message: TextView =
            itemView.findViewById(R.id.tvNotificationMessage)
        // The full-message text and the icon are looked up as nullable and used with safe calls,
        // so the row still builds if the layout lacks them.
        val fullMessage: TextView? = itemView.findViewById(R.id.tvNotificationFullMessage)
        val timeText: TextView =
            itemView.findViewById(R.id.tvNotificationTime)
        val unreadIndicator = itemView.findViewById<View>(R.id.unreadIndicator)
        val notificationIcon: ImageView? = itemView.findViewById(R.id.ivNotificationIcon)

        val titleText: String = notification.title
        val messageText: String = notification.message
        val isRead: Boolean = notification.isRead

        title.text = titleText
        message.text = messageText
        fullMessage?.text = messageText
        val createdAt: String = notification.createdAt
        var timeAgo = ""

        // An empty timestamp leaves the time text blank; a parse failure is swallowed and also
        // leaves it blank.
        if (createdAt.isNotEmpty()) {
            try {
                // The timestamp is parsed in the device's default time zone, in the fixed form
                // year-month-day hour:minute:second.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val createdTime = sdf.parse(createdAt)
                val now: Long = System.currentTimeMillis()
                val diffMs = now - createdTime.time

                // Thresholds are 1 minute, 1 hour, 1 day and 7 days, with integer division.
                // Example: 9,000,000 ms is 9,000,000 / 3,600,000 = 2 hours. A future timestamp
                // gives a negative difference and falls into the first branch.
                when {
                    diffMs < 60000 -> timeAgo = "الآن"

                    diffMs < 3600000 ->
                        timeAgo =
                            "منذ ${diffMs / 60000} دقيقة"

                    diffMs < 86400000 ->
                        timeAgo =
                            "منذ ${diffMs / 3600000} ساعة"

                    diffMs < 604800000 ->
                        timeAgo =
                            "منذ ${diffMs / 86400000} يوم"

                    else -> {
                        // For items 7 days old or older, the date is shown as day/month/year; +1
                        // is needed because Calendar months start at 0.
                        val cal = Calendar.getInstance()
                        cal.time =
                            createdTime
                        timeAgo =
                            "${cal[Calendar.DAY_OF_MONTH]}/${cal[Calendar.MONTH] + 1}/" +
                            "${cal[Calendar.YEAR]}"
                    }
                }
            } catch (_: Exception) {
            }
        }
        timeText.text = timeAgo

        fullMessage?.visibility = View.GONE

        if (notificationIcon != null) {
            val iconRes: Int
            val type: String = notification.type

            // The first matching branch wins. The title is checked first, then the type by
            // case-insensitive substring, so "ADMIN_PAYMENT" gets the admin icon rather than the
            // payment icon, and anything unmatched gets the generic icon.
            iconRes =
                when {
                    titleText.contains(
                        "التسجيل",
                        true
                    ) ->
                        R.drawable.ic_payment_success
                    type.contains("COURSE", true) ->
                        R.drawable
                            .ic_course
                    type.contains("ADMIN", true) -> R.drawable
                        .ic_admin_profile
                    type.contains("WELCOME", true) ->
                        R.drawable
                            .ic_favorite
                    type.contains("ACHIEVEMENT", true) ->
                        R.drawable
                            .ic_achievement
                    type.contains("ENROLLMENT", true) ->
                        R.drawable
                            .ic_course
                    type.contains("PAYMENT", true) ->
                        R.drawable
                            .ic_payment
                    type.contains("سؤال", true) ->
                        R.drawable
                            .ic_question

                    type.contains("WARNING", true) ->
                        R.drawable
                            .ic_warning
                    else -> R.drawable.ic_notification
                }

            notificationIcon.setImageResource(iconRes)
        }

        // Read rows use the surface colour and hide the dot; unread rows use surface_variant and
        // show it.
        if (isRead) {
            unreadIndicator?.visibility = View.GONE
            cardNotification.setCardBackgroundColor(
                resources.getColor(
                    R.color.surface,
                ),
            )
        } else {
            unreadIndicator?.visibility = View.VISIBLE
            cardNotification.setCardBackgroundColor(
                resources.getColor(
                    R.color.surface_variant,
                ),
            )

            if (!isRead) {
                val nid = notification.id
                // Removing and cancelling any earlier timer for this id keeps a rebuilt dialog
                // from queuing two marks for one notification.
                val prevRunnable =
                    pendingMarkRunnables.remove(nid)
                if (prevRunnable != null) {
                    removalHandler.removeCallbacks(
                        prevRunnable,
                    )
                }
                // Marks the notification as read once it has been shown for 1.5 seconds
                val markRunnable =
                    MarkReadRunnable(
                        nid,
                        this,
                        itemView
                    )
                // Storing the runnable lets cancelPendingMarks find and cancel it when the
                // activity pauses.
                pendingMarkRunnables[nid] =
                    markRunnable
                removalHandler.postDelayed(
                    markRunnable,
                    1500,
                )
            }
        }

        val expandButton =
            itemView.findViewById<ImageButton>(R.id.btnMarkAsRead)
        // This button's visibility is fixed from isRead at build time; it is shown only for unread
        // rows.
        if (!isRead && expandButton != null) {
            expandButton.visibility = View.VISIBLE
            expandButton.setOnClickListener(
                EmptyClickListener(),
            )
        } else {
            expandButton?.visibility = View.GONE
        }

        // Each row gets its own flag, starting false, shared with its click listener, so rows
        // expand and collapse independently.
        val isExpanded = Ref.BooleanRef()
        cardNotification.setOnClickListener(
            ExpandToggleClickListener(
                fullMessage,
                this,
                notification,

                isExpanded,
                message,
                unreadIndicator,
                cardNotification,
                expandButton
            ),
        )

        return itemView
    }

    /**
     * Asks the server to create a notification for userId. It returns silently when offline, and
     * the response goes to the same MultiActionHandler code, 6, used by markNotificationRead.
     */
    fun createNotification(
        userId: String,
        notificationType: String,
        title: String,
        message: String,
        data: MutableMap<String, Any>,
    ) {
        val cm =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork =
            cm
                .activeNetwork
        val capabilities =
            cm.getNetworkCapabilities(activeNetwork)
        if (capabilities == null ||
            (
                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                )
        ) {
            return
        }

        // The extra data map is sent as one JSON string because the request parameters must all be
        // strings.
        val dataJson = JSONObject(data).toString()
        val params: Map<String, String> =
            mapOf(

                "user_id" to
                    userId,
                "type" to
                    notificationType,
                "title" to title,
                "message" to
                    message,
                "data" to dataJson,
            )
        apiClient.post(
            "create_notification.php",
            params,
            MultiActionHandler(
                6,
            ),
        )
    }

    /**
     * Every call gets an error prefix and the long duration, so it is meant only for failure
     * messages.
     */
    fun showToast(message: String) {
        Toast.makeText(this, "❌ $message", Toast.LENGTH_LONG).show()
    }

    /**
     * Called from onPause: it cancels every queued mark-as-read, then empties the map so stale
     * entries are not cancelled again later.
     */
    fun cancelPendingMarks() {
        for (entry in pendingMarkRunnables.entries) {
            removalHandler.removeCallbacks(
                entry.value,
            )
        }
        pendingMarkRunnables.clear()
    }

    /**
     * Opens CoursesActivity with the user's id and name as extras; without a loaded user it only
     * shows a toast.
     */
    fun openCourses() {
        val user = currentUser
        if (user != null) {
            val intent = Intent(this, CoursesActivity::class.java)
            intent.putExtra("user_id", user.userId)
            intent.putExtra("username", user.username)
            startActivity(intent)
        } else {
            showToast("لم يتم تحديد المستخدم")
        }
    }

    /**
     * Swaps the course list and its title for the empty-state card and sets its texts each time,
     * so the card looks the same whichever path led here.
     */
    fun showNoCourses() {
        layoutCoursesTitle.visibility = View.GONE
        layoutCoursesList.visibility = View.GONE
        cardNoCourses.visibility = View.VISIBLE
        tvNoCoursesTitle.text = "لا توجد دورات مسجلة"
        tvNoCoursesMessage.text = "يمكنك استكشاف الدورات المتاحة والتسجيل فيها"
        btnExploreCourses.text = "استكشاف الدورات"
    }

    /**
     * The remember checkbox is hidden, so this dialog offers no remember option. The positive
     * button passes both fields to DialogButtonListener with mode 2, and cancel has no listener
     * beyond the dialog's default dismiss.
     */
    fun showLoginDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_svu_login, null)

        val usernameField =
            dialogView.findViewById<EditText>(R.id.etSvuUsername)
        val passwordField =
            dialogView.findViewById<EditText>(R.id.etSvuPassword)
        val rememberCheckBox = dialogView.findViewById<CheckBox>(R.id.cbRememberLogin)
        rememberCheckBox.visibility = View.GONE

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        builder.setTitle("تسجيل الدخول إلى SVU")
        builder.setPositiveButton(
            "تسجيل الدخول",
            DialogButtonListener(
                usernameField,
                passwordField,
                this,

                2
            )
        )
        builder.setNegativeButton("إلغاء", null)
        builder.show()
    }

    /**
     * The array order fixes the item indices 0 to 3 that the dialog passes to
     * HomeMenuClickListener2 when an item is tapped, so reordering the entries changes which
     * action each one triggers.
     */
    fun showUniversityMenu() {
        val options = arrayOf<CharSequence>(
            "الامتحانات",
            "جدول المحاضرات",
            "حول SVU",
            "بياناتي الجامعية",
        )

        val builder =
            AlertDialog.Builder(this)
                .setTitle("جامعة SVU")
        builder.setItems(
            options,
            HomeMenuClickListener2(this, NO_FLAG)
        )
        builder.setNegativeButton("إلغاء", null)
        builder.show()
    }
}
