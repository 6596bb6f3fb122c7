/*
 * Coroutine body with two behaviours chosen by kind, which is fixed by the constructor used. Kind
 * 1 sends a form POST carrying the program code and term with the session's cookies and HTTP
 * client, and yields the response text or an empty string on any exception. Kind 0 passes a
 * section list, or null when it is empty, to an ApiResponseHandler together with a message naming
 * the program code. create copies the stored fields into a new instance bound to the given
 * continuation, and invoke runs that copy.
 */
package app.student.ui;

import app.course.ApiResponseHandler;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import app.svu.SvuSession;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// kind 0 reports a fetched section list to the handler; kind 1 posts the course query and returns the raw response.
public final class CourseFetchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final String programCode;
    /**
     * Holds the term String for kind 1 and the section List for kind 0; owner holds the SvuSession
     * or the ApiResponseHandler respectively, so each branch's casts rely on the constructor that
     * set kind.
     */
    public final Object payload;
    public final Object owner;

    public CourseFetchCoroutine(String programCode, String term, SvuSession svuSession, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.programCode = programCode;
        this.payload = term;
        this.owner = svuSession;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation cont = (Continuation) continuation;
        switch (this.kind) {
            case 0: {
                // Kind 0 discards the body's result and returns Unit; the default branch returns
                // whatever invokeSuspend gives, which for kind 1 is the response String.
                CourseFetchCoroutine create = (CourseFetchCoroutine) create(coroutineScope, cont);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((CourseFetchCoroutine) create(coroutineScope, cont)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored; only kind, payload, owner and programCode are carried
        // over to the new instance.
        switch (this.kind) {
            case 0:
                ApiResponseHandler apiResponseHandler = (ApiResponseHandler) this.owner;
                return new CourseFetchCoroutine((List) this.payload, apiResponseHandler, this.programCode, continuation);
            default:
                String term = (String) this.payload;
                SvuSession svuSession = (SvuSession) this.owner;
                return new CourseFetchCoroutine(this.programCode, term, svuSession, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // Rethrows if the resumed result carries an exception, before the handler is
                // called.
                kotlin.ResultKt.throwOnFailure(obj);
                // An empty list is reported as null data with a warning message; otherwise the
                // list itself is passed with a message that embeds its size, so a list of three
                // sections yields a count of 3.
                if (!((Collection) this.payload).isEmpty()) {
                    ((ApiResponseHandler) this.owner).invoke(this.payload, "✅ تم جلب " + ((List) this.payload).size() + " شعبة للمادة " + this.programCode);
                } else {
                    ((ApiResponseHandler) this.owner).invoke(null, "⚠️ لا توجد شعب مسجلة للمادة " + this.programCode);
                }
                return Unit.INSTANCE;
            default:
                SvuSession svuSession = (SvuSession) this.owner;
                kotlin.ResultKt.throwOnFailure(obj);
                // Any exception in building or executing the call, including the unset-client
                // exception below, is caught and yields "", so an empty string stands for both a
                // failure and an empty response body.
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://svuis.svuonline.org/SVUIS/course_time_tutor_ajax.php");
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    formBodyBuilder.add("act", "course");
                    formBodyBuilder.add("program", this.programCode);
                    formBodyBuilder.add("term", (String) this.payload);
                    requestBuilder.method("POST", formBodyBuilder.build());
                    requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
                    requestBuilder.header("X-Requested-With", "XMLHttpRequest");
                    // The Cookie header is added only when the session's cookie string is not
                    // blank.
                    if (!StringsKt.isBlank((String) svuSession.sessionCookies)) {
                        requestBuilder.header("Cookie", (String) svuSession.sessionCookies);
                    }
                    Request build = requestBuilder.build();
                    OkHttpClient httpClient = (OkHttpClient) svuSession.httpClient;
                    // An unset client raises the uninitialized-property exception for "client";
                    // the catch below turns it into an empty result.
                    if (httpClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("client");
                        throw null;
                    }
                    // execute() is synchronous and blocks the current thread until the response
                    // arrives; a null body gives an empty string.
                    ResponseBody body = httpClient.newCall(build).execute().body();
                    return body != null ? body.string() : "";
                } catch (Exception e) {
                    return "";
                }
        }
    }

    /**
     * Builds a kind 0 instance that will report list for programCode to apiResponseHandler.
     */
    public CourseFetchCoroutine(List list, ApiResponseHandler apiResponseHandler, String programCode, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.payload = list;
        this.owner = apiResponseHandler;
        this.programCode = programCode;
    }
}
