/*
 * Keeps a map from course code to course data in one public field, either filled with a fixed list
 * of 50 courses or started empty. The constructor taking an activity builds 50 code-and-CourseInfo
 * pairs, wraps them in a Kotlin map and copies them into the field. The constructor taking an int
 * leaves the map empty and picks insertion or access order. addCourse then adds a CourseRecord
 * under its first id unless that key is already taken. Values can therefore be CourseInfo or
 * CourseRecord objects, and the raw map type accepts both, so code reading values has to check
 * which one it has.
 */
package app.courses;

import java.util.LinkedHashMap;

import app.course2.CourseInfo;
import app.login.BaseActivity;
import kotlin.Pair;
import kotlin.collections.MapsKt;
/**
 * Instances hold only the map, and callers reach every entry through the public courses field;
 * being final, the field itself can never be swapped, but its entries can be changed from outside.
 */
public final class CourseCatalog
{
    /**
     * A raw map keyed by course code strings from the fixed list or by a record's first id; with
     * no generic types, a wrong key or value type is not caught at compile time.
     */
    public final LinkedHashMap courses;

    // The activity argument is not used; the catalog is filled with the fixed course list.
    public CourseCatalog(BaseActivity baseActivity)
    {
        super();
        // This map always keeps insertion order, unlike mode 2 of the other constructor, so
        // reading entries later does not change the listing order set below.
        courses = new LinkedHashMap<>();
        // Each line repeats the course code, once as the Pair name and once inside
        // CourseInfo. Every entry in this list writes both copies the same, so keep them equal
        // when editing. The first CourseInfo argument ranges from 1 to 10 across the list.
        Pair gcs301 = new Pair("GCS301", new CourseInfo(4, "GCS301", "\u0645\u0647\u0627\u0631\u0627\u062A \u062D\u0627\u0633\u0648\u0628"));
        Pair gtw301 = new Pair("GTW301", new CourseInfo(5, "GTW301", "\u0645\u0647\u0627\u0631\u0627\u062A \u0627\u0644\u062A\u0648\u0627\u0635\u0644 \u0648\u0627\u0644\u0643\u062A\u0627\u0628\u0629 \u0627\u0644\u0639\u0644\u0645\u064A\u0629"));
        Pair goe301 = new Pair("GOE301", new CourseInfo(4, "GOE301", "\u062A\u0639\u0644\u064A\u0645 \u0627\u0644\u0643\u062A\u0631\u0648\u0646\u064A"));
        Pair bph401 = new Pair("BPH401", new CourseInfo(5, "BPH401", "\u0627\u0644\u0641\u064A\u0632\u064A\u0627\u0621"));
        Pair bec401 = new Pair("BEC401", new CourseInfo(5, "BEC401", "\u062F\u0627\u0631\u0627\u062A \u0627\u0644\u0643\u062A\u0631\u0648\u0646\u064A\u0629"));
        Pair bma401 = new Pair("BMA401", new CourseInfo(5, "BMA401", "\u062A\u062D\u0644\u064A\u0644 1"));
        Pair bla401 = new Pair("BLA401", new CourseInfo(5, "BLA401", "\u062C\u0628\u0631 \u062E\u0637\u064A"));
        Pair bma402 = new Pair("BMA402", new CourseInfo(5, "BMA402", "\u062A\u062D\u0644\u064A\u0644 2"));
        Pair bna401 = new Pair("BNA401", new CourseInfo(5, "BNA401", "\u062A\u062D\u0644\u064A\u0644 \u0639\u062F\u062F\u064A"));
        Pair bsp501 = new Pair("BSP501", new CourseInfo(5, "BSP501", "\u0645\u0639\u0627\u0644\u062C\u0629 \u0625\u0634\u0627\u0631\u0629"));
        Pair gmn401 = new Pair("GMN401", new CourseInfo(4, "GMN401", "\u0623\u0633\u0627\u0633\u064A\u0627\u062A \u0627\u0644\u0625\u062F\u0627\u0631\u0629"));
        Pair gac501 = new Pair("GAC501", new CourseInfo(5, "GAC501", "\u0627\u0644\u0645\u062D\u0627\u0633\u0628\u0629"));
        Pair bts501 = new Pair("BTS501", new CourseInfo(5, "BTS501", "\u0646\u0638\u0645 \u0627\u0644\u0627\u062A\u0635\u0627\u0644\u0627\u062A"));
        Pair bnt501 = new Pair("BNT501", new CourseInfo(6, "BNT501", "\u0627\u0644\u0634\u0628\u0643\u0627\u062A \u0627\u0644\u062D\u0627\u0633\u0648\u0628\u064A\u0629 1"));
        Pair bps601 = new Pair("BPS601", new CourseInfo(6, "BPS601", "\u0627\u0644\u0627\u062D\u062A\u0645\u0627\u0644\u0627\u062A \u0648\u0627\u0644\u0625\u062D\u0635\u0627\u0621"));
        Pair bcg601 = new Pair("BCG601", new CourseInfo(6, "BCG601", "\u0627\u0644\u0628\u064A\u0627\u0646\u064A\u0627\u062A"));
        Pair bmm601 = new Pair("BMM601", new CourseInfo(6, "BMM601", "\u0646\u0638\u0645 \u0627\u0644\u0648\u0633\u0627\u0626\u0637 \u0627\u0644\u0645\u062A\u0639\u062F\u062F\u0629"));
        Pair bas401 = new Pair("BAS401", new CourseInfo(5, "BAS401", "\u0628\u0646\u0649 \u062C\u0628\u0631\u064A\u0629"));
        Pair blc401 = new Pair("BLC401", new CourseInfo(5, "BLC401", "\u062F\u0627\u0631\u0627\u062A \u0645\u0646\u0637\u0642\u064A\u0629"));
        Pair bdm501 = new Pair("BDM501", new CourseInfo(5, "BDM501", "\u0627\u0644\u0631\u064A\u0627\u0636\u064A\u0627\u062A \u0627\u0644\u0645\u062A\u0642\u0637\u0639\u0629"));
        Pair bca501 = new Pair("BCA501", new CourseInfo(6, "BCA501", "\u0628\u0646\u064A\u0627\u0646 \u0627\u0644\u062D\u0627\u0633\u0648\u0628 1"));
        Pair bosl501 = new Pair("BOSL501", new CourseInfo(4, "BOSL501", "\u0645\u062E\u0628\u0631 \u0646\u0638\u0645 \u062A\u0634\u063a\u064a\u0644 1"));
        Pair bos501 = new Pair("BOS501", new CourseInfo(4, "BOS501", "\u0646\u0638\u0645 \u0627\u0644\u062A\u0634\u063A\u064A\u0644"));
        Pair bau501 = new Pair("BAU501", new CourseInfo(5, "BAU501", "\u0627\u0648\u062A\u0648\u0645\u0627\u062A\u0627\u062A \u0648\u0644\u063A\u0627\u062A \u0635\u0648\u0631\u064A\u0629"));
        Pair bcm601 = new Pair("BCM601", new CourseInfo(6, "BCM601", "\u0627\u0644\u0645\u062A\u0631\u062C\u0645\u0627\u062A"));
        Pair bpg401 = new Pair("BPG401", new CourseInfo(5, "BPG401", "\u0628\u0631\u0645\u062C\u0629 1"));
        Pair bpg402 = new Pair("BPG402", new CourseInfo(5, "BPG402", "\u0628\u0631\u0645\u062C\u0629 2"));
        Pair bwp401 = new Pair("BWP401", new CourseInfo(5, "BWP401", "\u0628\u0631\u0645\u062C\u0629 \u0627\u0644\u0648\u064A\u0628 1"));
        Pair bda501 = new Pair("BDA501", new CourseInfo(6, "BDA501", "\u0628\u0646\u0649 \u0627\u0644\u0645\u0639\u0637\u064A\u0627\u062A \u0648\u0627\u0644\u062E\u0648\u0627\u0631\u0632\u0645\u064A\u0627\u062A"));
        Pair bwp501 = new Pair("BWP501", new CourseInfo(5, "BWP501", "\u0628\u0631\u0645\u062C\u0629 \u0627\u0644\u0648\u064A\u0628 2"));
        Pair bdb501 = new Pair("BDB501", new CourseInfo(4, "BDB501", "\u0646\u0638\u0645 \u0642\u0648\u0627\u0639\u062F \u0627\u0644\u0628\u064A\u0627\u0646\u0627\u062A 1"));
        Pair bdbl501 = new Pair("BDBL501", new CourseInfo(4, "BDBL501", "\u0645\u062E\u0628\u0631 \u0646\u0638\u0645 \u0642\u0648\u0627\u0639\u062F \u0628\u064A\u0627\u0646\u0627\u062A 1"));
        Pair bmp601 = new Pair("BMP601", new CourseInfo(6, "BMP601", "\u0628\u0631\u0645\u062C\u0629 \u062A\u0637\u0628\u064A\u0642\u0627\u062A \u0627\u0644\u0646\u0642\u0627\u0644"));
        Pair bid601 = new Pair("BID601", new CourseInfo(6, "BID601", "\u062A\u062D\u0644\u064A\u0644 \u0648\u062A\u0635\u0645\u064A\u0645 \u0646\u0638\u0645 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062A"));
        Pair bis601 = new Pair("BIS601", new CourseInfo(6, "BIS601", "\u0623\u0645\u0646 \u0646\u0638\u0645 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062A"));
        Pair bpr601 = new Pair("BPR601", new CourseInfo(6, "BPR601", "\u0645\u0634\u0631\u0648\u0639 1"));
        Pair bpr602 = new Pair("BPR602", new CourseInfo(10, "BPR602", "\u0645\u0634\u0631\u0648\u0639 2"));
        Pair bsm601 = new Pair("BSM601", new CourseInfo(5, "BSM601", "\u0627\u0644\u0646\u0645\u0630\u062C\u0629 \u0648\u0627\u0644\u0645\u062D\u0627\u0643\u0627\u0629 \u0648\u0627\u0644\u062A\u062D\u0642\u0642"));
        Pair bai501 = new Pair("BAI501", new CourseInfo(6, "BAI501", "\u0627\u0644\u0630\u0643\u0627\u0621 \u0627\u0644\u0627\u0635\u0637\u0646\u0627\u0639\u064A"));
        Pair bia601 = new Pair("BIA601", new CourseInfo(5, "BIA601", "\u0627\u0644\u062E\u0648\u0627\u0631\u0632\u0645\u064A\u0627\u062A \u0627\u0644\u0630\u0643\u064A\u0629"));
        Pair bpg601 = new Pair("BPG601", new CourseInfo(5, "BPG601", "\u0628\u0631\u0645\u062C\u0629 3"));
        Pair bse601 = new Pair("BSE601", new CourseInfo(6, "BSE601", "\u0647\u0646\u062F\u0633\u0629 \u0627\u0644\u0628\u0631\u0645\u062C\u064A\u0627\u062A 1"));
        Pair gpm601 = new Pair("GPM601", new CourseInfo(6, "GPM601", "\u0625\u062F\u0627\u0631\u0629 \u0627\u0644\u0645\u0634\u0627\u0631\u064A\u0639 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062A\u064A\u0629"));
        Pair get601 = new Pair("GET601", new CourseInfo(6, "GET601", "\u0623\u062E\u0644\u0627\u0642\u064A\u0627\u062A \u0627\u0644\u0645\u0647\u0646\u0629 \u0648\u0627\u0644\u0645\u062C\u062A\u0645\u0639"));
        Pair gep601 = new Pair("GEP601", new CourseInfo(4, "GEP601", "\u0646\u0638\u0631\u064A\u0629 \u0627\u0644\u0645\u0639\u0631\u0641\u0629 \u0648\u0639\u0644\u0648\u0645 \u0627\u0644\u062D\u0627\u0633\u0628"));
        Pair gen301 = new Pair("GEN301", new CourseInfo(1, "GEN301", "\u0627\u0644\u0644\u063A\u0629 \u0627\u0644\u0625\u0646\u062C\u0644\u064A\u0632\u064A\u0629 1"));
        Pair gen401 = new Pair("GEN401", new CourseInfo(1, "GEN401", "\u0627\u0644\u0644\u063A\u0629 \u0627\u0644\u0625\u0646\u062C\u0644\u064A\u0632\u064A\u0629 2"));
        Pair gen501 = new Pair("GEN501", new CourseInfo(1, "GEN501", "\u0627\u0644\u0644\u063A\u0629 \u0627\u0644\u0625\u0646\u062C\u0644\u064A\u0632\u064A\u0629 3"));
        Pair gen502 = new Pair("GEN502", new CourseInfo(1, "GEN502", "\u0627\u0644\u0644\u063A\u0629 \u0627\u0644\u0625\u0646\u062C\u0644\u064A\u0632\u064A\u0629 4"));
        // All 50 codes are distinct; if two Pairs ever shared a code, mapOf would keep a single
        // entry with the later CourseInfo, and one course would silently vanish from the catalog.
        Pair gen601 = new Pair("GEN601", new CourseInfo(1, "GEN601", "\u0627\u0644\u0644\u063A\u0629 \u0627\u0644\u0625\u0646\u062C\u0644\u064A\u0632\u064A\u0629 5"));
        // The map is still empty at this point. putAll inserts entries in the order the map from
        // toMap iterates them. With the insertion-order map built here, that fixes the order in
        // which the catalog lists its courses. A new course must also be added to this array, or
        // its Pair is built and then dropped.
        courses.putAll(MapsKt.mapOf(new Pair[] {
            gcs301, gtw301, goe301, bph401, bec401, bma401, bla401, bma402, bna401, bsp501,
            gmn401, gac501, bts501, bnt501, bps601, bcg601, bmm601, bas401, blc401, bdm501,
            bca501, bosl501, bos501, bau501, bcm601, bpg401, bpg402, bwp401, bda501, bwp501,
            bdb501, bdbl501, bmp601, bid601, bis601, bpr601, bpr602, bsm601, bai501, bia601,
            bpg601, bse601, gpm601, get601, gep601, gen301, gen401, gen501, gen502, gen601
        }));

    }

