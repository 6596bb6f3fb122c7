package app.student.ui;

import java.util.Collection;

import okhttp3.Interceptor;
import okhttp3.Request;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import okhttp3.Response;
/**
 * Follows redirects itself (at most five in a row), resolving relative locations
 * against the SVUIS host and forwarding the collected values as a Cookie header.
 */
public final class RedirectInterceptor implements Interceptor {
    /**
     * The count lives on the instance and is reset to 0 before every return.
     */
    public int redirectCount;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        while (true) {
            int code = response.code();
            // Codes 300–303, 307 and 308 count as redirects. Any other response is returned
            // unchanged.
            if (code != 307 && code != 308) {
                switch (code) {
                    case 300:
                    case 301:
                    case 302:
                    case 303:
                        break;
                    default:
                        this.redirectCount = 0;
                        return response;
                }
            }
            int count = this.redirectCount;
            // After five followed redirects, the sixth redirect response goes back to the caller
            // without being followed.
            if (count >= 5) {
                this.redirectCount = 0;
                return response;
            }
            this.redirectCount = count + 1;
            String location = response.header("Location");
            // A missing or blank Location ends the loop, and that redirect response is returned.
            if (location == null || StringsKt.isBlank(location)) {
                break;
            }
            try {
                String url = location;
                if (!StringsKt.startsWith(url, "http", false)) {
                    if (StringsKt.startsWith(url, "/", false)) {
                        url = "https://svuis.svuonline.org" + location;
                    } else {
                        url = "https://svuis.svuonline.org/SVUIS/" + location;
                    }
                    location = url;
                }
                // The Cookie value joins this response's Set-Cookie values with "; ". It is left
                // out when the joined value is blank. A redirect to another host carries neither
                // these cookies nor the request's own Cookie and Authorization headers.
                Collection names = response.headers("Set-Cookie");
                String cookies = !names.isEmpty() ? CollectionsKt.joinToString(names, "; ", "", "", -1, "...", null) : "";
                Request.Builder builder = request.newBuilder();
                okhttp3.HttpUrl target = okhttp3.HttpUrl.get(location);
                builder.url(target);
                if (!target.host().equals(response.request().url().host())) {
                    builder.removeHeader("Authorization");
                    builder.removeHeader("Cookie");
                } else if (!StringsKt.isBlank(cookies)) {
                    builder.header("Cookie", cookies);
                }
                Request redirectRequest = builder.build();
                // The previous response is closed before the next one is requested.
                response.close();
                response = chain.proceed(redirectRequest);
            } catch (java.io.IOException e) {
                // The previous response is closed by now, so the error goes to the caller.
                throw e;
            } catch (Exception ignored) {
                break;
            }
        }
        this.redirectCount = 0;
        return response;
    }
}
