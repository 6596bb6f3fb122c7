package app.init

import android.content.Intent
import android.content.IntentSender
import android.view.View
import android.widget.LinearLayout
import app.events.EventWrapper
import app.listeners.FlushListener
import app.listeners.ListenerHolder
import app.tasks.CacheManager
import com.elrenix.svust.student.HomeActivity
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runs one of several posted tasks, chosen by [kind], on [owner] and [data].
 */
class DispatchRunnable(
    val index: Int,
    val kind: Int,
    val owner: Any,
    val data: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val registry = owner as ResultRegistry
                val target = (data as CacheManager).target as Serializable

                // An index with no registered key is ignored.
                val key = registry.requestKeys[index]
                if (key == null) return

                val entry = registry.callbacks[key]
                // With no callback attached yet, the result is parked in pendingResults for
                // delivery later.
                if (entry == null || entry.callback == null) {
                    registry.pendingKeys.remove(key)
                    registry.pendingResults[key] = target
                    return
                }

                val callback = entry.callback
                // Delivers only if the key was marked launched. Removing it first means a result
                // is delivered at most once.
                if (registry.launchedKeys.remove(key)) {
                    callback.onActivityResult(target)
                }
            }
            1 -> {
                val registry = owner as ResultRegistry
                val exception = data as IntentSender.SendIntentException

                // The send failure is reported as a result with code 0. The exception travels in
                // the intent extra.
                val fallbackIntent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        exception
                    )

                registry.onActivityResult(index, 0, fallbackIntent)
            }
            2 -> {
                val listeners = owner as CopyOnWriteArraySet<ListenerHolder>
                val handler = data as FlushListener

                // The set iterates over a snapshot, so holders added or removed during the loop
                // are not seen.
                for (holder in listeners) {
                    if (!holder.released) {
                        // An index of -1 means there is no event to pass on, only a flush.
                        if (index != -1) {
                            holder.event.onEvent(index)
                        }
                        // Set before onFlush so the holder is already marked when the handler
                        // runs.
                        holder.flushPending = true
                        handler.onFlush(holder.listener)
                    }
                }
            }
            3 -> {
                val wrapper = owner as EventWrapper
                val target = wrapper.target
                target.dispatchEvent(index, data)
            }
            4 -> {
                val view = owner as View
                val params = data as LinearLayout.LayoutParams
                val progress = index
                val parent = view.parent as View
                // Multiplies before dividing to keep integer precision. For example, parent 400
                // and progress 25 give 100. Negative results are clamped to 0.
                val targetWidth = (parent.width * progress) / 100
                params.width = if (targetWidth >= 0) targetWidth else 0
                view.layoutParams = params
            }
            else -> {
                val activity = owner as HomeActivity
                val params = data as LinearLayout.LayoutParams
                val progress = index
                val parent = activity.progressBarFill.parent as View
                val targetWidth = (parent.width * progress) / 100
                params.width = if (targetWidth >= 0) targetWidth else 0
                activity.progressBarFill.layoutParams = params
            }
        }
    }
}
