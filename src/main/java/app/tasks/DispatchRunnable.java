package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.emoji2.text.v_2;
import androidx.emoji2.text.y_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.t_2;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;

import app.init.DeferredTask;
import app.init.RequestCallback;

import app.settings.PendingCounter;
import app.settings.SettingsController;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.R;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.AdminCourseDetailsActivity;

import trust.MaterialResources;

import util.DashboardUpdateRunnable;
import util.LooperHandler;
import util.Platform;
import util.ValueDispatch;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import controls.UiController;

import app.admin.ui2.RequestErrorCallback;

import player.AudioNoisyReceiver;
import player.MessageCallback;
import player.PlaybackFailure;
import player.PlayerListener;
import player.TargetMessage;

import bandwidth.BandwidthEstimator;
import bandwidth.MeterListener;
import bandwidth.SlidingSampler;

import views.HashUtils;
import app.course.ResultCallback;
import app.compat.CompatUtils;
import app.core.SharedState;
import api.ApiCallback;
import util.Logger2;
import runtime.Intrinsics;
import audio.AudioSession;
import material.calendar.CalendarItemStyle;
import emoji.AppUtils;
import fonts.FontFetchResult;
import network.RequestListener;
import player.ExoPlayerCore;
import analytics.EventTask;
import analytics.PlayerEvents;
import recreate.RecreateCallbacks;
import recreate.RecreateHelper;
import state.ObservableValue;
import teacher.courses.CourseAdapter2;
import teacher.courses.CourseViewHolder2;
import trace.TraceSupport;
import typeface.TypefaceHelper;
import video.VideoSurfaceView;

/**
 * A single Runnable that serves many unrelated jobs: taskId picks the branch in run() and target
 * is cast to the type that branch expects. A target of the wrong type fails with
 * ClassCastException only when run() executes, not at construction.
 */
public final class DispatchRunnable implements Runnable {

    public final int taskId;
    public final Object target;

