/*
 * Differs from a real WebView when a load fails. A network error, or a failing non-http load,
 * throws IllegalStateException on the main thread instead of calling onReceivedError. A response
 * with status 400 or above is shown as an ordinary page, with no onReceivedHttpError.
 */
package webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.htmlunit.Page;
import org.htmlunit.ScriptResult;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.WebClient;
import org.htmlunit.WebWindowEvent;
import org.htmlunit.WebWindowListener;
import org.htmlunit.html.HtmlPage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WebView's renderer, which Robolectric does not provide: a Robolectric shadow of
 * android.webkit.WebView that hands loading and JavaScript to HtmlUnit. loadUrl loads the page,
 * and every page the WebView shows (also one that a script or a click navigates to) posts the
 * callbacks a WebView gives: onPageStarted, doUpdateVisitedHistory, onReceivedTitle,
 * onProgressChanged 100 and onPageFinished. A page that loadUrl asks from the network comes in
 * on a thread of its own: onPageStarted as its response begins, the rest when its body has
 * arrived, or at once with what has arrived when stopLoading is called. evaluateJavascript runs
 * the script in the page's global scope and posts the JSON of its value, "null" for undefined, as
 * Android does. It is registered in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowHtmlUnitWebView extends ShadowWebView {
    @RealObject
    private WebView webView;
    private WebClient webClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Loading loading;
    private boolean pageStarted;

    private WebClient webClient() {
        if (webClient == null) {
            webClient = new WebClient();
            // Robolectric's android-all holds an old org.apache.http, which HtmlUnit's default
            // connection cannot use, so pages are fetched with java.net.
            webClient.setWebConnection(new WebConnection() {
                @Override
                public WebResponse getResponse(WebRequest request) throws IOException {
                    long start = System.currentTimeMillis();
                    HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
                    int status = connection.getResponseCode();
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    byte[] body = in == null ? new byte[0] : in.readAllBytes();
                    WebResponseData data = new WebResponseData(body, status, connection.getResponseMessage(), headers(connection));
                    return new WebResponse(data, request, System.currentTimeMillis() - start);
                }

                @Override
                public void close() {
                }
            });
            webClient.getOptions().setThrowExceptionOnScriptError(false);
            webClient.getOptions().setThrowExceptionOnFailingStatusCode(false);
            webClient.addWebWindowListener(new WebWindowListener() {
                @Override
                public void webWindowOpened(WebWindowEvent event) {
                }

                @Override
                public void webWindowContentChanged(WebWindowEvent event) {
                    if (event.getWebWindow() == webClient.getCurrentWindow()) {
                        postPageCallbacks(event.getNewPage());
                    }
                }

                @Override
                public void webWindowClosed(WebWindowEvent event) {
                }
            });
        }
        return webClient;
    }

    private static List<NameValuePair> headers(HttpURLConnection connection) {
        List<NameValuePair> headers = new ArrayList<>();
        connection.getHeaderFields().forEach((name, values) -> {
            if (name != null) {
                values.forEach(value -> headers.add(new NameValuePair(name, value)));
            }
        });
        return headers;
    }

    private void postPageCallbacks(Page page) {
        String url = page.getUrl().toString();
        String title = page instanceof HtmlPage ? ((HtmlPage) page).getTitleText() : "";
        boolean started = pageStarted;
        pageStarted = false;
        mainHandler.post(() -> {
            if (getWebViewClient() != null) {
                if (!started) {
                    getWebViewClient().onPageStarted(webView, url, null);
                }
                // isReload is always false here, while a real WebView passes true when the page is
                // reloaded.
                getWebViewClient().doUpdateVisitedHistory(webView, url, false);
            }
            if (getWebChromeClient() != null) {
                getWebChromeClient().onReceivedTitle(webView, title);
                // Progress is only ever reported as 100, where a real WebView also reports values
                // along the way.
                getWebChromeClient().onProgressChanged(webView, 100);
            }
            if (getWebViewClient() != null) {
                getWebViewClient().onPageFinished(webView, url);
            }
        });
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("http")) {
            loading = new Loading(url);
            loading.start();
            return;
        }
        mainHandler.post(() -> {
            try {
                webClient().getPage(url);
            } catch (Exception e) {
                throw new IllegalStateException("cannot load " + url, e);
            }
        });
    }

    @Implementation
    protected void stopLoading() {
        if (loading != null && pageStarted) {
            loading.show();
        }
        loading = null;
    }

    /** A page from the network: its body arrives on this thread, and the page shows on the main one. */
    private class Loading extends Thread {
        private final String url;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private int status;
        private String message;
        private List<NameValuePair> headers;

        Loading(String url) {
            this.url = url;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                message = connection.getResponseMessage();
                headers = headers(connection);
                mainHandler.post(this::started);
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                mainHandler.post(this::show);
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (loading == this) {
                        throw new IllegalStateException("cannot load " + url, e);
                    }
                });
            }
        }

        private void started() {
            if (loading == this) {
                pageStarted = true;
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageStarted(webView, url, null);
                }
            }
        }

        private void show() {
            if (loading != this) {
                return;
            }
            loading = null;
            try {
                WebResponseData data = new WebResponseData(body.toByteArray(), status, message, headers);
                webClient().loadWebResponseInto(new WebResponse(data, new WebRequest(new URL(url)), 0), webClient().getCurrentWindow());
            } catch (IOException e) {
                throw new IllegalStateException("cannot load " + url, e);
            }
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        return webClient == null ? super.getUrl() : webClient.getCurrentWindow().getEnclosedPage().getUrl().toString();
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        mainHandler.post(() -> {
            Page page = webClient().getCurrentWindow().getEnclosedPage();
            String result = "null";
            if (page instanceof HtmlPage) {
                ScriptResult scriptResult = ((HtmlPage) page).executeJavaScript(
                        "JSON.stringify((0, eval)(" + quote(script) + "))");
                if (scriptResult.getJavaScriptResult() instanceof CharSequence) {
                    result = scriptResult.getJavaScriptResult().toString();
                }
            }
            if (callback != null) {
                callback.onReceiveValue(result);
            }
        });
    }

    @Implementation
    @Override
    protected void destroy() {
        super.destroy();
        if (webClient != null) {
            webClient.close();
        }
    }

    private static String quote(String script) {
        return "\"" + script.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "\"";
    }
}
