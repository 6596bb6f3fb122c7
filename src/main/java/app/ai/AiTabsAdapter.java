/*
 * Supplies the four pages of a ViewPager2 inside the activity. Position 0 builds a web chat
 * fragment, and positions 1 to 3 build converter fragments, each given a conversion type. tabTitle
 * labels the same positions. getItemId and containsItem give each page a fixed id from 100 to 103,
 * so FragmentStateAdapter can match saved fragments to pages.
 */
package app.ai;

import com.elrenix.svust.student.AI.AIAssistantActivity;

public final class AiTabsAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    /** Tab titles, one per page: the chat and the converter's three services. */
    public static String tabTitle(int position) {
        // Every position other than 0 to 2, negatives included, gets the last title, in step with
        // createFragment's default branch.
        switch (position) {
            case 0:
                return "DeepSeek";
            case 1:
                return "تحويل إلى PDF";
            case 2:
                return "PDF إلى Word";
            default:
                return "دمج PDF";
        }
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new DeepSeekWebFragment();
            case 1:
                return DocumentConverterFragment.newInstance(ConversionType.ANY_TO_PDF);
            case 2:
                return DocumentConverterFragment.newInstance(ConversionType.PDF_TO_WORD);
            default:
                return DocumentConverterFragment.newInstance(ConversionType.PDF_MERGE);
        }
    }

    @Override
    public final int getItemCount() {
        return 4;
    }

    @Override
    public final long getItemId(int position) {
        // Maps a position p in 0..3 to 100 + p, so 2 gives 102; any other position is returned
        // unchanged.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        return position;
                    }
                    return 103L;
                }
                return 102L;
            }
            return 101L;
        }
        return 100L;
    }

    @Override
    public final boolean containsItem(long itemId) {
        // Must list exactly the ids getItemId returns; it returns false for any id not in this list.
        return kotlin.collections.CollectionsKt.listOf(new Long[]{100L, 101L, 102L, 103L}).contains(itemId);
    }

    public AiTabsAdapter(AIAssistantActivity aIAssistantActivity) {
        super(aIAssistantActivity);
    }
}
