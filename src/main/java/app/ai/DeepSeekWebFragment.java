/*
 * Hosts the chat site in a WebView set up like a mobile browser: JavaScript, DOM storage, zoom,
 * file and content access, and cookies including third-party ones. Page and chrome events go to
 * WebViewHandler and WebChromeHandler kind 1, both given this fragment. A picked upload comes back
 * through fileChooserLauncher. A toolbar item, present only while the view is resumed, opens the
 * options sheet. The WebView's history is saved into the fragment's state and restored when the
 * view is recreated.
 */
package app.ai;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.elrenix.svust.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.CallbackRouter;

/**
 * The DeepSeek chat page of the AI assistant: a WebView on chat.deepseek.com with file upload,
 * an offline page with retry, and an options sheet (refresh, save as PDF) in the toolbar menu.
 */
public final class DeepSeekWebFragment extends Fragment {
    /**
     * Loaded only on a fresh start; a restored state reopens its own pages instead.
     */
    public static final String DEEPSEEK_URL = "https://chat.deepseek.com";

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set to the start address only before the first load; it stays "" when the view is restored.
     */
    public String currentUrl = "";
    public boolean hasError;
    public boolean hasRealPage;
    public ValueCallback<Uri[]> fileChooserCallback;
    public Uri pendingFileUri;
    public BottomSheetDialog optionsDialog;

    /** The chooser's result goes to CallbackRouter kind 28, which hands the picked files to the page. */
    public final ActivityResultLauncher<android.content.Intent> fileChooserLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackRouter(28, this)::onActivityResult);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deepseek_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Sends this fixed mobile browser user agent in place of the WebView's default one.
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36");
        webView.setWebViewClient(new WebViewHandler(1, this));
        webView.setWebChromeClient(new WebChromeHandler(1, this));
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are a per-WebView setting, so this call takes the view itself.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // The options sheet is offered in the host's toolbar while this page is shown.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // The item reuses R.id.webView as its menu id, and onMenuItemSelected matches the
                // same id, so both must change together.
                menu.add(Menu.NONE, R.id.webView, Menu.NONE, "خيارات").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() != R.id.webView) {
                    return false;
                }
                // Opens the options through DeepSeekMenuListener action 0, passing the WebView as
                // the clicked view.
                new DeepSeekMenuListener(DeepSeekWebFragment.this, 0).onClick(webView);
                return true;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        if (savedInstanceState != null) {
            // restoreState brings back the back/forward list that onSaveInstanceState stored.
            webView.restoreState(savedInstanceState);
        } else {
            currentUrl = DEEPSEEK_URL;
            webView.loadUrl(DEEPSEEK_URL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Skipped when the view was never created, so there is nothing to save.
            webView.saveState(outState);
        }
    }

    /** A fresh file in the app's pictures folder for a camera shot offered in the chooser. */
    public File createImageFile() throws IOException {
        // Locale.US keeps the stamp in ASCII digits, e.g. "20240115_103000". createTempFile adds a
        // unique part, e.g. "JPEG_20240115_103000_8123.jpg".
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Uses the cache folder when external app storage is unavailable.
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir != null ? dir : requireContext().getCacheDir());
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed with the view it belongs to. The WebView is destroyed to free
        // its resources, and the field still points at the destroyed instance afterwards.
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }
}
