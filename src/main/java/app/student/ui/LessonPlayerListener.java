/*
 * Reacts to media player events for the lesson screen, keeping the activity's controls, loading
 * bar and saved playback state in step with the player. Playing changes save progress and show or
 * auto-hide the controls. Buffering, ready and ended states drive the loading bar, and the ready
 * state restores a saved position once when the activity's pdfCardShown flag is set. When playback
 * ends outside teacher preview, the lesson is marked complete on the IO dispatcher and, if there
 * is a user id, on the server.
 */
package app.student.ui;

import android.view.View;

import com.elrenix.svust.student.LessonActivity;

import java.util.Map;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import app.course.ResponseHandler;
import app.course2.UiActionContinuation;
import app.model2.Lesson;
import app.net.ApiClient;

public final class LessonPlayerListener implements Player.Listener {
    public final LessonActivity activity;

    public LessonPlayerListener(LessonActivity activity) {
        this.activity = activity;
    }

    @Override public void onIsPlayingChanged(boolean isPlaying) {
        // Pausing or stopping shows the controls and leaves them up; only playing saves progress
        // and starts the hide timer.
        if (isPlaying) { activity.saveProgress(); activity.scheduleHideControls(); }
        else { activity.showControls(); }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        // Only landscape frames set pdfVisible: 1920x1080 gives true, 1080x1920 gives false, and a
        // square 720x720 gives false because the comparison is strict.
        activity.pdfVisible = videoSize.width > videoSize.height;
    }

    @Override
    public final void onRenderedFirstFrame() {
        LessonActivity lessonActivity = activity;
        // First-frame and error events only post a LessonUiRunnable to the UI thread, with codes
        // 16 and 15.
        lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 16));
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        LessonActivity lessonActivity = activity;
        lessonActivity.runOnUiThread(new LessonUiRunnable(lessonActivity, 15));
    }

    @Override public void onPlaybackStateChanged(int state) {
        switch (state) {
            case 2 /* Player.STATE_BUFFERING */:
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.hideControls();
                break;

            case 3 /* Player.STATE_READY */:
                activity.loadingBar.setVisibility(View.GONE);

                if (activity.pdfCardShown) {
                    // Cleared first so the restore runs once per time the flag is set, not on
                    // every later return to the ready state.
                    activity.pdfCardShown = false;

                    long savedPosition = activity.sharedPrefs.getLong(activity.lessonPrefsKey + "_last_position", 0);
                    boolean wasPlaying = activity.sharedPrefs.getBoolean(activity.lessonPrefsKey + "_play_when_ready", false);

                    // A stored 0, which is also the default when the key is missing, means no
                    // seek; the seek stays on the current media item.
                    if (savedPosition > 0 && activity.player != null) {
                        activity.player.seekTo(activity.player.getCurrentMediaItemIndex(), savedPosition);
                    }
                    if (wasPlaying && activity.player != null) {
                        activity.player.prepare(); activity.player.setPlayWhenReady(true);
                    }
                }

                activity.refreshVideoUi();

                activity.controlsVisible = true;
                activity.showControls();
                // The auto-hide is scheduled only when the player is playing.
                if (activity.player != null && activity.player.isPlaying()) activity.scheduleHideControls();
                break;

            case 4 /* Player.STATE_ENDED */:
                activity.loadingBar.setVisibility(View.GONE);
                if (!activity.fromTeacherPreview) {
                    Lesson lesson = activity.lesson;
                    if (lesson != null) {
                        // Runs in a new scope on the IO dispatcher that is not bound to the
                        // activity's lifecycle.
                        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new UiActionContinuation(lesson, activity, (kotlin.coroutines.Continuation) null, 8));
                        // The server is told only when userId is non-empty; otherwise completion
                        // is recorded only through the coroutine above.
                        if (activity.userId.length() > 0) {
                            ApiClient apiClient = new ApiClient(activity);
                            String userId = activity.userId;
                            String courseId = activity.courseId;
                            String lessonId = activity.lessonId;
                            LessonCompletionCallback callback = new LessonCompletionCallback(activity);
                            Map data = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("user_id", userId), new kotlin.Pair("course_id", courseId), new kotlin.Pair("lesson_id", lessonId)});
                            apiClient.post("mark_lesson_completed.php", data, new ResponseHandler(5, callback));
                        }
                    }
                }
                break;

            default:
                // Any other state, such as idle, only hides the loading bar.
                activity.loadingBar.setVisibility(View.GONE);
        }
    }

}
