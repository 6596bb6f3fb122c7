/*
 * Serves Activity Result callbacks for several screens, plus the admin dashboard's
 * pull-to-refresh. The creator passes a kind and the screen object that owns the launcher.
 * onActivityResult casts the payload and the result to the types that kind expects, then reads and
 * writes that screen's fields directly. Image-picker kinds load the chosen Uri into a view with
 * Glide and hand it to the screen to save or upload. The file-chooser kind answers the web
 * fragment's pending ValueCallback. The image and upload branches catch failures and show a short
 * toast.
 */
package app.core;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.elrenix.svust.R;
import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.student.ProfileStudent;
import com.elrenix.svust.teacher.TeacherPayments;

import app.admin.ui2.Account;
import app.admin.ui2.ActivityCallback2;
import app.admin.ui2.DashboardRefreshRunnable;
import app.admin.ui2.UiCallbackRunner;
import app.ai.DeepSeekWebFragment;
import app.net.ApiClient;
import app.teacher.Payment;

import java.io.File;
import java.util.ArrayList;

// One class serving many callbacks: kind selects the behaviour, payload holds the bound object.
// onActivityResult serves the image pickers of several screens; onRefresh is the admin dashboard's
// pull-to-refresh.
public final class CallbackRouter implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only onActivityResult() switches on kind; onRefresh() ignores it and casts payload directly.
     */
    public final int kind;
    /**
     * Each branch casts this to its screen type without checking, so its runtime type must match
     * kind, or the first callback throws ClassCastException.
     */
    public final Object payload;

    /**
     * Neither value is checked here, so an unknown kind is only noticed when a result arrives and
     * falls into the default branch.
     */
    public CallbackRouter(int i1, Object obj) {
        this.kind = i1;
        this.payload = obj;
    }

    @Override
    public void onActivityResult(Object result) {
        int i1 = this.kind;
        Object obj = this.payload;
        // Kinds 5, 24 and 26 get a bare Uri, which is null when nothing was picked. Kind 9, kind
        // 28 and the default get an ActivityResult whose result code and Intent must be inspected.
        // Every kind not listed lands in the TeacherPayments branch.
        switch (i1) {
            case 5:
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                Uri uri = (Uri) result;
                if (uri != null) {
                    try {
                        // Circle-crops the picture for the round profile avatar before it reaches
                        // the view.
                        RequestBuilder request = Glide.with(settingsActivity).load(uri).apply(RequestOptions.circleCropTransform());
                        ImageView imageView = settingsActivity.profileImage;
                        if (imageView == null) {
                            // The Kotlin intrinsic always throws; the throw null after it is never
                            // reached and only ends the branch for Java's flow rules.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgProfile");
                            throw null;
                        }
                        request.into(imageView);
                        // Saving comes after the view load is set up, so if anything above throws,
                        // the save is skipped and the error toast shows instead.
                        String string = uri.toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                        settingsActivity.saveProfileImage(string);
                        Toast.makeText(settingsActivity, "تم تحديث صورة الملف الشخصي", 0).show();
                    } catch (Exception e3) {
                        Toast.makeText(settingsActivity, "حدث خطأ في تحميل الصورة", 0).show();
                    }
                }
                break;
            case 9:
                FinancialAccountsActivity financialAccountsActivity = (FinancialAccountsActivity) obj;
                ActivityResult activityResult = (ActivityResult) result;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult, "result");
                // -1 is Activity.RESULT_OK; a cancelled pick, or one with no data Uri, is ignored
                // without any message.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    Uri data = intent != null ? intent.getData() : null;
                    if (data != null) {
                        // The Uri is stored on the activity even when no account is selected and
                        // the branch only shows a toast.
                        financialAccountsActivity.selectedImageUri = data;
                        if (financialAccountsActivity.selectedAccount != null) {
                            // Loading is switched on before the copy; the read-failure path below
                            // is the only one here that switches it off directly.
                            financialAccountsActivity.setLoading(true);
                            try {
                                Uri uri2 = financialAccountsActivity.selectedImageUri;
                                kotlin.jvm.internal.Intrinsics.checkNotNull(uri2);
                                // The upload takes a File, so the content Uri is first copied into
                                // a cache file; a null or missing file aborts with a toast.
                                File cacheFile = financialAccountsActivity.copyToCacheFile(uri2);
                                if (cacheFile == null || !cacheFile.exists()) {
                                    financialAccountsActivity.setLoading(false);
                                    Toast.makeText(financialAccountsActivity, "فشل في قراءة ملف الصورة", 0).show();
                                } else {
                                    ApiClient apiClient = financialAccountsActivity.apiClient;
                                    if (apiClient == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                                        throw null;
                                    }
                                    Account account = financialAccountsActivity.selectedAccount;
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(account);
                                    // Uploads against the selected account's id; the
                                    // ActivityCallback2 of kind 0 receives the outcome.
                                    apiClient.uploadAccountImage(account.accountId, cacheFile, new ActivityCallback2(financialAccountsActivity, 0));
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                // The error goes through the activity's handler, so the
                                // UiCallbackRunner of kind 7 runs there and not inside this catch.
                                financialAccountsActivity.handler.post(new UiCallbackRunner(financialAccountsActivity, e4, 7));
                            }
                        } else {
                            Toast.makeText(financialAccountsActivity, "الرجاء تحديد حساب وصورة", 0).show();
                        }
                    }
                }
                break;
            case 24:
                AddCourseActivity addCourseActivity = (AddCourseActivity) obj;
                Uri uri3 = (Uri) result;
                if (uri3 != null) {
                    try {
                        // One placeholder covers both loading and a failed load, so a bad Uri
                        // leaves the default banner showing.
                        RequestBuilder bannerRequest = Glide.with(addCourseActivity).load(uri3)
                                .placeholder(R.drawable.course_banner_placeholder)
                                .error(R.drawable.course_banner_placeholder);
                        ImageView imageView2 = addCourseActivity.bannerImage;
                        if (imageView2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgCourseBanner");
                            throw null;
                        }
                        bannerRequest.into(imageView2);
                        // If the cache copy throws, the button keeps its old label and the error
                        // toast is shown.
                        addCourseActivity.copyImageToCache(uri3);
                        TextView textView = addCourseActivity.uploadImageButton;
                        if (textView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnUploadImage");
                            throw null;
                        }
                        textView.setText("تغيير الصورة");
                    } catch (Exception e5) {
                        Toast.makeText(addCourseActivity, "خطأ في تحميل الصورة", 0).show();
                    }
                }
                break;
            case 26:
                ProfileStudent profileStudent = (ProfileStudent) obj;
                Uri uri4 = (Uri) result;
                if (uri4 != null) {
                    try {
                        // Same avatar flow as kind 5, but the screen saves the Uri itself and
                        // reports errors through its own showToast.
                        RequestBuilder profileRequest = Glide.with(profileStudent).load(uri4).apply(RequestOptions.circleCropTransform());
                        ImageView imageView3 = profileStudent.profileImageView;
                        if (imageView3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgProfile");
                            throw null;
                        }
                        profileRequest.into(imageView3);
                        profileStudent.saveSelectedImage(uri4);
                    } catch (Exception e6) {
                        profileStudent.showToast("حدث خطأ في تحميل الصورة");
                    }
                }
                break;
            case 28:
                DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) obj;
                ActivityResult activityResult2 = (ActivityResult) result;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult2, "result");
                int resultCode = activityResult2.getResultCode();
                Intent resultIntent = activityResult2.getData();
                // Acts only while the fragment is waiting on a chooser callback; otherwise the
                // result is dropped and pendingFileUri is kept.
                if (deepSeekWebFragment.fileChooserCallback != null) {
                    // Stays null for any result other than RESULT_OK, and a null value passed to
                    // the WebView's callback means the choice was cancelled.
                    Uri[] resultsArray = null;
                    if (resultCode == -1) {
                        if (resultIntent != null) {
                            Uri data2 = resultIntent.getData();
                            ClipData clipData = resultIntent.getClipData();
                            // A multi-select ClipData takes priority over the single data Uri.
                            // Items without a Uri are filtered out, so three items where one lacks
                            // a Uri give an array of two.
                            if (clipData != null) {
                                Uri[] uriArr = new Uri[clipData.getItemCount()];
                                int itemCount = clipData.getItemCount();
                                for (int i5 = 0; i5 < itemCount; i5++) {
                                    uriArr[i5] = clipData.getItemAt(i5).getUri();
                                }
                                resultsArray = (Uri[]) kotlin.collections.ArraysKt.filterNotNull(uriArr).toArray(new Uri[0]);
                            } else if (data2 != null) {
                                resultsArray = new Uri[]{data2};
                            } else {
                                // With neither ClipData nor a data Uri, the Uri the fragment
                                // stored beforehand is used; if that is also null, the callback
                                // gets null.
                                Uri uri5 = deepSeekWebFragment.pendingFileUri;
                                if (uri5 != null) {
                                    resultsArray = new Uri[]{uri5};
                                }
                            }
                        } else {
                            Uri uri6 = deepSeekWebFragment.pendingFileUri;
                            if (uri6 != null) {
                                resultsArray = new Uri[]{uri6};
                            }
                        }
                    }
                    ValueCallback<Uri[]> valueCallback = deepSeekWebFragment.fileChooserCallback;
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(resultsArray);
                    }
                    // Both are cleared after answering, so the next chooser starts fresh and this
                    // callback is never answered twice.
                    deepSeekWebFragment.fileChooserCallback = null;
                    deepSeekWebFragment.pendingFileUri = null;
                }
                break;
            default:
                TeacherPayments teacherPayments = (TeacherPayments) obj;
                ActivityResult activityResult3 = (ActivityResult) result;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult3, "result");
                // Goes on only for a RESULT_OK pick with a data Uri and a selected payment; a null
                // selectedPayment leaves the switch at once.
                if (activityResult3.getResultCode() == -1) {
                    Intent paymentIntent = activityResult3.getData();
                    Uri data3 = paymentIntent != null ? paymentIntent.getData() : null;
                    if (data3 != null) {
                        ArrayList arrayList = teacherPayments.paymentsList;
                        Payment payment = teacherPayments.selectedPayment;
                        if (payment == null) {
                            break;
                        }
                        // Linear search by id, where index counts the items passed before a match.
                        // For example, ids [p1, p2, p3] with p2 selected stop at index 1; no match
                        // sets index to -1.
                        int size = arrayList.size();
                        int index = 0;
                        int position = 0;
                        while (true) {
                            if (position >= size) {
                                index = -1;
                                break;
                            }
                            Object next = arrayList.get(position);
                            position++;
                            if (((Payment) next).id.equals(payment.id)) {
                                break;
                            }
                            index++;
                        }
                        if (index != -1) {
                            Payment payment2 = (Payment) arrayList.get(index);
                            // Builds a copy that differs only in its tenth argument, the picked
                            // Uri's string, and sets it at the same index so list order is kept.
                            Payment payment3 = new Payment(payment2.id, payment2.teacherId, payment2.teacherName, payment2.courseId, payment2.courseName, payment2.period, payment2.amount, payment2.status, payment2.createdAt, data3.toString(), payment2.notes, payment2.paymentMethod, payment2.installments);
                            arrayList.set(index, payment3);
                            RecyclerView.Adapter accountsAdapter = teacherPayments.adapter;
                            if (accountsAdapter == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            // Refreshes just the changed row, not the whole list.
                            accountsAdapter.notifyItemRangeChanged(index, 1);
                            Toast.makeText(teacherPayments, "✅ تم إضافة صورة الباركود", 0).show();
                            teacherPayments.showBarcodeDialog(payment3);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        AdminDashboardActivity adminDashboardActivity = (AdminDashboardActivity) this.payload;
        adminDashboardActivity.loadDashboardStats();
        // Runs a full notification load only when no fetch is in progress; otherwise it only
        // checks for new notifications.
        if (!adminDashboardActivity.isFetchingNotifications) {
            adminDashboardActivity.loadNotifications();
        } else {
            adminDashboardActivity.checkNewNotifications();
        }
        // Two seconds later, on the main thread, it runs DashboardRefreshRunnable of kind 1
        // whether or not the loads above have finished.
        new Handler(Looper.getMainLooper()).postDelayed(new DashboardRefreshRunnable(adminDashboardActivity, 1), 2000L);
    }
}
