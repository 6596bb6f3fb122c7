/*
 * Page-load callbacks for the same two owners as WebChromeHandler, with kind 0 meaning the
 * activity and any other value the fragment. It shows the owner's progress bar when a load starts
 * and hides it when the load finishes or fails. For the fragment it also tracks currentUrl and two
 * flags in a fixed order: onPageStarted clears hasError, onReceivedError sets it for main-frame
 * failures, and onPageFinished sets hasRealPage only for an error-free http load. Every link
 * navigation is intercepted: web schemes load in the same WebView and others go to openExternal.
 */
package app.ai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrenix.svust.student.AI.DeepSeekWebActivity;

public final class WebViewHandler extends WebViewClient {
    // 0: owner is a DeepSeekWebActivity, otherwise a DeepSeekWebFragment.
    public final int kind;
    public final Object owner;

    public WebViewHandler(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    /**
     * Applies the same title filter as WebChromeHandler.onReceivedTitle, reading the title from
     * the view once the page finishes.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.kind) {
            case 0:
                super.onPageFinished(view, url);
                DeepSeekWebActivity deepSeekWebActivity = (DeepSeekWebActivity) this.owner;
                View view2 = deepSeekWebActivity.progressBar;
                // The progressBar check throws before the title is read if the owner has not set
                // the bar.
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                view2.setVisibility(8);
                if (view != null) {
                    String title = view.getTitle();
                    if (title != null && !kotlin.text.StringsKt.isBlank(title) && !kotlin.text.StringsKt.contains(title, "404", false) && !kotlin.text.StringsKt.contains(title, "Error", false)) {
                        androidx.appcompat.app.ActionBar supportActionBar = deepSeekWebActivity.getSupportActionBar();
                        if (supportActionBar != null) {
                            supportActionBar.setTitle(title);
                        }
                    }
                }
                break;
            default:
                super.onPageFinished(view, url);
                DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) this.owner;
                // A null url keeps the previous currentUrl.
                deepSeekWebFragment.currentUrl = url == null ? deepSeekWebFragment.currentUrl : url;
                View view3 = deepSeekWebFragment.progressBar;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                view3.setVisibility(8);
                // startsWith is case-sensitive, so both http and https pages count. The offline
                // page is loaded with a null base URL and is reported as about:blank, so it never
                // sets hasRealPage.
                if (!deepSeekWebFragment.hasError && url != null && kotlin.text.StringsKt.startsWith(url, "http", false)) {
                    deepSeekWebFragment.hasRealPage = true;
                    break;
                }
                break;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.kind) {
            case 0:
                super.onPageStarted(view, url, favicon);
                View view2 = ((DeepSeekWebActivity) this.owner).progressBar;
                if (view2 != null) {
                    // 0 is View.VISIBLE.
                    view2.setVisibility(0);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            default:
                super.onPageStarted(view, url, favicon);
                DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) this.owner;
                // As in onPageFinished, a null url falls back to the last known currentUrl.
                if (url == null) {
                    url = deepSeekWebFragment.currentUrl;
                }
                deepSeekWebFragment.currentUrl = url;
                View view3 = deepSeekWebFragment.progressBar;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                view3.setVisibility(0);
                // Cleared on every load, so an error flags only the load it happened in.
                deepSeekWebFragment.hasError = false;
                break;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (this.kind) {
            case 0:
                // The activity hides its bar for every error, main frame or subresource, and shows
                // no offline page.
                super.onReceivedError(view, request, error);
                View view2 = ((DeepSeekWebActivity) this.owner).progressBar;
                if (view2 != null) {
                    view2.setVisibility(8);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            default:
                DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) this.owner;
                super.onReceivedError(view, request, error);
                // Only main-frame errors count for the fragment, so a failed image or script
                // neither hides the bar nor replaces the page.
                if (request != null && request.isForMainFrame()) {
                    deepSeekWebFragment.hasError = true;
                    View view3 = deepSeekWebFragment.progressBar;
                    if (view3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    view3.setVisibility(8);
                    // Show the offline page only if no real page has been loaded yet. Its retry
                    // button opens the failed address again.
                    if (!deepSeekWebFragment.hasRealPage) {
                        WebView webView = deepSeekWebFragment.webView;
                        if (webView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("webView");
                            throw null;
                        }
                        // htmlEncode escapes the failed URL, so quotes in it cannot end the value
                        // attribute early; the retry button reads it back through this.value.
                        webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n<html>\n<head>\n    <meta charset=\"UTF-8\">\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n    <style>\n        * { margin: 0; padding: 0; box-sizing: border-box; }\n        body {\n            font-family: 'Segoe UI', Tahoma, Geneva, Verdana, sans-serif;\n            text-align: center;\n            padding: 50px 20px;\n            background-color: #f8f9fa;\n            color: #333;\n            display: flex;\n            justify-content: center;\n            align-items: center;\n            min-height: 100vh;\n        }\n        .container { max-width: 400px; margin: 0 auto; }\n        .error-icon { font-size: 64px; margin-bottom: 20px; }\n        .title { font-size: 20px; font-weight: bold; margin-bottom: 12px; color: #e74c3c; }\n        .message { font-size: 16px; margin-bottom: 30px; color: #666; line-height: 1.5; }\n        button {\n            background-color: #4A6CF7;\n            color: white;\n            border: none;\n            padding: 12px 30px;\n            border-radius: 8px;\n            font-size: 16px;\n            font-weight: bold;\n            cursor: pointer;\n            transition: background-color 0.3s;\n        }\n        button:hover { background-color: #3451c2; }\n        button:active { transform: scale(0.98); }\n    </style>\n</head>\n<body>\n    <div class=\"container\">\n        <div class=\"error-icon\">🌐</div>\n        <div class=\"title\">لا يمكن الاتصال بالإنترنت</div>\n        <div class=\"message\">يرجى التحقق من اتصالك بالإنترنت والمحاولة مرة أخرى</div>\n        <button onclick=\"location.href=this.value\" value=\"" + android.text.TextUtils.htmlEncode(request.getUrl().toString()) + "\">إعادة المحاولة</button>\n    </div>\n</body>\n</html>", "text/html", "UTF-8", null);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returns true on every path, so WebView never continues a navigation by itself. Web URLs
        // are reloaded in this same WebView, other schemes are handed to an app, and if the
        // request, URL or view is null, nothing loads.
        switch (this.kind) {
            // The activity needs a non-null view before anything is tried; otherwise the
            // navigation is simply dropped.
            case 0:
                if (request != null) {
                    Uri url = request.getUrl();
                    if (url != null && view != null) {
                        // Web schemes are loaded by hand here, and the final return true stops
                        // WebView's own load of the same request.
                        if (!openExternal(view, url)) {
                            view.loadUrl(url.toString());
                        }
                        break;
                    }
                }
                break;
            default:
                if (request != null) {
                    Uri url2 = request.getUrl();
                    if (url2 != null) {
                        if (openExternal(view, url2)) {
                            break;
                        }
                        // currentUrl is updated before loading, even when view is null and nothing
                        // loads.
                        DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) this.owner;
                        deepSeekWebFragment.currentUrl = url2.toString();
                        if (view != null) {
                            view.loadUrl(url2.toString());
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Decides whether a URL leaves the WebView. A null view, a missing scheme, or http, https,
     * about, data or blob in any case returns false, so the caller loads the URL in place. Any
     * other scheme is parsed as an intent URI, marked BROWSABLE and stripped of explicit component
     * and selector, so the system picks among apps that accept browsable links. A tel: link, for
     * example, becomes an ACTION_VIEW intent whose data is that link.
     */
    private static boolean openExternal(WebView view, Uri url) {
        String scheme = url.getScheme();
        if (view == null || scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "about".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme) || "blob".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            // parseUri throws URISyntaxException on a malformed intent URI; that, like
            // ActivityNotFoundException when no app matches, is swallowed below.
            Intent intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // No app can handle this link.
        }
        // Returns true even when no app could be started, so an unsupported scheme is never loaded
        // into the WebView.
        return true;
    }
}