    /**
     * The MessageCallback argument is not stored. This constructor always sets taskId 28, so run()
     * only ever delivers the TargetMessage.
     */
    public DispatchRunnable(MessageCallback messageCallback, TargetMessage message) {
        this.taskId = 28;
        this.target = message;
    }

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Resets the bandwidth estimate when the network type changes. All reads and writes of the
     * meter happen under its lock, and nothing happens if the listener reference has been cleared.
     */
    private final void updateBandwidthEstimate() {
        DashboardUpdateRunnable registration = (DashboardUpdateRunnable) this.target;
        MeterListener listener = (MeterListener) registration.listenerRef.get();
        if (listener != null) {
            int networkType = registration.networkTypeSource.getNetworkType();
            BandwidthEstimator meter = listener.meter;
            synchronized (meter) {
                int previousType = meter.networkType;
                // Once a nonzero type is recorded and resetOnNetworkTypeChange is false, later
                // type changes are ignored.
                if (previousType == 0 || meter.resetOnNetworkTypeChange) {
                    // It only returns early when the country is already resolved. With the same
                    // type but no country, it falls through and resolves the country.
                    if (previousType == networkType && meter.countryCode != null) {
                        return;
                    }
                    // The new type is stored even for 0, 1 and 8, so a repeat of that same type
                    // later returns early at the check above.
                    meter.networkType = networkType;
                    // Network types 0, 1 and 8 leave the estimate unchanged
                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                        // The country is resolved once and cached. The network's ISO code is
                        // preferred; the default locale's country is used when there is no
                        // context, no TelephonyManager, or an empty ISO code.
                        if (meter.countryCode == null) {
                            Context context = meter.context;
                            String deviceInfo = Platform.description;
                            String country;
                            TelephonyManager telephonyManager;
                            String networkCountryIso;
                            if (context != null
                                    && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                    && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                country = com.bumptech.glide.d_2.e0(networkCountryIso);
                            } else {
                                country = com.bumptech.glide.d_2.e0(Locale.getDefault().getCountry());
                            }
                            meter.countryCode = country;
                        }
                        meter.bitrateEstimate = meter.initialBitrateFor(networkType);
                        meter.clock.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The time since the last sample is reported only while streams are
                        // active; otherwise 0 is passed. The difference is narrowed to int, so a
                        // gap above about 24.8 days would wrap.
                        meter.notifyBandwidthSample(
                                meter.streamCount > 0 ? (int) (elapsedRealtime - meter.sampleStartTimeMs) : 0,
                                meter.sampleBytesTransferred, meter.bitrateEstimate);
                        // Starts a fresh sampling window so bytes and samples from the previous
                        // network type do not feed the new estimate.
                        meter.sampleStartTimeMs = elapsedRealtime;
                        meter.sampleBytesTransferred = 0L;
                        meter.totalBytesTransferred = 0L;
                        meter.totalElapsedTimeMs = 0L;
                        SlidingSampler sampler = meter.sampler;
                        sampler.samples.clear();
                        // -1 marks the sample order as unknown, so the next read of the sampler
                        // re-sorts.
                        sampler.sortOrder = -1;
                        sampler.nextIndex = 0;
                        sampler.totalWeight = 0;
                    }
                }
            }
        }
    }

    /**
     * Entering and leaving the message's monitor with an empty block orders this thread after the
     * last thread that released it. Fields written under that lock are then visible before the
     * handler reads type and payload.
     */
    private final void deliverMessage() {
        TargetMessage message = (TargetMessage) this.target;
        try {
            synchronized (message) {
            }
            try {
                message.target.handleMessage(message.type, message.payload);
            } finally {
                // Runs even when handleMessage throws, so the message is always marked processed.
                message.markProcessed(true);
            }
            return;
        } catch (PlaybackFailure failure) {
            Logger2.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
            throw new RuntimeException(failure);
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 1: {
                final v_2 loader = (v_2) this.target;
                synchronized (loader.m) {
                    // The fetch is skipped when the callback has been cleared, checked under the
                    // same lock that guards its later use.
                    if (loader.q == null) {
                        return;
                    }
                }
                Throwable failure;
                try {
                    final FontFetchResult font = loader.c();
                    final int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.m) {
                        }
                    }
                    // Only result code 0 carries a usable font
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    y_2 metadataRepo;
                    try {
                        final int traceState = TraceSupport.state;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        final CalendarItemStyle fontHelper = loader.l;
                        final Context context = loader.j_2;
                        fontHelper.getClass();
                        final FontFetchResult[] fonts = {font};
                        final AppUtils typefaceImpl = TypefaceHelper.impl;
                        MaterialResources.beginSection("TypefaceCompat.createFromFontInfo");
                        final Typeface typeface;
                        try {
                            typeface = typefaceImpl.createFromFontInfo(context, fonts, 0);
                        }
                        finally {
                            // Each endSection sits in a finally block, so the trace sections are
                            // closed on every path, including exceptions.
                            Trace.endSection();
                        }
                        final MappedByteBuffer buffer = android.support.v4.media.session.a_2.H(loader.j_2, font.uri);
                        // A missing buffer or typeface is turned into an exception so it takes the
                        // same onFailed path as other errors.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new y_2(typeface, AppUtils.parseMetadata(buffer));
                        }
                        finally {
                            Trace.endSection();
                        }
                    }
                    finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock, so one cleared during the load is
                    // not invoked.
                    synchronized (loader.m) {
                        final MaterialResources callback = loader.q;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    // b() is called on both the success and the failure path.
                    loader.b();
                    return;
                } catch (Throwable e) {
                    failure = e;
                }
                synchronized (loader.m) {
                    final MaterialResources callback = loader.q;
                    if (callback != null) {
                        callback.onFailed(failure);
                    }
                }
                loader.b();
                return;
            }
            case  2: {
                final b0_2 lifecycleOwner = (b0_2) this.target;
                final t_2 registry = lifecycleOwner.o;
                // ON_PAUSE is dispatched only when k is 0, and l records that it happened.
                if (lifecycleOwner.k == 0) {
                    lifecycleOwner.l = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                // ON_STOP also requires l, so a stop is never dispatched before a pause.
                if (lifecycleOwner.j == 0 && lifecycleOwner.l) {
                    registry.d(androidx.lifecycle.l_2.ON_STOP);
                    lifecycleOwner.m = true;
                }
                return;
            }
            case  3: {
                final RequestCallback callback = (RequestCallback) this.target;
                final Runnable pending = callback.pendingRunnable;
                if (pending != null) {
                    // The field is cleared only after run() returns. If the runnable throws, it
                    // stays set and would run again next time.
                    pending.run();
                    callback.pendingRunnable = null;
                }
                return;
            }
            case  4:
                DeferredTask.execute((DeferredTask) this.target);
                return;
            case  5:
                ((SettingsController) this.target).observer.onChanged();
                return;
            case  6:
                ((PendingCounter) this.target).pending--;
                return;
            case  7: {
                final VideoSurfaceView view = (VideoSurfaceView) this.target;
                final Surface surface = view.surface;
                if (surface != null) {
                    // Every player detaches the surface before it is released, so no player keeps
                    // drawing into a released Surface.
                    for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) view.listeners) {
                        listener.player.setVideoSurface(null);
                    }
                }
                final SurfaceTexture surfaceTexture = view.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // With both fields nulled, a second run finds nothing to detach or release.
                view.surfaceTexture = null;
                view.surface = null;
                return;
            }
            case  8:
                ((CarouselLayoutManager) this.target).o0();
                return;
            case  9: {
                final Activity activity = (Activity) this.target;
                // A finishing activity is left alone, because recreating it would bring back a
                // screen that is closing.
                if (activity.isFinishing()) {
                    return;
                }
                final Handler mainHandler = RecreateHelper.mainHandler;
                final Method relaunchMethod = RecreateHelper.relaunchMethod;
                final int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                attempt: {
                    // API 26 and 27 need the relaunch method. Every path also needs one of the
                    // stop methods; otherwise it falls through to a plain recreate.
                    if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null)
                            && (RecreateHelper.stopMethod != null || RecreateHelper.legacyStopMethod != null)) {
                        try {
                            final Object token = RecreateHelper.tokenField.get(activity);
                            // A missing token or ActivityThread means the reflective path cannot
                            // work, so it breaks out to the plain recreate.
                            if (token == null) {
                                break attempt;
                            }
                            final Object activityThread = RecreateHelper.mainThreadField.get(activity);
                            if (activityThread == null) {
                                break attempt;
                            }
                            final Application application = activity.getApplication();
                            final RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                            // The lifecycle callbacks are registered before the relaunch so they
                            // observe the recreated instance.
                            application.registerActivityLifecycleCallbacks(callbacks);
                            mainHandler.post(new androidx.fragment.app.d_2(callbacks, token, 2, false));
                            final boolean useRelaunch = sdkInt == 26 || sdkInt == 27;
                            try {
                                if (useRelaunch) {
                                    final Integer configChanges = 0;
                                    final Boolean no = Boolean.FALSE;
                                    // Relaunch arguments: no config changes and every boolean flag
                                    // false.
                                    relaunchMethod.invoke(activityThread, token, null, null, configChanges, no, null, null, no, no);
                                } else {
                                    activity.recreate();
                                }
                            }
                            finally {
                                // Posted from finally, so the callbacks are removed even if the
                                // relaunch throws.
                                mainHandler.post(new androidx.fragment.app.d_2(application, callbacks, 3, false));
                            }
                            return;
                        } catch (Throwable ignored) {
                            // Any failure of the reflective path falls back to a plain recreate
                        }
                    }
                }
                activity.recreate();
                return;
            }
            case 10:
                updateBandwidthEstimate();
                return;
            case 11: {
                final LoginActivity loginActivity = (LoginActivity) this.target;
                // Each access to the status view throws when the lateinit field is still unset, so
                // this must run after the view is bound.
                if (loginActivity.isConnected) {
                    TextView textView;
                    if ((textView = loginActivity.tvConnectionStatus) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView.setText("✅ متصل بالإنترنت");
                    TextView textView2;
                    if ((textView2 = loginActivity.tvConnectionStatus) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView2.setTextColor(loginActivity.getResources().getColor(android.R.color.holo_green_dark));
                    return;
                }
                else {
                    TextView textView3;
                    if ((textView3 = loginActivity.tvConnectionStatus) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView3.setText("❌ غير متصل بالإنترنت");
                    TextView textView4;
                    if ((textView4 = loginActivity.tvConnectionStatus) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView4.setTextColor(loginActivity.getResources().getColor(android.R.color.holo_red_dark));
                    return;
                }
            }
            case 12:
                ((AudioSession)this.target).onFailure("استجابة فارغة من السيرفر");
                return;
            case 13:
                ((ApiCallback)this.target).onFailure("استجابة فارغة من السيرفر");
                return;
            case 14:
                ((RequestListener)this.target).onFailure("استجابة فارغة من السيرفر");
                return;
            case 15:
                ((ResultCallback)this.target).onError("استجابة فارغة من السيرفر");
                return;
            case 16:
                ((CourseAdapter2)this.target).onStatusChange.show("جاري حذف الدورة...");
                return;
            case 17:
                Toast.makeText(((CourseViewHolder2)this.target).itemView.getContext(), "تم حذف بعض الدروس، سيتم حذف الدورة...", 1).show();
                return;
            case 18: {
                final DefaultTimeBar timeBar = (DefaultTimeBar)this.target;
                final int barConstant = DefaultTimeBar.b0;
                timeBar.d(false);
                return;
            }
            case 19:
                ((UiController)this.target).refresh();
                return;
            case 20:
                ((PlayerView)this.target).invalidate();
                return;
            case 21: {
                final AdminAllCoursesActivity coursesActivity = (AdminAllCoursesActivity)this.target;
                final int defaultIndex = AdminAllCoursesActivity.DEFAULT_INDEX;
                coursesActivity.filterCourses();
                return;
            }
            case 22: {
                final AdminCourseDetailsActivity detailsActivity = (AdminCourseDetailsActivity)this.target;
                TextView titleView;
                if ((titleView = detailsActivity.titleView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseTitle");
                    throw null;
                }
                String title;
                // Each missing intent extra falls back to a fixed placeholder, so the screen never
                // shows null.
                if ((title = detailsActivity.getIntent().getStringExtra("COURSE_TITLE")) == null) {
                    title = "اسم الدورة";
                }
                titleView.setText(title);
                TextView teacherView;
                if ((teacherView = detailsActivity.teacherView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseTeacher");
                    throw null;
                }
                String teacher;
                if ((teacher = detailsActivity.getIntent().getStringExtra("COURSE_TEACHER")) == null) {
                    teacher = "غير معروف";
                }
                teacherView.setText("المدرس: ".concat(teacher));
                TextView categoryView;
                if ((categoryView = detailsActivity.categoryView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseCategory");
                    throw null;
                }
                String category;
                if ((category = detailsActivity.getIntent().getStringExtra("COURSE_CATEGORY")) == null) {
                    category = "غير مصنف";
                }
                categoryView.setText(category);
                TextView ratingView;
                if ((ratingView = detailsActivity.ratingView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseRating");
                    throw null;
                }
                ratingView.setText("⭐ 4.5");
                TextView priceView;
                if ((priceView = detailsActivity.priceView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCoursePrice");
                    throw null;
                }
                priceView.setText("75,000 ل.س");
                detailsActivity.updateStatus(detailsActivity.courseStatus);
                // A missing student count defaults to 0.
                final int studentsCount = detailsActivity.getIntent().getIntExtra("COURSE_STUDENTS_COUNT", 0);
                TextView studentsView;
                if ((studentsView = detailsActivity.studentsView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseStudents");
                    throw null;
                }
                HashUtils.setCountWithSuffix(studentsCount, " طالب", studentsView);
                TextView revenueView;
                if ((revenueView = detailsActivity.revenueView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseRevenue");
                    throw null;
                }
                String revenue;
                if ((revenue = detailsActivity.getIntent().getStringExtra("COURSE_REVENUE")) == null) {
                    revenue = "0 ل.س";
                }
                revenueView.setText(revenue);
                TextView createdDateView;
                if ((createdDateView = detailsActivity.createdDateView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseCreatedDate");
                    throw null;
                }
                createdDateView.setText("تاريخ الإنشاء: 15/01/2024");
                TextView descriptionView;
                if ((descriptionView = detailsActivity.descriptionView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseDescription");
                    throw null;
                }
                descriptionView.setText("دورة متقدمة في الرياضيات تشمل جميع المواضيع الأساسية والمتقدمة. تغطي الدورة مواضيع التفاضل والتكامل والجبر الخطي والمعادلات التفاضلية.");
                TextView lessonsView;
                if ((lessonsView = detailsActivity.lessonsView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseLessons");
                    throw null;
                }
                lessonsView.setText("12 درس");
                TextView durationView;
                if ((durationView = detailsActivity.durationView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseDuration");
                    throw null;
                }
                durationView.setText("16 ساعة");
                TextView levelView;
                if ((levelView = detailsActivity.levelView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseLevel");
                    throw null;
                }
                levelView.setText("متقدم");
                TextView requirementsView;
                if ((requirementsView = detailsActivity.requirementsView) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseRequirements");
                    throw null;
                }
                requirementsView.setText("معرفة أساسية بالرياضيات، جهاز حاسوب، اتصال إنترنت");
                View progressBar;
                if ((progressBar = detailsActivity.progressBar) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // 8 is View.GONE and 0 is View.VISIBLE: the spinner is hidden and the content
                // shown only after every field has been filled.
                progressBar.setVisibility(8);
                View contentLayout;
                if ((contentLayout = detailsActivity.contentLayout) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutContent");
                    throw null;
                }
                contentLayout.setVisibility(0);
                final String courseStatus = detailsActivity.courseStatus;
                // Only these two status strings dim the status card, to 0.8 and 0.6 alpha. Any
                // other status leaves it unchanged.
                if (Intrinsics.areEqual(courseStatus, "معلق")) {
                    ((CardView)detailsActivity.findViewById(R.id.cardStatus)).setAlpha(0.8f);
                    return;
                }
                if (Intrinsics.areEqual(courseStatus, "محظور")) {
                    ((CardView)detailsActivity.findViewById(R.id.cardStatus)).setAlpha(0.6f);
                    return;
                }
                return;
            }
            case 23:
                ((RequestErrorCallback)this.target).onError("استجابة فارغة من السيرفر");
                return;
            case 24:
                ((RequestErrorCallback)this.target).onError("استجابة فارغة من السيرفر");
                return;
            case 25: {
                final SharedState sharedState = (SharedState)this.target;
                ((Context)sharedState.owner).unregisterReceiver((AudioNoisyReceiver)sharedState.listener);
                return;
            }
            case 26: {
                final AudioNoisyReceiver receiver = (AudioNoisyReceiver)this.target;
                // A broadcast that arrives after the receiver was unregistered is ignored.
                if (!receiver.manager.registered) {
                    return;
                }
                receiver.listener.player.updatePlayWhenReady(3, false);
                return;
            }
            case 27: {
                final ExoPlayerCore playerCore = (ExoPlayerCore)this.target;
                final ObservableValue sessionState = playerCore.audioSessionState;
                final Context context = playerCore.context;
                final String deviceInfo = Platform.description;
                // The new session id is stored in the value first and then dispatched.
                final Integer sessionId = (Integer) (sessionState.value = CompatUtils.getAudioManager(context).generateAudioSessionId());
                final ValueDispatch dispatch = new ValueDispatch(sessionState, sessionId, 0);
                final LooperHandler handlerWrapper = (LooperHandler)sessionState.handler;
                // Posting is skipped when the handler's thread has died. The value is still
                // updated, but listeners are not notified.
                if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
                    handlerWrapper.post(dispatch);
                }
                return;
            }
            case 28:
                deliverMessage();
                return;
            // Any taskId not listed above, including negatives, is treated as a PlayerEvents
            // target. The event is sent before the listeners are released, so they still receive
            // it.
            default: {
                final PlayerEvents events = (PlayerEvents)this.target;
                events.sendEvent(events.currentEventTime(), 1028, new EventTask(13));
                events.listeners.release();
                return;
            }
        }
    }
}
