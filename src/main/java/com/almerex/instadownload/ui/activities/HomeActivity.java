package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.json.JsonToListObjects;
import com.almerex.instadownload.bl.queries.getJsonAPI;
import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.ui.adapters.LazyAdapter;
import com.almerex.instadownload.webservice.CallBackDone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user's feed in a staggered grid, loading the next page on scroll, with saving of
 * the ticked items. As in the other tabs, state is static so the bar's Reload and saveImage reach
 * it once onCreate has run.
 */
public class HomeActivity extends Activity {

	static StaggeredGridView gridView;
	public static List<MediaObject> listMediaFeed = new ArrayList<MediaObject>();
	/**
	 * False while a page is on its way. The feed's own cursor, not this flag, ends paging.
	 */
	private static boolean mHasRequestedMore = true;
	static Context mContext;
	static LazyAdapter adapter;
	static WebView webviewLoading;
	/**
	 * Grid positions ticked in LazyAdapter: the key is the position, the value its text.
	 */
	public static Map<Integer,String> listCheckSelected = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		webviewLoading = (WebView) findViewById(R.id.webviewLoading);
		webviewLoading.setVerticalScrollBarEnabled(false);
		webviewLoading.setHorizontalScrollBarEnabled(false);
		gridView = (StaggeredGridView) findViewById(R.id.gridView);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView absListView, int i) {}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount >= totalItemCount && mHasRequestedMore) {
					mHasRequestedMore = false;
					onLoadMoreItems();
				}
			}
		});
		mContext = getBaseContext();

		if (Constants.userLogin != null) {
			Reload();
		}
	}

	// Requests the page after the feed's cursor; with no cursor there is no next page
	private static void onLoadMoreItems() {
		if (Constants.queries_Next_MaxID_HomeFeed.equals("")) {
			return;
		}
		CallBackDone callBackGetMore = new CallBackDone(mContext);
		callBackGetMore.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
			@Override
			public void setMyTaskComplete(JSONObject result) {
				listMediaFeed.addAll(new JsonToListObjects().mediaObjectList(result));
				Constants.queries_Next_MaxID_HomeFeed = Constants.queries_Next_MaxID_Feed;
				webviewLoading.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				mHasRequestedMore = true;
			}
		});
		showLoading();
		getJsonAPI.getNewsFeed(Constants.api_usersFeed + Constants.userLogin.getAccess_token() + "&max_id=" + Constants.queries_Next_MaxID_HomeFeed, callBackGetMore);
	}

	// Clears the ticks and shows the first page of the feed
	public static void Reload() {
		listCheckSelected = new HashMap<Integer, String>();
		CallBackDone callBackGetFeed = new CallBackDone(mContext);
		callBackGetFeed.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
			@Override
			public void setMyTaskComplete(JSONObject result) {
				listMediaFeed = new JsonToListObjects().mediaObjectList(result);
				Constants.queries_Next_MaxID_HomeFeed = Constants.queries_Next_MaxID_Feed;
				listCheckSelected = new HashMap<Integer, String>();
				adapter = new LazyAdapter(gridView.getContext(), listMediaFeed);
				webviewLoading.setVisibility(View.GONE);
				gridView.setAdapter(adapter);
				mHasRequestedMore = true;
			}
		});
		showLoading();
		getJsonAPI.getNewsFeed(Constants.api_usersFeed + Constants.userLogin.getAccess_token(), callBackGetFeed);
	}

	private static void showLoading() {
		webviewLoading.loadUrl("file:///android_asset/loading.html");
		webviewLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves each ticked item that is still in the list, with the same download tasks as the other
	 * tabs.
	 */
	public static void saveImage() {
		if (listCheckSelected.size() > 0) {
			for (String position : listCheckSelected.values()) {
				int integerPosition = Integer.parseInt(position);
				if (integerPosition < listMediaFeed.size()) {
					saveMedia(listMediaFeed.get(integerPosition));
				}
			}
			Toast.makeText(mContext, "Save Done!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Images are saved at standard resolution as .jpg, videos at low resolution as .mp4, as the
	 * other tabs save them; other types are skipped.
	 */
	static void saveMedia(MediaObject mediaObject) {
		if (mediaObject.type.equals("image")) {
			new UserWallActivity.DownloadFileImageFromURL().execute(mediaObject.images_standard_resolution);
		} else if (mediaObject.type.equals("video")) {
			new UserWallActivity.DownloadFileFromURL().execute(mediaObject.videos_low_resolution);
		}
	}
}
