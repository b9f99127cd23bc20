/*
 * Shows the logged-in user's recent media in a staggered grid, loads further pages as the grid is
 * scrolled to its end, and saves checked items to external storage. onCreate requests the first
 * page through getJsonAPI.getNewsFeed with a CallBackDone listener that builds listMediaFeed and a
 * new adapter. The scroll listener calls onLoadMoreItems, which sends the max_id cursor kept in
 * Constants and appends the page it gets back. The static fields hold all of this state and are
 * shared with the static Reload and saveImage, so those two rely on onCreate having set gridView,
 * webviewLoading and mContext first.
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
import com.almerex.instadownload.ui.adapters.LazyUserWallAdapter;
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

public class UserWallActivity extends Activity {

	/**
	 * Static so that the static Reload and the paging callbacks can reach the grid set in
	 * onCreate.
	 */
	static StaggeredGridView gridView;
	/**
	 * The list the current adapter holds; paging appends to this same object, while the first page
	 * and every sixth page replace it with a new list.
	 */
	public static List<MediaObject> listMediaFeed = new ArrayList<MediaObject>();
	/**
	 * True means the next page may be requested. It is false while a request is in flight, and
	 * stays false after an empty page or when no cursor is known, until a first page comes again.
	 */
	private static boolean mHasRequestedMore = true;
	/**
	 * Base context stored by onCreate and used by the static methods to build callbacks and show
	 * the Toast.
	 */
	static Context mContext;
	static LazyUserWallAdapter adapter;
	CallBackDone callBackGetFeed;
	/**
	 * Built once when the class loads from the user id then in Constants; the access token is
	 * appended separately for each request.
	 */
	static String urlUserWall="https://api.instagram.com/v1/users/"+Constants.userLogin.getID()+"/media/recent/?access_token=";
	static WebView webviewLoading;
	/**
	 * Non-empty pages appended since the last reset; reaching 6 makes the next page replace the
	 * list instead of extending it.
	 */
	static int countLoadMore=0;
	/**
	 * saveImage parses each value as a position in listMediaFeed; the map is replaced whenever the
	 * list is replaced, so old positions do not point into a new list.
	 */
	public static Map<Integer,String> listCheckSelected = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_wall);
		
		// Rebuilt here because the static initializer runs only once, so a user who logs in later
		// would otherwise keep the earlier id.
		urlUserWall="https://api.instagram.com/v1/users/"+Constants.userLogin.getID()+"/media/recent/?access_token=";
		
		//Allow network
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the calling thread, here the main thread, so disk and network
        // access on it is not flagged.
        StrictMode.setThreadPolicy(policy);
        
     
        // Displays a local loading.html asset while a request is pending; each completion path
        // hides it again.
        webviewLoading= (WebView) findViewById(R.id.webviewLoading);
        
    	webviewLoading.setVerticalScrollBarEnabled(false);
		
    	webviewLoading.setHorizontalScrollBarEnabled(false);
    	
    	// The empty onReceivedError gives load errors in the loading view no handling.
    	webviewLoading.setWebViewClient(new WebViewClient(){
    		
    		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
    		
    	});
    	
    	webviewLoading.getSettings().setJavaScriptEnabled(true);
     
		gridView = (StaggeredGridView) findViewById(R.id.gridView);
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView absListView, int i) {}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
					// Example: firstVisibleItem 10 and visibleItemCount 6 give 16; with
					// totalItemCount 16 the last row is on screen and a page is requested.
					int lastInScreen = firstVisibleItem + visibleItemCount;
				
					if( (lastInScreen >= totalItemCount)) {
							Log.d("onScroll","onScroll lastInScreen - so load more");
							
							// onScroll fires many times while the grid is at its end; the flag,
							// cleared before the request, lets only one request be in flight.
							if (mHasRequestedMore)
							{
								// mark that we're loading:
								mHasRequestedMore = false;

								webviewLoading.loadUrl("file:///android_asset/loading.html");
								webviewLoading.setVisibility(View.VISIBLE);
								// request more content from server
								onLoadMoreItems();
							}
					}
			}

		});
		
		mContext=getBaseContext();
		
		// Obtain user wall photos / videos
		if(Constants.userLogin!=null)
		{
			
			// The callback for the first page; it runs once getNewsFeed has the JSON result.
			callBackGetFeed= new CallBackDone(mContext);
			callBackGetFeed.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
				@Override
				public void setMyTaskComplete(JSONObject result) {
					JsonToListObjects jsonToListObjects = new JsonToListObjects();
					listMediaFeed = jsonToListObjects.mediaObjectList(result);
					// Copies the cursor held in queries_Next_MaxID_Feed after parsing into the
					// user-wall cursor that onLoadMoreItems sends as max_id.
					Constants.queries_Next_MaxID_usersRecent = Constants.queries_Next_MaxID_Feed;
					// Setting the scroll listener spent the flag on the empty grid, and an earlier
					// visit may have ended paging or counted pages.
					mHasRequestedMore = true;
					countLoadMore=0;
					// The adapter keeps this list object, so later appends only need
					// notifyDataSetChanged.
					adapter = new LazyUserWallAdapter(gridView.getContext(), listMediaFeed);
					// Cleared because the stored positions referred to the list just replaced.
					listCheckSelected = new HashMap<Integer, String>();
					webviewLoading.setVisibility(View.GONE);
					gridView.setAdapter(adapter);  
					
				}
			});
			// The loading view is shown before the request so it covers the grid until the
			// callback hides it.
			webviewLoading.loadUrl("file:///android_asset/loading.html");
			webviewLoading.setVisibility(View.VISIBLE);
			getJsonAPI.getNewsFeed(urlUserWall+Constants.userLogin.getAccess_token(), callBackGetFeed);
		}
			
	}
	
	// Requests the next page of the user wall; every sixth page replaces the list
    private void onLoadMoreItems() {
		
		// Each call builds its own callback, so the flag, not the callback, is what prevents
		// overlapping page requests.
		CallBackDone callBackGetMore= new CallBackDone(mContext);
		callBackGetMore.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
			@Override
			public void setMyTaskComplete(JSONObject result) {
				JsonToListObjects jsonToListObjects = new JsonToListObjects();
				List<MediaObject> listMediaFeedMore = jsonToListObjects.mediaObjectList(result);
				// The cursor advances on every response, including an empty page.
				Constants.queries_Next_MaxID_usersRecent = Constants.queries_Next_MaxID_Feed;
				webviewLoading.setVisibility(View.GONE);
				if(listMediaFeedMore.size()>0)
				{
					countLoadMore++;
					// Example: after the first page, appended pages raise the count from 1 to 5;
					// the sixth appended page makes it 6, replaces the whole list and sets the
					// count back to 0.
					if (countLoadMore == 6)
					{
						countLoadMore=0;
						listMediaFeed=listMediaFeedMore;
						// Positions in the old selection would point at different items in the
						// replacement list.
						listCheckSelected = new HashMap<Integer, String>();
						adapter = new LazyUserWallAdapter(gridView.getContext(), listMediaFeed);
						gridView.setAdapter(adapter);
					}
					else
					{
						// Extends the list the adapter already holds, so the grid keeps its
						// current items and gains the new ones.
						listMediaFeed.addAll(listMediaFeedMore);
						adapter.notifyDataSetChanged();
					}
					// Only a non-empty page allows scrolling to request the next one.
					mHasRequestedMore = true;
				}
				
				else
				{
					// An empty page ends paging; scrolling stops requesting until a first page
					// resets the flag.
					mHasRequestedMore = false;
				}
				
				
				
			}
		});
		
		
		// With no known cursor no request is sent; only the loading view is hidden and the flag
		// stays false.
		if(!Constants.queries_Next_MaxID_usersRecent.equals(""))	
			getJsonAPI.getNewsFeed(urlUserWall+Constants.userLogin.getAccess_token()+"&max_id="+Constants.queries_Next_MaxID_usersRecent, callBackGetMore);
		else
			webviewLoading.setVisibility(View.GONE);
    }
	
	// Resets the selection and paging state and loads the first page again
    public static void Reload() {
		// Selection and paging state are reset before the request, so the callback only replaces
		// the list, cursor and adapter.
		listCheckSelected = new HashMap<Integer, String>();
		mHasRequestedMore = true;
		countLoadMore = 0;
	
		
		// A new local callback is used here; the field callBackGetFeed is not static and cannot be
		// reached from this method.
		CallBackDone callBackGetFeed = new CallBackDone(mContext);
		callBackGetFeed.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
			@Override
			public void setMyTaskComplete(JSONObject result) {
				JsonToListObjects jsonToListObjects = new JsonToListObjects();
				listMediaFeed = jsonToListObjects.mediaObjectList(result);
				Constants.queries_Next_MaxID_usersRecent = Constants.queries_Next_MaxID_Feed;
				// A fresh adapter over the new list; the grid drops the pages it had appended.
				adapter = new LazyUserWallAdapter(gridView.getContext(), listMediaFeed);
				listCheckSelected = new HashMap<Integer, String>();
				webviewLoading.setVisibility(View.GONE);
				gridView.setAdapter(adapter);  
				
			}
		});
		// Same first-page request as onCreate, with the access token read from Constants at call
		// time.
		webviewLoading.loadUrl("file:///android_asset/loading.html");
		webviewLoading.setVisibility(View.VISIBLE);
		getJsonAPI.getNewsFeed(urlUserWall+Constants.userLogin.getAccess_token(), callBackGetFeed);
	
    }
    /**
     * Starts one background download for each selected position: images at standard resolution,
     * saved as .jpg, and videos at low resolution, saved as .mp4. Positions at or beyond the list
     * size and other media types are skipped, and an exception while starting a task is ignored.
     * The Toast is shown as soon as the tasks have been started, because execute returns without
     * waiting for them.
     */
    public static void saveImage()
    {
    	if (listCheckSelected.size() >0 )
		{
			 
			for(int i=0;i<listCheckSelected.size();i++){
				// Takes the i-th value in the map's iteration order; for example a value of "3"
				// becomes position 3.
				Integer integerPosition = Integer.parseInt(listCheckSelected.values().toArray()[i].toString());
				if (integerPosition < listMediaFeed.size()) 
				{
					if (listMediaFeed.get(integerPosition).type.equals("image") ) 
					{
						try{
							new DownloadFileImageFromURL().execute(listMediaFeed.get(integerPosition).images_standard_resolution);
						}catch(Exception ex){}
					}
					else if (listMediaFeed.get(integerPosition).type.equals("video") ) 
					{
						try{
							Log.v("videos_low_resolution", listMediaFeed.get(integerPosition).videos_low_resolution);
							new DownloadFileFromURL().execute(listMediaFeed.get(integerPosition).videos_low_resolution);
						}catch(Exception ex){}
					}
				}
			}
			Toast.makeText(mContext, "Save Done!", Toast.LENGTH_SHORT).show();
		}
    }
    /**
     * Downloads f_url[0] into the InstaDownload folder on external storage as a random-named .mp4.
     * A failure is logged and its partial file deleted; the result is always null.
     */
    static class DownloadFileFromURL extends AsyncTask<String, String, String> {
       

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                // This connection only connects and reads the content length, which is discarded;
                // url.openStream below opens a second connection for the data.
                URLConnection conection = url.openConnection();
                conection.connect();
               
                conection.getContentLength();

               
                // The 8192-byte buffer wraps the stream that is copied into the file.
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                 // Generar nombre de archivo random
                String uuid = UUID.randomUUID().toString();
                // Nombre del video
                String selectedOutputPath = uuid + ".mp4";
                //Carpeta raiz de salvado de videos
                File dir = new File(Environment
                        .getExternalStorageDirectory()
                        + "/InstaDownload");
                //Crear la carpeta
                if (!dir.exists()) {
                    // mkdir creates only the InstaDownload folder itself, directly under the
                    // external storage root.
                    dir.mkdir();
                }

                // A random UUID gives each download its own file name, so earlier saves are not
                // overwritten.
                file = new File(dir, selectedOutputPath);
                if (file.createNewFile()) {
                    file.createNewFile();
                }

                OutputStream output = new FileOutputStream(
                        file);

                // Salvar File Video
                byte data[] = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // Cerrar stream
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download that broke off leaves no partial file behind.
                if (file != null) {
                    file.delete();
                }
            }

            // Nothing is passed on to onPostExecute; the outcome is visible only in the log and on
            // storage.
            return null;
        }

        protected void onProgressUpdate(String... progress) {  }

        @Override
        protected void onPostExecute(String file_url) {
            
        }

    }
    /**
     * Same download steps as DownloadFileFromURL, but it saves f_url[0] as a random-named .jpg in
     * the InstaDownload folder; a failure is logged, its partial file is deleted, and the result
     * is always null.
     */
    static class DownloadFileImageFromURL extends AsyncTask<String, String, String> {
       
		 @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		    }

		    @Override
		    protected String doInBackground(String... f_url) {
		        int count;
		        File file = null;
		        try {
		            // As in the video task, only the first URL argument is downloaded.
		            URL url = new URL(f_url[0]);
		            URLConnection conection = url.openConnection();
		            conection.connect();
		            // tamaño de archivo en bytes
		            conection.getContentLength();
		
		            // input stream de la descarga
		            InputStream input = new BufferedInputStream(url.openStream(),
		                    8192);
		
		             // Generar nombre de archivo random
		            String uuid = UUID.randomUUID().toString();
		            // Nombre de la imagen
		            String selectedOutputPath = uuid + ".jpg";
		            //Carpeta raiz de salvado
		            File dir = new File(Environment
		                    .getExternalStorageDirectory()
		                    + "/InstaDownload");
		            //Crear la carpeta
		            if (!dir.exists()) {
		                // Only the last folder level is created; the storage root must already
		                // exist.
		                dir.mkdir();
		            }
		
		            file = new File(dir, selectedOutputPath);
		            if (file.createNewFile()) {
		                file.createNewFile();
		            }
		
		            OutputStream output = new FileOutputStream(
		                    file);
		
		            // Salvar archivo de imagen
		            byte data[] = new byte[1024];
		
		            // Chunked copy until read returns -1, written to the UUID-named file.
		            while ((count = input.read(data)) != -1) {
		                output.write(data, 0, count);
		            }
		
		            // Cerrar stream
		            output.flush();
		            output.close();
		            input.close();
		
		        } catch (Exception e) {
		            Log.e("Error: ", String.valueOf(e.getMessage()));
		            // A download that broke off leaves no partial file behind.
		            if (file != null) {
		                file.delete();
		            }
		        }
		
		        return null;
		    }
		
		    /**
		     * Progress and completion hooks have empty bodies, so the caller gets no notice when a
		     * file is done.
		     */
		    protected void onProgressUpdate(String... progress) {  }
		
		    @Override
		    protected void onPostExecute(String file_url) {
		        
		    }

    }

}
