package ui;

import android.content.res.Configuration;
import android.widget.CompoundButton;

import com.elrenix.svust.SettingsActivity;

/**
 * Checked-change listener of the settings dark-mode switch (kind 1): on = night (mode 1), off =
 * day (mode 0), stored and applied through SettingsActivity. A state the current mode already
 * shows (also the system state under follow-system) changes nothing.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Object host;
    public final int kind;

    public SwitchListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsActivity activity = (SettingsActivity) host;
        int mode = isChecked ? 1 : 0;
        if (activity.themeMode == mode) {
            return;
        }
        if (activity.themeMode == 2) {
            int flags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if ((flags == Configuration.UI_MODE_NIGHT_YES) == isChecked) {
                return;
            }
        }
        activity.updateModeButtons(mode);
    }
}
