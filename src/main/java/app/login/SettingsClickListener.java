/*
 * Dispatches every click on the settings screen through one listener class, where each instance is
 * built with a fixed action code that picks a branch in onClick. Branches either call back into
 * the SettingsActivity directly (theme, profile, picker, finish) or build an AlertDialog whose
 * buttons are handled by a SettingsDialogListener carrying its own code. The activity is the
 * shared state: its language, user fields, storageManager and resultLauncher are read at click
 * time, so they must be set before the user can click.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.student.ProfileStudent;
import com.elrenix.svust.teacher.ProfileTeacher;

import app.tasks.CacheManager;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.Collection;
import java.util.Map;

/**
 * One instance is created per view, so the same class serves many buttons and only the action code
 * tells them apart.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 10 have their own cases, and any other value falls to the
     * default theme branch.
     */
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Both fields are copied into locals once, and each branch then works only on these
        // copies.
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            // Each theme branch runs the same four calls with one mode value: apply it, refresh
            // the mode buttons, store it locally, then store it for the user; the three branches
            // differ only in that value.
            case 0: {
                settingsActivity.applyThemeMode(1);
                settingsActivity.updateModeButtons(1);
                settingsActivity.saveThemeMode(1);
                settingsActivity.saveThemeToUser(1);
                return;
            }
            case 1: {
                settingsActivity.applyThemeMode(2);
                settingsActivity.updateModeButtons(2);
                settingsActivity.saveThemeMode(2);
                settingsActivity.saveThemeToUser(2);
                return;
            }
            case 2: {
                // The dialog lists the values of languageNames in the map's iteration order.
                String[] languages = (String[]) ((Map) settingsActivity.languageNames).values().toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("اختر اللغة");
                boolean areEqual = Intrinsics.areEqual(settingsActivity.language, "ar");
                // The preselected row is 1 only when language is "en"; "ar" and any other value,
                // such as "fr", keep it at 0.
                int checkedItem = 0;
                if (!areEqual && Intrinsics.areEqual(settingsActivity.language, "en")) {
                    checkedItem = 1;
                }
                // Code 5 makes the dialog listener handle the chosen language row.
                SettingsDialogListener listener = new SettingsDialogListener(settingsActivity, 5);
                builder.setSingleChoiceItems(languages, checkedItem, listener);
                builder.setNegativeButton("إلغاء", null);
                builder.show();
                return;
            }
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("مسح الذاكرة المؤقتة");
                builder.setMessage("هل أنت متأكد من مسح الذاكرة المؤقتة؟ هذا سيحذف جميع الملفات المؤقتة ويحرر مساحة تخزين.");
                // Nothing is cleared here; clearing happens only when the confirm button runs the
                // code 0 dialog listener.
                builder.setPositiveButton("نعم، امسح", new SettingsDialogListener(settingsActivity, 0));
                builder.setNegativeButton("إلغاء", null);
                builder.show();
                return;
            }
            case 4: {
                CacheManager storageManager = settingsActivity.storageManager;
                // Each of the four storageManager reads is checked separately, and a null at any
                // of them throws Kotlin's uninitialized-property exception instead of showing the
                // dialog.
                if (storageManager != null) {
                    // A single getCacheInfo snapshot supplies both the file counts and the byte
                    // sizes, so the message shows one consistent set of figures.
                    StorageInfo cacheInfo = storageManager.getCacheInfo();
                    CacheManager videosSizeManager = settingsActivity.storageManager;
                    if (videosSizeManager != null) {
                        String formatSize = CacheManager.formatSize(cacheInfo.videoSize);
                        CacheManager booksSizeManager = settingsActivity.storageManager;
                        if (booksSizeManager != null) {
                            String formatSize2 = CacheManager.formatSize(cacheInfo.pdfSize);
                            CacheManager totalSizeManager = settingsActivity.storageManager;
                            if (totalSizeManager != null) {
                                String formatSize3 = CacheManager.formatSize(cacheInfo.totalSize);
                                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("مسح جميع الملفات المحملة");
                                // trimIndent strips the shared leading spaces and the first and
                                // last blank lines, so the message keeps its own line breaks
                                // without the source indentation.
                                builder.setMessage(StringsKt.trimIndent("\n                هل أنت متأكد من حذف جميع الملفات المحملة؟\n                \n                سيتم حذف:\n                • " + cacheInfo.videoFiles.size() + " فيديو (" + formatSize + ")\n                • " + cacheInfo.pdfFiles.size() + " كتاب إلكتروني (" + formatSize2 + ")\n                \n                إجمالي المساحة المراد تحريرها: " + formatSize3 + "\n                \n                ملاحظة: هذا الإجراء لا يمكن التراجع عنه.\n            "));
                                // The positive button (code 2) and the neutral button (code 3)
                                // lead to different delete actions, and cancel does nothing.
                                builder.setPositiveButton("نعم، احذف الكل", new SettingsDialogListener(settingsActivity, 2));
                                builder.setNegativeButton("إلغاء", null);
                                builder.setNeutralButton("حذف الفيديوهات فقط", new SettingsDialogListener(settingsActivity, 3));
                                builder.setIcon(17301543);
                                builder.show();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("storageManager");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("storageManager");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("storageManager");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("storageManager");
                throw null;
            }
            case 5: {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://chat.whatsapp.com/YOUR_GROUP_INVITE_CODE"));
                    // Asking the package manager first decides the path: if some activity can open
                    // the link, a chooser is shown; if none can, the dialog below offers the
                    // store.
                    Collection collection = settingsActivity.getPackageManager().queryIntentActivities(intent, 0);
                    Intrinsics.checkNotNullExpressionValue(collection, "queryIntentActivities(...)");
                    if (!collection.isEmpty()) {
                        settingsActivity.startActivity(Intent.createChooser(intent, "اختر تطبيقاً للانضمام إلى المجموعة"));
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("تطبيق واتساب غير مثبت");
                    builder.setMessage("يرجى تثبيت تطبيق واتساب للانضمام إلى مجموعة الدعم.");
                    // Code 4 makes the dialog listener handle opening the app store.
                    builder.setPositiveButton("فتح متجر التطبيقات", new SettingsDialogListener(settingsActivity, 4));
                    builder.setNegativeButton("إلغاء", null);
                    builder.show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(settingsActivity, "لا يمكن فتح رابط المجموعة", 0).show();
                    return;
                }
            }
            case 6: {
                // An empty userId means no signed-in user, so a toast is shown and no screen is
                // opened.
                if (settingsActivity.userId.length() == 0) {
                    Toast.makeText(settingsActivity, "يرجى تسجيل الدخول أولاً", 0).show();
                    return;
                }
                String userType = settingsActivity.userType;
                // Both "teacher" and "admin" open ProfileTeacher, and every other value, null
                // included, opens ProfileStudent.
                Intent profileIntent = Intrinsics.areEqual(userType, "teacher") ? new Intent(settingsActivity, ProfileTeacher.class) : Intrinsics.areEqual(userType, "admin") ? new Intent(settingsActivity, ProfileTeacher.class) : new Intent(settingsActivity, ProfileStudent.class);
                // The profile screen receives id, name and type as extras, so it can load without
                // a fresh lookup.
                profileIntent.putExtra("user_id", settingsActivity.userId);
                profileIntent.putExtra("username", settingsActivity.username);
                profileIntent.putExtra("user_type", settingsActivity.userType);
                settingsActivity.startActivity(profileIntent);
                return;
            }
            case 7: {
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("سياسة الخصوصية");
                // The policy text is fixed in code, and the only button just closes the dialog.
                builder.setMessage("سياسة الخصوصية الخاصة بتطبيق التعليم\n" + "\n" + "1. جمع المعلومات:\n" + "- نحن نجمع المعلومات اللازمة لتسجيل الدخول وتقديم الخدمات التعليمية.\n" + "- لا نشارك معلوماتك الشخصية مع أطراف ثالثة.\n" + "\n" + "2. استخدام المعلومات:\n" + "- تحسين تجربة المستخدم.\n" + "- تخصيص المحتوى التعليمي.\n" + "- التواصل مع المستخدمين عند الحاجة.\n" + "\n" + "3. حماية المعلومات:\n" + "- نستخدم تشفيراً آمناً لحماية بياناتك.\n" + "- نحتفظ بمعلوماتك فقط طوال فترة استخدامك للتطبيق.\n" + "\n" + "4. حقوق المستخدم:\n" + "- يمكنك طلب حذف حسابك في أي وقت.\n" + "- يمكنك تعديل معلوماتك الشخصية من خلال الإعدادات.\n" + "\n" + "لمعرفة المزيد، يرجى التواصل مع فريق الدعم.");
                builder.setPositiveButton("موافق", null);
                builder.show();
                return;
            }
            case 8: {
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("تسجيل الخروج");
                builder.setMessage("هل أنت متأكد من تسجيل الخروج؟ سيتم إغلاق جلسة المستخدم الحالية.");
                // Signing out is left to the code 1 dialog listener, so cancelling keeps the
                // session.
                builder.setPositiveButton("نعم، سجل الخروج", new SettingsDialogListener(settingsActivity, 1));
                builder.setNegativeButton("إلغاء", null);
                builder.setIcon(17301543);
                builder.show();
                return;
            }
            case 9:
                settingsActivity.resultLauncher.launch("image/*");
                return;
            case 10: {
                // Closing the activity returns to the previous screen in the back stack.
                settingsActivity.finish();
                return;
            }
            // Codes outside 0 to 10 land here and set mode 0 with the same four calls as cases 0
            // and 1.
            default: {
                settingsActivity.applyThemeMode(0);
                settingsActivity.updateModeButtons(0);
                settingsActivity.saveThemeMode(0);
                settingsActivity.saveThemeToUser(0);
                return;
            }
        }
    }
}
