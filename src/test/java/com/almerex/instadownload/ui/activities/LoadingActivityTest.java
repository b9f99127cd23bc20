/*
 * Drives LoadingActivity's sign-in through AppTestSupport.signIn twice: with the redirect's own
 * code, which must set Constants.userLogin and start MainActivity, and with a code the server
 * refuses, which must leave no user and reload the sign-in page.
 */
package com.almerex.instadownload.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.almerex.instadownload.AppTestSupport;
import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void codeFromRedirectSignsInAndOpensMain() throws Exception {
        LoadingActivity activity = AppTestSupport.signIn(null);
        // AccessTokenTask sets Constants.userLogin in onPostExecute on the main looper, so the
        // looper is run until it appears.
        AppTestSupport.idleUntil(() -> Constants.userLogin != null);
        assertEquals("Maria Lopez", Constants.userLogin.getFull_name());
        assertFalse(Constants.userLogin.getAccess_token().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCodeShowsSignInAgain() throws Exception {
        LoadingActivity activity = AppTestSupport.signIn("refused");
        // With userLogin staying null idleUntil has nothing to wait on; drain lets the token
        // request end and its onPostExecute run.
        AppTestSupport.drain();
        assertNull(Constants.userLogin);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        String page = shadowOf((WebView) activity.findViewById(R.id.webviewLogin)).getLastLoadedUrl();
        // showSignIn ran again: the last page loaded is the authorization URL built on the
        // server's address.
        assertTrue(page, page.startsWith(AppTestSupport.server().url() + "/oauth/authorize/?client_id="));
    }
}
