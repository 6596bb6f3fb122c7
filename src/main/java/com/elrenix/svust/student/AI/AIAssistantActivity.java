package com.elrenix.svust.student.AI;

import android.os.Bundle;

import androidx.viewpager2.adapter.c_2;
import androidx.viewpager2.widget.ViewPager2;

import app.ai.AiTabsAdapter;
import app.login.BaseActivity;
import app.init.ActivityBootstrap;
import pager.PagerTabSelectedListener;
import pager.TabPageChangeCallback;
import pdf.PdfLoadErrorListener;
import recycler.AccountsAdapter;
import tabs.TabMediator;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.elrenix.svust.R;

import java.util.ArrayList;

/**
 * Hosts the AI assistant tabs in a ViewPager2, with the tabs and pages kept in sync in both
 * directions.
 */
public final class AIAssistantActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public LinearProgressIndicator progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setup(this);
        setContentView(R.layout.activity_ai_assistant);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        progressBar = findViewById(R.id.progressBar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().P(true);
            getSupportActionBar().Q();
        }

        // Calls the superclass back handling directly, skipping any override in this class.
        toolbar.setNavigationOnClickListener(v -> super.onBackPressed());
        if (getSupportActionBar() != null) {
            getSupportActionBar().U("المساعد الذكي");
        }

        // Setup ViewPager and TabLayout
        AiTabsAdapter adapter = new AiTabsAdapter(this);
        // The adapter must be set before the tab linking below, which reads it back from the pager
        // and throws if it is null.
        viewPager.setAdapter(adapter);

        // Link the tabs to the pager pages, both ways
        TabMediator mediator = new TabMediator(tabLayout, viewPager, new PdfLoadErrorListener(13));
        // Attaching the same mediator twice is rejected rather than registering its listeners a
        // second time.
        if (mediator.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.adapter = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        TabPageChangeCallback pageChangeCallback = new TabPageChangeCallback(tabLayout);
        ((ArrayList) viewPager.l.b).add(pageChangeCallback);
        PagerTabSelectedListener tabSelectedListener = new PagerTabSelectedListener(viewPager);
        ArrayList selectedListeners = tabLayout.V;
        // Only adds the listener if it is not already present, so tab selections are not forwarded
        // twice.
        if (!selectedListeners.contains(tabSelectedListener)) {
            selectedListeners.add(tabSelectedListener);
        }
        c_2 adapterObserver = new c_2(2, mediator);
        ((AccountsAdapter) mediator.adapter).observable.registerObserver(adapterObserver);
        // Builds the tabs only after both listeners and the adapter observer are registered.
        mediator.populateTabs();
        // Moves the tab selection to the pager's current page with a 0.0 offset, so the two start
        // out matching.
        tabLayout.j(viewPager.getCurrentItem(), 0.0F, true, true, true);

        // Keeps one neighbouring page on each side alive while it is off screen.
        viewPager.setOffscreenPageLimit(1);
    }
}
