/*
 * Handles the reply to one upload of a batch. All callbacks of a batch share the fileIds list and
 * the counter: each writes the FileId parsed from its JSON reply into its own slot. The callback
 * whose write brings the count up to the number of selected files hands a copy of the list to
 * UiCallbackRunner kind 26. Failed calls, HTTP errors and replies without a FileId post their own
 * notifier to the UI thread and do not add to the count.
 */
package app.ai;

import android.app.Activity;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.admin.ui2.UiCallbackRunner;
import kotlin.jvm.internal.Ref;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Upload callback of one file of a merge: its FileId takes the file's slot (index) in the shared
 * list, and the upload that completes the list starts the merge call (UiCallbackRunner kind 26).
 */
public final class MergeUploadCallback implements Callback {
    public final DocumentConverterFragment owner;
    public final File file;
    /**
     * Must already hold one entry per selected file, since set(index) throws
     * IndexOutOfBoundsException on a shorter list; it is also the lock shared by the batch.
     */
    public final ArrayList<String> fileIds;
    /**
     * One mutable int shared by every callback of the batch, counting the ids stored so far.
     */
    public final Ref.IntRef counter;
    public final int index;

    public MergeUploadCallback(DocumentConverterFragment owner, File file, ArrayList<String> fileIds, Ref.IntRef counter, int index) {
        this.owner = owner;
        this.file = file;
        this.fileIds = fileIds;
        this.counter = counter;
        this.index = index;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // getActivity() is null once the fragment is detached; the failure is then not shown at
        // all.
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ErrorNotifier(owner, e, file, 0));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        Activity activity = owner.getActivity();
        if (!response.isSuccessful()) {
            if (activity != null) {
                activity.runOnUiThread(new UploadFailureNotifier(owner, response, 0));
            }
            return;
        }
        String fileId;
        try {
            // optString gives "" for a missing key and a parse error also yields "", so both cases
            // go to the kind 6 status error below.
            fileId = new JSONObject(text).optString("FileId", "");
        } catch (Exception e) {
            fileId = "";
        }
        if (fileId.isEmpty()) {
            if (activity != null) {
                activity.runOnUiThread(new StatusErrorRunnable(owner, 6));
            }
            return;
        }
        boolean complete;
        // The lock makes the write, increment and comparison one step, so only one callback can
        // see the final count. Example with three files finishing in the order 2, 0, 1: the counts
        // are 1, 2, 3 and the callback for index 1 starts the merge, yet the ids stay in index
        // order.
        synchronized (fileIds) {
            fileIds.set(index, fileId);
            counter.element++;
            complete = counter.element == owner.selectedFiles.size();
        }
        if (complete) {
            // The merge call sends the key under the secret's name.
            DocumentConverterFragment.API_SECRET = DocumentConverterFragment.apiKey;
            // run() is called directly, so it runs on the OkHttp callback thread, not on the UI
            // thread.
            new UiCallbackRunner(owner, new ArrayList<>(fileIds), 26).run();
        }
    }
}
