/*
 * Handles the reply to a file upload, the first step of a conversion, on OkHttp's background
 * thread. On a 2xx reply it reads FileId from the JSON body and starts the next step directly on
 * that thread. Kind 0 calls convertToPdf and also passes FileExt; other kinds call
 * convertPdfToWord; both receive the original name. Errors and empty ids are posted to the UI
 * thread as runnables tied to the fragment, and are dropped when it has no activity.
 */
package app.ai;

import util.HashUtils;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import okhttp3.Response;
/**
 * The temp file is deleted on every response path here. After an IOException, ErrorNotifier
 * deletes it instead, or this callback does when no activity is attached.
 */
public final class UploadCallback implements okhttp3.Callback {
    public final File tempFile;
    public final String originalName;
    // Selects which of the two upload variants runs.
    public final int kind;
    public final DocumentConverterFragment owner;

    public UploadCallback(DocumentConverterFragment owner, File file, String str, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.tempFile = file;
        this.originalName = str;
    }

    @Override 
    public final void onResponse(okhttp3.Call call, Response response) throws IOException {
        String errorMessage;
        switch (this.kind) {
            case 0:
                ResponseBody body = response.body();
                String responseText;
                try {
                    // If string() throws, the finally block still deletes the file and the
                    // IOException goes back to OkHttp.
                    responseText = body != null ? body.string() : "";
                } finally {
                    this.tempFile.delete();
                }
                // isSuccessful is true only for status codes 200 to 299.
                boolean successful = response.isSuccessful();
                DocumentConverterFragment documentConverterFragment = this.owner;
                if (successful) {
                    try {
                        JSONObject json = new JSONObject(responseText);
                        // optString returns an empty string for a missing key, so a reply without
                        // FileId takes the empty-id branch below rather than throwing.
                        String fileId = json.optString("FileId");
                        String fileExt = json.optString("FileExt");
                        // optString falls back to an empty string rather than null, so this check
                        // does not throw.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(fileId);
                        if (fileId.length() > 0) {
                            String str = this.originalName;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(fileExt);
                            // Called on the callback thread; anything it throws synchronously is
                            // caught below along with JSON errors.
                            DocumentConverterFragment.convertToPdf(documentConverterFragment, fileId, str, fileExt);
                            return;
                        }
                        // A 2xx reply with an empty or missing FileId posts StatusErrorRunnable 6.
                        Activity activity = documentConverterFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new StatusErrorRunnable(documentConverterFragment, 6));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Activity activity2 = documentConverterFragment.getActivity();
                        if (activity2 != null) {
                            activity2.runOnUiThread(new SaveErrorRunnable(documentConverterFragment, e, 3));
                            return;
                        }
                        return;
                    }
                }
                try {
                    // For a non-2xx reply, the error text is the JSON "message" field, or a fixed
                    // default when the field is absent. A body that is not JSON at all falls back
                    // to a text built from the status code.
                    errorMessage = new JSONObject(responseText).optString("message", "خطأ غير معروف");
                } catch (Exception unused) {
                    errorMessage = util.HashUtils.prefixed(response.code(), "HTTP ");
                }
                Activity activity3 = documentConverterFragment.getActivity();
                if (activity3 != null) {
                    activity3.runOnUiThread(new ServerErrorRunnable(documentConverterFragment, errorMessage, 1));
                    return;
                }
                return;
            default:
                // Same flow as kind 0 but without FileExt. Parse failures post StatusErrorRunnable
                // 8 without the exception, and a non-2xx reply posts UploadFailureNotifier, which
                // shows the status code.
                ResponseBody body2 = response.body();
                String responseText2;
                try {
                    responseText2 = body2 != null ? body2.string() : "";
                } finally {
                    this.tempFile.delete();
                }
                boolean successful2 = response.isSuccessful();
                DocumentConverterFragment documentConverterFragment2 = this.owner;
                if (successful2) {
                    try {
                        String fileId = new JSONObject(responseText2).optString("FileId");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(fileId);
                        if (fileId.length() > 0) {
                            DocumentConverterFragment.convertPdfToWord(documentConverterFragment2, fileId, this.originalName);
                            return;
                        }
                        Activity activity4 = documentConverterFragment2.getActivity();
                        if (activity4 != null) {
                            activity4.runOnUiThread(new StatusErrorRunnable(documentConverterFragment2, 7));
                            return;
                        }
                        return;
                    } catch (Exception unused2) {
                        Activity activity5 = documentConverterFragment2.getActivity();
                        if (activity5 != null) {
                            activity5.runOnUiThread(new StatusErrorRunnable(documentConverterFragment2, 8));
                            return;
                        }
                        return;
                    }
                }
                // The Response goes to the UI thread only for its status code; its body was
                // already read and closed above.
                Activity activity6 = documentConverterFragment2.getActivity();
                if (activity6 != null) {
                    activity6.runOnUiThread(new UploadFailureNotifier(documentConverterFragment2, response, 0));
                    return;
                }
                return;
        }
    }

    @Override 
    public final void onFailure(okhttp3.Call call, IOException e) {
        switch (this.kind) {
            case 0:
                final DocumentConverterFragment owner = this.owner;
                Activity activity = owner.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ErrorNotifier(owner, e, this.tempFile, 0));
                    return;
                }
                this.tempFile.delete();
                return;
            default:
                DocumentConverterFragment owner2 = this.owner;
                Activity activity2 = owner2.getActivity();
                if (activity2 != null) {
                    activity2.runOnUiThread(new ErrorNotifier(owner2, e, this.tempFile, 1));
                    return;
                }
                this.tempFile.delete();
                return;
        }
    }
}
