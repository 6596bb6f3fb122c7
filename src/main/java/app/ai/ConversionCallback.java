/*
 * OkHttp callback for a conversion request that hands each outcome back to the owning fragment on
 * the UI thread. A network failure becomes an IoErrorRunnable, and a completed response becomes a
 * ConversionResponseRunnable. Both carry the same variant value, so the failure and success
 * branches stay paired. The body is read here on OkHttp's background thread, because
 * ResponseBody.string() does blocking I/O and can be consumed only once.
 */
package app.ai;

import android.app.Activity;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.Response;
public final class ConversionCallback implements okhttp3.Callback {
    /**
     * Selects the branch: 0 takes the first case and any other value the default. The value is
     * forwarded unchanged to the runnable built in that branch.
     */
    public final int variant;
    public final DocumentConverterFragment owner;
    /**
     * Passed on as the runnable's original-file name, which the success dialog shows.
     */
    public final String target;

    public ConversionCallback(DocumentConverterFragment fragment, String str, int i) {
        this.variant = i;
        this.owner = fragment;
        this.target = str;
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        switch (this.variant) {
            case 0:
                DocumentConverterFragment fragment = this.owner;
                Activity activity = fragment.getActivity();
                // getActivity() returns null once the fragment is detached. The failure is then
                // dropped, and setLoading(false) is never called for it.
                if (activity != null) {
                    activity.runOnUiThread(new IoErrorRunnable(fragment, e, 0));
                }
                break;
            default:
                DocumentConverterFragment fragment2 = this.owner;
                Activity activity2 = fragment2.getActivity();
                if (activity2 != null) {
                    activity2.runOnUiThread(new IoErrorRunnable(fragment2, e, 1));
                }
                break;
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response httpResponse) throws IOException {
        switch (this.variant) {
            case 0:
                ResponseBody responseBody = httpResponse.body();
                // A missing body becomes an empty string. If the status is a success, the
                // runnable's JSON parse rejects it and reports a parse error.
                String body = responseBody != null ? responseBody.string() : "";
                DocumentConverterFragment fragment = this.owner;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ConversionResponseRunnable(fragment, httpResponse, body, this.target, 0));
                }
                break;
            default:
                ResponseBody responseBody2 = httpResponse.body();
                String body2 = responseBody2 != null ? responseBody2.string() : "";
                DocumentConverterFragment fragment2 = this.owner;
                Activity activity2 = fragment2.getActivity();
                if (activity2 != null) {
                    activity2.runOnUiThread(new ConversionResponseRunnable(fragment2, httpResponse, body2, this.target, 1));
                }
                break;
        }
    }
}
