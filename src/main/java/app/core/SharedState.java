/*
 * Holds four untyped slots whose meaning depends on the constructor used, and each method casts
 * them back to what its constructor stored. Built from a q_2 and a factory, it wraps a track
 * output: l caches type-3 track wrappers and c passes a pending flag on to them. Built from a
 * cache entry, it serves getEditorFile and commitEdit; the tab constructor serves populateTabs.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.Spatializer;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.p0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.elrenix.svust.student.AI.AIAssistantActivity;
import com.elrenix.svust.student.LessonActivity;

import app.core.j;
import app.core.o_2;

import app.courses.c0_2;
import app.courses.i0_2;
import app.courses.q_2;

import j1.u_2;
import j1.w_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import p1.y_2;

import androidx.recyclerview.widget.RecyclerView;
import y1.p_2;

public final class SharedState implements q_2 {
    public final Object owner;
    public boolean pending;
    public final Object listener;
    public Object store;

    /**
     * Kind 2 allocates two 4x4 float matrices; any other value starts an empty list, pending false
     * and a CopyOnWriteArrayList, which the fragment constructor reuses.
     */
    public SharedState(int i1) {
        switch (i1) {
            case 2:
                this.owner = new float[16];
                this.listener = new float[16];
                this.store = new c2.f_2();
                break;
            default:
                this.owner = new ArrayList();
                this.pending = false;
                this.listener = new CopyOnWriteArrayList();
                break;
        }
    }

    // Builds a rotation about the y axis from elements 8 and 10 of the source matrix.
    public static void buildRotationMatrix(float[] buffer, float[] vectorReading) {
        Matrix.setIdentityM(buffer, 0);
        // Normalises the pair to unit length. For example, 8 = 3 and 10 = 4 give length 5, so
        // entries 0 and 10 become 0.8, entry 2 becomes 0.6 and entry 8 becomes -0.6. Two zeros
        // give NaN.
        float sqrt = (float) Math.sqrt((vectorReading[10] * vectorReading[10]) + (vectorReading[8] * vectorReading[8]));
        float f3 = vectorReading[10] / sqrt;
        float f5 = vectorReading[8] / sqrt;
        buffer[0] = f3;
        buffer[2] = f5;
        buffer[8] = -vectorReading[8] / sqrt;
        buffer[10] = f3;
    }

    public void commitEdit() throws IOException {
        c4.d_2.a((c4.d_2) this.store, this, false);
    }

    @Override
    public void c() {
        // The wrapped output is updated first; the i flag is then set on every cached wrapper only
        // if some non-type-3 track was requested.
        SparseArray<o_2> tracks = (SparseArray) this.store;
        ((q_2) this.owner).c();
        if (this.pending) {
            for (int i1 = 0; i1 < tracks.size(); i1++) {
                tracks.valueAt(i1).i = true;
            }
        }
    }

    public File getEditorFile() {
        File file;
        synchronized (((c4.d_2) this.store)) {
            c4.c_2 entry = (c4.c_2) this.owner;
            // Only the entry's current editor may take the file; a stale editor gets
            // IllegalStateException.
            if (entry.f != this) {
                throw new IllegalStateException();
            }
            // The boolean array exists only when e was false at construction, and slot 0 is marked
            // in that same case.
            if (!entry.e) {
                ((boolean[]) this.listener)[0] = true;
            }
            // Creates directory j before returning the first file, so the caller can write to it
            // at once.
            file = entry.d[0];
            ((c4.d_2) this.store).j.mkdirs();
        }
        return file;
    }

    // Tracks of type 3 are wrapped once per id; any other type marks the state as pending.
    @Override
    public i0_2 l(int i1, int i2) {
        SparseArray tracks = (SparseArray) this.store;
        q_2 output = (q_2) this.owner;
        if (i2 != 3) {
            this.pending = true;
            // Other types go to the output uncached and set pending, so the next c call flags the
            // wrappers.
            return output.l(i1, i2);
        }
        o_2 track = (o_2) tracks.get(i1);
        if (track != null) {
            return track;
        }
        // Later calls with the same id return this instance from the SparseArray.
        o_2 wrappedTrack = new o_2(output.l(i1, i2), (j) this.listener);
        tracks.put(i1, wrappedTrack);
        return wrappedTrack;
    }

    public void populateTabs() {
        TabLayout tabLayout = (TabLayout) this.owner;
        // Clears all tabs first, so repeated calls rebuild rather than append.
        tabLayout.h();
        RecyclerView.Adapter pagerAdapter = (RecyclerView.Adapter) this.store;
        if (pagerAdapter != null) {
            int count = pagerAdapter.a();
            for (int i1 = 0; i1 < count; i1++) {
                x6.f_2 tab = tabLayout.g();
                int i2 = AIAssistantActivity.DEFAULT_FLAG;
                CharSequence tabTitle = "\ud83d\udcac DeepSeek";
                if (i1 != 0) {
                    if (i1 == 1) {
                        tabTitle = " أي ملف → PDF";
                    } else if (i1 == 2) {
                        tabTitle = "\ud83d\udcc4 PDF → Word";
                    } else if (i1 == 3) {
                        tabTitle = " دمج PDF";
                    } else {
                        tabTitle = "";
                    }
                }
                if (TextUtils.isEmpty(tab.c) && !TextUtils.isEmpty(tabTitle)) {
                    tab.g.setContentDescription(tabTitle);
                }
                tab.b = tabTitle;
                x6.h_2 tabView = tab.g;
                if (tabView != null) {
                    tabView.e();
                }
                tabLayout.a(tab, false);
            }
            if (count > 0) {
                // Clamps the pager's page to the last tab, so page 5 with four tabs selects tab 3.
                int selected = Math.min(((ViewPager2) this.listener).getCurrentItem(), tabLayout.getTabCount() - 1);
                if (selected != tabLayout.getSelectedTabPosition()) {
                    tabLayout.i((selected < 0 || selected >= tabLayout.getTabCount()) ? null : (x6.f_2) tabLayout.k.get(selected), true);
                }
            }
        }
    }

    @Override
    public void s(c0_2 seekMap) {
        ((q_2) this.owner).s(seekMap);
    }

    public void scheduleRefresh() {
        w_2 handler = (w_2) this.store;
        if (this.pending) {
            // Posts only while pending is set and clears it at once, so repeated calls post a
            // single runnable.
            handler.c(new a6.a_2(25, this));
            this.pending = false;
        }
    }

    public SharedState(q_2 output, j factory) {
        this.owner = output;
        this.listener = factory;
        this.store = new SparseArray();
    }

    public SharedState(LessonActivity lessonActivity, Looper looper, Looper looper2, y_2 player, u_2 clock) {
        this.owner = lessonActivity.getApplicationContext();
        this.store = clock.a(looper, null);
        this.listener = new p1.a_2(this, clock.a(looper2, null), player);
    }

    public SharedState(TabLayout tabLayout, ViewPager2 viewPager2, q1.d_2 strategy) {
        this.owner = tabLayout;
        this.listener = viewPager2;
    }

    public SharedState(c.a_2 callback, com.bumptech.glide.manager.l_2 lifecycle) {
        this.store = new com.bumptech.glide.manager.n_2(this);
        this.listener = callback;
        this.owner = lifecycle;
    }

    public SharedState(p0_2 fragment) {
        this(1);
        this.store = fragment;
    }

    public SharedState(c4.d_2 cache, c4.c_2 entry) {
        this.store = cache;
        this.owner = entry;
        // One flag per p is allocated only when e is false; otherwise listener stays null.
        this.listener = entry.e ? null : new boolean[cache.p];
    }

    public SharedState(Context context, p_2 audioSink, Boolean bool) {
        AudioManager audioManager = context == null ? null : h1.d_2.t(context);
        if (audioManager == null || (bool != null && bool.booleanValue())) {
            this.owner = null;
            this.pending = false;
            this.listener = null;
            this.store = null;
            return;
        }
        Spatializer spatializer = audioManager.getSpatializer();
        this.owner = spatializer;
        // Pending is true when the device reports an immersive audio level other than zero.
        this.pending = spatializer.getImmersiveAudioLevel() != 0;
        y1.k_2 stateListener = new y1.k_2(audioSink);
        this.store = stateListener;
        Looper looper = Looper.myLooper();
        j1.b_2.k(looper);
        // The listener's executor wraps a handler on the calling thread's looper, so state changes
        // arrive on that thread.
        Handler handler = new Handler(looper);
        this.listener = handler;
        spatializer.addOnSpatializerStateChangedListener(new r1.w_2(handler), stateListener);
    }
}
