/*
 * Handles taps for a web page fragment's options sheet, with one listener class serving every
 * button and the action chosen by the integer given at construction. Action 0 builds and shows a
 * bottom sheet whose three buttons get new listeners for the same fragment with actions 1, 2 and
 * 3. Those later listeners reach the sheet only through the fragment's shared optionsDialog field,
 * so their dismiss calls do nothing while that field is null.
 */
package app.ai

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elrenix.svust.R

/**
 * Click handler for the DeepSeek options sheet: 0 shows the sheet, 1 reloads the page,
 * 2 prints it as PDF, anything else dismisses the sheet.
 */
class DeepSeekMenuListener(
    val fragment: DeepSeekWebFragment,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (actionType) {
            0 -> {
                Log.d("DeepSeekWebFragment", "Showing options bottom sheet")
                val ctx = f.requireContext()
                // Resolve the bottom sheet theme from the context, falling back to the default design theme
                val resolved = TypedValue()
                // resolveAttribute returns false when the current theme does not define the
                // attribute, and only then is the fixed design-library style used.
                val sheetThemeResId = if (ctx.theme.resolveAttribute(R.attr.bottomSheetDialogTheme, resolved, true)) {
                    resolved.resourceId
                } else {
                    R.style.Theme_Design_Light_BottomSheetDialog
                }
                val sheet = BottomSheetDialog(ctx, sheetThemeResId)
                // The sheet is stored on the fragment because the child listeners made below hold
                // only the fragment and must find the sheet there to dismiss it.
                f.optionsDialog = sheet
                val li = f.layoutInflater
                val view = li.inflate(R.layout.bottom_sheet_options, null)
                // Each option gets a fresh listener for the same fragment; 3 falls into the else
                // branch, so Cancel only dismisses.
                view.findViewById<View>(R.id.optionRefresh).setOnClickListener(DeepSeekMenuListener(f, 1))
                view.findViewById<View>(R.id.optionPdf).setOnClickListener(DeepSeekMenuListener(f, 2))
                view.findViewById<View>(R.id.btnCancel).setOnClickListener(DeepSeekMenuListener(f, 3))
                f.optionsDialog?.setContentView(view)
                f.optionsDialog?.show()
            }
            1 -> {
                // A non-empty currentUrl reloads the current page; an empty one resets the
                // fragment's page flags and loads the fixed chat address instead.
                if (f.currentUrl.isNotEmpty()) f.webView.reload()
                else {
                    f.currentUrl = "https://chat.deepseek.com"
                    f.hasRealPage = false
                    f.hasError = false
                    f.webView.loadUrl("https://chat.deepseek.com")
                }
                
                Toast.makeText(f.requireContext(), "جاري تحديث الصفحة...", Toast.LENGTH_SHORT).show()
                f.optionsDialog?.dismiss()
            }
            2 -> {
                Toast.makeText(f.requireContext(), "جاري إنشاء ملف PDF...", Toast.LENGTH_SHORT).show()

                val printManager = f.requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager
                // The adapter comes from the WebView itself, so it prints what the view currently
                // shows; the string is the print job's document name.
                val webPrintAdapter = f.webView.createPrintDocumentAdapter("deepseek_page")
                // These attributes are the starting values handed to the system print dialog: A4
                // paper, 300 dpi and no minimum margins.
                val printAttributes = PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build()
                // The current time in milliseconds makes each job name distinct; this only opens
                // the system print UI, and any PDF file is saved from there.
                printManager.print("DeepSeek_${System.currentTimeMillis()}", webPrintAdapter, printAttributes)
                
                Toast.makeText(
                    f.requireContext(),
                    "تم فتح نافذة الطباعة. يمكنك حفظ الصفحة كـ PDF من هناك.",
                    Toast.LENGTH_LONG
                ).show()
                f.optionsDialog?.dismiss()
            }
            else -> f.optionsDialog?.dismiss()
        }
    }
}
