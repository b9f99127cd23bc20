/*
 * Signs in before each test and builds MainActivity for its bar and tabHost, then opens tab
 * activities one at a time with open, which builds the activity and waits for its grid to get an
 * adapter. shown reads one text view from each row the adapter builds, pagedToEnd drains
 * background work until the grid stops growing, and saved lists what the download tasks wrote. The
 * cursors, feed lists and tick maps are static fields, so signIn resets the cursors and the search
 * tag first and no test inherits another's paging.
 */
package com.almerex.instadownload.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.almerex.instadownload.AppTestSupport;
import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab activities against the stand-in server, after sign-in and MainActivity, each run on its
 * own as the tab would run it.
 */
@RunWith(RobolectricTestRunner.class)
public class TabActivitiesTest {

    /**
     * The four full names the rows show in their description or name view, compared in the order
     * the server returns the items.
     */
    static final String M = "Maria Lopez", T = "Tom Becker", Y = "Yuki Tanaka", S = "Sam Okafor";

    MainActivity main;

    @Before
    public void signIn() throws Exception {
        // A fresh process: no cursors, the default tag.
        Constants.queries_Next_MaxID_HomeFeed = Constants.queries_Next_MaxID_usersRecent = "";
        // Static fields outlive an activity and a test; without this reset a tab could start
        // paging from a cursor a former test left behind.
        Constants.queries_Next_MaxID_usersLiked = Constants.queries_Next_MaxID_SearchTagKey = "";
        // A former test's bar search may have changed this static tag.
        SearchActivity.searchTag = "PHOTOOFTHEDAY";
        AppTestSupport.signIn(null);
        AppTestSupport.idleUntil(() -> Constants.userLogin != null);
        // MainActivity is built after sign-in so its tab host and bar exist for the tests that
        // click them; the tabs under test are still opened on their own.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <A extends Activity> AdapterView<?> open(Class<A> tab, int listId) throws Exception {
        // Building the tab runs onCreate, which with a signed-in user requests the first page, as
        // HomeActivity's does through Reload.
        AdapterView<?> list = (AdapterView<?>) Robolectric.buildActivity(tab).setup().get().findViewById(listId);
        // The adapter is set only when the first page arrives, so a non-null adapter means the
        // first page is shown.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    static List<String> shown(AdapterView<?> grid, int textId) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with no view to reuse binds a fresh row, so each text is read from the
            // adapter's current data.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /** Runs until the grid's paging has stopped: nothing more comes after the last page. */
    static List<String> pagedToEnd(AdapterView<?> grid) throws Exception {
        int count;
        do {
            count = grid.getAdapter().getCount();
            // Three drains let a page request started by a scroll during one drain's layout time
            // finish and be bound; a count of 13 both before and after them ends the loop with 13
            // items.
            for (int i = 0; i < 3; i++) {
                AppTestSupport.drain();
            }
        } while (grid.getAdapter().getCount() != count);
        return shown(grid, R.id.txtDescription);
    }

    static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "InstaDownload").listFiles();
        // listFiles gives null while nothing has created the folder, read here as no files saved.
        return files == null ? new File[0] : files;
    }

    @Test
    public void eachTabShowsItsFirstPageThenPagesToTheEnd() throws Exception {
        // All four at once, as in the app: each pages with its own cursor.
        AdapterView<?> home = open(HomeActivity.class, R.id.gridView);
        AdapterView<?> wall = open(UserWallActivity.class, R.id.gridView);
        AdapterView<?> liked = open(UserLikedActivity.class, R.id.gridView);
        AdapterView<?> search = open(SearchActivity.class, R.id.gridView);
        // The first page is checked by its first three items alone, before any paging.
        assertEquals(Arrays.asList(Y, T, M), shown(home, R.id.txtDescription).subList(0, 3));
        // Home pages with Constants.queries_Next_MaxID_HomeFeed, so the other tabs paging in
        // between must not move that cursor.
        assertEquals(Arrays.asList(Y, T, M, Y, M, T, M, Y, T, M, Y, T, M), pagedToEnd(home));
        assertEquals(Arrays.asList(M, M, M, M, M), pagedToEnd(wall));
        assertEquals(Arrays.asList(S, Y, S, T, Y, T), pagedToEnd(liked));
        assertEquals(Arrays.asList(Y, S, T, M, M), pagedToEnd(search));

        // Made anew, as when the main screen is, a tab pages afresh each time.
        for (int visit = 0; visit < 5; visit++) {
            // Each new UserWallActivity must show the same five items, with no page carried over
            // from an earlier instance's static list or added twice.
            assertEquals(Arrays.asList(M, M, M, M, M), pagedToEnd(open(UserWallActivity.class, R.id.gridView)));
        }
    }

    @Test
    public void barSearchShowsTheTagsItems() throws Exception {
        AdapterView<?> search = open(SearchActivity.class, R.id.gridView);
        pagedToEnd(search);
        // The Search tab is made current first, since the bar's search field shows only on that
        // tab.
        MainActivity.tabHost.setCurrentTabByTag("Search");
        View bar = main.getActionBar().getCustomView();
        ((EditText) bar.findViewById(R.id.autoCompleteSearchTag)).setText("sea");
        Object before = search.getAdapter();
        bar.findViewById(R.id.search_tag_text).performClick();
        // A search replaces the adapter, so the wait is for a different adapter object rather than
        // a non-null one.
        AppTestSupport.idleUntil(() -> search.getAdapter() != before);
        assertEquals(Arrays.asList(S, Y, M, T, M), pagedToEnd(search));

        ((EditText) bar.findViewById(R.id.autoCompleteSearchTag)).setText("nosuchtag");
        Object sea = search.getAdapter();
        bar.findViewById(R.id.search_tag_text).performClick();
        AppTestSupport.idleUntil(() -> search.getAdapter() != sea);
        // An unknown tag still gets a new adapter, one with no items.
        assertEquals(0, search.getAdapter().getCount());
    }

    @Test
    public void barSavesTheTickedImageAndVideo() throws Exception {
        AdapterView<?> wall = open(UserWallActivity.class, R.id.gridView);
        pagedToEnd(wall);
        MainActivity.tabHost.setCurrentTabByTag("User");
        View save = main.getActionBar().getCustomView().findViewById(R.id.menu_save);
        // With nothing ticked, Save must write no file.
        save.performClick();
        AppTestSupport.drain();
        assertEquals(0, saved().length);

        // Wall items, newest first: 113 image, 110 image, 107 video.
        for (int position : new int[] {1, 2}) {
            ((CheckBox) wall.getAdapter().getView(position, null, wall).findViewById(R.id.checkBox)).setChecked(true);
        }
        save.performClick();
        AppTestSupport.drain();
        File[] files = saved();
        // The sort only needs the .jpg ahead of the .mp4 for the checks below.
        Arrays.sort(files, (a, b) -> a.getName().endsWith(".jpg") ? -1 : 1);
        assertEquals(2, files.length);
        assertTrue(files[0].getName().endsWith(".jpg") && files[1].getName().endsWith(".mp4"));
        String image = UserWallActivity.listMediaFeed.get(1).images_standard_resolution;
        // The saved image must match byte for byte the file in stubs/media named by the last
        // segment of its URL; the video must match clip.mp4.
        assertArrayEquals(Files.readAllBytes(new File("stubs/media", image.substring(image.lastIndexOf('/') + 1)).toPath()),
                Files.readAllBytes(files[0].toPath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/clip.mp4").toPath()), Files.readAllBytes(files[1].toPath()));
    }

    @Test
    public void barReloadShowsTheFirstPageAndClearsTicks() throws Exception {
        AdapterView<?> home = open(HomeActivity.class, R.id.gridView);
        pagedToEnd(home);
        ((CheckBox) home.getAdapter().getView(4, null, home).findViewById(R.id.checkBox)).setChecked(true);
        // Ticking the checkbox of a row the adapter built records that position in
        // HomeActivity.listCheckSelected.
        assertEquals(1, HomeActivity.listCheckSelected.size());
        Object before = home.getAdapter();
        main.getActionBar().getCustomView().findViewById(R.id.menu_reset).performClick();
        // Reload puts a new LazyAdapter on the grid, so the wait is for that object to change.
        AppTestSupport.idleUntil(() -> home.getAdapter() != before);
        assertEquals(Arrays.asList(Y, T, M), shown(home, R.id.txtDescription).subList(0, 3));
        // Reload empties listCheckSelected, and after paging again position 4 must come back
        // unticked.
        assertTrue(HomeActivity.listCheckSelected.isEmpty());
        pagedToEnd(home);
        assertTrue(!((CheckBox) home.getAdapter().getView(4, null, home).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void ownerNameOpensTheImageOrVideoScreen() throws Exception {
        AdapterView<?> wall = open(UserWallActivity.class, R.id.gridView);
        pagedToEnd(wall);
        Activity activity = (Activity) wall.getContext();

        // Item 0 is an image; clicking its description starts ViewImagesActivity, which is then
        // built from the started intent.
        wall.getAdapter().getView(0, null, wall).findViewById(R.id.txtDescription).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImagesActivity.class.getName(), intent.getComponent().getClassName());
        ImageView image = (ImageView) Robolectric.buildActivity(ViewImagesActivity.class, intent).setup().get().findViewById(R.id.imgView);
        String uri = UserWallActivity.listMediaFeed.get(0).images_standard_resolution;
        String loading = ImageLoader.getInstance().getLoadingUriForView(image);
        // The loader's URI for the view starts with the item's standard-resolution image URL
        // followed by an underscore.
        assertTrue(loading, loading.startsWith(uri + "_"));

        // Item 2 is the video, which must open ViewVideosActivity playing the item's
        // standard-resolution video URL.
        wall.getAdapter().getView(2, null, wall).findViewById(R.id.txtDescription).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewVideosActivity.class.getName(), intent.getComponent().getClassName());
        VideoView video = (VideoView) Robolectric.buildActivity(ViewVideosActivity.class, intent).setup().get().findViewById(R.id.videoView);
        assertEquals(UserWallActivity.listMediaFeed.get(2).videos_standard_resolution, shadowOf(video).getVideoURIString());
    }

    @Test
    public void contactsListsTheFollowedAccounts() throws Exception {
        AdapterView<?> follows = open(ContactsActivity.class, R.id.listFollow);
        // The followed accounts come in server order, with each bio shown after a "BIO: " prefix.
        assertEquals(Arrays.asList(T, Y), shown(follows, R.id.txtName));
        assertEquals(Arrays.asList("tom", "yuki"), shown(follows, R.id.txtUserName));
        assertEquals(Arrays.asList("BIO: Coffee and mountains.", "BIO: Food from everywhere."), shown(follows, R.id.txtBIO));
    }

    @Test
    public void downloadSavesThePostOfALink() throws Exception {
        Activity download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        EditText link = (EditText) download.findViewById(R.id.txtLink);
        View button = download.findViewById(R.id.btnDownload);

        button.performClick();
        // An empty link is refused with a toast before any request.
        assertEquals("Please enter a link", ShadowToast.getTextOfLatestToast());

        link.setText("https://instagram.com/p/NoSuchPost/");
        button.performClick();
        // A link to an unknown post ends in a toast and writes no file.
        AppTestSupport.drain();
        assertEquals("Post not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);

        // BqG7 is item 107, a video.
        link.setText(AppTestSupport.server().url() + "/p/BqG7/");
        button.performClick();
        // The lookup's callback runs during the first drain and may start the download after that
        // drain began waiting, so a second drain is needed for the file to be written.
        AppTestSupport.drain();
        AppTestSupport.drain();
        assertEquals("Save Done!", ShadowToast.getTextOfLatestToast());
        // Exactly one file is saved, with the same bytes as clip.mp4.
        assertEquals(1, saved().length);
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/clip.mp4").toPath()), Files.readAllBytes(saved()[0].toPath()));
    }
}
