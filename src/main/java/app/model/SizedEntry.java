/*
 * A BaseEntry built from an int that also carries a mutable startTime.
 */
package app.model;

import app.base.BaseEntry;

public final class SizedEntry extends BaseEntry {
    public long startTime;

    public SizedEntry(int i) {
        super(i);
    }
}
