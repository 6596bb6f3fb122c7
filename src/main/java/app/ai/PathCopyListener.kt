/*
 * Copies a folder path to the system clipboard when a dialog button is clicked, then shows a short
 * toast. The mode only picks the clip label: 0 labels it as the downloads path, and any other
 * value labels it as the app folder path.
 */
package app.ai

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

class PathCopyListener(private val fragment: DocumentConverterFragment, private val path: String, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            // requireContext throws if the fragment is no longer attached when the click arrives.
            0 -> { val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Downloads Path", path)); Toast.makeText(fragment.requireContext(), "تم نسخ المسار", Toast.LENGTH_SHORT).show() }
            else -> { val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; clipboard.setPrimaryClip(android.content.ClipData.newPlainText("App Folder Path", path)); Toast.makeText(fragment.requireContext(), "تم نسخ المسار", Toast.LENGTH_SHORT).show() }
        }
    }
}
