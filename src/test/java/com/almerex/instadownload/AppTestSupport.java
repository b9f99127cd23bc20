package com.almerex.instadownload;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.ui.activities.LoadingActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import standin.ApiServer;

/**
 * Shared by the tests and the launcher: the stand-in server, sign-in through LoadingActivity, and
 * waiting on the main looper for the app's background work.
 */
public class AppTestSupport {

    private static ApiServer server;

    /** Starts the stand-in once and points the app's api.host and geocode.host at it. */
    public static ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, new File("stubs"));
            System.setProperty("api.host", server.url());
            System.setProperty("geocode.host", server.url());
        }
        return server;
    }

    /**
     * Waits until the AsyncTasks started so far have finished, then runs what they posted and the
     * layout frames that follow.
     */
    public static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Starts LoadingActivity and does the WebView's part, which Robolectric's WebView does not:
     * loads the sign-in page it shows and hands the redirect to the activity's own WebViewClient.
     * With a code, the redirect's code is replaced by it.
     */
    public static LoadingActivity signIn(String code) throws Exception {
        server();
        Constants.userLogin = null;
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webviewLogin);
        ShadowWebView shadowWebView = shadowOf(webView);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowWebView.getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        if (code != null) {
            redirect = redirect.replaceAll("code=.*", "code=" + code);
        }
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        return activity;
    }
}
