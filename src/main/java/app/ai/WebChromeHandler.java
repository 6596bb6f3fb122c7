/*
 * Chrome callbacks for the two web chat screens, with kind choosing how owner is cast. For
 * progress and title handling, 0 means the activity and any other value the fragment; the file
 * chooser runs only for kind 1. It hides the owner's progress bar once a load reaches 90 percent,
 * copies usable page titles to the activity's action bar, and for the fragment answers page file
 * requests with a system chooser. The page's ValueCallback is kept in the fragment's
 * fileChooserCallback, or answered with null here if the chooser cannot be launched.
 */
package app.ai;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.elrenix.svust.student.AI.DeepSeekWebActivity;

import java.io.File;

public final class WebChromeHandler extends WebChromeClient {
    // 0: owner is a DeepSeekWebActivity, otherwise a DeepSeekWebFragment.
    public final int kind;
    public final Object owner;

    public WebChromeHandler(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (this.kind) {
            case 0:
                super.onProgressChanged(view, newProgress);
                // The bar is hidden from 90 on, before the load fully completes;
                // WebViewHandler.onPageFinished also hides it.
                if (newProgress >= 90) {
                    View view2 = ((DeepSeekWebActivity) this.owner).progressBar;
                    if (view2 != null) {
                        // 8 is View.GONE.
                        view2.setVisibility(8);
                        break;
                    } else {
                        // A null progressBar means the owner has not set it yet; this throws
                        // instead of returning.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                }
                break;
            default:
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 90) {
                    DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) this.owner;
                    // While hasError is set the bar is left alone; WebViewHandler.onReceivedError
                    // has already hidden it.
                    if (!deepSeekWebFragment.hasError) {
                        View view3 = deepSeekWebFragment.progressBar;
                        if (view3 != null) {
                            view3.setVisibility(8);
                            break;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                            throw null;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (this.kind) {
            case 0:
                super.onReceivedTitle(view, title);
                if (title != null) {
                    DeepSeekWebActivity deepSeekWebActivity = (DeepSeekWebActivity) this.owner;
                    // Blank titles and titles containing "404" or "Error", matched
                    // case-sensitively, are skipped, so the action bar keeps its previous title.
                    if (kotlin.text.StringsKt.isBlank(title) || kotlin.text.StringsKt.contains(title, "404", false) || kotlin.text.StringsKt.contains(title, "Error", false)) {
                        return;
                    }
                    androidx.appcompat.app.ActionBar supportActionBar = deepSeekWebActivity.getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(title);
                        break;
                    }
                }
                break;
            default:
                super.onReceivedTitle(view, title);
                break;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        switch (this.kind) {
            // Only kind 1 opens the chooser; kind 0 and any other value fall through to WebView's
            // default handling.
            case 1:
                DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) this.owner;
                deepSeekWebFragment.fileChooserCallback = valueCallback;
                boolean hasCameraIntent = false;
                try {
                    // The picker asks for any type, then EXTRA_MIME_TYPES narrows it to the listed
                    // image, PDF, Word, text and zip types, with multiple selection allowed.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("*/*");
                    String[] mimeTypes = {"image/*", "application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain", "application/zip"};
                    intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    try {
                        // The camera option is offered only when an image file and its content URI
                        // are both created. The authority must match a FileProvider the app
                        // declares, or getUriForFile throws and the camera is left out.
                        File imageFile = deepSeekWebFragment.createImageFile();
                        if (imageFile != null) {
                            deepSeekWebFragment.pendingFileUri = FileProvider.getUriForFile(deepSeekWebFragment.requireContext(), deepSeekWebFragment.requireContext().getPackageName() + ".fileprovider", imageFile);
                            intent2.putExtra("output", deepSeekWebFragment.pendingFileUri);
                            hasCameraIntent = true;
                        }
                    } catch (Exception unused) {
                    }
                    Intent intent3 = new Intent("android.intent.action.CHOOSER");
                    intent3.putExtra("android.intent.extra.INTENT", intent);
                    intent3.putExtra("android.intent.extra.TITLE", "اختر مصدر الملف");
                    if (hasCameraIntent) {
                        // Camera capture appears next to the picker only when hasCameraIntent was
                        // set above.
                        intent3.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) new Intent[]{intent2});
                    }
                    deepSeekWebFragment.fileChooserLauncher.launch(intent3);
                } catch (Exception unused2) {
                    ValueCallback valueCallback2 = deepSeekWebFragment.fileChooserCallback;
                    if (valueCallback2 != null) {
                        valueCallback2.onReceiveValue(null);
                    }
                    deepSeekWebFragment.fileChooserCallback = null;
                }
                // Returning true tells WebView that this method has taken the request and will
                // answer the callback.
                return true;
            default:
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }
}
