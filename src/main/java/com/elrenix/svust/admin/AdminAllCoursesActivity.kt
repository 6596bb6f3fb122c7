/*
 * Admin screen that loads every course once from get_all_courses.php and narrows the list by
 * category card and search text. allCourses holds the full set. filterCourses rebuilds
 * filteredCourses from it, hands the new list to the ItemAdapter and lets updateCoursesState
 * refresh the count and empty message. selectCategory only records the choice and recolors the
 * five cards, so refiltering is a separate call to filterCourses. Clicks and text changes go
 * through AdminCoursesClickListener and ListFilterWatcher, each built with this activity and an
 * index.
 */
package com.elrenix.svust.admin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import app.login.BaseActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.admin.ui.ItemAdapter
import app.admin.ui2.AdminCoursesClickListener
import app.admin.ui2.AdminActionHandler
import app.admin.ui2.Course
import app.admin.ui2.ListFilterWatcher
import app.course.AdminApiClient
import app.course.ApiResponseHandler
import app.audio.AudioSession
import com.elrenix.svust.R
import java.util.ArrayList
import app.tasks.DispatchRunnable

class AdminAllCoursesActivity : BaseActivity() {

    lateinit var backButton: ImageButton
    lateinit var searchInput: EditText
    lateinit var coursesList: RecyclerView
    lateinit var adapter: ItemAdapter
    lateinit var coursesCountView: TextView
    lateinit var emptyView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var repository: AdminApiClient

    // ربط بطاقات الأقسام
    lateinit var allCategoryCard: CardView

    lateinit var itCategoryCard: CardView

    lateinit var appliedCategoryCard: CardView

    lateinit var mechanicsCategoryCard: CardView

    lateinit var instituteCategoryCard: CardView

    // متغيرات لتخزين الدورات
    @JvmField
    val allCourses = ArrayList<Course>()

    /**
     * Subset currently on screen, read by filterCourses from allCourses above. Since allCourses is
     * a val it is never replaced, while this reference is replaced with a new list on every filter
     * pass.
     */
    @JvmField
    var filteredCourses: MutableList<Course> = ArrayList<Course>()

    // الحالة الحالية
    var selectedCategory = "all";

    /**
     * A handler bound to the main looper runs posted work on the UI thread, where the views of
     * this screen may be touched.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_admin_all_courses)

        repository = AdminApiClient(this)

        // ربط العناصر
        searchInput = findViewById(R.id.etSearch)
        backButton = findViewById(R.id.btnBack)
        allCategoryCard = findViewById(R.id.categoryAll)
        itCategoryCard = findViewById(R.id.categoryIt)
        appliedCategoryCard = findViewById(R.id.categoryApplied)
        mechanicsCategoryCard = findViewById(R.id.categoryMechanics)
        instituteCategoryCard = findViewById(R.id.categoryInstitute)
        coursesList = findViewById(R.id.coursesRecyclerView)
        coursesCountView = findViewById(R.id.tvCoursesCount)
        emptyView = findViewById(R.id.tvEmptyCourses)
        progressBar = findViewById(R.id.progressBar)

        // Must come after the five cards are bound because it reads their child views. It can run
        // before the adapter exists because it never touches the list.
        selectCategory("all")

        // زر العودة
        backButton.setOnClickListener(AdminCoursesClickListener(this, 0));


        searchInput.addTextChangedListener(ListFilterWatcher(this, 0));

        allCategoryCard.setOnClickListener(AdminCoursesClickListener(this, 1));
        itCategoryCard.setOnClickListener(AdminCoursesClickListener(this, 2));
        appliedCategoryCard.setOnClickListener(AdminCoursesClickListener(this, 3));
        mechanicsCategoryCard.setOnClickListener(AdminCoursesClickListener(this, 4));
        instituteCategoryCard.setOnClickListener(AdminCoursesClickListener(this, 5));

        // إعداد RecyclerView
        adapter = ItemAdapter(
            this,
            filteredCourses,
            AdminActionHandler(this, 0)
        );
        // The adapter receives filteredCourses while it is still the empty list created with the
        // field, so the list starts empty.
        coursesList.layoutManager = LinearLayoutManager(this)
        coursesList.adapter = adapter

        // تحميل الدورات
        progressBar.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        val handler = AudioSession(10, this)
        // progressBar is made visible and emptyView hidden just before this asynchronous post, so
        // the screen shows loading instead of the empty-list message while the request is pending.
        repository.client.post("get_all_courses.php", mutableMapOf(), ApiResponseHandler(repository, handler, 0))
    }


    /**
     * A course passes only when it matches both the selected category and the search text.
     * Categories are compared through categoryLabels, so codes and labels agree. Example: with the
     * IT label selected, a course whose category is "it" maps to that label and passes, while a
     * category missing from the map is compared as-is. The search is case-insensitive over title,
     * teacher name and category label, and an empty query matches every course.
     */
    fun filterCourses() {
        val query = searchInput.text.toString().lowercase()

        filteredCourses = allCourses.filter { course ->
            val matchesCategory = selectedCategory == "all" ||
                    (categoryLabels[course.category] ?: course.category) == selectedCategory

            val matchesSearch = query.isEmpty() || listOf(
                course.title,
                course.teacherName,
                categoryLabels[course.category] ?: course.category
            ).any { text ->
                text.lowercase().contains(query)
            }

            matchesCategory && matchesSearch
        } as MutableList<Course>

        // filter produced a new list, so the adapter's items must be reassigned before
        // notifyDataSetChanged; notifying alone would redraw the previous list.
        adapter.items = filteredCourses
        adapter.notifyDataSetChanged()

        updateCoursesState()
    }

