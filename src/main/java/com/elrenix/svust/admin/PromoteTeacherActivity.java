/*
 * Shows the promote-teacher screen: it turns on edge-to-edge drawing and inflates its layout, with
 * no state, data loading or listeners of its own.
 */
package com.elrenix.svust.admin;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;

import com.elrenix.svust.R;

import app.login.BaseActivity;
public final class PromoteTeacherActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_promote_teacher);
    }
}
