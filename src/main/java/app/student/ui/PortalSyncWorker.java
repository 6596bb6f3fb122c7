/*
 * Runs one of four coroutine jobs, chosen by caseIndex, whose inputs sit in four untyped slots
 * whose types depend on that index. Job 0 stores an enrollment and deactivates the user's other
 * active enrollments in its course, and job 1 resets a home-screen card. Job 2 posts a
 * course-result form through the session's HTTP client and returns the response text. Job 3
 * finishes a login by filling the session's profile map from page HTML, then reports the outcome
 * through a callback. invoke builds a fresh copy through create and runs it at once, and no job
 * suspends.
 */
package app.student.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;
import com.elrenix.svust.student.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model2.Enrollment;
import app.svu.SvuSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import org.jsoup.nodes.Element;

/**
 * Slot contents by index: 0 holds an Enrollment, user id, course id and enrollment id; 1 holds the
 * activity, an optional view, a card and an optional button; 2 holds the session, then program,
 * term and course; 3 holds the login pair, the session, a holder of the HTML and the callback.
 */
public final class PortalSyncWorker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final Object first;
   public final Object second;
   public final Object third;
   /**
    * Any value other than 0, 1 or 2 runs the login-completion job.
    */
   public final int caseIndex;
   public final Object fourth;

   public PortalSyncWorker(Object first, Object second, Object third, Object fourth, Continuation completion, int caseIndex) {
      super(2, completion);
      this.caseIndex = caseIndex;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      int caseIndex = this.caseIndex;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation completion = (Continuation) continuation;
      // Jobs 1 and 3 run for their side effects, so invoke returns Unit for them; jobs 0 and 2
      // pass their own result back.
      switch (caseIndex) {
         case 0 -> {
            return ((PortalSyncWorker) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         }
         case 1 -> {
            PortalSyncWorker worker = (PortalSyncWorker) this.create(coroutineScope, completion);
            Unit unit = Unit.INSTANCE;
            worker.invokeSuspend(unit);
            return unit;
         }
         case 2 -> {
            return ((PortalSyncWorker) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
         }
         default -> {
            PortalSyncWorker worker = (PortalSyncWorker) this.create(coroutineScope, completion);
            Unit unit = Unit.INSTANCE;
            worker.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Casts each slot to the type its job expects, so a slot of the wrong type fails here with a
      // ClassCastException; index 2 goes through the five-argument constructor.
      switch (this.caseIndex) {
         case 0:
            return new PortalSyncWorker((Enrollment) this.first, (String) this.second, (String) this.third, (String) this.fourth, completion, 0);
         case 1:
            return new PortalSyncWorker((HomeActivity) this.first, (View) this.second, (CardView) this.third, (ImageButton) this.fourth, completion, 1);
         case 2:
            return new PortalSyncWorker((String) this.second, (String) this.third, (String) this.fourth, (SvuSession) this.first, completion);
         default:
            // Only the reference to the ObjectRef holder is passed on, so job 3 reads whatever
            // HTML the holder contains when it runs.
            return new PortalSyncWorker((kotlin.Pair) this.first, (SvuSession) this.second, (kotlin.jvm.internal.Ref.ObjectRef) this.third, (Function2) this.fourth, completion, 3);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.caseIndex) {
         case 0: {
            kotlin.ResultKt.throwOnFailure(result);
            // Saving happens before the update, and the update then skips the row whose id is in
            // the fourth slot.
            app.database.DatabaseHolder.saveEnrollment((Enrollment) this.first);
            String userId = (String) this.second;
            String courseId = (String) this.third;
            String enrollmentId = (String) this.fourth;
            // Only the user id is checked for null here.
            Intrinsics.checkNotNullParameter(userId, "userId");
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            if (helper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
               throw null;
            }

            // Deactivate the user's other active enrollments in the same course
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_active", 0);
            // Example: a user with active enrollments A and B in one course, where B is the id
            // passed in, ends with A inactive and B untouched, and the call returns 1; rows in
            // other courses or already inactive are not counted.
            int update = writableDatabase.update("enrollments", values, "user_id = ? AND course_id = ? AND enrollment_id != ? AND is_active = 1", new String[]{userId, courseId, enrollmentId});
            return new Integer(update);
         }
         case 1: {
            kotlin.ResultKt.throwOnFailure(result);
            HomeActivity activity = (HomeActivity) this.first;
            HomeActivity.updateNotificationBadge(activity);
            View view = (View) this.second;
            if (view != null) {
               // 8 is View.GONE, so the view also stops taking layout space; a null view or button
               // is skipped, but the card in the third slot is used without a check and must be
               // present.
               view.setVisibility(8);
            }

            ((CardView) this.third).setCardBackgroundColor(activity.getResources().getColor(R.color.surface));
            View button = (ImageButton) this.fourth;
            if (button != null) {
               button.setVisibility(8);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            SvuSession session = (SvuSession) this.first;
            kotlin.ResultKt.throwOnFailure(result);

            try {
               okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
               requestBuilder.url("https://svuis.svuonline.org/SVUIS/course_time_tutor_ajax.php");
               okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
               formBuilder.add("act", "resultcourse");
               formBuilder.add("program", (String) this.second);
               formBuilder.add("term", (String) this.third);
               formBuilder.add("course", (String) this.fourth);
               requestBuilder.method("POST", formBuilder.build());
               requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
               requestBuilder.header("X-Requested-With", "XMLHttpRequest");
               // Blank or whitespace-only cookie text means no Cookie header is sent at all.
               if (!kotlin.text.StringsKt.isBlank((String) session.sessionCookies)) {
                  requestBuilder.header("Cookie", (String) session.sessionCookies);
               }

               okhttp3.Request request = requestBuilder.build();
               okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) session.httpClient;
               // An uninitialised client throws inside the try, so it ends in the same empty
               // result as a network error.
               if (client == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("client");
                  throw null;
               }

               // execute blocks the calling thread until the response arrives, and string reads
               // the whole body into memory.
               okhttp3.ResponseBody body = client.newCall(request).execute().body();
               if (body != null) {
                  return body.string();
               }
            } catch (Exception e) {
            }

            // Reached on any exception or a missing body, so callers cannot tell a failure from an
            // empty response.
            return "";
         }
         default: {
            Function2 callback = (Function2) this.fourth;
            kotlin.ResultKt.throwOnFailure(result);
            kotlin.Pair loginPair = (kotlin.Pair) this.first;
            Object payload = loginPair.getSecond();
            // The first element of the pair is the login outcome; the second is passed to the
            // callback unchanged either way.
            if ((Boolean) loginPair.getFirst()) {
               SvuSession session = (SvuSession) this.second;
               // Set before parsing, so the session counts as logged in even if the extraction
               // below fails.
               session.isLoggedIn = true;
               String html = (String) ((kotlin.jvm.internal.Ref.ObjectRef) this.third).element;
               // A LinkedHashMap keeps keys in the order first put; a repeated login overwrites
               // values in place.
               Map profileData = (LinkedHashMap) session.profileData;

               // Read the profile details from the portal's home page
               try {
                  Element document = org.jsoup.Jsoup.parse(html);
                  ArrayList candidates = document.select("span, td, div");
                  ArrayList welcomeElements = new ArrayList<>();
                  int count = candidates.size();
                  int index = 0;
                  while (index < count) {
                     Object element = candidates.get(index);
                     index++;
                     String text = ((Element) element).text();
                     Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                     // The match ignores case, and because select returns elements in document
                     // order, an enclosing element whose text contains the greeting is listed
                     // before its children.
                     if (kotlin.text.StringsKt.contains(text, "Welcome:", true)) {
                        welcomeElements.add(element);
                     }
                  }

                  if (!welcomeElements.isEmpty()) {
                     Iterator iterator = welcomeElements.iterator();
                     // Only the first match is stored, trimmed; the isEmpty and hasNext checks
                     // both guard the case of no match.
                     if (iterator.hasNext()) {
                        String text = ((Element) iterator.next()).text();
                        Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                        profileData.put("welcome_message", kotlin.text.StringsKt.trim(text).toString());
                     }
                  }

                  ArrayList nameCandidates = document.select("span, td, div");
                  ArrayList nameElements = new ArrayList<>();
                  int nameCount = nameCandidates.size();
                  int nameIndex = 0;
                  while (nameIndex < nameCount) {
                     Object element = nameCandidates.get(nameIndex);
                     nameIndex++;
                     Element candidate = (Element) element;
                     String text = candidate.text();
                     Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                     if (kotlin.text.StringsKt.contains(text, (String) session.username, true)) {
                        String candidateText = candidate.text();
                        Intrinsics.checkNotNullExpressionValue(candidateText, "text(...)");
                        // This exclusion is case-sensitive, unlike the username match above, so
                        // only the exact text Welcome: removes an element.
                        if (!kotlin.text.StringsKt.contains(candidateText, "Welcome:", false)) {
                           nameElements.add(element);
                        }
                     }
                  }

                  // The display name is the first match longer than 3 and shorter than 100 characters
                  findName: {
                     if (!nameElements.isEmpty()) {
                        int matchCount = nameElements.size();
                        int matchIndex = 0;
                        String text;
                        do {
                           if (matchIndex >= matchCount) {
                              break findName;
                           }
                           Object element = nameElements.get(matchIndex);
                           matchIndex++;
                           text = ((Element) element).text();
                        } while (text.length() <= 3 || text.length() >= 100);
                        profileData.put("display_name", kotlin.text.StringsKt.trim(text).toString());
                     }
                  }

                  // Flag 66 combines CASE_INSENSITIVE and UNICODE_CASE, so STD=123 also matches;
                  // only the first occurrence is used, e.g. text containing std=20451&x=1 stores
                  // 20451.
                  Pattern pattern = Pattern.compile("std=(\\d+)", 66);
                  Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                  Intrinsics.checkNotNullParameter(html, "input");
                  Matcher matcher = pattern.matcher(html);
                  Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                  if (matcher.find()) {
                     profileData.put("student_number", matcher.group(1));
                  }

                  // The profile picture is handled by the session's own method on the same HTML.
                  session.extractProfilePicture(html);
                  profileData.put("username", (String) session.username);
                  // login_time is a text timestamp in the device's default locale, while
                  // extraction_time is stored as epoch milliseconds.
                  profileData.put("login_time", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(new Date()));
                  profileData.put("extraction_time", System.currentTimeMillis());
               } catch (Exception e) {
               }

               // Any exception above ends extraction silently, keeping the keys already put, yet
               // the callback still reports success.
               callback.invoke(Boolean.TRUE, payload);
            } else {
               // On failure the session and its profile map are left untouched.
               callback.invoke(Boolean.FALSE, payload);
            }
            return Unit.INSTANCE;
         }
      }
   }

   public PortalSyncWorker(String program, String term, String course, SvuSession session, Continuation completion) {
      super(2, completion);
      // Sets index 2 directly; the session goes into first, where job 2 reads it, so create passes
      // the slots in program, term, course, session order.
      this.caseIndex = 2;
      this.second = program;
      this.third = term;
      this.fourth = course;
      this.first = session;
   }
}