    /**
     * The matching card gets its own color with a white label and icon, and the others get surface
     * colors. Each card must hold a LinearLayout whose child 0 is an ImageView and child 1 a
     * TextView, or the casts throw ClassCastException. The keys are the label values of
     * categoryLabels, which is what filterCourses compares selectedCategory against.
     */
    fun selectCategory(category: String) {
        selectedCategory = category

        val pairs = listOf(
            allCategoryCard to "all",
            itCategoryCard to "المعلوماتية",
            appliedCategoryCard to "الكلية التطبيقية",
            mechanicsCategoryCard to "المكنيك العام",
            instituteCategoryCard to "المعهد الحاسوبي"
        )

        pairs.forEach { (card, key) ->
            if (key == category) {
                val colorRes = when (key) {
                    "all" -> R.color.admin_primary
                    "المعلوماتية" -> R.color.it_color
                    "الكلية التطبيقية" -> R.color.applied_color
                    "المكنيك العام" -> R.color.mechanics_color
                    "المعهد الحاسوبي" -> R.color.institute_color
                    else -> R.color.admin_primary
                }
                card.setCardBackgroundColor(getColor(colorRes))
                val linear = card.getChildAt(0) as LinearLayout
                (linear.getChildAt(1) as TextView).setTextColor(getColor(R.color.white))
                (linear.getChildAt(0) as ImageView).setColorFilter(getColor(R.color.white))
            } else {
                card.setCardBackgroundColor(getColor(R.color.surface))
                val linear = card.getChildAt(0) as LinearLayout
                (linear.getChildAt(1) as TextView).setTextColor(getColor(R.color.on_surface_variant))
                (linear.getChildAt(0) as ImageView).setColorFilter(getColor(R.color.on_surface_variant))
            }
        }
    }

    /**
     * Empty message priority: a selected category beats search text, so with a category chosen and
     * a query typed the category message is shown.
     */
    fun updateCoursesState() {
        coursesCountView.text = "${filteredCourses.size} دورة"
        if (filteredCourses.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            emptyView.text = when {
                selectedCategory != "all" -> "لا توجد دورات في قسم $selectedCategory"
                searchInput.text.isNotEmpty() -> "لا توجد دورات تطابق البحث: '${searchInput.text}'"
                else -> "لا توجد دورات متاحة حالياً"
            }
        } else {
            emptyView.visibility = View.GONE
        }
    }


    companion object {

        const val DEFAULT_INDEX = 0
    }



    /**
     * Created during construction with this activity, before onCreate has bound any view.
     */
    @JvmField
    val refreshAction =
        DispatchRunnable(
            21,
            this
        )

    @JvmField
    val delayHandler = Handler(Looper.getMainLooper())


    /**
     * Maps both the short codes and the labels to the label, so a course stored either way
     * normalises to the same text. As a property initializer, it is set during construction,
     * before onCreate can trigger any filtering.
     */
    val categoryLabels = mapOf(
        "it" to "المعلوماتية",
        "applied" to "الكلية التطبيقية",
        "mechanics" to "المكنيك العام",
        "institute" to "المعهد الحاسوبي",
        "المعلوماتية" to "المعلوماتية",
        "الكلية التطبيقية" to "الكلية التطبيقية",
        "المكنيك العام" to "المكنيك العام",
        "المعهد الحاسوبي" to "المعهد الحاسوبي"
    )

}
