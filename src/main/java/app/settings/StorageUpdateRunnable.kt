/*
 * Fills the SettingsActivity storage panel from a StorageInfo snapshot: three category sizes, a
 * used-of-total label, a percentage, and a bar sized to that percentage of its parent. total is
 * the capacity that the used figure is measured against. Sizes are formatted by
 * CacheManager.formatSize and the percent text by HashUtils.setCountText. It changes views
 * directly, so it must run on the thread that owns them.
 */
package app.settings

import android.view.View
import app.login.StorageInfo
import util.HashUtils
import com.elrenix.svust.SettingsActivity
import app.tasks.CacheManager

/**
 * Shows the storage usage in [SettingsActivity] (the app's kind; the library kind 0 is left out).
 */
class StorageUpdateRunnable(
    val owner: Any,
    val data: Any?,
    val total: Long,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                val activity = owner as SettingsActivity
                val storageInfo = data as StorageInfo

                val videoSize = storageInfo.videoSize
                val pdfSize = storageInfo.pdfSize

                val cacheSize = storageInfo.cacheSize
                val totalSize = storageInfo.totalSize

                activity.videoSize.setText(CacheManager.formatSize(videoSize))
                activity.pdfSize.setText(CacheManager.formatSize(pdfSize))
                activity.cacheSize.setText(CacheManager.formatSize(cacheSize))

                val usedText = CacheManager.formatSize(totalSize)
                val totalText = CacheManager.formatSize(total)
                // The label joins the formatted used size and the formatted capacity.
                activity.storageUsed.setText("إجمالي: $usedText من $totalText")

                // Float division avoids integer truncation to zero: 3 GB used of 12 GB gives
                // 0.25*100 = 25. A zero or negative total yields 0 instead of an infinite or NaN
                // ratio.
                val percent = if (total > 0L) {
                    ((totalSize.toFloat() / total.toFloat()) * 100).toInt()
                } else {
                    0
                }

                HashUtils.setCountText(percent, "%", activity.storagePercent)

                val parent = activity.progressStorage.parent as View
                val parentWidth = parent.width
                // Before layout the parent width is 0, so the bar is left untouched instead of
                // being set to zero.
                if (parentWidth > 0) {
                    val params = activity.progressStorage.layoutParams
                    // A 300 px parent at 25 percent gives 0.25*300 = 75 px.
                    val targetWidth = ((percent.toFloat() / 100.0f) * parentWidth).toInt()
                    // Caps the bar at the parent width because percent exceeds 100 when usage is
                    // above total; negatives then clamp to 0.
                    val width = if (targetWidth <= parentWidth) targetWidth else parentWidth
                    params.width = if (width >= 0) width else 0
                    activity.progressStorage.layoutParams = params
                }
            }
        }
    }
}
