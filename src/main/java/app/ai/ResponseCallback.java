/*
 * Handles the reply to a converter request on OkHttp's background thread. Kind 0 copies a
 * successful body into memory and hands it to the fragment's saveToMediaStore under a timestamped
 * name. Any other kind passes the whole response and its body text to showMergeResult. Each result
 * or failure is posted to the UI thread through the fragment's activity, and is dropped when the
 * fragment has no activity.
 */
package app.ai;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;
import okhttp3.Response;
public final class ResponseCallback implements okhttp3.Callback {
    // Selects which of the two callback variants runs.
    public final int kind;
    public final DocumentConverterFragment owner;

    public ResponseCallback(DocumentConverterFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override 
    public final void onResponse(okhttp3.Call call, Response response) throws IOException {
        final InputStream stream;
        switch (this.kind) {
            case 0:
                ResponseBody body = response.body();
                if (body != null) {
                    stream = body.byteStream();
                } else {
                    stream = null;
                }
                final DocumentConverterFragment owner = this.owner;
                if (stream != null && response.isSuccessful()) {
                    try {
                        // Capacity is the larger of 8192 and available(), which is only an
                        // estimate; the buffer still grows as copyTo writes 8 KB chunks into it.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                        kotlin.io.ByteStreamsKt.copyTo(stream, buffer, 8192);
                        byte[] bytes = buffer.toByteArray();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
                        // The name joins "SvuSt_", the local time to the second, a dot, and the
                        // extension that resolveExtension derives from base64FileName.
                        String str = "SvuSt_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "." + owner.resolveExtension(owner.base64FileName);
                        owner.saveToMediaStore(str, bytes);
                        Activity activity = owner.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new StatusErrorRunnable(owner, 4));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Activity activity2 = owner.getActivity();
                        if (activity2 != null) {
                            activity2.runOnUiThread(new SaveErrorRunnable(owner, e, 2));
                            return;
                        }
                        return;
                    } finally {
                        // body is non-null here, because stream is only set when body exists.
                        body.close();
                    }
                }
                // Reached when there is no body or the status is not 2xx; the body is closed
                // before the status runnable is posted.
                if (body != null) {
                    body.close();
                }
                Activity activity3 = owner.getActivity();
                if (activity3 != null) {
                    activity3.runOnUiThread(new StatusErrorRunnable(owner, 5));
                    return;
                }
                return;
            default:
                ResponseBody body2 = response.body();
                // string() reads the whole body and closes it; with no body the text is empty.
                String text = body2 != null ? body2.string() : "";
                final Fragment fragment = this.owner;
                Activity activity4 = fragment.getActivity();
                if (activity4 != null) {
                    activity4.runOnUiThread(() -> ((DocumentConverterFragment) fragment).showMergeResult(response, text));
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
                    activity.runOnUiThread(new IoErrorRunnable(owner, e, 2));
                    return;
                }
                return;
            default:
                DocumentConverterFragment owner2 = this.owner;
                Activity activity2 = owner2.getActivity();
                if (activity2 != null) {
                    activity2.runOnUiThread(new IoErrorRunnable(owner2, e, 3));
                    return;
                }
                return;
        }
    }
}
