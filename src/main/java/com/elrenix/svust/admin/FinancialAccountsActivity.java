/*
 * Lists the financial accounts an admin manages. The constructor registers an activity-result
 * launcher. onCreate binds the views, builds a MultiViewAdapter over the shared accounts list and
 * starts loadAccounts, which posts to get_accounts.php and hands the reply to AccountsCallback.
 * The screen has three display states, set by setLoading, showAccountsList and showEmptyState.
 * copyToCacheFile turns a content uri into a local file under the cache directory.
 */
package com.elrenix.svust.admin;

import app.core.CallbackRouter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import androidx.activity.result.ActivityResultLauncher;
import app.login.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.course.MultiViewAdapter;

import app.admin.ui2.Account;
import app.admin.ui2.AdminActionHandler;
import app.admin.ui2.AccountsCallback;
import app.admin.ui2.AccountsClickListener;

import app.net.ApiClient;



import kotlin.collections.CollectionsKt;
import util.AppUtils;
public final class FinancialAccountsActivity extends BaseActivity {
    public RecyclerView accountsList;
    public TextView emptyStateView;
    public ImageButton backButton;
    public ImageButton addButton;
    public ProgressBar progressBar;
    public MultiViewAdapter adapter;
    public ApiClient apiClient;
    /**
     * The adapter is built over this exact list, and the field is final. Entries must be changed
     * in place (clear, addAll) and then followed by notifyDataSetChanged.
     */
    public final ArrayList<Account> accounts = new ArrayList<>();
    public Account selectedAccount;
    public Uri selectedImageUri;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActivityResultLauncher resultLauncher;

    public FinancialAccountsActivity() {
        ActivityResultContract contract = new ActivityResultContracts.StartActivityForResult();
        // Registration happens in the constructor because the Activity Result API requires it
        // before the activity reaches STARTED. Results go to a CallbackRouter created with 9 and
        // this activity.
        resultLauncher = (ActivityResultLauncher) registerForActivityResult(contract, new CallbackRouter(9, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_financial_accounts);
        ApiClient apiClient = new ApiClient(this);
        this.apiClient = apiClient;
        View findViewById = findViewById(R.id.btnBack);
        this.backButton = (ImageButton) findViewById;
        View findViewById2 = findViewById(R.id.btnAdd);
        this.addButton = (ImageButton) findViewById2;
        View findViewById3 = findViewById(R.id.recyclerView);
        this.accountsList = (RecyclerView) findViewById3;
        View findViewById4 = findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) findViewById4;
        View findViewById5 = findViewById(R.id.tvEmptyState);
        this.emptyStateView = (TextView) findViewById5;
        // setLoading dereferences the progress bar, the list and the empty-state view, so it must
        // come after they are bound; calling it earlier throws the uninitialized-property
        // exception.
        setLoading(true);
        AdminActionHandler adminActionListener = new AdminActionHandler(this, 2);
        // The adapter keeps a reference to accounts, so later changes to that list reach it once
        // it is notified.
        this.adapter = new MultiViewAdapter(this.accounts, adminActionListener, (byte) 0);
        RecyclerView recyclerView = this.accountsList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // The layout manager is set before the adapter. The adapter field is null-checked before
        // use, the same as each view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = this.accountsList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        MultiViewAdapter multiViewAdapter = this.adapter;
        if (multiViewAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView2.setAdapter(multiViewAdapter);
        ImageButton imageButton = this.backButton;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        imageButton.setOnClickListener(new AccountsClickListener(this, 0));
        ImageButton imageButton2 = this.addButton;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAdd");
            throw null;
        }
        imageButton2.setOnClickListener(new AccountsClickListener(this, 1));
        // Loading starts last, once the adapter and both click listeners exist.
        loadAccounts();
    }

    // Copies the content behind the given uri into a new cache file; returns null if copying fails.
    public final File copyToCacheFile(Uri uri) {
        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            // The name is barcode_ plus the current time in milliseconds, with a .jpg suffix,
            // inside getCacheDir(). Two calls in the same millisecond produce the same name, and
            // the second overwrites the first file.
            File file = new File(getCacheDir(), "barcode_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            // If the resolver returns no stream, the new file is left empty and still returned,
            // not null.
            if (stream == null) {
                outputStream.close();
                return file;
            }
            try {
                // When copying throws, the nested closeFinally calls close the output and then the
                // input, and rethrow. Any Exception from opening, copying or closing reaches the
                // outer catch and returns null; an Error still propagates.
                try {
                    AppUtils.copy(stream, outputStream);
                } catch (Throwable e) {
                    kotlin.io.CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                outputStream.close();
            } catch (Throwable e) {
                kotlin.io.CloseableKt.closeFinally(stream, e);
                throw e;
            }
            stream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the loading state and posts an empty parameter map. This method neither changes
     * accounts nor leaves the loading state; the reply goes to AccountsCallback, built with 2 and
     * this activity.
     */
    public final void loadAccounts() {
        setLoading(true);
        ApiClient apiClient = this.apiClient;
        if (apiClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }
        AccountsCallback resultHandler = new AccountsCallback(this, 2);
        apiClient.post("get_accounts.php", java.util.Collections.emptyMap(), resultHandler);
    }

    /**
     * Replaces the list with two fixed Account entries built here, with no server call, then
     * refreshes the adapter and shows the list. showAccountsList also hides the progress bar,
     * which the visibility calls before it do not.
     */
    public final void populateSampleAccounts() {
        this.accounts.clear();
        this.accounts.addAll(CollectionsKt.listOf(new Account[]{new Account("ACC_SHAM_001", "شام كاش - الرئيسي", "sham_cash", "0999999999", (String) null, "حساب شام كاش الرئيسي للتحويلات", true, 1), new Account("ACC_BANK_001", "البنك التجاري", "bank", "SY1234567890123456789012", "البنك التجاري السوري", "حساب بنكي للتحويلات", false, 2)}));
        MultiViewAdapter accountsAdapter = this.adapter;
        if (accountsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        accountsAdapter.notifyDataSetChanged();
        TextView textView = this.emptyStateView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        textView.setVisibility(8);
        RecyclerView recyclerView = this.accountsList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setVisibility(0);
        showAccountsList();
    }

    /**
     * List state: the list is visible, while the empty-state text and the progress bar are gone.
     */
    public final void showAccountsList() {
        TextView textView = this.emptyStateView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        textView.setVisibility(8);
        RecyclerView recyclerView = this.accountsList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setVisibility(0);
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

    /**
     * Empty state: shows the given message and hides the list and the progress bar. An empty
     * string still shows the view, just with no text.
     */
    public final void showEmptyState(String str) {
        TextView textView = this.emptyStateView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        textView.setText(str);
        TextView textView2 = this.emptyStateView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        textView2.setVisibility(0);
        RecyclerView recyclerView = this.accountsList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setVisibility(8);
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

    /**
     * true shows only the spinner and hides the list and the empty text. false only hides the
     * spinner, so the list and the empty text stay hidden until showAccountsList or showEmptyState
     * is called.
     */
    public final void setLoading(boolean z) {
        if (z) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            progressBar.setVisibility(0);
            RecyclerView recyclerView = this.accountsList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
            recyclerView.setVisibility(8);
            TextView textView = this.emptyStateView;
            if (textView != null) {
                textView.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
                throw null;
            }
        }
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar2.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

}
