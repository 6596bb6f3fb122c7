/*
 * Handles taps in two popup menus, chosen by kind. In the per-student options menu, each entry
 * forwards the student to one of the list adapter's listeners. In the registration-request menu,
 * each entry acts on a request through its screen. target and data are set once and cast on each
 * click to the types the chosen kind expects, so whoever creates the handler must pair kind with
 * matching objects. A handled entry returns true so the menu event is consumed, and an unknown
 * item id returns false.
 */
package app.admin.ui;

import util.HashUtils;
import app.ViewModelFactory;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.RegistrationRequests;

import app.admin.ui2.RegistrationDecisionListener;
import app.admin.ui2.StudentActionHandler;
import app.admin.ui2.StudentItem;
import app.course.AdminApiClient;
import app.admin.ui2.RegistrationRequest;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    // 0: student options menu, otherwise: registration request menu
    public final int kind;
    /**
     * The object acted on: a UserListAdapter for kind 0, otherwise the RegistrationRequests
     * screen.
     */
    public final Object target;
    /**
     * The row the menu was opened for: a StudentItem for kind 0, otherwise a RegistrationRequest.
     */
    public final Object data;

    public MenuItemClickHandler(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;
        boolean z = true;
        Object obj = this.data;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // The adapter's listener fields are cast to StudentActionHandler, so this kind
                // only works with an adapter built through the student constructor.
                UserListAdapter userListAdapter = (UserListAdapter) obj2;
                StudentItem studentItem = (StudentItem) obj;
                int itemId = menuItem.getItemId();
                if (itemId == R.id.action_edit) {
                    ((StudentActionHandler) userListAdapter.editListener).invoke(studentItem);
                    return true;
                } else if (itemId == R.id.action_toggle_active) {
                    ((StudentActionHandler) userListAdapter.toggleListener).invoke(studentItem);
                    return true;
                } else if (itemId == R.id.action_send_message) {
                    ((StudentActionHandler) userListAdapter.messageListener).invoke(studentItem);
                    return true;
                } else if (itemId == R.id.action_send_notification) {
                    ((StudentActionHandler) userListAdapter.notificationListener).invoke(studentItem);
                    return true;
                } else if (itemId == R.id.action_delete) {
                    ((StudentActionHandler) userListAdapter.deleteListener).invoke(studentItem);
                    return true;
                }
                // No entry matched, so control falls through to return false and the event is left
                // unconsumed.
                break;
            default:
                RegistrationRequests registrationRequests = (RegistrationRequests) obj2;
                RegistrationRequest registrationRequest = (RegistrationRequest) obj;
                int itemId2 = menuItem.getItemId();
                if (itemId2 == R.id.action_view_details) {
                    registrationRequests.showRequestDetails(registrationRequest);
                    return true;
                } else if (itemId2 == R.id.action_accept) {
                    // repository is a late-initialised field. Reading it before the screen sets it
                    // throws the Kotlin uninitialised-property exception, and the throw null after
                    // it is never reached.
                    AdminApiClient adminApiClient = registrationRequests.repository;
                    if (adminApiClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    // Approves the request by its id, passing null as the third argument. The
                    // outcome comes back through the ViewModelFactory callback built from this
                    // screen and request.
                    adminApiClient.updateEnrollmentRequest(registrationRequest.requestId, "approved", null, new ViewModelFactory(registrationRequests, registrationRequest, 29));
                    return true;
                } else if (itemId2 == R.id.action_reject) {
                    registrationRequests.showRejectDialog(registrationRequest);
                    return true;
                } else if (itemId2 == R.id.action_call) {
                    String str = registrationRequest.phone;
                    // Opens the dialer with the number filled in rather than placing a call. A
                    // null phone makes concat throw, and that, like a missing dialer app, is
                    // caught and shown as a short toast. The entry still counts as handled.
                    try {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:".concat(str)));
                        registrationRequests.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(registrationRequests, "فشل فتح تطبيق الاتصال", 0).show();
                        return true;
                    }
                } else if (itemId2 == R.id.action_whatsapp) {
                    // The text is built with line breaks and indentation, and the result of StringsKt.trimIndent
                    // over it is what gets sent.
                    String normalize = StringsKt.trimIndent(HashUtils.builderOf("\n            طالب: ", registrationRequest.studentName, "\n            المادة: ", registrationRequest.courseName, "\n            الأستاذ: ").append(registrationRequest.teacherName).append("\n            الحالة: ").append(registrationRequest.getStatusLabel()).append("\n            التاريخ: ").append(registrationRequest.getRequestDate()).append("\n        ").toString());
                    // trimIndent strips the shared leading spaces and the blank first and last
                    // lines left by the leading and trailing line breaks, so the message starts
                    // with the student line.
                    registrationRequests.sendViaWhatsApp(registrationRequest.phone, normalize);
                    return true;
                } else if (itemId2 == R.id.action_delete) {
                    // Deletion happens only from the positive button, through
                    // RegistrationDecisionListener with tag 0. The negative button has no listener
                    // and just closes the dialog.
                    new AlertDialog.Builder(registrationRequests).setTitle("تأكيد الحذف").setMessage("هل أنت متأكد من حذف طلب " + registrationRequest.studentName + "؟").setPositiveButton("حذف", new RegistrationDecisionListener(registrationRequests, registrationRequest, 0)).setNegativeButton("إلغاء", null).show();
                    return true;
                }
                break;
        }
        return false;
    }
}
