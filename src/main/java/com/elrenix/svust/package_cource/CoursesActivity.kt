/*
 * Shows a searchable list of course cards that can be filtered by category. onCreate finds the
 * views, builds one chip for each entry of the fixed category list plus an "all" chip, selects
 * "all", and then starts a background load through LessonDatabaseTask. allCourses is the source
 * list and filteredCourses is the subset currently shown. Both a chip tap and each search edit end
 * in filterCourses, which rebuilds filteredCourses and calls renderCourses to redraw every card.
 * The loading panel stays visible and the course list stays hidden until showCourses swaps them,
 * and onDestroy cancels a load that is still running.
 */
package com.elrenix.svust.package_cource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.login.BaseActivity
import com.elrenix.svust.R
import app.course.ProfitClickHandler
import app.database.DatabaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.course2.LessonDatabaseTask
import app.model2.Course
import androidx.activity.enableEdgeToEdge
import app.database.DatabaseHolder

class  CoursesActivity : BaseActivity() {
    
    private lateinit var btnBack: ImageButton
    private lateinit var etSearch: EditText
    private lateinit var tvCoursesCount: TextView
    private lateinit var loadingLayout_courses: LinearLayout
    private lateinit var coursesContainer: LinearLayout
    private lateinit var iconSearch: ImageView
    private lateinit var searchCard: CardView

    /**
     * These labels also serve as chip tags and as keys of branchColors and branchIcons, so a label
     * must be spelled the same in all three places for its chip to get its own icon and color.
     */
    private val categories = listOf("تقنية المعلومات", "تقانة الاتصالات", "المعلومات والبرمجيات", "الإعلام والاتصال", "علوم الإدارة", "المعلوماتية", "إدارة الموارد البشرية", "الإدارة السياحية", "الحقوق", "معهد الحاسوب", "معهد ادارة الأعمال", "المعهد الفندقي")
    
    private lateinit var categoriesHorizontalLayout: LinearLayout

    /**
     * Holds the background load so onDestroy can cancel it.
     */
    private var loadJob: Job? = null

    /**
     * Public so that code holding the activity reference can read and fill these lists.
     * filterCourses clears filteredCourses and rebuilds it from allCourses on every call, so
     * allCourses is the only list whose contents persist.
     */
    val allCourses = mutableListOf<Course>()
    val filteredCourses = mutableListOf<Course>()
    /**
     * "all" means no category filter. Every other value is compared case-insensitively against
     * each course's category.
     */
    private var selectedCategory: String = "all"

    /**
     * A label with no entry here falls back to R.color.primary wherever it is looked up.
     */
    private val branchColors = mapOf(
        "all" to R.color.primary,
        "تقنية المعلومات" to R.color.it_color,
        "تقانة الاتصالات" to R.color.communication_color,
        "المعلومات والبرمجيات" to R.color.computer_science_color,
        "الإعلام والاتصال" to R.color.media_color,
        "علوم الإدارة" to R.color.management_color,
        "المعلوماتية" to R.color.informatics_color,
        "إدارة الموارد البشرية" to R.color.hr_color,
        "الإدارة السياحية" to R.color.tourism_color,
        "الحقوق" to R.color.law_color,
        "معهد الحاسوب" to R.color.institute_color,
        "معهد ادارة الأعمال" to R.color.business_color,
        "المعهد الفندقي" to R.color.hotel_color
    )

    /**
     * A label with no entry here falls back to R.drawable.ic_favorite in both setupCategories and
     * renderCourses.
     */
    private val branchIcons = mapOf(
        "all" to R.drawable.ic_all_courses,
        "تقنية المعلومات" to R.drawable.ic_computer,
        "تقانة الاتصالات" to R.drawable.ic_communication,
        "المعلومات والبرمجيات" to R.drawable.ic_programming,
        "الإعلام والاتصال" to R.drawable.ic_media,
        "علوم الإدارة" to R.drawable.ic_management,
        "المعلوماتية" to R.drawable.ic_computer,
        "إدارة الموارد البشرية" to R.drawable.ic_hr,
        "الإدارة السياحية" to R.drawable.ic_tourism,
        "الحقوق" to R.drawable.ic_law,
        "معهد الحاسوب" to R.drawable.ic_institute,
        "معهد ادارة الأعمال" to R.drawable.ic_business,
        "المعهد الفندقي" to R.drawable.ic_hotel
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_courses)

        // Create the shared database helper on first use
        if (DatabaseHolder.dbHelper == null) {
            // Only the first activity to find the holder empty creates the helper, and later
            // activities reuse that instance.
            DatabaseHolder.dbHelper = DatabaseHelper(applicationContext, "EduAppDB.db", null, 8, 1)
        }

