/*
 * An immutable description of a notification type: an id, a display name, and icon and color
 * resource ids. equals and hashCode both cover all four fields, so two instances with equal values
 * are interchangeable as map keys.
 */
package app.admin.ui2;

import util.HashUtils;
public final class NotificationType2 {
    public final int colorRes;
    public final String id;
    public final int iconRes;
    public final String name;

    public NotificationType2(int iconRes, int colorRes, String id, String name) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof NotificationType2) {
            NotificationType2 other = (NotificationType2)object;
            // id and name are dereferenced directly, so a null in either throws
            // NullPointerException here and in hashCode.
            return this.id.equals(other.id) && this.name.equals(other.name) && this.iconRes == other.iconRes && this.colorRes == other.colorRes;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash folds in id, then name, then iconRes, then colorRes, using multiplier 31. It
        // covers the same fields as equals, which keeps equal objects hashing the same.
        int partial = HashUtils.combine(this.id.hashCode() * 31, 31, this.name);
        int withIcon = HashUtils.combineInt(this.iconRes, partial, 31);
        return Integer.hashCode(this.colorRes) + withIcon;
    }

    @Override
    public final String toString() {
        return HashUtils.builderOf("NotificationType(id=", this.id, ", name=", this.name, ", iconRes=").append(this.iconRes).append(", colorRes=").append(this.colorRes).append(")").toString();
    }
}
