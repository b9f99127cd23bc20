/*
 * Shows the logged-in user's liked media in a staggered grid, loaded page by page from the
 * Instagram liked-media endpoint, and saves selected items to external storage. onCreate prepares
 * the loading WebView and the grid and requests the first page; reaching the grid's end calls
 * onLoadMoreItems, and the static Reload starts over from a first page. Each response callback
 * copies Constants.queries_Next_MaxID_Feed into queries_Next_MaxID_usersLiked, the cursor sent as
 * max_like_id on the next request. Reload and saveImage rely on the views and context onCreate
 * stored, and saveImage starts one background download per selected image or video.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.json.JsonToListObjects;
import com.almerex.instadownload.bl.queries.getJsonAPI;
import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.ui.adapters.LazyUserLikedAdapter;
import com.almerex.instadownload.webservice.CallBackDone;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class UserLikedActivity  extends Activity {


    /**
     * Callback for the first page; created in onCreate only when a user is logged in.
     */
    CallBackDone callBackGetFeed;
    /**
     * Items behind the grid, addressed by position from listCheckSelected. Replaced by each first
     * page and by every sixth next page, appended to by the other next pages.
     */
    public static List<MediaObject> listMediaFeed = new ArrayList<>();
    /**
     * True while another page may be requested. It is cleared before each request and set again
     * by a first page or a non-empty next page.
     */
    private  static boolean mHasRequestedMore = true;
    /**
     * Base context from onCreate, used by the static Reload and saveImage.
     */
    static  Context mContext;
    /**
     * Loading indicator showing loading.html; every callback hides it when its page arrives.
     */
    static WebView webviewLoading;
    static LazyUserLikedAdapter adapter;
    static StaggeredGridView gridView;
    /**
     * Counts non-empty next pages from 1 up to 6, where it resets to 0.
     */
    static int countLoadMore=0;
    /**
     * Selected items whose values are list positions as strings, which saveImage parses. Each
     * replacement of the list also clears this map.
     */
    public static Map<Integer, String> listCheckSelected = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_liked);
        // A permit-all thread policy, so StrictMode flags nothing done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
         webviewLoading = (WebView) findViewById(R.id.webviewLoading);
        webviewLoading.setVerticalScrollBarEnabled(false);
        webviewLoading.setHorizontalScrollBarEnabled(false);
        webviewLoading.setWebViewClient(new WebViewClient() {
            // Errors while loading the loading page are swallowed.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }

        });

        WebSettings webSettings = webviewLoading.getSettings();
        webSettings.setJavaScriptEnabled(true);
         gridView = (StaggeredGridView) findViewById(R.id.gridView);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int visibleCount, int totalCount) {
                // For example, 20 first visible and 4 visible against a total of 24 meets the end;
                // 0 + 0 >= 0 also meets it for the empty grid.
                int lastInScreen = i + visibleCount;
                if (lastInScreen >= totalCount) {
                    Log.d("onScroll", "onScroll lastInScreen - so load more");
                    if (mHasRequestedMore) {
                        // Dropped before the request, so a run of scroll events sends only one.
                        mHasRequestedMore = false;
                        webviewLoading.loadUrl("file:///android_asset/loading.html");
                        webviewLoading.setVisibility(View.VISIBLE);
                        onLoadMoreItems();
                    }
                }
            }
        });


        mContext = getBaseContext();

        // With no logged-in user no request is sent and the grid stays empty.
        if (Constants.userLogin != null) {

            callBackGetFeed = new CallBackDone(mContext);
            callBackGetFeed
                    .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                        @Override
                        public void setMyTaskComplete(JSONObject result) {
                            JsonToListObjects jsonToListObjects = new JsonToListObjects();
                            listMediaFeed = jsonToListObjects.mediaObjectList(result);
                            Constants.queries_Next_MaxID_usersLiked = Constants.queries_Next_MaxID_Feed;
                            // Setting the scroll listener spent the flag on the empty grid, and an
                            // earlier visit may have ended paging or counted pages.
                            mHasRequestedMore = true;
                            adapter = new LazyUserLikedAdapter(
                                    gridView.getContext(), listMediaFeed);
                            // Fresh count and selection for the fresh list.
                            countLoadMore=0;
                            listCheckSelected = new HashMap<>();
                            webviewLoading.setVisibility(View.GONE);
                            gridView.setAdapter(adapter);
                        }
                    });

            // Visible until the callback hides it.
            webviewLoading.loadUrl("file:///android_asset/loading.html");
            webviewLoading.setVisibility(View.VISIBLE);
            // First page of liked media; no max_like_id.
            getJsonAPI.getNewsFeed("https://api.instagram.com/v1/users/self/media/liked?access_token=" + Constants.userLogin.getAccess_token(), callBackGetFeed);
        }
    }


    /**
     * Fetches the page after the liked-media cursor and adds it to the grid. The scroll listener
     * cleared mHasRequestedMore before calling; only a non-empty page sets it again, and an empty
     * cursor sends no request and leaves it cleared.
     */
    private void onLoadMoreItems() {

        CallBackDone callBackGetMore = new CallBackDone(mContext);
        callBackGetMore
                .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                    @Override
                    public void setMyTaskComplete(JSONObject result) {
                        JsonToListObjects jsonToListObjects = new JsonToListObjects();
                        final List<MediaObject> listMediaFeedMore = jsonToListObjects.mediaObjectList(result);
                        Constants.queries_Next_MaxID_usersLiked = Constants.queries_Next_MaxID_Feed;
                        webviewLoading.setVisibility(View.GONE);
                        // An empty page leaves mHasRequestedMore false, which stops paging until
                        // a first page comes again.
                        if (listMediaFeedMore.size() > 0) {
                            // Five next pages are appended; the sixth stands alone as the new list
                            // and the count restarts, e.g. first page plus pages 1 to 5, then page
                            // 6 alone, then page 6 plus pages 7 to 11.
                            countLoadMore++;
                            // every sixth page replaces the list instead of appending to it
                            if(countLoadMore==6)
                            {
                                countLoadMore=0;
                                listMediaFeed = listMediaFeedMore;
                                listCheckSelected = new HashMap<>();
                                // A new list object gets a new adapter; the append branch notifies
                                // the adapter built on the list object it keeps adding to.
                                adapter = new LazyUserLikedAdapter(gridView.getContext(), listMediaFeed);
                                gridView.setAdapter(adapter);
                            }
                            else
                            {
                                listMediaFeed.addAll(listMediaFeedMore);
                                adapter.notifyDataSetChanged();
                            }

                            mHasRequestedMore = true;
                        } else {
                            mHasRequestedMore = false;
                        }
                    }
                });

        // An empty cursor means no later page is known; only the loading view is hidden.
        if (!Constants.queries_Next_MaxID_usersLiked.equals("")) {

            getJsonAPI.getNewsFeed("https://api.instagram.com/v1/users/self/media/liked?access_token=" + Constants.userLogin.getAccess_token() + "&max_like_id=" + Constants.queries_Next_MaxID_usersLiked, callBackGetMore);
        } else {
            webviewLoading.setVisibility(View.GONE);
        }

    }


    /**
     * Fetches the first page again and re-enables paging. The next-page cursor is the first page's
     * once it arrives.
     */
    public static  void Reload()
    {
        // Selection is dropped at once, ahead of the new list.
        listCheckSelected = new HashMap<>();
        // Paging is re-enabled before the request rather than in its callback.
        mHasRequestedMore=true;
        countLoadMore=0;
        CallBackDone callBackGetFeed = new CallBackDone(mContext);
        callBackGetFeed
                .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                    @Override
                    public void setMyTaskComplete(JSONObject result) {
                        JsonToListObjects jsonToListObjects = new JsonToListObjects();
                        listMediaFeed = jsonToListObjects.mediaObjectList(result);
                        Constants.queries_Next_MaxID_usersLiked = Constants.queries_Next_MaxID_Feed;
                        adapter = new LazyUserLikedAdapter(
                                gridView.getContext(), listMediaFeed);
                        listCheckSelected = new HashMap<>();
                        webviewLoading.setVisibility(View.GONE);
                        gridView.setAdapter(adapter);
                    }
                });

        webviewLoading.loadUrl("file:///android_asset/loading.html");
        webviewLoading.setVisibility(View.VISIBLE);
        // Same first-page URL as onCreate.
        getJsonAPI.getNewsFeed("https://api.instagram.com/v1/users/self/media/liked?access_token=" + Constants.userLogin.getAccess_token(), callBackGetFeed);
    }


    /**
     * For each selected position inside the list, starts a download of the image's
     * standard-resolution URL or the video's low-resolution URL; other types are skipped. Nothing
     * happens when nothing is selected; otherwise one toast appears after all tasks are started,
     * not when they finish.
     */
    public static void saveImage()
    {

        if(listCheckSelected.size()>0)
        {
            for (int i=0;i<listCheckSelected.size();i++)
            {
                // Parses the i-th selected value, e.g. "12" gives position 12; a non-numeric value
                // throws NumberFormatException.
                final Integer integerPosition = Integer.parseInt(listCheckSelected.values().toArray()[i].toString());
                // A position not below the list size is skipped.
                if(integerPosition<listMediaFeed.size())
                {
                    if (listMediaFeed.get(integerPosition).type.equals("image")) {
                        // A failure to start the task is swallowed and the loop continues.
                        try {
                            new DownloadFileImageFromURL().execute(listMediaFeed.get(integerPosition).images_standard_resolution);
                        } catch (Exception e) {

                        }

                    } else if (listMediaFeed.get(integerPosition).type.equals("video")) {
                        try {
                            Log.v("videos_low_resolution", listMediaFeed.get(integerPosition).videos_low_resolution);
                            new DownloadFileFromURL().execute(listMediaFeed.get(integerPosition).videos_low_resolution);
                        } catch (Exception e) {

                        }

                    }
                }
            }
            Toast.makeText(mContext, "Save Done!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves the URL in its first argument as InstaDownload/<random UUID>.jpg on external storage,
     * so repeated saves never share a name. Any exception is logged and ends the download, and its
     * partial file is deleted.
     */
    static class DownloadFileImageFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                // The first argument is the only URL fetched.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file

                String uuid = UUID.randomUUID().toString();
                String yourFilePath = uuid + ".jpg";
                File rootpath = new File(Environment.getExternalStorageDirectory()
                        + "/InstaDownload");
                if (!rootpath.exists()) {
                    // Creates just the InstaDownload folder itself, not any missing parent.
                    rootpath.mkdir();
                }
                file = new File(rootpath, yourFilePath);
                if (file.createNewFile()) {
                    file.createNewFile();
                }
                OutputStream output = new FileOutputStream(file);

                // 1024-byte chunks; only the count read is written, e.g. 1500 bytes go as 1024
                // then 476.
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download that broke off leaves no partial file behind.
                if (file != null) {
                    file.delete();
                }
            }

            // Null on success and on failure alike; onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {


        }

    }


    /**
     * Video counterpart of DownloadFileImageFromURL: the same copy into InstaDownload under a
     * random UUID, but named .mp4. Any exception is logged, ends the download and deletes its
     * partial file.
     */
    static class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file

                String uuid = UUID.randomUUID().toString();
                String yourFilePath = uuid + ".mp4";
                File rootpath = new File(Environment.getExternalStorageDirectory()
                        + "/InstaDownload");
                if (!rootpath.exists()) {
                    rootpath.mkdir();
                }
                file = new File(rootpath, yourFilePath);
                if (file.createNewFile()) {
                    file.createNewFile();
                }
                OutputStream output = new FileOutputStream(file);

                // Same chunked copy, e.g. a 2048-byte video takes two full writes.
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download that broke off leaves no partial file behind.
                if (file != null) {
                    file.delete();
                }
            }

            // Always null; the empty onPostExecute reports nothing.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {


        }

    }

}
