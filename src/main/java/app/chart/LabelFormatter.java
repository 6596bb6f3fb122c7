/*
 * Maps chart axis values to labels taken from a list, showing text only at whole positions.
 */
package app.chart;

import java.util.ArrayList;

public final class LabelFormatter extends Presenter {

    public String[] items = new String[0];
    public int count = 0;

    public LabelFormatter(ArrayList<String> arrayList) {
        String[] mcArray = (String[]) arrayList.toArray(new String[arrayList.size()]);
        if (mcArray == null) {
            mcArray = new String[0];
        }
        this.items = mcArray;
        this.count = mcArray.length;
    }

    @Override
    public final String getLabel(float f10) {
        int round = Math.round(f10);
        // A label appears only when rounding and truncating agree and the index is in range: 2.0
        // and 2.3 give items[2], 1.7 gives empty.
        return (round < 0 || round >= this.count || round != ((int) f10)) ? "" : this.items[round];
    }
}
