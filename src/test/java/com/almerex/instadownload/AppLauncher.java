package com.almerex.instadownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.ui.activities.ContactsActivity;
import com.almerex.instadownload.ui.activities.HomeActivity;
import com.almerex.instadownload.ui.activities.LoadingActivity;
import com.almerex.instadownload.ui.activities.MainActivity;
import com.almerex.instadownload.ui.activities.SearchActivity;
import com.almerex.instadownload.ui.activities.UserLikedActivity;
import com.almerex.instadownload.ui.activities.UserWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app in Robolectric, its host, against the stand-in server.
 * It does the host's part only: follows the sign-in redirect as the WebView would, then brings up
 * MainActivity, and each tab activity on its own, since Robolectric cannot run the tabs'
 * LocalActivityManager; and prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + AppTestSupport.server().url());
        LoadingActivity loading = AppTestSupport.signIn(null);
        AppTestSupport.idleUntil(() -> Constants.userLogin != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        AppTestSupport.drain();
        System.out.println("Main screen, left menu: " + text(main, R.id.txtName) + " " + text(main, R.id.txtUsername));

        Class<?>[] tabs = {HomeActivity.class, UserWallActivity.class, UserLikedActivity.class, SearchActivity.class, ContactsActivity.class};
        for (Class<?> tab : tabs) {
            Activity activity = Robolectric.buildActivity(tab.asSubclass(Activity.class)).setup().get();
            AdapterView<?> list = (AdapterView<?>) activity.findViewById(tab == ContactsActivity.class ? R.id.listFollow : R.id.gridView);
            AppTestSupport.idleUntil(() -> list.getAdapter() != null);
            for (int i = 0; i < 5; i++) {
                AppTestSupport.drain();
            }
            System.out.println(tab.getSimpleName() + " shows " + list.getAdapter().getCount() + " items:");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + (tab == ContactsActivity.class
                        ? text(row, R.id.txtName) + " (" + text(row, R.id.txtUserName) + ") " + text(row, R.id.txtBIO)
                        : text(row, R.id.txtDescription)));
            }
        }
    }

    private static String text(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
