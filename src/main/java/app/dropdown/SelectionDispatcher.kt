package app.dropdown

import android.view.View
import android.widget.AdapterView
import com.elrenix.svust.admin.AppProfitWithdrawActivity
import com.elrenix.svust.student.ProfileStudent
import com.elrenix.svust.teacher.ProfileTeacher
import com.elrenix.svust.teacher.TeacherReportsActivity
import com.elrenix.svust.teacher.TeacherStatsActivity

/**
 * Selection listener shared by several dropdowns; [kind] decides which
 * screen in [target] receives the selected position.
 */
class SelectionDispatcher(
    val kind: Int,
    val target: Any
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Any kind other than the four constants below is routed to the stats screen.
        when (kind) {
            KIND_APP_WITHDRAW_MONTH -> onMonthSelected(position)
            KIND_PROFILE_STUDENT_LEVEL -> onStudentLevelSelected(parent, position)
            KIND_PROFILE_TEACHER_TITLE -> onTeacherTitleSelected(position)
            KIND_TEACHER_REPORT_RANGE -> onReportRangeSelected(position)
            else -> onStatsRangeSelected(position)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Nothing changes when the selection is cleared.
    }

    private fun onMonthSelected(position: Int) {
        val parentClass = target as AppProfitWithdrawActivity
        // Position 0 clears the month filter. Other positions become two-digit month strings, so
        // position 3 gives "03", in Latin digits whatever the device locale, to match the server's months.
        parentClass.selectedMonth = if (position == 0) "" else String.format(java.util.Locale.US, "%02d", position)
        // The filter runs after selectedMonth is assigned, so it runs with the new value.
        parentClass.applyMonthFilter()
    }

    private fun onStudentLevelSelected(parent: AdapterView<*>, position: Int) {
        (target as ProfileStudent)
            .setStudentLevelText(parent.getItemAtPosition(position) as String)
    }

    private fun onTeacherTitleSelected(position: Int) {
        (target as ProfileTeacher).teacherTitleView.text =
            target.titleOptions[position]
    }

    private fun onReportRangeSelected(position: Int) {
        val parentClass = target as TeacherReportsActivity
        // Unlike the stats range, nothing is refreshed here. Only the stored period changes.
        parentClass.selectedPeriod = parentClass.periodValues[position]
    }

    private fun onStatsRangeSelected(position: Int) {
        val parentClass = target as TeacherStatsActivity
        // The position indexes periodValues directly, so the array order must match the dropdown's
        // entries.
        parentClass.period = parentClass.periodValues[position]
        parentClass.loadStats()
    }

    private fun onSelectionSkip(parent: AdapterView<*>) {
    }

    private fun onSelectionMark(parent: AdapterView<*>) {
    }

    private fun onSelectionHold(parent: AdapterView<*>) {
    }

    private fun onSelectionReset(parent: AdapterView<*>) {
    }

    /**
     * Kind values must stay distinct. The stats screen has no constant and is selected by any
     * other value.
     */
    companion object {
        const val KIND_DROPDOWN_HOLDER_ROOT_SCROLL = 0
        const val KIND_APP_WITHDRAW_MONTH = 1
        const val KIND_PROFILE_STUDENT_LEVEL = 2
        const val KIND_PROFILE_TEACHER_TITLE = 3
        const val KIND_TEACHER_REPORT_RANGE = 4
    }
}
