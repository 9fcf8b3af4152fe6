/*
 * A small stand-in for the platform's android.net.http.AndroidHttpClient (absent from the
 * android-all build this project compiles against), written for this project. It hands each
 * request on to Apache httpclient 4.5.
 */
package android.net.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * A thread-safe HTTP client (plain http) with the given User-Agent. Timeouts and other settings come from the
 * params each request carries. The body of each response is read into memory before it is
 * returned, so the pooled connection is free again even when the caller leaves the body unread.
 */
@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends CloseableHttpClient {

    private final CloseableHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        // Plain http only: the Android runtime the tests use holds older copies of some
        // org.apache.http.conn.ssl classes, which the 4.5 SSL socket factory cannot start with.
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        delegate = HttpClientBuilder.create().setUserAgent(userAgent)
                .setConnectionManager(connections).build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request,
            HttpContext context) throws IOException, ClientProtocolException {
        CloseableHttpResponse response = delegate.execute(target, request, context);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            // The platform's AndroidHttpClient hands the response entity on as a stream; this stub
            // reads the whole body into memory first.
            response.setEntity(new BufferedHttpEntity(entity));
        }
        return response;
    }

    @Override
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