    /**
     * Adds cr under cr.ids[0] only when it has at least one id and no entry uses that key yet. An
     * existing entry is never replaced, and a rejected record is dropped without any signal. For
     * example, in a catalog from the activity constructor, a record whose first id is "BPG401"
     * leaves the CourseInfo already stored there. Ids after the first are never used as keys.
     */
    public void addCourse(CourseRecord cr)
    {
        // The length test must stay first: && short-circuits, so an empty ids array never reaches
        // cr.ids[0] and throws ArrayIndexOutOfBoundsException. A null cr or null ids array throws
        // NullPointerException here. containsKey is not an access, so in an access-ordered map
        // this check leaves the order unchanged.
        if (cr.ids.length > 0 && !courses.containsKey(cr.ids[0]))
            courses.put(cr.ids[0], cr);
    }

    // Mode 2 keeps the entries in access order; any other mode uses insertion order.
    public CourseCatalog(int mode)
    {
        // Neither branch adds courses, so a catalog built this way stays empty until addCourse or
        // direct puts fill it.
        switch (mode)
        {
            case 2:
                // Only the three-argument constructor accepts the access-order flag; 0.75 is the
                // default load factor, and capacity 0 starts with the smallest table, which grows
                // as entries arrive. In access order, each get or put of an existing key moves it
                // to the end, so iteration runs from least to most recently used. A get while
                // iterating counts as a structural change, so the iterator then throws
                // ConcurrentModificationException.
                courses = new LinkedHashMap<>(0, 0.75F, true);
                // The return ends the switch like a break. Each path assigns the final field
                // exactly once, as Java's definite-assignment rule for final fields requires.
                return;
            default:
                // Every mode other than 2, including 0, 1 and negative values, ends up here with
                // insertion order.
                courses = new LinkedHashMap<>();
                return;
        }
    }
}
