/*
 * The whole lookup runs as one blocking pass inside invokeSuspend, with each page's ids feeding
 * the next request. If the program or term cannot be found, an ExamsLookupContinuation is posted
 * to the main looper and the pass returns early. CourseFetchCoroutine and PortalSyncWorker are
 * driven by calling invokeSuspend directly with a null continuation, so their requests run on this
 * same thread. Any exception is caught once at the end and reported to the handler.
 */
package app.student.ui;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

import app.course.ApiResponseHandler;
import app.svu.SvuSession;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sections and times of one course (course_time_tutor): finds the program and term ids on the
 * portal's form page, the course id through act=course (CourseFetchCoroutine), the sections
 * through act=resultcourse (PortalSyncWorker case 2), and hands the list to the handler on the
 * main thread. Runs on an IO dispatcher; every network step blocks in turn.
 */
public final class FetchCourseTimes extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final SvuSession session;
    public final String term;
    public final String courseCode;
    public final ApiResponseHandler handler;

    public FetchCourseTimes(SvuSession session, String term, String courseCode, ApiResponseHandler handler, Continuation continuation) {
        // The 2 is the arity of invoke: scope and completion.
        super(2, continuation);
        this.session = session;
        this.term = term;
        this.courseCode = courseCode;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh instance through create and runs it, so only the captured
        // session, term, code and handler carry over.
        return ((FetchCourseTimes) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchCourseTimes(session, term, courseCode, handler, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Request.Builder page = new Request.Builder().url("https://svuis.svuonline.org/SVUIS/course_time_tutor.php").get()
                    .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
            // The Cookie header is added only when the session holds cookies, so a blank session
            // requests the page without one.
            if (!session.sessionCookies.trim().isEmpty()) {
                page.header("Cookie", session.sessionCookies);
            }
            String html;
            // Redirects are not followed, so a redirecting reply's own body is what gets parsed;
            // the try block closes the response once the body is read.
            try (Response response = session.httpClient.newBuilder().followRedirects(false).build().newCall(page.build()).execute()) {
                ResponseBody body = response.body();
                html = body != null ? body.string() : "";
            }
            Document form = Jsoup.parse(html);
            // The student's program: the first real option of the program list.
            String programId = null;
            for (Element option : form.select("select[name=program] option")) {
                if (!option.attr("value").trim().isEmpty()) {
                    programId = option.attr("value").trim();
                    break;
                }
            }
            // Without a program id the pass stops here, posting kind 1 with a null value.
            if (programId == null) {
                main.post(() -> new ExamsLookupContinuation(handler, null, 1).invokeSuspend(Unit.INSTANCE));
                return Unit.INSTANCE;
            }
            // The term whose label starts with (or is) the lecture's term code, e.g. "F25 - ...".
            String termId = null;
            for (Element option : form.select("select[name=term] option")) {
                String text = option.text().trim();
                // A label must equal the term, start with the term plus a space, or have the term
                // as its value. Term "F2" therefore does not match "F25 - ...", since "F2 " is not
                // its prefix.
                if (!option.attr("value").trim().isEmpty() && term != null && (text.equals(term) || text.startsWith(term + " ") || option.attr("value").equals(term))) {
                    termId = option.attr("value").trim();
                    break;
                }
            }
            // A missing term stops with kind 0, which keeps it apart from the missing-program
            // case.
            if (termId == null) {
                main.post(() -> new ExamsLookupContinuation(handler, null, 0).invokeSuspend(Unit.INSTANCE));
                return Unit.INSTANCE;
            }
            String options = (String) new CourseFetchCoroutine(programId, termId, session, null).invokeSuspend(Unit.INSTANCE);
            String courseId = courseCode;
            // The returned option markup is wrapped in a select element before parsing. If no
            // option text contains the code, courseId stays the raw courseCode and is still passed
            // to PortalSyncWorker.
            for (Element option : Jsoup.parse("<select>" + options + "</select>").select("option")) {
                if (courseCode != null && option.text().contains(courseCode) && !option.attr("value").trim().isEmpty()) {
                    courseId = option.attr("value").trim();
                    break;
                }
            }
            String sectionsHtml = (String) new PortalSyncWorker(programId, termId, courseId, session, null).invokeSuspend(Unit.INSTANCE);
            ArrayList<CourseSection> sections = new ArrayList<>();
            for (Element row : Jsoup.parse(sectionsHtml).select("table#result_course tbody tr")) {
                java.util.List<Element> cells = row.select("td");
                // Rows with fewer than seven cells are skipped, and any cells after the seventh
                // are ignored.
                if (cells.size() >= 7) {
                    sections.add(new CourseSection(cells.get(0).text().trim(), cells.get(1).text().trim(), cells.get(2).text().trim(),
                            cells.get(3).text().trim(), cells.get(4).text().trim(), cells.get(5).text().trim(), cells.get(6).text().trim()));
                }
            }
            main.post(() -> new CourseFetchCoroutine(sections, handler, courseCode, null).invokeSuspend(Unit.INSTANCE));
        } catch (Exception e) {
            // The handler receives a null list and the error text with the exception's message.
            main.post(() -> handler.invoke(null, "❌ خطأ في جلب الشعب: " + e.getMessage()));
        }
        return Unit.INSTANCE;
    }
}
