package app.ai;

import com.elrenix.svust.student.AI.AIAssistantActivity;

public final class AiTabsAdapter extends androidx.viewpager2.adapter.e {
    @Override // androidx.viewpager2.adapter.e
    public final int a() {
        // This is a fixed set of four pages.
        return 4;
    }

    @Override // androidx.viewpager2.adapter.e
    public final long b(int position) {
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

    @Override // androidx.viewpager2.adapter.e
    public final boolean l(long itemId) {
        // Must list exactly the ids b returns; l returns false for any id not in this list.
        return kotlin.collections.CollectionsKt.listOf(new Long[]{100L, 101L, 102L, 103L}).contains(itemId);
    }

    public AiTabsAdapter(AIAssistantActivity aIAssistantActivity) {
        super(aIAssistantActivity);
    }
}
