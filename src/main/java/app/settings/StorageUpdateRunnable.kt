package app.settings

import android.view.View
import app.core.CallbackRouter
import app.core.EventPayload
import app.login.StorageInfo
import util.HashUtils
import com.elrenix.svust.SettingsActivity

/**
 * Runs one of two posted tasks, chosen by [kind]; the second one shows the
 * storage usage in [SettingsActivity].
 */
class StorageUpdateRunnable(
    val owner: Any,
    val data: Any?,
    val total: Long,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val deleteListener = owner as DeleteConfirmListener
                val core = deleteListener.target.core
                val events = core.events
                val snapshot = events.snapshot()
                // The router is built from the same snapshot that is dispatched.
                events.dispatch(
                    snapshot,
                    26,
                    CallbackRouter(
                        snapshot,
                        data,
                        total,
                    ),
                )
                // Only the current session gets the follow-up post.
                if (core.currentSession === data) {
                    core.dispatcher.post(26, EventPayload(21))
                }
            }
            else -> {
                val activity = owner as SettingsActivity
                val storageInfo = data as StorageInfo

                val videoSize = storageInfo.videoSize
                val pdfSize = storageInfo.pdfSize

                val cacheSize = storageInfo.cacheSize
                val totalSize = storageInfo.totalSize

                activity.tvVideoSize.setText(activity.storageManager.formatSize(videoSize))
                activity.tvPdfSize.setText(activity.storageManager.formatSize(pdfSize))
                activity.tvCacheSize.setText(activity.storageManager.formatSize(cacheSize))

                val usedText = activity.storageManager.formatSize(totalSize)
                val totalText = activity.storageManager.formatSize(total)
                activity.tvStorageUsed.setText("إجمالي: $usedText من $totalText")

                // A total of 0 gives 0% instead of dividing by zero. For example, 3 GB used of 12
                // GB gives 25.
                val percent = if (total > 0L) {
                    ((totalSize.toFloat() / total.toFloat()) * 100).toInt()
                } else {
                    0
                }

                HashUtils.setPercentText(percent, "%", activity.tvStoragePercent)

                val parent = activity.progressStorage.parent as View
                val parentWidth = parent.width
                // A width of 0 means the parent has not been laid out yet, so the bar is left
                // unchanged.
                if (parentWidth > 0) {
                    val params = activity.progressStorage.layoutParams
                    // For example, 25% of an 800 px parent is 200. The width is capped at the
                    // parent width because usage can exceed total, giving over 100%.
                    val targetWidth = ((percent.toFloat() / 100.0f) * parentWidth).toInt()
                    val width = if (targetWidth <= parentWidth) targetWidth else parentWidth
                    params.width = if (width >= 0) width else 0
                    activity.progressStorage.layoutParams = params
                }
            }
        }
    }
}
