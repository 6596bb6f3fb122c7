/*
 * Sets a fill view's width to a percentage of its parent's width when run. index carries the
 * percentage and data carries the layout params to reuse. kind 4 means owner is the view itself;
 * any other kind means owner is a HomeActivity whose progressBarFill is resized.
 */
package app.init

import android.view.View
import android.widget.LinearLayout
import com.elrenix.svust.student.HomeActivity

/**
 * Runs one of several posted tasks, chosen by [kind], on [owner] and [data]: the progress-bar
 * width updates (kind 4 any view, other kinds HomeActivity).
 */
class DispatchRunnable(
    val index: Int,
    val kind: Int,
    val owner: Any,
    val data: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                val view = owner as View
                val params = data as LinearLayout.LayoutParams
                val progress = index
                val parent = view.parent as View
                // Integer math with the multiply first, so small percentages survive: a 400 px
                // parent at progress 35 gives 400*35/100 = 140.
                val targetWidth = (parent.width * progress) / 100
                // Negative results clamp to 0, but values over 100 are not capped.
                params.width = if (targetWidth >= 0) targetWidth else 0
                // Assigning layoutParams back asks the view to lay out again; changing the params
                // fields alone would not.
                view.layoutParams = params
            }
            else -> {
                val activity = owner as HomeActivity
                val params = data as LinearLayout.LayoutParams
                val progress = index
                // Measured against the fill's own parent, not the activity root.
                val parent = activity.progressBarFill.parent as View
                val targetWidth = (parent.width * progress) / 100
                params.width = if (targetWidth >= 0) targetWidth else 0
                activity.progressBarFill.layoutParams = params
            }
        }
    }
}
