/*
 * Suspend lambda whose integer variant picks one of sixteen bodies run against a LessonActivity.
 * The bodies post UI runnables, reset download flags, write progress labels, or show a toast and
 * finish the activity. Variant 11 binds the lesson's details and reconciles stored video and PDF
 * download IDs with DownloadManager. For each launch, create copies the activity and variant onto
 * a fresh instance, and invoke runs that copy's invokeSuspend with Unit at once. No body calls a
 * suspend function or returns COROUTINE_SUSPENDED, so each runs straight through on whatever
 * thread the coroutine is dispatched to.
 */
package app.student.ui;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.model2.Lesson;
import com.elrenix.svust.student.LessonActivity;

/**
 * Function2 takes the coroutine scope and a continuation, matching how coroutine builders start a
 * block.
 */
public final class LessonLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Selects the body; values 0 to 14 each have their own case, and anything else runs the
     * default body, the same one create gives variant 15.
     */
    public final int variant;
    /**
     * Target of every body, which reads its lateinit views, prefs, download manager and flags, and
     * writes some of those flags.
     */
    public final LessonActivity activity;

    public LessonLoadCoroutine(LessonActivity lessonActivity, kotlin.coroutines.Continuation continuation, int variant) {
        // Arity 2 matches the two parameters of Function2.
        super(2, continuation);
        this.variant = variant;
        this.activity = lessonActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored; each copy keeps this instance's activity, and variants
        // outside 0 to 14 become 15, which still lands on the default body.
        switch (this.variant) {
            case 0:
                return new LessonLoadCoroutine(this.activity, continuation, 0);
            case 1:
                return new LessonLoadCoroutine(this.activity, continuation, 1);
            case 2:
                return new LessonLoadCoroutine(this.activity, continuation, 2);
            case 3:
                return new LessonLoadCoroutine(this.activity, continuation, 3);
            case 4:
                return new LessonLoadCoroutine(this.activity, continuation, 4);
            case 5:
                return new LessonLoadCoroutine(this.activity, continuation, 5);
            case 6:
                return new LessonLoadCoroutine(this.activity, continuation, 6);
            case 7:
                return new LessonLoadCoroutine(this.activity, continuation, 7);
            case 8:
                return new LessonLoadCoroutine(this.activity, continuation, 8);
            case 9:
                return new LessonLoadCoroutine(this.activity, continuation, 9);
            case 10:
                return new LessonLoadCoroutine(this.activity, continuation, 10);
            case 11:
                return new LessonLoadCoroutine(this.activity, continuation, 11);
            case 12:
                return new LessonLoadCoroutine(this.activity, continuation, 12);
            case 13:
                return new LessonLoadCoroutine(this.activity, continuation, 13);
            case 14:
                return new LessonLoadCoroutine(this.activity, continuation, 14);
            default:
                return new LessonLoadCoroutine(this.activity, continuation, 15);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        int variant = this.variant;
        // The scope is only forwarded to create, which ignores it; the casts throw
        // ClassCastException if other types are passed.
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) receiver;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        // Variants 2, 5 and 13 and the default return invokeSuspend's result, which for those
        // bodies is the Boolean from postDelayed. The rest drop the result and return Unit, which
        // matches what their bodies return anyway.
        switch (variant) {
            case 0: {
                // The body always runs on a fresh copy from create, never on this instance.
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((LessonLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 3: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 5:
                return ((LessonLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 6: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 7: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 8: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 9: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 10: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 11: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 12: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 13:
                return ((LessonLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 14: {
                LessonLoadCoroutine coroutine = (LessonLoadCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((LessonLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    /** Runs the body at once on the caller's thread (for Kotlin callers). */
    public final Object run() {
        // Unlike invoke, this runs the body on this instance itself without building a copy
        // through create.
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        LessonActivity lessonActivity = this.activity;
        switch (variant) {
            case 0: {
                // throwOnFailure rethrows only when result is a failed Result; with the Unit
                // passed by invoke and run it does nothing.
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 0 does nothing but post LessonUiRunnable 5 to the UI thread.
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 5));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 1 calls refreshVideoUi directly, not through runOnUiThread, so it runs
                // on the thread the coroutine is dispatched to.
                lessonActivity.refreshVideoUi();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 2 posts runnable 5, sets the PDF label to its completion text, then has
                // uiHandler run runnable 13 after 1000 ms. The returned Boolean is postDelayed's
                // own: true when the runnable was queued.
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 5));
                TextView progressText = lessonActivity.tvPdfProgress;
                if (progressText != null) {
                    progressText.setText("اكتمل");
                    return Boolean.valueOf(lessonActivity.uiHandler.postDelayed(new LessonUiRunnable(lessonActivity, 13), 1000L));
                }
                // tvPdfProgress is lateinit, so a view never bound throws
                // UninitializedPropertyAccessException naming it, and the throw null is never
                // reached. The same holds for every such pair below.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                throw null;
            }
            case 3:
                kotlin.ResultKt.throwOnFailure(result);
                // Variants 3 and 4 are identical: both PDF flags are cleared before runnable 11 is
                // posted, so neither flag still reads as active when it runs.
                lessonActivity.pdfDownloading = false;
                lessonActivity.pdfPollStarted = false;
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 11));
                return kotlin.Unit.INSTANCE;
            case 4:
                kotlin.ResultKt.throwOnFailure(result);
                lessonActivity.pdfDownloading = false;
                lessonActivity.pdfPollStarted = false;
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 11));
                return kotlin.Unit.INSTANCE;
            case 5: {
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 5 is the video counterpart of variant 2: refreshVideoUi is called
                // directly, the video label gets the completion text, and runnable 14 follows
                // after 1000 ms.
                lessonActivity.refreshVideoUi();
                TextView progressText = lessonActivity.downloadProgressText;
                if (progressText != null) {
                    progressText.setText("اكتمل");
                    return Boolean.valueOf(lessonActivity.uiHandler.postDelayed(new LessonUiRunnable(lessonActivity, 14), 1000L));
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                throw null;
            }
            case 6:
                kotlin.ResultKt.throwOnFailure(result);
                // Variants 6 and 7 are identical and are the video counterparts of 3 and 4: both
                // video flags are cleared, then runnable 12 is posted.
                lessonActivity.downloadStarted = false;
                lessonActivity.videoPollStarted = false;
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 12));
                return kotlin.Unit.INSTANCE;
            case 7:
                kotlin.ResultKt.throwOnFailure(result);
                lessonActivity.downloadStarted = false;
                lessonActivity.videoPollStarted = false;
                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 12));
                return kotlin.Unit.INSTANCE;
            case 8:
                kotlin.ResultKt.throwOnFailure(result);
                // Variants 8, 9 and 10 differ only in the message; each shows a Toast of duration
                // 0 (LENGTH_SHORT) and then finishes the activity.
                Toast.makeText(lessonActivity, "لم يتم العثور على الدرس", 0).show();
                lessonActivity.finish();
                return kotlin.Unit.INSTANCE;
            case 9:
                kotlin.ResultKt.throwOnFailure(result);
                Toast.makeText(lessonActivity, "يجب تسجيل الدخول أولاً", 0).show();
                lessonActivity.finish();
                return kotlin.Unit.INSTANCE;
            case 10:
                kotlin.ResultKt.throwOnFailure(result);
                Toast.makeText(lessonActivity, "يجب الاشتراك في الدورة أولاً", 0).show();
                lessonActivity.finish();
                return kotlin.Unit.INSTANCE;
            case 11: {
                kotlin.ResultKt.throwOnFailure(result);
                // With no lesson loaded, all view binding is skipped, but the rating and download
                // reconciliation below still run.
                Lesson lesson = lessonActivity.lesson;
                if (lesson != null) {
                    String title = lesson.title;
                    TextView titleText = lessonActivity.titleText;
                    if (titleText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                        throw null;
                    }
                    titleText.setText(title);
                    TextView contentTitleText = lessonActivity.lessonTitleInContent;
                    if (contentTitleText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvLessonTitleInContent");
                        throw null;
                    }
                    contentTitleText.setText(title);
                    TextView descriptionText = lessonActivity.descriptionInContent;
                    if (descriptionText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvLessonDescriptionInContent");
                        throw null;
                    }
                    String description = lesson.description;
                    if (description == null) {
                        // A null description shows fixed placeholder text instead of leaving the
                        // view empty.
                        description = "لا يوجد وصف";
                    }
                    descriptionText.setText(description);
                    TextView durationText = lessonActivity.durationText;
                    if (durationText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvLessonDuration");
                        throw null;
                    }
                    String duration = lesson.duration;
                    // The duration is appended to a fixed prefix; a null duration appends fixed
                    // placeholder text, so the prefix is always shown.
                    durationText.setText("المدة: ".concat(duration != null ? duration : "غير محدد"));
                    // A free preview hides all five stars and both download buttons (visibility 8
                    // is View.GONE). Each view is checked on its own, so the first unbound one
                    // throws and leaves the rest visible.
                    if (lessonActivity.isFreePreview) {
                        View star1 = lessonActivity.star1;
                        if (star1 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("star1");
                            throw null;
                        }
                        star1.setVisibility(8);
                        View star2 = lessonActivity.star2;
                        if (star2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("star2");
                            throw null;
                        }
                        star2.setVisibility(8);
                        View star3 = lessonActivity.star3;
                        if (star3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("star3");
                            throw null;
                        }
                        star3.setVisibility(8);
                        View star4 = lessonActivity.star4;
                        if (star4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("star4");
                            throw null;
                        }
                        star4.setVisibility(8);
                        View star5 = lessonActivity.star5;
                        if (star5 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("star5");
                            throw null;
                        }
                        star5.setVisibility(8);
                        View videoButton = lessonActivity.btnDownloadVideo;
                        if (videoButton == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDownloadVideo");
                            throw null;
                        }
                        videoButton.setVisibility(8);
                        View pdfButton = lessonActivity.btnPdfDownload;
                        if (pdfButton == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPdfDownload");
                            throw null;
                        }
                        pdfButton.setVisibility(8);
                    }
                    if (lessonActivity.fromTeacherPreview) {
                        // The teacher-preview check runs after the free-preview block, so a lesson
                        // can get both kinds of hiding.
                        lessonActivity.hideAllControls();
                    }
                    // updatePdfCard gets the lesson's pdfUrl as stored, with no null fallback
                    // applied here.
                    lessonActivity.updatePdfCard(lesson.pdfUrl);
                }
                SharedPreferences sharedPreferences = lessonActivity.sharedPrefs;
                if (sharedPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                    throw null;
                }
                String prefsKey = lessonActivity.lessonPrefsKey;
                if (prefsKey == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("lessonPrefsKey");
                    throw null;
                }
                // The rating key is the lesson key plus _rating, so a key k reads k_rating; -1
                // marks no saved rating. Then lesson.rating is used, or 3 when no lesson is
                // loaded: for example, no saved value and no lesson gives rating 3.
                int savedRating = sharedPreferences.getInt(prefsKey.concat("_rating"), -1);
                if (savedRating == -1) {
                    Lesson currentLesson = lessonActivity.lesson;
                    savedRating = currentLesson != null ? currentLesson.rating : 3;
                }
                // The rating must be set before updateStars, which draws the stars from it.
                lessonActivity.rating = savedRating;
                lessonActivity.updateStars();
                // The ID checks below read videoDownloadId and pdfDownloadId only after
                // loadDownloadState returns.
                lessonActivity.loadDownloadState();
                long videoId = lessonActivity.videoDownloadId;
                // -1 means no video download is on record, and then DownloadManager is not queried
                // at all.
                if (videoId != -1) {
                    DownloadManager.Query videoQuery = new DownloadManager.Query().setFilterById(videoId);
                    DownloadManager videoManager = lessonActivity.downloadManager;
                    if (videoManager != null) {
                        Cursor videoCursor = videoManager.query(videoQuery);
                        // A null cursor or one with no row for this ID leaves all state, the
                        // stored ID included, unchanged.
                        if (videoCursor != null && videoCursor.moveToFirst()) {
                            int status = videoCursor.getInt(videoCursor.getColumnIndexOrThrow("status"));
                            // DownloadManager status values: 1 pending and 2 running resume
                            // polling, 8 successful hands off to the completion handler, 16 failed
                            // forgets the ID. Any other status, such as 4 paused, changes nothing.
                            if (status != 1 && status != 2) {
                                if (status != 8) {
                                    if (status == 16) {
                                        SharedPreferences failedPrefs = lessonActivity.sharedPrefs;
                                        if (failedPrefs == null) {
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                            throw null;
                                        }
                                        SharedPreferences.Editor editor = failedPrefs.edit();
                                        String key = lessonActivity.lessonPrefsKey;
                                        if (key != null) {
                                            // The stored ID is removed with apply, which writes to
                                            // disk asynchronously. The in-memory ID is reset to -1
                                            // as well, so later code in this run sees no download.
                                            editor.remove(key.concat("_video_download_id")).apply();
                                            lessonActivity.videoDownloadId = -1L;
                                        } else {
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("lessonPrefsKey");
                                            throw null;
                                        }
                                    }
                                } else {
                                    // The video success path uses DownloadCompletionHandler
                                    // variant 1; the PDF path below uses variant 0.
                                    new DownloadCompletionHandler(lessonActivity, 1).launch();
                                }
                            } else {
                                // The flag is set before the poll starts, and runnable 3 is posted
                                // to the UI thread after it.
                                lessonActivity.downloadStarted = true;
                                lessonActivity.startVideoDownloadPoll(lessonActivity.videoDownloadId);
                                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 3));
                            }
                        }
                        // The cursor is closed only after the status branches have run, whether or
                        // not it had a row.
                        if (videoCursor != null) {
                            videoCursor.close();
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("downloadManager");
                        throw null;
                    }
                }
                // The PDF check mirrors the video one, using pdfDownloading, startPdfDownloadPoll,
                // runnable 4, handler variant 0 and the _pdf_download_id key suffix.
                long pdfId = lessonActivity.pdfDownloadId;
                if (pdfId != -1) {
                    DownloadManager.Query pdfQuery = new DownloadManager.Query().setFilterById(pdfId);
                    DownloadManager pdfManager = lessonActivity.downloadManager;
                    if (pdfManager != null) {
                        Cursor pdfCursor = pdfManager.query(pdfQuery);
                        if (pdfCursor != null && pdfCursor.moveToFirst()) {
                            int status = pdfCursor.getInt(pdfCursor.getColumnIndexOrThrow("status"));
                            if (status != 1 && status != 2) {
                                if (status != 8) {
                                    if (status == 16) {
                                        SharedPreferences failedPrefs = lessonActivity.sharedPrefs;
                                        if (failedPrefs == null) {
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                            throw null;
                                        }
                                        SharedPreferences.Editor editor = failedPrefs.edit();
                                        String key = lessonActivity.lessonPrefsKey;
                                        if (key != null) {
                                            editor.remove(key.concat("_pdf_download_id")).apply();
                                            lessonActivity.pdfDownloadId = -1L;
                                        } else {
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("lessonPrefsKey");
                                            throw null;
                                        }
                                    }
                                } else {
                                    new DownloadCompletionHandler(lessonActivity, 0).launch();
                                }
                            } else {
                                lessonActivity.pdfDownloading = true;
                                lessonActivity.startPdfDownloadPoll(lessonActivity.pdfDownloadId);
                                lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 4));
                            }
                        }
                        if (pdfCursor != null) {
                            pdfCursor.close();
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("downloadManager");
                        throw null;
                    }
                }
                // pdfCardShown is set only when the video is already downloaded; both paths return
                // Unit.
                if (lessonActivity.videoDownloaded) {
                    lessonActivity.pdfCardShown = true;
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 12 only sets the PDF label to 100% and posts nothing.
                TextView progressText = lessonActivity.tvPdfProgress;
                if (progressText != null) {
                    progressText.setText("100%");
                    return kotlin.Unit.INSTANCE;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                throw null;
            }
            case 13: {
                kotlin.ResultKt.throwOnFailure(result);
                TextView progressText = lessonActivity.tvPdfProgress;
                if (progressText != null) {
                    // Variant 13 shows the PDF failure text, then has uiHandler run runnable 17
                    // after 2000 ms, twice the delay used on success.
                    progressText.setText("فشل التنزيل");
                    return Boolean.valueOf(lessonActivity.uiHandler.postDelayed(new LessonUiRunnable(lessonActivity, 17), 2000L));
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                throw null;
            }
            case 14: {
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 14 is the video counterpart of 12, setting downloadProgressText to 100%.
                TextView progressText = lessonActivity.downloadProgressText;
                if (progressText != null) {
                    progressText.setText("100%");
                    return kotlin.Unit.INSTANCE;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                throw null;
            }
            default: {
                // The default body serves 15 and any unmatched value: it shows the video failure
                // text, then runs runnable 18 after 2000 ms.
                kotlin.ResultKt.throwOnFailure(result);
                TextView progressText = lessonActivity.downloadProgressText;
                if (progressText != null) {
                    progressText.setText("فشل التنزيل");
                    return Boolean.valueOf(lessonActivity.uiHandler.postDelayed(new LessonUiRunnable(lessonActivity, 18), 2000L));
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvDownloadProgress");
                throw null;
            }
        }
    }
}
