/*
 * Immutable value holding the version data read from the server's version-check reply: the current
 * and minimum supported version, a status, the update and maintenance messages, a download link
 * and a last-updated stamp. VersionCheckRunnable builds one from the reply, and the splash dialogs
 * read fields such as downloadUrl from it. equals, hashCode and toString give it value semantics
 * over all seven fields.
 */
package app.login;

import java.util.Objects;

import util.HashUtils;
import util.StringBuilderHelper;
public final class AppSettings {
    public final String appVersion;
    public final String minSupportedVersion;
    public final String appStatus;
    public final String updateMessage;
    public final String downloadUrl;
    public final String maintenanceMessage;
    public final String lastUpdated;

    public AppSettings(String appVersion, String minSupportedVersion, String appStatus, String updateMessage, String downloadUrl, String maintenanceMessage, String lastUpdated) {
        this.appVersion = appVersion;
        this.minSupportedVersion = minSupportedVersion;
        this.appStatus = appStatus;
        this.updateMessage = updateMessage;
        this.downloadUrl = downloadUrl;
        this.maintenanceMessage = maintenanceMessage;
        this.lastUpdated = lastUpdated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppSettings)) {
            return false;
        }
        AppSettings appSettings = (AppSettings) obj;
        // Each field is compared with Objects.equals, so two nulls count as equal; a mismatch in
        // any one of the seven fields makes the objects unequal.
        if (!Objects.equals(this.appVersion, appSettings.appVersion) || !Objects.equals(this.minSupportedVersion, appSettings.minSupportedVersion) || !Objects.equals(this.appStatus, appSettings.appStatus) || !Objects.equals(this.updateMessage, appSettings.updateMessage) || !Objects.equals(this.downloadUrl, appSettings.downloadUrl) || !Objects.equals(this.maintenanceMessage, appSettings.maintenanceMessage) || !Objects.equals(this.lastUpdated, appSettings.lastUpdated)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // appVersion's hash times 31 is passed through five nested HashUtils.combine calls, each
        // taking 31 and the next middle field in declaration order. lastUpdated's hash is then
        // added, so reordering the calls changes the result.
        return this.lastUpdated.hashCode() + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.appVersion.hashCode() * 31, 31, this.minSupportedVersion), 31, this.appStatus), 31, this.updateMessage), 31, this.downloadUrl), 31, this.maintenanceMessage);
    }

    @Override
    public final String toString() {
        // The labels passed across these three calls spell out AppSettings(appVersion=…, …,
        // lastUpdated=…) in declaration order. Each call keeps appending to the same builder, and
        // the last one adds lastUpdated and the closing parenthesis.
        StringBuilder builder = HashUtils.builderOf("AppSettings(appVersion=", this.appVersion, ", minSupportedVersion=", this.minSupportedVersion, ", appStatus=");
        StringBuilderHelper.appendParts(builder, this.appStatus, ", updateMessage=", this.updateMessage, ", downloadUrl=");
        StringBuilderHelper.appendParts(builder, this.downloadUrl, ", maintenanceMessage=", this.maintenanceMessage, ", lastUpdated=");
        return HashUtils.finishBuilder(builder, this.lastUpdated, ")");
    }
}
