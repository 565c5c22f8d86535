/*
 * Stand-in for android.net.http.AndroidHttpClient (absent from android-all 35): a small
 * replacement written for this app's calls. newInstance(userAgent) returns an HttpClient that hands
 * every request on to an Apache httpclient 4.5 client built with that user agent (the app gives it
 * to universal-image-loader's HttpClientImageDownloader, which calls execute(HttpGet)); close()
 * releases its connections.
 *
 * android-all 35 carries old copies of some org.apache.http.conn.ssl classes, which win over
 * httpclient 4.5's at run time and break httpclient's SSLConnectionSocketFactory; so the client gets
 * its own connection manager, with plain sockets for http and a small JDK-SSL socket factory (with
 * the JDK's HTTPS host name check) for https.
 */
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidHttpClient extends CloseableHttpClient {

    /** Connect and read timeout: 60 seconds. */
    private static final int TIMEOUT_MILLIS = 60 * 1000;

    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    /** A new client sending the given User-Agent (none when null). */
    public static AndroidHttpClient newInstance(String userAgent) {
        Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new HttpsSocketFactory())
                .build();
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(sockets);
        connections.setDefaultMaxPerRoute(4);
        // Redirects are followed here. Android's AndroidHttpClient turns redirects off and returns
        // them to the caller.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT_MILLIS)
                .setSocketTimeout(TIMEOUT_MILLIS)
                .setRedirectsEnabled(true)
                .build();
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setConnectionManager(connections)
                .setDefaultRequestConfig(config);
        if (userAgent != null) {
            builder.setUserAgent(userAgent);
        }
        return new AndroidHttpClient(builder.build());
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException, ClientProtocolException {
        return delegate.execute(target, request, context);
    }

    /** Releases the client's connections; the client must not be used afterwards. */
    @Override
    public void close() {
        try {
            delegate.close();
        } catch (IOException e) {
            android.util.Log.w("AndroidHttpClient", "close", e);
        }
    }

    @Override
    @Deprecated
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    @Deprecated
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    /** https sockets from the JDK's default SSL context, checking the server's host name. */
    private static final class HttpsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
                InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
                throws IOException {
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            try {
                plain.connect(remoteAddress, connectTimeout);
            } catch (IOException e) {
                plain.close();
                throw e;
            }
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            try {
                ssl.startHandshake();
            } catch (IOException e) {
                ssl.close();
                throw e;
            }
            return ssl;
        }
    }
}
