/*
 * Builds the assistant screen: it inflates the layout, sets the toolbar as the action bar with an
 * up arrow, and fills a tabbed pager whose pages come from AiTabsAdapter and whose tab labels come
 * from its static tabTitle lookup. The progress indicator is only looked up into a public field,
 * and nothing in this class changes it.
 */
package com.elrenix.svust.student.AI;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import app.ai.AiTabsAdapter;
import app.login.BaseActivity;
import androidx.activity.EdgeToEdge;
import com.google.android.material.tabs.TabLayoutMediator;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.elrenix.svust.R;


public final class AIAssistantActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public LinearProgressIndicator progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_ai_assistant);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        progressBar = findViewById(R.id.progressBar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The up arrow calls the superclass back handling directly, so it behaves like a system
        // back press rather than a plain finish().
        toolbar.setNavigationOnClickListener(v -> super.onBackPressed());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("المساعد الذكي");
        }

        // Setup ViewPager and TabLayout
        AiTabsAdapter adapter = new AiTabsAdapter(this);
        // The adapter has to be set before the mediator is attached, because
        // TabLayoutMediator.attach throws if the ViewPager2 has no adapter yet.
        viewPager.setAdapter(adapter);

        // Link the tabs to the pager pages, both ways (the mediator also selects the current page's tab)
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(AiTabsAdapter.tabTitle(position))).attach();

        // Keeps one page on each side of the current one alive, so moving to a neighbouring tab
        // does not rebuild it.
        viewPager.setOffscreenPageLimit(1);
    }
}
