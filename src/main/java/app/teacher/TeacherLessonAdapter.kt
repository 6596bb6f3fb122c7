/*
 * Shows a teacher's lessons as recycled rows, backed by a mutable copy of the list passed in.
 * getView reuses a row and its LessonViewHolder through the view tag, fills the texts with
 * fallbacks for empty values and resets the card's look. Edit, delete and card taps each call one
 * of three handlers with that row's lesson. setLessons swaps the contents and tells the list to
 * redraw.
 */
package app.teacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.course2.LessonActionHandler
import com.elrenix.svust.R
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity

/**
 * The three LessonActionHandler values are invoked with the tapped Lesson: edit and delete from
 * the row's buttons, toggle from a tap on the card.
 */
class TeacherLessonAdapter(
    val activity: CourseDetailsTeacherActivity,
    lessons: ArrayList<Lesson>,
    val editListener: LessonActionHandler,
    val deleteListener: LessonActionHandler,
    val toggleListener: LessonActionHandler
) : BaseAdapter() {

    /**
     * The copy lets setLessons clear and refill the adapter's list without changing the caller's
     * list.
     */
    val lessons = lessons.toMutableList()

    fun setLessons(newLessons: ArrayList<Lesson>) {
        lessons.clear()
        lessons.addAll(newLessons)
        newLessons.forEachIndexed { _, _ -> }
        notifyDataSetChanged()
    }

    override fun getCount() = lessons.size
    override fun getItem(position: Int) = lessons[position]
    /**
     * The id is the row position, so an id names a different lesson once setLessons changes the
     * order.
     */
    override fun getItemId(position: Int) = position.toLong()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View
        val holder: LessonViewHolder

        // A new row is inflated only when there is nothing to recycle; the holder stored in the
        // tag saves repeated view lookups.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_lesson, parent, false)
            holder = LessonViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as LessonViewHolder
        }

        try {
            val card = holder.card
            val openBadge = holder.freeBadge
            val statusText = holder.statusBadge

            // A position past the end returns the row unchanged, showing whatever the recycled
            // view held before.
            if (position >= lessons.size) return v

            val lesson = lessons[position] ?: return v
            val title = lesson.title
            val description = lesson.description
            val duration = lesson.duration
            val order = lesson.orderNumber
            val isFree = lesson.isFreePreview

            // An empty title or description, or a null description or duration, shows Arabic
            // placeholder text instead of a blank field.
            holder.titleView.text = title.takeIf { it.isNotEmpty() } ?: "بلا عنوان"
            holder.descriptionView.text = description?.takeIf { it.isNotEmpty() } ?: "لا يوجد وصف"
            holder.orderView.text = "#$order"

            // إعداد المدة
            holder.durationView.text = duration?.takeIf { it.isNotEmpty() } ?: "---"

            // إعداد الشارة
            if (isFree) {
                openBadge.visibility = View.VISIBLE
                openBadge.text = "مجاني"
            } else {
                openBadge.visibility = View.GONE
            }

            // إعداد شارة الحالة
            statusText.visibility = View.GONE

            // Listeners are set again on each bind because rows are recycled, so every click
            // reaches the lesson now shown, not an earlier one.
            holder.editButton.setOnClickListener { editListener.invoke(lesson) }
            holder.deleteButton.setOnClickListener { deleteListener.invoke(lesson) }

            // تطبيق تأثيرات الحالة
            card.alpha = 1.0f
            // Alpha, elevation and background are reset on each bind so a recycled card does not
            // keep another row's look.
            card.cardElevation = 4f
            card.setCardBackgroundColor(activity.getColor(android.R.color.white))

            card.setOnClickListener { toggleListener.invoke(lesson) }

        } catch (e: Exception) {
            // Fields set before the exception keep their values; only the title and description
            // are overwritten, the description with the exception's message.
            e.printStackTrace()
            // إعداد قيم افتراضية في حالة الخطأ
            holder.let {
                it.titleView.text = "خطأ في عرض الدرس"
                it.descriptionView.text = e.message
            }
        }

        return v
    }
}
