package app.core;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.R;
import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.student.ProfileStudent;
import com.elrenix.svust.teacher.TeacherPayments;

import app.core.b_2;

import app.admin.ui2.Account;
import app.admin.ui2.ActivityCallback2;
import app.admin.ui2.DashboardRefreshRunnable;
import app.admin.ui2.UiCallbackRunner;
import app.ai.DeepSeekWebFragment;
import app.net.ApiClient;
import app.teacher.Payment;

import app.courses.u_2;

import d7.d0_2;

import g1.e0_2;
import g1.g0_2;
import g1.k0;
import g1.o0_2;
import g1.r_2;
import g1.z0_2;

import j1.s_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k1.t_2;

import p0.p0_2;
import p0.r1_2;
import p0.v1_2;

import p1.y_2;

import r3.l0_2;

import u1.v_2;
import u1.w_2;

// One class serving many callbacks: kind selects the behaviour, payload holds the bound object.
public final class CallbackRouter
        implements j1.g_2, d2.g_2, d.b_2, t_2, u3.j, j1.l_2, p0.o_2, v_2 {

    /**
     * Only a(), b() and c() switch on kind; every other callback ignores it and casts payload
     * directly.
     */
    public final int kind;
    public final Object payload;

    /**
     * payload must have the type that the chosen kind's branch casts to, or the call fails with
     * ClassCastException.
     */
    public CallbackRouter(int i1, Object obj) {
        this.kind = i1;
        this.payload = obj;
    }

    /**
     * Kinds 10 to 16 pass payload to an o0_2 listener, and 18 and 19 update a q1.j. Any other
     * kind, 17 included, only casts t to q1.j, which throws on a null t.
     */
    @Override
    public void a(Object t) {
        switch (this.kind) {
            case 10:
                ((o0_2) t).k((e0_2) this.payload);
                return;
            case 11:
                ((o0_2) t).d((g1.e) this.payload);
                return;
            case 12:
                ((o0_2) t).t((z0_2) this.payload);
                return;
            case 13:
                ((o0_2) t).E((i1.c_2) this.payload);
                return;
            case 14:
                ((o0_2) t).k(((y_2) this.payload).j.b0);
                return;
            case 15:
                ((o0_2) t).F((g0_2) this.payload);
                return;
            case 16:
                ((o0_2) t).o((List) this.payload);
                return;
            case 18:
                ((q1.j) t).o = (k0) this.payload;
                return;
            case 19:
                p1.g_2 counts = (p1.g_2) this.payload;
                q1.j session = (q1.j) t;
                // Repeated calls accumulate, so the same counts applied twice are counted twice.
                session.y += counts.g;
                session.z += counts.e;
                return;
            default:
                ((q1.j) t).getClass();
                return;
        }
    }

    /**
     * Ignores kind; payload must be the r_2 format being matched.
     */
    @Override
    public int g(Object obj) {
        r_2 format = (r_2) this.payload;
        u1.o_2 codecInfo = (u1.o_2) obj;
        String mimeType = codecInfo.b;
        // A codec matches on the format's own MIME type or on the alternative from w_2.b.
        if (!mimeType.equals(format.n) && !mimeType.equals(w_2.b(format))) {
            return 0;
        }
        // Gives 1 only when both c(format, false) and d(format) hold, and 0 otherwise.
        return (!codecInfo.c(format, false) || !codecInfo.d(format)) ? 0 : 1;
    }

    /**
     * Ignores kind; payload must be a d0_2.
     */
    @Override
    public void accept(Object obj) {
        ((d0_2) this.payload).a((b_2) obj);
    }

    @Override
    public void b(Object result) {
        int i1 = this.kind;
        Object obj = this.payload;
        // Each kind serves one host type. Any kind not listed, not only the TeacherPayments one,
        // falls into the default branch.
        switch (i1) {
            case 5:
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                Uri uri = (Uri) result;
                int i = SettingsActivity.DEFAULT_MODE;
                // A null Uri leaves the image and saved profile untouched.
                if (uri != null) {
                    try {
                        com.bumptech.glide.k_2 request = com.bumptech.glide.b_2.b(settingsActivity).c(settingsActivity).m(uri).a(v4.e.x());
                        ImageView imageView = settingsActivity.imgProfile;
                        if (imageView == null) {
                            j8.h_2.h("imgProfile");
                            throw null;
                        }
                        // If any step here throws, the save below is skipped and the error toast
                        // is shown instead.
                        request.C(imageView);
                        String string = uri.toString();
                        j8.h_2.d(string, "toString(...)");
                        settingsActivity.saveProfileImage(string);
                        Toast.makeText(settingsActivity, "تم تحديث صورة الملف الشخصي", 0).show();
                    } catch (Exception e3) {
                        Toast.makeText(settingsActivity, "حدث خطأ في تحميل الصورة", 0).show();
                    }
                }
                break;
            case 9:
                FinancialAccountsActivity financialAccountsActivity = (FinancialAccountsActivity) obj;
                d.a_2 activityResult = (d.a_2) result;
                int i2 = FinancialAccountsActivity.DEFAULT_FLAG;
                j8.h_2.e(activityResult, "result");
                // -1 is Activity.RESULT_OK; any other code leaves the screen unchanged.
                if (activityResult.j == -1) {
                    Intent intent = activityResult.k;
                    Uri data = intent != null ? intent.getData() : null;
                    if (data != null) {
                        // The image is stored before the account check, so it stays chosen even
                        // when the toast asks for an account.
                        financialAccountsActivity.selectedImageUri = data;
                        if (financialAccountsActivity.selectedAccount != null) {
                            financialAccountsActivity.setLoading(true);
                            try {
                                Uri uri2 = financialAccountsActivity.selectedImageUri;
                                j8.h_2.b(uri2);
                                // The upload sends a cached copy. A null or missing copy turns
                                // loading off and reports failure.
                                File cacheFile = financialAccountsActivity.copyUriToCacheFile(uri2);
                                if (cacheFile == null || !cacheFile.exists()) {
                                    financialAccountsActivity.setLoading(false);
                                    Toast.makeText(financialAccountsActivity, "فشل في قراءة ملف الصورة", 0).show();
                                } else {
                                    ApiClient apiClient = financialAccountsActivity.apiClient;
                                    if (apiClient == null) {
                                        j8.h_2.h("apiClient");
                                        throw null;
                                    }
                                    Account account = financialAccountsActivity.selectedAccount;
                                    j8.h_2.b(account);
                                    apiClient.uploadAccountImage(account.id, cacheFile, new ActivityCallback2(financialAccountsActivity, 0));
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                // Errors reach the UI through handler rather than being shown
                                // directly.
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
                int i3 = AddCourseActivity.NO_VALUE;
                if (uri3 != null) {
                    try {
                        com.bumptech.glide.k_2 bannerRequest = (com.bumptech.glide.k_2)
                                ((com.bumptech.glide.k_2) com.bumptech.glide.b_2.b(addCourseActivity).c(addCourseActivity).m(uri3).k(R.drawable.course_banner_placeholder))
                                .f(R.drawable.course_banner_placeholder);
                        ImageView imageView2 = addCourseActivity.imgCourseBanner;
                        if (imageView2 == null) {
                            j8.h_2.h("imgCourseBanner");
                            throw null;
                        }
                        bannerRequest.C(imageView2);
                        // The button text changes only after the copy succeeds; a throw leaves it
                        // unchanged.
                        addCourseActivity.copyImageToCache(uri3);
                        TextView textView = addCourseActivity.btnUploadImage;
                        if (textView == null) {
                            j8.h_2.h("btnUploadImage");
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
                int i4 = ProfileStudent.NO_VALUE_FLAG;
                if (uri4 != null) {
                    try {
                        com.bumptech.glide.k_2 profileRequest = com.bumptech.glide.b_2.b(profileStudent).c(profileStudent).m(uri4).a(v4.e.x());
                        ImageView imageView3 = profileStudent.imgProfile;
                        if (imageView3 == null) {
                            j8.h_2.h("imgProfile");
                            throw null;
                        }
                        profileRequest.C(imageView3);
                        profileStudent.saveSelectedImage(uri4);
                    } catch (Exception e6) {
                        profileStudent.showToast("حدث خطأ في تحميل الصورة");
                    }
                }
                break;
            case 28:
                DeepSeekWebFragment deepSeekWebFragment = (DeepSeekWebFragment) obj;
                d.a_2 activityResult2 = (d.a_2) result;
                j8.h_2.e(activityResult2, "result");
                int resultCode = activityResult2.j;
                Intent resultIntent = activityResult2.k;
                // The result is only delivered while a chooser callback is waiting; otherwise it
                // is dropped.
                if (deepSeekWebFragment.fileChooserCallback != null) {
                    Uri[] resultsArray = null;
                    // Any non-OK result leaves resultsArray null, and null is what the callback
                    // then receives.
                    if (resultCode == -1) {
                        if (resultIntent != null) {
                            Uri data2 = resultIntent.getData();
                            ClipData clipData = resultIntent.getClipData();
                            // Multiple selections arrive in ClipData and take priority over
                            // getData().
                            if (clipData != null) {
                                Uri[] uriArr = new Uri[clipData.getItemCount()];
                                int itemCount = clipData.getItemCount();
                                for (int i5 = 0; i5 < itemCount; i5++) {
                                    uriArr[i5] = clipData.getItemAt(i5).getUri();
                                }
                                resultsArray = (Uri[]) x7.g_2.S(uriArr).toArray(new Uri[0]);
                            } else if (data2 != null) {
                                resultsArray = new Uri[]{data2};
                            } else {
                                // Falls back to pendingFileUri when the intent carries no Uri.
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
                    // Both fields are cleared so the callback fires at most once per request and
                    // an old Uri is not reused.
                    deepSeekWebFragment.fileChooserCallback = null;
                    deepSeekWebFragment.pendingFileUri = null;
                }
                break;
            default:
                TeacherPayments teacherPayments = (TeacherPayments) obj;
                d.a_2 activityResult3 = (d.a_2) result;
                int i6 = TeacherPayments.DEFAULT_FLAG;
                j8.h_2.e(activityResult3, "result");
                if (activityResult3.j == -1) {
                    Intent paymentIntent = activityResult3.k;
                    Uri data3 = paymentIntent != null ? paymentIntent.getData() : null;
                    if (data3 != null) {
                        ArrayList arrayList = teacherPayments.paymentsList;
                        Payment payment = teacherPayments.selectedPayment;
                        // Without a selected payment the picked image is discarded.
                        if (payment == null) {
                            break;
                        }
                        // Linear search by id. index ends at the first match or -1, e.g. ids [a,
                        // b, c] with b selected gives 1.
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
                            // The new Uri string goes in as the tenth constructor argument; every
                            // other value is copied from the old entry.
                            Payment payment3 = new Payment(payment2.id, payment2.teacherId, payment2.teacherName, payment2.courseId, payment2.courseName, payment2.period, payment2.amount, payment2.status, payment2.createdAt, data3.toString(), payment2.notes, payment2.paymentMethod, payment2.installments);
                            arrayList.set(index, payment3);
                            l0_2 accountsAdapter = teacherPayments.adapter;
                            if (accountsAdapter == null) {
                                j8.h_2.h("adapter");
                                throw null;
                            }
                            // Only the changed row is refreshed: position index, count 1.
                            accountsAdapter.a.d(index, 1);
                            Toast.makeText(teacherPayments, "✅ تم إضافة صورة الباركود", 0).show();
                            // The dialog gets the new copy, not the older selectedPayment.
                            teacherPayments.showBarcodeDialog(payment3);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void c(long j, s_2 data) {
        // Kind 6 uses d2.b_2.d, and every other kind uses e, with the same arguments.
        switch (this.kind) {
            case 6:
                d2.b_2.d(j, data, ((k3.d0_2) this.payload).c);
                break;
            default:
                d2.b_2.e(j, data, ((k3.d0_2) this.payload).c);
                break;
        }
    }

    @Override
    public void d() {
        AdminDashboardActivity adminDashboardActivity = (AdminDashboardActivity) this.payload;
        int flag = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
        adminDashboardActivity.loadDashboardStats();
        // Does a full load while isFetchingNotifications is false; otherwise it only checks for
        // new ones.
        if (!adminDashboardActivity.isFetchingNotifications) {
            adminDashboardActivity.loadNotifications();
        } else {
            adminDashboardActivity.checkNewNotifications();
        }
        // Each call makes a new main-thread Handler; the runnable runs 2000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new DashboardRefreshRunnable(adminDashboardActivity, 1), 2000L);
    }

    @Override
    public v1_2 e(View view, v1_2 windowInsets) {
        s0.g_2 state = (s0.g_2) this.payload;
        ArrayList children = state.b;
        r1_2 impl = windowInsets.a;
        h0.c_2 insets = h0.c_2.b(impl.f(519), impl.f(64));
        h0.c_2 ignoringVisibility = h0.c_2.b(impl.g(519), impl.g(64));
        // Children are touched only when either inset value differs from the stored one, so
        // identical repeats cost nothing.
        if (!insets.equals(state.c) || !ignoringVisibility.equals(state.d)) {
            state.c = insets;
            state.d = ignoringVisibility;
            // Iterating backward keeps the remaining indices valid if a child's c() removes it
            // from the list.
            for (int size = children.size() - 1; size >= 0; size--) {
                s0.c_2 child = (s0.c_2) children.get(size);
                child.c = insets;
                child.d = ignoringVisibility;
                child.c();
            }
        }
        // The insets are returned as received, so later handlers still see them.
        return windowInsets;
    }

    public CallbackRouter(q1.a_2 owner, Object obj, int i1) {
        this.kind = i1;
        this.payload = obj;
    }

    @Override
    public long f(long j) {
        u_2 sampleTable = (u_2) this.payload;
        // Scales the time j by e per 1,000,000 and clamps it to 0 through the table's j minus 1.
        // For example, e = 48000 and time 500000 give 24000.
        return j1.z_2.i((sampleTable.e * j) / 1000000L, 0L, sampleTable.j - 1L);
    }

    public CallbackRouter(q1.a_2 owner, Object obj, long j) {
        this.kind = 20;
        this.payload = obj;
    }

    public boolean commitContent(k6.c_2 inputContent, int flags, Bundle bundle) {
        n.u_2 target = (n.u_2) this.payload;
        int sdk = Build.VERSION.SDK_INT;
        // Flag 1 asks for read permission on the content before it is passed on.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((r0.g_2) inputContent.k).k();
            } catch (Exception e3) {
                // If permission cannot be obtained, the content is refused and nothing is passed
                // on.
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e3);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((r0.g_2) inputContent.k).h();
            // The caller's Bundle is copied, not changed in place; a null one is replaced by a new
            // Bundle.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // The receiver can reach the content info through the extras under this key.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        r0.g_2 content = (r0.g_2) inputContent.k;
        ClipData clipData = new ClipData(content.e(), new ClipData.Item(content.i()));
        p0.c_2 builder;
        // From API 31 the k6.c_2 builder is used; older versions fill p0.d_2 fields directly. Both
        // use source value 2.
        if (sdk >= 31) {
            builder = new k6.c_2(clipData, 2);
        } else {
            p0.d_2 compatBuilder = new p0.d_2();
            builder = compatBuilder;
            compatBuilder.k = clipData;
            compatBuilder.l = 2;
        }
        builder.A(content.l());
        builder.setExtras(bundle);
        // Reports success only when p0_2.i returns null.
        return p0_2.i(target, builder.build()) == null;
    }
}
