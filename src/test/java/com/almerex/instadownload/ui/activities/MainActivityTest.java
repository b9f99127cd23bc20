/*
 * Checks MainActivity's screen for a signed-in user: the bar's buttons and tabs, the left menu's
 * name fields, the ad, the search field that follows the current tab, and the About and Logout
 * dialogs. It also checks a NavigationMenu in RIGHT mode on a bare activity. Each test starts from
 * a fresh MainActivity built after Constants.userLogin is set.
 */
package com.almerex.instadownload.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.models.UserLogin;
import com.almerex.instadownload.ui.navigation.NavigationMenu;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void startSignedIn() {
        // The user is set before the activity is built; the name fields below are expected to show
        // two of these strings, the user name wrapped in parentheses.
        Constants.userLogin = new UserLogin("1", "", "", "", "Maria Lopez", "maria", "", "", "", "token");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the activity posted to the main looper during setup before any view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsBarTabsMenuAndAd() {
        View bar = activity.getActionBar().getCustomView();
        assertTrue(bar.findViewById(R.id.menu_save) != null && bar.findViewById(R.id.menu_reset) != null);
        for (String tab : new String[] {"Home", "Search", "User", "Favorite", "Contacts", "Download"}) {
            // tabHost is a static field of MainActivity, so each tab is looked up by its tag on
            // it.
            assertTrue(tab, shadowOf(MainActivity.tabHost).getSpecByTag(tab) != null);
        }
        assertEquals("Maria Lopez", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals("( maria )", ((TextView) activity.findViewById(R.id.txtUsername)).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void searchFieldShowsOnlyOnSearchTab() {
        View search = activity.getActionBar().getCustomView().findViewById(R.id.autoCompleteSearchTag);
        assertEquals(View.GONE, search.getVisibility());
        MainActivity.tabHost.setCurrentTabByTag("Search");
        // Switching tabs records the tab's activity name in Constants.current_Activity, and the
        // search field is expected to show only while that name is SearchActivity.
        assertEquals("SearchActivity", Constants.current_Activity);
        assertEquals(View.VISIBLE, search.getVisibility());
        MainActivity.tabHost.setCurrentTabByTag("Home");
        assertEquals("HomeActivity", Constants.current_Activity);
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void leftMenuOpensAboutAndLogout() {
        View menu = activity.findViewById(R.id.left_menu_frame);
        assertEquals(View.GONE, menu.getVisibility());
        // The left menu frame starts hidden and the bar's left holder is expected to open it.
        activity.getActionBar().getCustomView().findViewById(R.id.action_left_holder).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.btnAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("InstaDownload", ((TextView) about.findViewById(R.id.dialog_showurl_title)).getText().toString());
        about.findViewById(R.id.dialog_showurl_bntClose).performClick();
        // The close button is expected to dismiss the About dialog before Logout opens its own.
        assertTrue(!about.isShowing());

        activity.findViewById(R.id.btnLogout).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("Logout", ((TextView) logout.findViewById(R.id.dialog_showurl_title)).getText().toString());
        // The Logout dialog is expected to load the site's logout page in its WebView.
        assertEquals("https://instagram.com/accounts/logout/",
                shadowOf((WebView) logout.findViewById(R.id.dialog_showurl_webview)).getLastLoadedUrl());
    }

    @Test
    public void rightOnlyMenuOpensItsFrame() {
        // A plain Activity suffices because NavigationMenu is given only an activity and a mode,
        // and RIGHT is one of the modes that creates the right menu's content.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationMenu menu = new NavigationMenu(plain, NavigationMenu.Mode.RIGHT);
        menu.initialize();
        // The looper is idled after initialize so anything it posted has run before showRightMenu.
        shadowOf(Looper.getMainLooper()).idle();
        menu.showRightMenu();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.right_menu_frame).getVisibility());
    }
}
