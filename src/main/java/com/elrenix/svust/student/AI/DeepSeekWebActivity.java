/*
 * Hosts a full-screen WebView that loads a fixed remote chat page inside the app. onCreate sets up
 * the toolbar, the WebView settings, cookies and the page and chrome clients (WebViewHandler and
 * WebChromeHandler, each given 0 and this activity) before it starts the load. Back presses first
 * walk the WebView history, and onDestroy releases the WebView.
 */
package com.elrenix.svust.student.AI;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.ai.WebChromeHandler;
import app.ai.WebViewHandler;
import app.login.BaseActivity;
import androidx.activity.EdgeToEdge;

import com.elrenix.svust.R;

public final class DeepSeekWebActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_deepseek_web);

        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("DeepSeek Chat");
        }
        // Unlike the back key, the toolbar arrow closes the activity at once and skips the WebView
        // history walk in onBackPressed.
        toolbar.setNavigationOnClickListener(v -> finish());

        // Configure WebView settings
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are off by default in WebView, so both are switched on here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // Enable caching
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Overview mode plus a wide viewport lay the page out at its declared viewport width and
        // start it zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Replaces the default WebView user agent, so the site sees this fixed string instead of
        // the one the device would send.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36"); // Modern mobile UA
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        // Set WebViewClient to handle page loading
        webView.setWebViewClient(new WebViewHandler(0, this));

        // Set WebChromeClient
        webView.setWebChromeClient(new WebChromeHandler(0, this));

        // Enable cookies
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are set per WebView instance, which is why webView is passed in.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Load the DeepSeek URL
        webView.loadUrl("https://chat.deepseek.com");
    }

    @Override
    public final void onBackPressed() {
        // Goes to the previous page when the WebView has history. Only when the history is empty
        // does the activity close.
        if (webView.canGoBack()) {
            webView.goBack(); // Navigate back within the WebView
        } else {
            super.onBackPressed(); // Exit activity if no back navigation is possible
        }
    }

    @Override
    public final void onDestroy() {
        // Destroys the WebView before super.onDestroy so it is released while the activity still
        // exists. The WebView must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