        // All lateinit views must be assigned before setupListeners, setupCategories and
        // selectCategory read them, so this call has to come first.
        initExternalViews()

        setupListeners()
        setupCategories()
        
        // Auto-select "all" to highlight properly
        selectCategory("all")

        // The load starts last. At this point allCourses is still empty, so the render triggered
        // by selectCategory shows the empty-state text, and that text sits in a container that is
        // still hidden.
        loadCours()
    }

    private fun initExternalViews() {
        btnBack = findViewById(R.id.btnBack)
        etSearch = findViewById(R.id.etSearch)
        iconSearch = findViewById(R.id.iconSearch)
        searchCard = findViewById(R.id.searchCard)
        tvCoursesCount = findViewById(R.id.tvCoursesCount)
        coursesContainer = findViewById(R.id.coursesContainer)
        loadingLayout_courses = findViewById(R.id.loadingLayout_courses)

        // Dynamically reference the inside of the horizontal scroll view
        val scrollContainer = findViewById<LinearLayout>(R.id.categoriesContainer)
        // The layout must nest a HorizontalScrollView as the first child of categoriesContainer,
        // with a LinearLayout as its first child. Any other structure makes these casts throw
        // ClassCastException.
        val scrollView = scrollContainer.getChildAt(0) as HorizontalScrollView
        categoriesHorizontalLayout = scrollView.getChildAt(0) as LinearLayout
        
        // Hide the explicitly statically coded category cards in the XML
        findViewById<CardView>(R.id.categoryAll).visibility = View.GONE
        findViewById<CardView>(R.id.categoryIt).visibility = View.GONE
        findViewById<CardView>(R.id.categoryApplied).visibility = View.GONE
        findViewById<CardView>(R.id.categoryMechanics).visibility = View.GONE
        findViewById<CardView>(R.id.categoryInstitute).visibility = View.GONE
    }
    
    private fun setupCategories() {
        // Clearing first means a repeated call does not add a second row of chips.
        categoriesHorizontalLayout.removeAllViews()

        // The "all" chip is added first, so it always sits at the start of the row.
        val allCard = createCategoryCard(R.drawable.ic_all_courses, "all", "كافة الدورات")
        categoriesHorizontalLayout.addView(allCard)

        categories.forEach { category ->
            val stringItems = category
            val courseIcon = branchIcons[category] ?: R.drawable.ic_favorite
            val colorRes = branchColors[category] ?: R.color.primary
            
            val card = createCategoryCard(courseIcon, category, stringItems)
            categoriesHorizontalLayout.addView(card)
        }
    }
    
    private fun createCategoryCard(iconRes: Int, tag: String, text: String): CardView {
        val inflater = LayoutInflater.from(this)
        // The card is inflated without a parent, so it gets no layout params from its XML root,
        // and the params are set by hand below.
        val cardView = inflater.inflate(R.layout.category_card_item, null) as CardView

        // selectCategory later reads this String tag to find the selected card, and uses the same
        // value as the filter.
        cardView.tag = tag
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginEnd = dp(8)
        cardView.layoutParams = layoutParams

        // This assumes category_card_item has a LinearLayout as its first child, with the
        // ImageView at index 0 and the TextView at index 1. selectCategory relies on the same
        // order.
        val contentLayout = cardView.getChildAt(0) as LinearLayout
        val icon = contentLayout.getChildAt(0) as ImageView
        val textView = contentLayout.getChildAt(1) as TextView

        icon.setImageResource(iconRes)
        textView.text = text

        cardView.setOnClickListener { selectCategory(tag) }
        return cardView
    }

    
    /**
     * Restyles every chip, tints the search bar and then refilters, so a category change is
     * applied together with whatever search text is already typed.
     */
    fun selectCategory(tag: String) {
        selectedCategory = tag

        // Update UI for all category cards dynamically
        for (i in 0 until categoriesHorizontalLayout.childCount) {
            // Every child of the row must be a CardView with a String tag. setupCategories adds
            // only such cards.
            val card = categoriesHorizontalLayout.getChildAt(i) as CardView
            val cardTag = card.tag as String

            val isSelected = cardTag == tag
            val contentLayout = card.getChildAt(0) as LinearLayout
            val icon = contentLayout.getChildAt(0) as ImageView
            val textView = contentLayout.getChildAt(1) as TextView

            if (isSelected) {
                // For example, tapping a chip whose label is missing from branchColors still gives
                // that chip and the search bar the primary color.
                val color = if (tag == "all") R.color.primary else (branchColors[cardTag] ?: R.color.primary)
                card.setCardBackgroundColor(getColor(color))
                textView.setTextColor(getColor(R.color.white))
                icon.setColorFilter(getColor(R.color.white))
            } else {
                card.setCardBackgroundColor(getColor(R.color.surface))
                textView.setTextColor(getColor(R.color.on_surface_variant))
                icon.setColorFilter(getColor(R.color.on_surface_variant))
            }
        }
        
        // Update search bar color for the selected category
        val colorRes = if (tag == "all") R.color.primary else (branchColors[tag] ?: R.color.primary)
        searchCard.setCardBackgroundColor(getColor(colorRes))

        // Update back button and search icon
        btnBack.setColorFilter(getColor(R.color.white))
        iconSearch.setColorFilter(getColor(R.color.white))

        etSearch.setTextColor(getColor(R.color.white))
        etSearch.setHintTextColor(getColor(R.color.white_80))
        
        // Refilters with the current search text for the new category.
        filterCourses(etSearch.text.toString())
    }
    
    private fun setupListeners() {
        // Each edit rebuilds the whole list, because afterTextChanged calls filterCourses with the
        // full current text.
        btnBack.setOnClickListener { finish() }

        etSearch.addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                filterCourses(s.toString())
            }
        })
        val context = this@CoursesActivity
        // The screen starts out showing the loading panel with the list hidden. Only showCourses
        // reverses this.
        context.loadingLayout_courses.visibility =
            View.VISIBLE
        context.coursesContainer.visibility =
            View.GONE
        
    }
    
    fun filterCourses(query: String) {
        filteredCourses.clear()

        for (course in allCourses) {
            // A null category becomes empty text, so such a course passes only the "all" filter
            // and is never matched by a search on category.
            val courseCategory = course.category ?: ""

            val matchesCategory = if (selectedCategory == "all") {
                true
            } else {
                courseCategory.equals(selectedCategory, ignoreCase = true)
            }
            
            // An empty query matches everything. Otherwise one case-insensitive substring hit in
            // the title, teacherId, description or category is enough. For example, the query
            // "net" matches a title "Networks" even when the other fields are null.
            val matchesSearch = if (query.isEmpty()) {
                true
            } else {
                course.title.contains(query, ignoreCase = true) || 
                        (course.teacherId?: "").contains(query, ignoreCase = true) ||
                        (course.description?:"").contains(query, ignoreCase = true) ||
                        courseCategory.contains(query, ignoreCase = true)
            }
            
            if (matchesCategory && matchesSearch) {
                filteredCourses.add(course)
            }
        }
        
        renderCourses()
    }
    
    /**
     * Uses the current filteredCourses as is and filters nothing itself, so callers should go
     * through filterCourses after either list changes.
     */
    fun renderCourses()
    {
        tvCoursesCount.text = filteredCourses.size.toString() + " دورات"
        // Removing all children also drops an earlier empty-state message, so that message never
        // stays on screen next to cards.
        coursesContainer.removeAllViews()

        if (filteredCourses.isEmpty()) {
            showEmptyState()
            return
        }

        for (course in filteredCourses) {
            val cardView =
                LayoutInflater.from(this).inflate(R.layout.course_card_item, coursesContainer, false) as androidx.cardview.widget.CardView

            val title = course.title
            val rating = course.rating

            cardView.findViewById<TextView>(R.id.tvCourseTitle).text = title

            val teacherText = course.teacherId ?: "أستاذ غير محدد"
            cardView.findViewById<TextView>(R.id.tvCourseTeacher).text = teacherText

            // Rating
            cardView.findViewById<TextView>(R.id.tvCourseRating).text = String.format(java.util.Locale.getDefault(), "%.1f", rating)

            // Price handling
            val priceText = if (course.isFree) {
                "مجاني"
            } else {
                val formatter = java.text.NumberFormat.getNumberInstance(java.util.Locale.getDefault())
                // The price is truncated to a whole number and then grouped for the device locale.
                // For example, 25000.9 becomes "25,000" in an English locale.
                formatter.format(course.price.toLong()) + " ل.س"
            }

            cardView.findViewById<TextView>(R.id.tvCoursePrice).text = priceText

            val starsContainer = cardView.findViewById<LinearLayout>(R.id.starsContainer)
            starsContainer.removeAllViews()

            // Rating 3.7 gives fullStars 3. Its fraction 0.7 is at least 0.5, so one half star is
            // added, and emptyStars is 5 - 3 - 1 = 1, for five icons in total.
            val fullStars = rating.toInt()
            val hasHalfStar = (rating - fullStars) >= 0.5
            val emptyStars = 5 - fullStars - if (hasHalfStar) 1 else 0

            for (i in 0 until fullStars) {
                val star = android.widget.ImageView(this)
                val params = android.widget.LinearLayout.LayoutParams(dp(16), dp(16))
                // Every star gets a 2dp end gap except a fifth full star and the last empty star,
                // so the final icon in the row has no trailing gap.
                if (i < 4) params.marginEnd = dp(2)
                star.layoutParams = params
                star.setImageResource(R.drawable.ic_star_filled)
                star.setColorFilter(getColor(R.color.warning))
                starsContainer.addView(star)
            }

            if (hasHalfStar) {
                val star = android.widget.ImageView(this)
                val params = android.widget.LinearLayout.LayoutParams(dp(16), dp(16))
                params.marginEnd = dp(2)
                star.layoutParams = params
                star.setImageResource(R.drawable.ic_star_half)
                star.setColorFilter(getColor(R.color.warning))
                starsContainer.addView(star)
            }

            for (i in 0 until emptyStars) {
                val star = android.widget.ImageView(this)
                val params = android.widget.LinearLayout.LayoutParams(dp(16), dp(16))
                if (i < emptyStars - 1) params.marginEnd = dp(2)
                star.layoutParams = params
                star.setImageResource(R.drawable.ic_star_outline)
                star.setColorFilter(getColor(R.color.outline))
                starsContainer.addView(star)
            }

            // Branch handling
            val categoryName = course.category ?: "أخرى"
            val badgeIcon = branchIcons[categoryName] ?: R.drawable.ic_favorite

            val branchBox = cardView.findViewById<LinearLayout>(R.id.branchContainer)
            val branchColorRes = branchColors[categoryName] ?: R.color.primary
            // mutate() gives this card its own drawable state, so tinting one badge does not
            // recolor badges on other cards loaded from the same resource.
            val dynamicBadgeDrawable = getDrawable(R.drawable.bg_branch_default)?.mutate()
            dynamicBadgeDrawable?.setTint(getColor(branchColorRes))
            branchBox.background = dynamicBadgeDrawable

            branchBox.findViewById<android.widget.ImageView>(R.id.imgBranchIcon).apply {
                setImageResource(badgeIcon)
                setColorFilter(getColor(R.color.white))
            }
            branchBox.findViewById<TextView>(R.id.tvBranch).apply {
                text = categoryName
                setTextColor(getColor(R.color.white))
            }
            // Click listener for the course card
            cardView.setOnClickListener(
                ProfitClickHandler(this@CoursesActivity, course, 11)
            )

            coursesContainer.addView(cardView)
        }
    }

    fun showEmptyState() {
        val emptyView = TextView(this).apply {
            // A selected category takes priority over search text in the message, so a search with
            // no results inside a branch still shows the branch message.
            text = if (selectedCategory != "all") {
                "لا توجد دورات في قسم " + selectedCategory
            } else if (etSearch.text.isNotEmpty()) {
                "لا توجد دورات تطابق البحث"
            } else {
                "لا توجد دورات متاحة حالياً"
            }
            setTextColor(getColor(R.color.on_surface_variant))
            textSize = 16f
            gravity = android.view.Gravity.CENTER
            // These values are raw pixels, not dp, so the top gap looks different on screens with
            // different densities.
            setPadding(0, 100, 0, 0)
            layoutParams = android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        coursesContainer.addView(emptyView)
    }
    
    /**
     * Converts dp to pixels and truncates the result. For example, dp(8) at density 2.0 gives 16,
     * and dp(3) at density 1.5 gives 4.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
    
    private fun loadCours() {
        // The scope is not tied to the activity lifecycle, so the stored job is the only handle
        // that onDestroy can cancel.
        loadJob = CoroutineScope(Dispatchers.IO).launch { LessonDatabaseTask.loadCourses(this@CoursesActivity) }
    }

    override fun onDestroy() {
        // Coroutine cancellation is cooperative, so the load stops only where the loader checks
        // for cancellation or suspends.
        loadJob?.cancel()
        loadJob = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Reverses the visibility set in setupListeners. It changes views, so it has to run on the
         * main thread.
         */
        fun showCourses(activity: CoursesActivity) {
            val context = activity
            context.loadingLayout_courses.visibility =
                View.GONE
            val context1 = activity
            context1.coursesContainer.visibility =
                View.VISIBLE
        }
    }
}
