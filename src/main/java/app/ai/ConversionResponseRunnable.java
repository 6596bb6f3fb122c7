/*
 * Runs on the UI thread to turn a finished conversion response into fragment state and a result
 * dialog. It first clears the loading state, then branches on the HTTP status. A non-success
 * status is reported with its code. A success body is parsed as JSON, and the first entry of its
 * "Files" array supplies the result name, URL, base64 data and size, which are written onto the
 * fragment's fields before the download button is made visible. Variant 0 falls back to the name
 * document.pdf, and any other variant to document.docx.
 */
package app.ai;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Response;
public final class ConversionResponseRunnable implements Runnable {
    public final int variant;
    public final DocumentConverterFragment owner;
    public final Response response;
    public final String body;
    /**
     * Name of the input file, echoed in the success message; it is the target string from
     * ConversionCallback.
     */
    public final String originalName;

    public ConversionResponseRunnable(DocumentConverterFragment fragment, Response response, String str, String str2, int i) {
        this.variant = i;
        this.owner = fragment;
        this.response = response;
        this.body = str;
        this.originalName = str2;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                String body = this.body;
                String originalName = this.originalName;
                DocumentConverterFragment fragment = this.owner;
                // Cleared before any branch, so every outcome, including the parse-error path,
                // ends the loading state.
                fragment.setLoading(false);
                Response response = this.response;
                if (response.isSuccessful()) {
                    try {
                        // optJSONArray returns null when "Files" is absent or is not an array. A
                        // body that is not a JSON object, including an empty one, throws
                        // JSONException and lands in the catch below.
                        JSONArray files = new JSONObject(body).optJSONArray("Files");
                        if (files == null || files.length() <= 0) {
                            DocumentConverterFragment.showResultDialog(fragment, "\u062e\u0637\u0623", "\u0641\u0634\u0644 \u0641\u064a \u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0645\u0644\u0641"); // فشل في تحويل الملف
                        } else {
                            // Only the first entry is read, and any further entries are ignored.
                            JSONObject fileInfo = files.getJSONObject(0);
                            // The fallback name is used when the entry has no FileName key.
                            fragment.base64FileName = fileInfo.optString("FileName", "document.pdf");
                            // optLong yields 0 when FileSize is absent, and integer division
                            // truncates. For example, 1536 bytes shows as 1 KB, and anything under
                            // 1024 bytes shows as 0 KB.
                            long sizeKb = fileInfo.optLong("FileSize") / 1024;
                            // Url and FileData fall back to empty strings, so both fields are
                            // non-null after a successful parse.
                            fragment.resultUrl = fileInfo.optString("Url", "");
                            fragment.base64Data = fileInfo.optString("FileData", "");
                            // trimIndent removes the template's common leading whitespace and its
                            // blank first and last lines, so the source indentation does not reach
                            // the dialog.
                            DocumentConverterFragment.showResultDialog(fragment, "\u062a\u0645 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0628\u0646\u062c\u0627\u062d", kotlin.text.StringsKt.trimIndent("\n                                    \u2705 \u062a\u0645 \u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0645\u0644\u0641 \u0625\u0644\u0649 PDF \u0628\u0646\u062c\u0627\u062d!\n                                    \n                                    \ud83d\udcc4 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0623\u0635\u0644\u064a: " + originalName + "\n                                    \ud83d\udcc4 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0646\u0627\u062a\u062c: " + fragment.base64FileName + "\n                                    \ud83d\udce6 \u062d\u062c\u0645 \u0627\u0644\u0645\u0644\u0641: " + sizeKb + " KB\n                                "));
                            // The button reference is null-checked and is made visible (0 is
                            // View.VISIBLE) only on this success path.
                            View view = fragment.btnDownloadFiles;
                            if (view != null) {
                                view.setVisibility(0);
                            }
                        }
                    } catch (Exception e) {
                        // Appends the exception message to the text. The default branch shows its
                        // message without that detail.
                        DocumentConverterFragment.showResultDialog(fragment, "\u062e\u0637\u0623", "\u0641\u0634\u0644 \u0641\u064a \u062a\u062d\u0644\u064a\u0644 \u0627\u0633\u062a\u062c\u0627\u0628\u0629 \u0627\u0644\u062e\u0627\u062f\u0645: " + e.getMessage()); // فشل في تحليل استجابة الخادم
                    }
                } else {
                    // For a status outside 200–299 the body is not parsed, and the code, e.g. 500,
                    // is appended to the message.
                    DocumentConverterFragment.showResultDialog(fragment, "\u062e\u0637\u0623", "\u0641\u0634\u0644 \u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0645\u0644\u0641. \u0643\u0648\u062f \u0627\u0644\u062e\u0637\u0623: " + response.code()); // فشل تحويل الملف. كود الخطأ
                }
                break;
            default:
                String body2 = this.body;
                String originalName2 = this.originalName;
                DocumentConverterFragment fragment2 = this.owner;
                fragment2.setLoading(false);
                Response response2 = this.response;
                if (response2.isSuccessful()) {
                    try {
                        JSONArray files2 = new JSONObject(body2).optJSONArray("Files");
                        if (files2 == null || files2.length() <= 0) {
                            DocumentConverterFragment.showResultDialog(fragment2, "\u062e\u0637\u0623", "\u0641\u0634\u0644 \u0641\u064a \u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0645\u0644\u0641");
                        } else {
                            JSONObject fileInfo2 = files2.getJSONObject(0);
                            // Same parsing as variant 0; only the fallback name and the success
                            // text differ.
                            fragment2.base64FileName = fileInfo2.optString("FileName", "document.docx");
                            long sizeKb2 = fileInfo2.optLong("FileSize") / 1024;
                            fragment2.resultUrl = fileInfo2.optString("Url", "");
                            fragment2.base64Data = fileInfo2.optString("FileData", "");
                            DocumentConverterFragment.showResultDialog(fragment2, "\u062a\u0645 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0628\u0646\u062c\u0627\u062d", kotlin.text.StringsKt.trimIndent("\n                                    \u2705 \u062a\u0645 \u062a\u062d\u0648\u064a\u0644 PDF \u0625\u0644\u0649 Word \u0628\u0646\u062c\u0627\u062d!\n                                    \n                                    \ud83d\udcc4 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0623\u0635\u0644\u064a: " + originalName2 + "\n                                    \ud83d\udcc4 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0646\u0627\u062a\u062c: " + fragment2.base64FileName + "\n                                    \ud83d\udce6 \u062d\u062c\u0645 \u0627\u0644\u0645\u0644\u0641: " + sizeKb2 + " KB\n                                "));
                            View view2 = fragment2.btnDownloadFiles;
                            if (view2 != null) {
                                view2.setVisibility(0);
                            }
                        }
                    } catch (Exception e2) {
                        DocumentConverterFragment.showResultDialog(fragment2, "\u062e\u0637\u0623", "\u0641\u0634\u0644 \u0641\u064a \u062a\u062d\u0644\u064a\u0644 \u0627\u0633\u062a\u062c\u0627\u0628\u0629 \u0627\u0644\u062e\u0627\u062f\u0645");
                    }
                } else {
                    DocumentConverterFragment.showResultDialog(fragment2, "\u062e\u0637\u0623", "\u0641\u0634\u0644 \u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0645\u0644\u0641. \u0643\u0648\u062f \u0627\u0644\u062e\u0637\u0623: " + response2.code());
                }
                break;
        }
    }
}
