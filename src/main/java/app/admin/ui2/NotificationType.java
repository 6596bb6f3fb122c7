/*
 * Value object for one notification kind: its id, display name, and the icon and color resource
 * ids used to draw it. Equality and hashing use all four fields.
 */
package app.admin.ui2;

import util.HashUtils;
public final class NotificationType {
    public final int colorRes;
    public final int iconRes;
    public final String name;
    public final String typeId;

    public NotificationType(int iconRes, int colorRes, String id, String name) {
        
        this.typeId = id;
        this.name = name;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NotificationType) {
                NotificationType that = (NotificationType) other;
                if (this.typeId.equals(that.typeId) && this.name.equals(that.name) && this.iconRes == that.iconRes && this.colorRes == that.colorRes) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, in the order typeId, name, iconRes, colorRes.
        // typeId.hashCode() is called directly, and equals calls typeId.equals and name.equals, so
        // both strings must be non-null.
        return Integer.hashCode(this.colorRes) + HashUtils.combineInt(this.iconRes, HashUtils.combine(this.typeId.hashCode() * 31, 31, this.name), 31);
    }

    @Override
    public final String toString() {
        return HashUtils.builderOf("NotificationType(id=", this.typeId, ", name=", this.name, ", iconRes=").append(this.iconRes).append(", colorRes=").append(this.colorRes).append(")").toString();
    }
}
