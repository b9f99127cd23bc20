/*
 * Checks that ThreadSafeResultCallback defers both success and error to the looper it was given.
 * Calls made from a worker thread and from the test thread reach the do-methods only once that
 * looper runs, and they arrive in the order they were made.
 */
package com.almerex.instadownload.bl.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almerex.instadownload.bl.network.error.ApplicationError;
import com.almerex.instadownload.bl.network.error.NoNetworkConnectionError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadSafeResultCallbackTest {

    @Test
    public void resultsArriveLaterOnTheLooper() throws Exception {
        List<String> calls = new ArrayList<String>();
        ThreadSafeResultCallback<String, String> callback = new ThreadSafeResultCallback<String, String>(Looper.getMainLooper()) {
            @Override
            public void doOnSuccess(String request, String result) {
                calls.add(request + "=" + result + " on " + Thread.currentThread().getName());
            }

            @Override
            public void doOnError(ApplicationError error) {
                calls.add(((NoNetworkConnectionError) error).code + " " + error.getMessage());
            }
        };
        // onSuccess is called off the main thread, and join makes sure it has returned before the
        // checks.
        Thread worker = new Thread(() -> callback.onSuccess("q", "r"));
        worker.start();
        worker.join();
        callback.onError(new NoNetworkConnectionError());
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        // The success ran on the looper's own thread and came before the error.
        assertEquals("q=r on " + Looper.getMainLooper().getThread().getName(), calls.get(0));
        // NoNetworkConnectionError carries code 1 and this message.
        assertEquals("1 No network connection", calls.get(1));
    }
}
