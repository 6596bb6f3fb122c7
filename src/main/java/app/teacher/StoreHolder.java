/*
 * Creates one ApiClient from the given Context and keeps it in the store field.
 */
package app.teacher;

import android.content.Context;

import app.net.ApiClient;

public final class StoreHolder {
    public final ApiClient store;

    public StoreHolder(Context context) {
        this.store = new ApiClient(context);
    }
}
