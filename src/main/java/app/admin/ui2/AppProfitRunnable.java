/*
 * Delivers the result of an app-profit request to AppProfitWithdrawActivity, with the work chosen
 * by mode: 0 handles loading the profits list, and any other value handles a withdrawal. Both
 * branches first clear the activity's loading state, then read the error string and raw response
 * body held in the fields. The load branch parses the JSON, refills the activity's shared
 * allProfits list, binds the summary stats and applies the month filter before it picks between
 * the empty-state text and the list. The withdrawal branch reports by toast and, on success,
 * starts a fresh profits load through the activity's ApiClient.
 */
package app.admin.ui2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.ApiClient;
import app.course.AppProfit;

import com.elrenix.svust.admin.AppProfitWithdrawActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppProfitRunnable implements Runnable {
    public final int mode;
    public final AppProfitWithdrawActivity activity;
    public final String error;
    public final String response;

    /**
     * The error and response are stored as given, and in both branches a non-null error is handled
     * before the response is looked at.
     */
    public AppProfitRunnable(AppProfitWithdrawActivity appProfitWithdrawActivity, String error, String response, int i) {
        this.mode = i;
        this.activity = appProfitWithdrawActivity;
        this.error = error;
        this.response = response;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String error = this.error;
        String response = this.response;
        AppProfitWithdrawActivity appProfitWithdrawActivity = this.activity;
        switch (mode) {
            case 0: {
                appProfitWithdrawActivity.setLoading(false);
                // The list object belongs to the activity, so clearing and filling it here changes
                // the activity's own state in place, not a copy.
                java.util.List profits = appProfitWithdrawActivity.allProfits;
                if (error != null) {
                    appProfitWithdrawActivity.showEmptyState("خطأ في تحميل البيانات: ".concat(error));
                } else if (response != null && response.length() != 0) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A missing status falls back to 500, so only status 200 reaches the
                        // parsing path; any other status shows the server's message, or a default
                        // text when there is none.
                        if (json.optInt("status", 500) == 200) {
                            JSONObject data = json.optJSONObject("data");
                            Object profitsValue = data != null ? data.opt("profits") : null;
                            JSONObject stats = data != null ? data.optJSONObject("stats") : null;
                            // The list is cleared only after a 200 status, so an error reply
                            // leaves the profits that were loaded earlier in place.
                            profits.clear();
                            if (profitsValue instanceof JSONArray) {
                                int length = ((JSONArray) profitsValue).length();
                                for (int i = 0; i < length; i++) {
                                    // optJSONObject returns null for entries that are not objects,
                                    // so in an array like [{...}, 5] only the first entry becomes
                                    // an AppProfit.
                                    JSONObject item = ((JSONArray) profitsValue).optJSONObject(i);
                                    if (item != null) {
                                        profits.add(AppProfit.fromJson(item));
                                    }
                                }
                            } else if (profitsValue instanceof JSONObject) {
                                // An object in place of the array is only logged, so the list
                                // stays empty and the empty-state message below is shown.
                                Log.d("AppProfit", "profits is JSONObject: " + profitsValue);
                            }
                            if (stats != null) {
                                appProfitWithdrawActivity.bindSummary(stats);
                            } else {
                                // Without stats, the summary is still bound, with zero totals and
                                // a placeholder date text, so bindSummary runs on every successful
                                // load.
                                JSONObject emptyStats = new JSONObject();
                                emptyStats.put("total_profit", 0.0d);
                                emptyStats.put("this_month_profit", 0.0d);
                                emptyStats.put("last_withdraw", 0.0d);
                                emptyStats.put("last_withdraw_date", "لم يتم السحب بعد");
                                appProfitWithdrawActivity.bindSummary(emptyStats);
                            }
                            // The filter runs after the list is refilled and before the empty
                            // check, and that check tests the unfiltered list.
                            appProfitWithdrawActivity.applyMonthFilter();
                            if (profits.isEmpty()) {
                                appProfitWithdrawActivity.showEmptyState("لا توجد أرباح مسجلة");
                            } else {
                                View emptyView = appProfitWithdrawActivity.emptyStateView;
                                if (emptyView == null) {
                                    // If the view was never assigned, kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException gets the field name
                                    // and throw null raises NullPointerException.
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
                                    throw null;
                                }
                                emptyView.setVisibility(8);
                                View listView = appProfitWithdrawActivity.profitsRecyclerView;
                                if (listView == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                    throw null;
                                }
                                listView.setVisibility(0);
                            }
                        } else {
                            String message = json.optString("message", "حدث خطأ");
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "optString(...)");
                            appProfitWithdrawActivity.showEmptyState(message);
                        }
                    } catch (Exception e) {
                        // Any failure in parsing, in AppProfit.fromJson or in the activity calls
                        // ends in the empty state, with the exception message appended.
                        e.printStackTrace();
                        appProfitWithdrawActivity.showEmptyState("خطأ في تحليل البيانات: " + e.getMessage());
                    }
                } else {
                    // A null or empty body is treated as having no data, not as a parse error.
                    appProfitWithdrawActivity.showEmptyState("لا توجد بيانات");
                }
                return;
            }
            default: {
                appProfitWithdrawActivity.setLoading(false);
                if (error != null) {
                    Toast.makeText(appProfitWithdrawActivity, "خطأ في عملية السحب: ".concat(error), 0).show();
                } else {
                    try {
                        // A null body becomes an empty object, so optInt yields the default 500
                        // and the toast shows the default error text instead of a parse failure.
                        if (response == null) {
                            response = "{}";
                        }
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("status", 500) == 200) {
                            Toast.makeText(appProfitWithdrawActivity, "✅ تم سحب الأرباح بنجاح", 1).show();
                            // After a successful withdrawal, loading is turned back on and
                            // get_app_profits.php is requested again with WithdrawResultHandler mode
                            // 0.
                            appProfitWithdrawActivity.setLoading(true);
                            ApiClient apiClient = appProfitWithdrawActivity.apiClient;
                            if (apiClient == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                                throw null;
                            }
                            WithdrawResultHandler callback = new WithdrawResultHandler(appProfitWithdrawActivity, 0);
                            okhttp3.MediaType mediaType = ApiClient.MEDIA_TYPE;
                            apiClient.post("get_app_profits.php", java.util.Collections.emptyMap(), callback);
                        } else {
                            Toast.makeText(appProfitWithdrawActivity, json.optString("message", "حدث خطأ"), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not valid JSON ends here with a short parse-error toast;
                        // the loading state was already cleared at the top of the branch.
                        Toast.makeText(appProfitWithdrawActivity, "خطأ في تحليل الاستجابة", 0).show();
                    }
                }
                return;
            }
        }
    }
}
