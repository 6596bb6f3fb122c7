/*
 * Holds one user's app preferences: theme mode, language, notification and Wi-Fi download flags,
 * video quality and last sync time. copy builds a new instance where only themeMode and language
 * can differ from the source. equals, hashCode and toString cover all eight fields in constructor
 * order.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
public final class Settings2 {
    public final boolean autoDownloadWifi;
    public final String language;
    public final String lastSync;
    public final boolean notificationsEnabled;
    public final String settingId;
    public final int themeMode;
    public final String userId;
    public final String videoQuality;

    /**
     * No arguments are checked. Nulls are stored as given.
     */
    public Settings2(String settingId, String userId, int themeMode, String language, boolean notificationsEnabled, boolean autoDownloadWifi, String videoQuality, String lastSync) {
        this.settingId = settingId;
        this.userId = userId;
        this.themeMode = themeMode;
        this.language = language;
        this.notificationsEnabled = notificationsEnabled;
        this.autoDownloadWifi = autoDownloadWifi;
        this.videoQuality = videoQuality;
        this.lastSync = lastSync;
    }

    // Set bits in mask keep the original instance's value for that field.
    public static Settings2 copy(Settings2 settings2, int themeMode, String language, int mask) {
        // settingId and userId are always taken from the source. Only bits 4 (themeMode) and 8
        // (language) of mask are read.
        String settingId = settings2.settingId;
        String userId = settings2.userId;
        // Example: with mask 4 the source's themeMode is kept and language comes from the
        // argument. With mask 12 both are kept, and the result equals the source.
        if ((mask & 4) != 0) {
            themeMode = settings2.themeMode;
        }
        if ((mask & 8) != 0) {
            language = settings2.language;
        }
        // The flags, videoQuality and lastSync are always copied, whatever the mask.
        boolean notificationsEnabled = settings2.notificationsEnabled;
        boolean autoDownloadWifi = settings2.autoDownloadWifi;
        String videoQuality = settings2.videoQuality;
        String lastSync = settings2.lastSync;
        // The check runs after masking, so it tests the language that will actually be stored,
        // whether that came from the argument or from the source.
        Intrinsics.checkNotNullParameter(language, "language");
        return new Settings2(settingId, userId, themeMode, language, notificationsEnabled, autoDownloadWifi, videoQuality, lastSync);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Settings2)) {
            return false;
        }
        Settings2 settings2 = (Settings2) obj;
        if (!Intrinsics.areEqual(this.settingId, settings2.settingId) || !Intrinsics.areEqual(this.userId, settings2.userId) || this.themeMode != settings2.themeMode || !Intrinsics.areEqual(this.language, settings2.language) || this.notificationsEnabled != settings2.notificationsEnabled || this.autoDownloadWifi != settings2.autoDownloadWifi || !Intrinsics.areEqual(this.videoQuality, settings2.videoQuality) || !Intrinsics.areEqual(this.lastSync, settings2.lastSync)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // settingId is dereferenced directly. The rest are folded in constructor order through the
        // combine helpers: userId, themeMode, language, the two flags, then videoQuality.
        int withVideoQuality = HashUtils.combine(HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combine(HashUtils.combineInt(this.themeMode, HashUtils.combine(this.settingId.hashCode() * 31, 31, this.userId), 31), 31, this.language), 31, this.notificationsEnabled), 31, this.autoDownloadWifi), 31, this.videoQuality);
        String lastSync = this.lastSync;
        // lastSync is added last with no multiply, and a null adds 0.
        return withVideoQuality + (lastSync == null ? 0 : lastSync.hashCode());
    }

    public final String toString() {
        // The printed prefix is "Settings(", not the class name.
        StringBuilder builder = HashUtils.builderOf("Settings(settingId=", this.settingId, ", userId=", this.userId, ", themeMode=");
        builder.append(this.themeMode);
        builder.append(", language=");
        builder.append(this.language);
        builder.append(", notificationsEnabled=");
        builder.append(this.notificationsEnabled);
        builder.append(", autoDownloadWifi=");
        builder.append(this.autoDownloadWifi);
        builder.append(", videoQuality=");
        builder.append(this.videoQuality);
        builder.append(", lastSync=");
        builder.append(this.lastSync);
        builder.append(")");
        return builder.toString();
    }
}
