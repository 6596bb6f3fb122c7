package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;

import com.elrenix.svust.admin.RegistrationRequests;

import kotlin.Pair;
import teacher.courses.DialogActionListener;

import java.util.Map;

/**
 * <h1>مستمع النقر لشاشة طلبات التسجيل</h1>
 * <p>
 * يستقبل الـ (OnClickListener) من شاشة {@link RegistrationRequests}
 * ويُقرر الإجراء المنفذ بناءً على {@link #methodType}: الرجوع أو عرض ديالوج التصفية.
 * </p>
 */
public final class RegistrationRequestsClickListener implements View.OnClickListener {

    /** نوع المستمع: زر العودة (finish). */
    public static final int TYPE_FINISH = 0;

    /** نوع الإجراء المطلوب تنفيذه عند النقر. */
    public final int methodType;
    /** النشاط المضيف (RegistrationRequests). */
    public final RegistrationRequests host;

    /**
     * المُنشئ.
     *
     * @param host النشاط المضيف.
     * @param type نوع الإجراء (0: الرجوع، غير ذلك: التصفية).
     */
    public RegistrationRequestsClickListener(RegistrationRequests host, int type) {
        this.host = host;
        this.methodType = type;
    }

    /**
     * يُنفذ عند وقوع حدث النقر.
     *
     * @param v الواجهة التي تم النقر عليها.
     */
    @Override
    public void onClick(View v) {
        // Only TYPE_FINISH closes the screen; every other type opens the filter dialog.
        switch (methodType) {
            case TYPE_FINISH:
                host.finish();
                break;
            default:
                // بناء و عرض ديالوج التصفية
                String[] options = {"الكل", "المعلقة فقط", "المقبولة", "المرفوضة"};
                // Keys are the indexes into options, so the pair at position i gives the status
                // for the tapped item. The first option carries null. Reordering options needs the
                // same change here.
                Pair[] filterPairs = {
                        new Pair<Integer, String>(0, null),
                        new Pair<Integer, String>(1, "pending"),
                        new Pair<Integer, String>(2, "approved"),
                        new Pair<Integer, String>(3, "rejected")};
                Map filtersPair = kotlin.collections.MapsKt.mapOf(filterPairs);

                // The positive button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(host)
                        .setTitle("تصفية الطلبات")
                        .setItems(options, new DialogActionListener(host, filtersPair, 5))
                        .setPositiveButton("إلغاء", null)
                        .show();
                break;
        }
    }
}
