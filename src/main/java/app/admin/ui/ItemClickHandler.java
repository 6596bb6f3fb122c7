/*
 * Click listener for registration-request rows that forwards the clicked request to one of the
 * adapter's two callbacks, chosen by which view was tapped.
 */
package app.admin.ui;

import android.view.View;

import app.admin.ui2.AdminActionHandler;
import app.course.ResponseHandler;
import app.admin.ui2.RegistrationRequest;

public final class ItemClickHandler implements View.OnClickListener {
    // 0: the row itself, otherwise its options button
    public final int actionType;
    public final ItemAdapter adapter;
    public final RegistrationRequest item;

    public ItemClickHandler(ItemAdapter itemAdapter, RegistrationRequest registrationRequest, int actionType) {
        this.actionType = actionType;
        this.adapter = itemAdapter;
        this.item = registrationRequest;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ((kotlin.jvm.functions.Function1) this.adapter.listener).invoke(this.item);
                return;
            default:
                ((kotlin.jvm.functions.Function2) this.adapter.host).invoke(this.item, view);
                return;
        }
    }
}
