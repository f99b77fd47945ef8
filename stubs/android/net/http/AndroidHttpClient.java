// Stand-in for android.net.http.AndroidHttpClient, which Android 35's classes no longer hold: it
// hands each request on to Apache httpclient with the given user agent.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AndroidHttpClient {

    private final DefaultHttpClient client = new DefaultHttpClient();
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        request.setHeader("User-Agent", userAgent);
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
