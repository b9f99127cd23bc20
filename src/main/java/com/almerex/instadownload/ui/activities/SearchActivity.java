/*
 * Shows a hashtag's recent media in a staggered grid, fetched page by page from the Instagram tag
 * endpoint, and saves selected items to external storage. onCreate sets up the loading WebView and
 * the grid and requests the first page; the scroll listener calls onLoadMoreItems when the grid's
 * end is visible, and the static Reload and SearchWithKey start again from a first page. Each
 * response callback copies Constants.queries_Next_MaxID_Feed into the tag cursor that the
 * next-page request reads. The static methods use the views and context onCreate stored, so it
 * must run first. saveImage starts one background download per selected image or video.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.almerex.instadownload.ui.adapters.LazySearchAdapter;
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

public class SearchActivity extends Activity {


    /**
     * Listener for the first page, built in onCreate only when a user is logged in.
     */
    CallBackDone callBackGetFeed;
    /**
     * The items shown in the grid; the selection map refers to them by position. A first page
     * replaces the list and a non-empty next page is appended, except every sixth, which replaces
     * it.
     */
    public static List<MediaObject> listMediaFeed = new ArrayList<>();
    /**
     * True while another page may be requested. onScroll clears it before each request, and a
     * first page or a non-empty next page sets it back, so an empty page or an empty cursor stops
     * paging until a first page comes again.
     */
    private  static boolean mHasRequestedMore = true;
    /**
     * Base context saved in onCreate, so the static methods can build callbacks and show the
     * toast.
     */
    static  Context mContext;
    /**
     * Shows the loading.html asset while a request runs; each callback hides it again.
     */
    static WebView webviewLoading;
    static LazySearchAdapter adapter;
    static StaggeredGridView gridView;
    /**
     * Tag put into every request path; SearchWithKey replaces it with the URI-encoded user input.
     */
    static String searchTag = "PHOTOOFTHEDAY";
    /**
     * Non-empty next pages since the last first page or replacement; runs from 1 to 5 and is reset
     * when it reaches 6.
     */
    static int countLoadMore=0;
    /**
     * Selected items, whose values are list positions stored as strings that saveImage parses;
     * only the values are read here. It is cleared whenever the list is replaced, so no position
     * points into a list that is no longer shown.
     */
    public static Map<Integer, String> listCheckSelected = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Swaps the main thread's StrictMode policy for one that permits everything, so no disk or
        // network access on this thread is flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        webviewLoading = (WebView) findViewById(R.id.webviewLoading);
        webviewLoading.setVerticalScrollBarEnabled(false);
        webviewLoading.setHorizontalScrollBarEnabled(false);
        webviewLoading.setWebViewClient(new WebViewClient() {
            // Load errors of the loading page are ignored.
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
                // The end is on screen when the first visible position plus the visible count
                // reaches the total, e.g. 10 + 6 >= 16; an empty grid passes too, since 0 + 0 >=
                // 0.
                int lastInScreen = i + visibleCount;
                if (lastInScreen >= totalCount) {
                    Log.d("onScroll", "onScroll lastInScreen - so load more");
                    if (mHasRequestedMore) {
                        // Cleared before the request, so further scroll events while it runs start
                        // no second request.
                        mHasRequestedMore = false;
                        webviewLoading.loadUrl("file:///android_asset/loading.html");
                        webviewLoading.setVisibility(View.VISIBLE);
                        onLoadMoreItems();
                    }
                }
            }
        });


        mContext = getBaseContext();

        // Without a logged-in user nothing is requested and the grid stays empty.
        if (Constants.userLogin != null) {

            callBackGetFeed = new CallBackDone(mContext);
            callBackGetFeed
                    .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                        @Override
                        public void setMyTaskComplete(JSONObject result) {
                            JsonToListObjects jsonToListObjects = new JsonToListObjects();
                            listMediaFeed = jsonToListObjects.mediaObjectList(result);
                            Constants.queries_Next_MaxID_SearchTagKey = Constants.queries_Next_MaxID_Feed;
                            // Setting the scroll listener spent the flag on the empty grid, and an
                            // earlier visit may have ended paging.
                            mHasRequestedMore = true;
                            adapter = new LazySearchAdapter(
                                    gridView.getContext(), listMediaFeed);
                            // A first page starts a new count and a new selection, since positions
                            // now refer to the new list.
                            countLoadMore=0;
                            listCheckSelected = new HashMap<>();
                            webviewLoading.setVisibility(View.GONE);
                            gridView.setAdapter(adapter);
                        }
                    });

            // The loading page shows until the callback sets the view to GONE.
            webviewLoading.loadUrl("file:///android_asset/loading.html");
            webviewLoading.setVisibility(View.VISIBLE);
            // First page: no max_tag_id is sent.
            getJsonAPI.getNewsFeed("https://api.instagram.com/v1/tags/" + searchTag + "/media/recent?access_token=" + Constants.userLogin.getAccess_token(), callBackGetFeed);
        }
    }

    /**
     * Requests the page after the current tag cursor and merges it into the grid. The caller has
     * already cleared mHasRequestedMore; the callback sets it again only for a non-empty page, and
     * with an empty cursor no request is sent and the flag stays false.
     */
    private void onLoadMoreItems() {

        CallBackDone callBackGetMore = new CallBackDone(mContext);
        callBackGetMore
                .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                    @Override
                    public void setMyTaskComplete(JSONObject result) {
                        JsonToListObjects jsonToListObjects = new JsonToListObjects();
                        final List<MediaObject> listMediaFeedMore = jsonToListObjects.mediaObjectList(result);
                        Constants.queries_Next_MaxID_SearchTagKey = Constants.queries_Next_MaxID_Feed;
                        webviewLoading.setVisibility(View.GONE);
                        if (listMediaFeedMore.size() > 0) {
                            // Trace: next pages 1 to 5 are appended; the sixth replaces the whole
                            // list with its own items and resets the count, so the list never
                            // holds more than six pages' items.
                            countLoadMore++;
                            // every sixth page replaces the list instead of appending to it
                            if(countLoadMore==6)
                            {
                                countLoadMore=0;
                                listMediaFeed = listMediaFeedMore;
                                listCheckSelected = new HashMap<>();
                                // The replaced list needs a new adapter; the append branch instead
                                // notifies the adapter that was created with this same list
                                // object.
                                adapter = new LazySearchAdapter(gridView.getContext(), listMediaFeed);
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

        // An empty cursor means no further page is known, so nothing is sent and only the loading
        // view is hidden.
        if (!Constants.queries_Next_MaxID_SearchTagKey.equals("")) {

            getJsonAPI.getNewsFeed("https://api.instagram.com/v1/tags/" + searchTag + "/media/recent?access_token=" + Constants.userLogin.getAccess_token() + "&max_tag_id=" + Constants.queries_Next_MaxID_SearchTagKey, callBackGetMore);
        } else {
            webviewLoading.setVisibility(View.GONE);
        }

 }


    /**
     * Fetches the first page of the current tag again and re-enables paging. Unlike SearchWithKey,
     * it does not clear the next-page cursor before the request; the first page's replaces it.
     */
    public static  void Reload()
    {
        // The selection is cleared at once, before the new list arrives.
        listCheckSelected = new HashMap<>();
        countLoadMore=0;
        // Paging is allowed again right away, not only when the first page arrives as in
        // SearchWithKey.
        mHasRequestedMore=true;
        CallBackDone callBackGetFeed = new CallBackDone(mContext);
        callBackGetFeed
                .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                    @Override
                    public void setMyTaskComplete(JSONObject result) {
                        JsonToListObjects jsonToListObjects = new JsonToListObjects();
                        listMediaFeed = jsonToListObjects.mediaObjectList(result);
                        Constants.queries_Next_MaxID_SearchTagKey = Constants.queries_Next_MaxID_Feed;
                        adapter = new LazySearchAdapter(
                                gridView.getContext(), listMediaFeed);
                        listCheckSelected = new HashMap<>();
                        gridView.setAdapter(adapter);
                        webviewLoading.setVisibility(View.GONE);
                    }
                });

        webviewLoading.loadUrl("file:///android_asset/loading.html");
        webviewLoading.setVisibility(View.VISIBLE);
        // Same first-page URL as onCreate, for whatever searchTag currently holds.
        getJsonAPI.getNewsFeed("https://api.instagram.com/v1/tags/" + searchTag + "/media/recent?access_token=" + Constants.userLogin.getAccess_token(), callBackGetFeed);
    }

    /**
     * Switches to another tag and shows its first page, from which paging starts again.
     */
    public static  void SearchWithKey(String SearchTag)
    {
        listCheckSelected = new HashMap<>();
        // Encoded, so that a tag with spaces or reserved characters stays one path segment.
        searchTag=Uri.encode(SearchTag);
        CallBackDone callBackGetFeed = new CallBackDone(mContext);
        countLoadMore=0;
        callBackGetFeed
                .setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {

                    @Override
                    public void setMyTaskComplete(JSONObject result) {
                        JsonToListObjects jsonToListObjects = new JsonToListObjects();
                        listMediaFeed = jsonToListObjects.mediaObjectList(result);
                        Constants.queries_Next_MaxID_SearchTagKey = Constants.queries_Next_MaxID_Feed;
                        // Paging resumes only once the new tag's first page and its cursor are in
                        // place.
                        mHasRequestedMore = true;
                        adapter = new LazySearchAdapter(
                                gridView.getContext(), listMediaFeed);
                        listCheckSelected = new HashMap<>();
                        webviewLoading.setVisibility(View.GONE);
                        gridView.setAdapter(adapter);
                    }
                });
        // Cleared before the request, so until the new first page arrives onLoadMoreItems sends
        // nothing for the previous tag.
        Constants.queries_Next_MaxID_SearchTagKey="";
        webviewLoading.loadUrl("file:///android_asset/loading.html");
        webviewLoading.setVisibility(View.VISIBLE);
        getJsonAPI.getNewsFeed("https://api.instagram.com/v1/tags/" + searchTag + "/media/recent?access_token=" + Constants.userLogin.getAccess_token(), callBackGetFeed);
    }


    /**
     * Starts a download for each selected position still inside the list: images use
     * images_standard_resolution and a .jpg name, videos use videos_low_resolution and a .mp4
     * name, and other types are skipped. With an empty selection nothing happens and no toast
     * shows; otherwise the toast follows once every task has been started, without waiting for
     * them to finish.
     */
    public static void saveImage()
    {

        if(listCheckSelected.size()>0)
        {
            for (int i=0;i<listCheckSelected.size();i++)
            {
                // The i-th of the map's values, parsed to an int; e.g. values "3" and "7" give
                // positions 3 and 7. A value that is not a number throws NumberFormatException out
                // of this method.
                final Integer integerPosition = Integer.parseInt(listCheckSelected.values().toArray()[i].toString());
                // Positions at or past the current list size are skipped.
                if(integerPosition<listMediaFeed.size())
                {
                    if (listMediaFeed.get(integerPosition).type.equals("image")) {
                        // An exception while starting the task is ignored and the loop goes on
                        // with the next position.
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
     * Saves the URL in its first argument as InstaDownload/<random UUID>.jpg on external storage.
     * Any exception is logged and ends the download, and its partial file is deleted.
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
                // Only the first argument is downloaded.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file

                String uuid = UUID.randomUUID().toString();
                // A random UUID name, so no two saves share a file.
                String yourFilePath = uuid + ".jpg";
                File rootpath = new File(Environment.getExternalStorageDirectory()
                        + "/InstaDownload");
                if (!rootpath.exists()) {
                    // mkdir creates only this one folder level under the external storage root.
                    rootpath.mkdir();
                }
                file = new File(rootpath, yourFilePath);
                if (file.createNewFile()) {
                    file.createNewFile();
                }
                OutputStream output = new FileOutputStream(file);

                // Copied 1024 bytes at a time; count is the number actually read, so the last
                // short chunk is written exactly, e.g. 2500 bytes go as 1024, 1024 and 452.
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

            // The result is always null; onPostExecute receives it and does nothing.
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
     * Same download as DownloadFileImageFromURL, but the file gets a .mp4 name; saveImage uses it
     * for video URLs. Any exception is logged, ends the download and deletes its partial file.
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
                // UUID name with .mp4, in the same InstaDownload folder as the images.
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

                byte data[] = new byte[1024];

                // Same 1024-byte copy loop; a 3000-byte video ends with a 952-byte write.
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

            // Always null; nothing is reported back.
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
