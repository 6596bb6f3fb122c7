/*
 * Handles the converter screen's button clicks, with the integer action choosing the behaviour:
 * picking files, clearing the selection, starting a conversion, saving, copying or sharing the
 * result text, opening a file-management dialog, or resetting the screen. A conversion copies each
 * picked Uri into a cache file, uploads it as multipart form data through the fragment's shared
 * OkHttp client, and leaves the rest to UploadCallback or MergeUploadCallback. All state lives in
 * the fragment and its companion apiKey, which the reset branch fetches again. Each
 * setLoading(true) comes after the apiKey check, and each early return after it calls
 * setLoading(false).
 */
package app.ai

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

class PdfActionListener(private val fragment: DocumentConverterFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Codes 0 to 7 map to distinct behaviours; any other value, such as 8, falls into the
        // reset branch at the end.
        when (action) {
                    0 -> {
                        try {
                            when (fragment.serviceType) {
                                ConversionType.PDF_MERGE   -> {}
                                // Plain conversion accepts any MIME type, while PDF_TO_WORD limits
                                // the picker to PDFs.
                                ConversionType.ANY_TO_PDF -> fragment.pickFileLauncher.launch("*/*")
                                ConversionType.PDF_TO_WORD -> fragment.pickFileLauncher.launch("application/pdf")
                            }
                        } catch (_: Exception) {
                            // ActivityResultLauncher.launch throws when no activity can handle the
                            // request, so the failure becomes a long snackbar instead of a crash.
                            com.google.android.material.snackbar.Snackbar.make(fragment.requireView(), "حدث خطأ في اختيار الملف", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
                        }
                    }
                    1 -> {
                        try {
                            // Unlike action 0, this ignores serviceType and always filters the
                            // picker to PDFs.
                            fragment.pickFilesLauncher.launch("application/pdf")
                        } catch (_: Exception) {
                            com.google.android.material.snackbar.Snackbar.make(fragment.requireView(), "حدث خطأ في إضافة الملف", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
                        }
                    }
                    2 -> {
                        // Only the single-file selection is dropped; inputText, selectedFiles and
                        // the result card stay as they are, unlike in the reset branch.
                        fragment.pickedUri = null
                        fragment.tvSelectedFile?.visibility = View.GONE
                        fragment.btnRemoveFile?.visibility  = View.GONE
                    }
                    3 -> {
                        val serviceType = fragment.serviceType
                        // Both are read once before the when; only the PDF_MERGE branch uses
                        // mergeUris.
                        val mergeUris = fragment.selectedFiles

                        when (serviceType) {
                            ConversionType.ANY_TO_PDF -> {
                                val uri = fragment.pickedUri
                                // Returns before setLoading, so there is no loading state to undo
                                // when nothing is picked.
                                if (uri == null) { com.google.android.material.snackbar.Snackbar.make(fragment.requireView(), "الرجاء اختيار ملف", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show(); return }
                                // inputText serves both as the cache file name and as the
                                // multipart filename sent to the server.
                                val fileName = fragment.inputText
                                
                                // The dialog path returns before setLoading(true), so the screen
                                // stays interactive.
                                if (DocumentConverterFragment.apiKey.isEmpty()) {
                                    fragment.showServiceUnavailableDialog()
                                    return
                                }
                                fragment.setLoading(true)
                                if (DocumentConverterFragment.apiKey.isEmpty()) { fragment.activity?.runOnUiThread { fragment.setLoading(false); fragment.showToast("خدمة المعالجة غير متاحة حالياً") }; return }
                                // copyUriToCache runs synchronously inside the click handler; a
                                // null result means the copy failed, and the loading state is
                                // undone.
                                val file = fragment.copyUriToCache(uri, fileName)
                                if (file == null) { fragment.setLoading(false); fragment.showToast("فشل في قراءة الملف"); return }
                                // A random UUID as the multipart boundary keeps it from matching
                                // bytes inside the uploaded file.
                                val boundary = java.util.UUID.randomUUID().toString()
                                val multipartBody = okhttp3.MultipartBody.Builder(boundary).setType(okhttp3.MultipartBody.FORM)
                                    .addFormDataPart("file", fileName, file.asRequestBody("application/octet-stream".toMediaType())).build()
                                // The Bearer header embeds apiKey as it reads at this moment, so a
                                // later refresh does not change this request.
                                val uploadRequest = okhttp3.Request.Builder().url("https://v2.convertapi.com/upload").post(multipartBody).header("Authorization", "Bearer ${DocumentConverterFragment.apiKey}").build()
                                // The last argument is 0 here and 1 in the PDF_TO_WORD branch,
                                // which tells the callback which mode started the upload.
                                fragment.client.newCall(uploadRequest).enqueue(UploadCallback(fragment, file, fileName, 0))
                            }

                            ConversionType.PDF_TO_WORD -> {
                                val uri = fragment.pickedUri
                                if (uri == null) { com.google.android.material.snackbar.Snackbar.make(fragment.requireView(), "الرجاء اختيار ملف PDF", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show(); return }
                                val fileName = fragment.inputText
                                // Case-insensitive suffix check: report.PDF passes, while
                                // report.docx is rejected before any loading starts.
                                if (!fileName.lowercase().endsWith(".pdf")) { fragment.showToast("الرجاء اختيار ملف PDF صالح"); return }
                                
                                if (DocumentConverterFragment.apiKey.isEmpty()) {
                                    fragment.showServiceUnavailableDialog()
                                    return
                                }
                                fragment.setLoading(true)
                                if (DocumentConverterFragment.apiKey.isEmpty()) { fragment.activity?.runOnUiThread { fragment.setLoading(false); fragment.showToast("خدمة المعالجة غير متاحة حالياً") }; return }
                                val file = fragment.copyUriToCache(uri, fileName)
                                if (file == null) { fragment.setLoading(false); fragment.showToast("فشل في قراءة الملف"); return }
                                val boundary = java.util.UUID.randomUUID().toString()
                                val multipartBody = okhttp3.MultipartBody.Builder(boundary).setType(okhttp3.MultipartBody.FORM)
                                    .addFormDataPart("file", fileName, file.asRequestBody("application/octet-stream".toMediaType())).build()
                                val uploadRequest = okhttp3.Request.Builder().url("https://v2.convertapi.com/upload").post(multipartBody).header("Authorization", "Bearer ${DocumentConverterFragment.apiKey}").build()
                                fragment.client.newCall(uploadRequest).enqueue(UploadCallback(fragment, file, fileName, 1))
                            }

                            ConversionType.PDF_MERGE -> {
                                // An empty merge list stops here with a snackbar, before the key
                                // check.
                                if (mergeUris.isEmpty()) { com.google.android.material.snackbar.Snackbar.make(fragment.requireView(), "الرجاء اختيار ملفات PDF للدمج", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show(); return }
                                
                                if (DocumentConverterFragment.apiKey.isEmpty()) {
                                    fragment.showServiceUnavailableDialog()
                                    return
                                }
                                fragment.setLoading(true)
                                // The same fileIds list (one slot per picked file) and counter go to
                                // every upload callback, one upload per selected file.
                                val fileIds = ArrayList(java.util.Collections.nCopies(mergeUris.size, ""))
                                // IntRef is a mutable int box shared by reference and starting at
                                // 0, so every MergeUploadCallback sees the same counter.
                                val counter = kotlin.jvm.internal.Ref.IntRef()

                                for ((index, uri) in mergeUris.withIndex()) {
                                    // A Uri whose display name cannot be queried falls back to
                                    // file.pdf.
                                    val fileName = fragment.queryDisplayName(uri) ?: "file.pdf"
                                    // On a failed copy, return exits onClick itself, not just the
                                    // loop, after it clears the loading state.
                                    val file = fragment.copyUriToCache(uri, fileName) ?: run { fragment.setLoading(false); fragment.showToast("فشل في قراءة الملف: $fileName"); return }

                                    val boundary = java.util.UUID.randomUUID().toString()
                                    val multipartBody = okhttp3.MultipartBody.Builder(boundary).setType(okhttp3.MultipartBody.FORM)
                                        .addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType())).build()
                                    val uploadRequest = okhttp3.Request.Builder().url("https://v2.convertapi.com/upload").post(multipartBody).header("Authorization", "Bearer ${DocumentConverterFragment.apiKey}").build()

                                    // enqueue returns at once, so all uploads run concurrently; each
                                    // FileId goes to its file's slot, so the merge keeps the picked order.
                                    fragment.client.newCall(uploadRequest).enqueue(MergeUploadCallback(fragment, file, fileIds, counter, index))
                                }
                            }
                        }
                    }
                    4 -> {
                        fragment.startDownloadOrSave()
                    }
                    5 -> {
                        // The text shown in the result view is what gets copied; an empty result
                        // does nothing.
                        val resultText = fragment.tvResultContent?.text.toString()
                        if (resultText.isNotEmpty()) {
                            try {
                                val clipboard = fragment.requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                                val clip = android.content.ClipData.newPlainText("Conversion Result", resultText)
                                clipboard.setPrimaryClip(clip)
                                // The confirmation snackbar is anchored to the result card and is
                                // skipped when the card is null.
                                fragment.resultCard?.let { card ->
                                    com.google.android.material.snackbar.Snackbar.make(card, "تم النسخ إلى الحافظة", com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
                                }
                            } catch (_: Exception) {}
                        }
                    }
                    6 -> {
                        val resultText = fragment.tvResultContent?.text.toString()
                        if (resultText.isNotEmpty()) {
                            try {
                                // ACTION_SEND with text/plain, wrapped in a chooser, lets the user
                                // pick any app that accepts shared text.
                                val shareIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_TEXT, resultText)
                                    type = "text/plain"
                                }
                                fragment.startActivity(Intent.createChooser(shareIntent, "مشاركة النتيجة"))
                            } catch (_: Exception) {}
                        }
                    }
                    7 -> {
                        // FileOpenDialogListener, created with mode 1, receives the index of the
                        // tapped option, so the order of this array defines which index means
                        // which action.
                        val options = arrayOf("فتح مجلد التطبيق", "عرض آخر الملفات", "فتح مجلد التنزيلات العام")
                        AlertDialog.Builder(fragment.requireContext())
                            .setTitle("📁 إدارة الملفات")
                            .setItems(options, FileOpenDialogListener(fragment, 1))
                            .show()
                    }
                    else -> {
                        // Reset clears both the single-file and merge selections, hides the result
                        // and download views, and re-enables the convert button.
                        fragment.pickedUri = null
                        fragment.inputText = ""
                        fragment.tvSelectedFile?.visibility = View.GONE
                        fragment.btnRemoveFile?.visibility  = View.GONE
                        fragment.selectedFiles.clear()
                        fragment.selectedFileNames.clear()
                        // Called after both lists are cleared, so the file list redraws empty.
                        fragment.renderSelectedFiles()
                        fragment.resultCard?.visibility = View.GONE
                        fragment.tvResultContent?.text = ""
                        fragment.btnConvert?.isEnabled = true
                        // An alpha of 1.0 restores full opacity along with isEnabled.
                        fragment.btnConvert?.alpha = 1.0f
                        fragment.btnDownloadFiles?.visibility = View.GONE
                        android.widget.Toast.makeText(
                            fragment.requireContext(),
                            "تم تحديث الواجهة",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                        // Fetch the API key again
                        val refreshHandler = { body: String?, error: String? ->
                            if (error == null && !body.isNullOrEmpty()) {
                                try {
                                    val json = org.json.JSONObject(body)
                                    // optString returns the default when the field is absent, and
                                    // trim drops surrounding whitespace.
                                    val key = json.optString("api_key", "").trim()
                                    // A blank key or a failed request leaves the previous apiKey
                                    // untouched, so a refresh never clears a working key.
                                    if (key.isNotEmpty()) {
                                        DocumentConverterFragment.apiKey = key
                                    }
                                } catch (_: Exception) {}
                            }
                            Unit
                        }
                        // The request goes through the fragment's apiClient with no parameters;
                        // refreshHandler receives the body or an error string.
                        fragment.apiClient.get("get_api_key.php", emptyMap(), refreshHandler)
                    }
        }
    }
}
