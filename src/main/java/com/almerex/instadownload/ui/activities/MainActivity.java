/*
 * Hosts the app's root screen: a tab bar whose six tabs each run a separate activity through a
 * LocalActivityManager, with an ad banner above. Switching tabs writes the chosen activity's name
 * into Constants.current_Activity, which the save and reset buttons set up by InstaActivity read
 * to pick whose static method to call. onCreate must run first, since it fills the static contexts
 * and tabHost that the static dialog methods and the tab listener use. The inherited fragment
 * navigation, progress and exit methods are overridden to do nothing, and the lifecycle callbacks
 * forward to the tab activities.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.utils.GridViewConfig;
import com.almerex.instadownload.ui.Section;
import com.almerex.instadownload.ui.fragments.BaseInstaFragment;
import com.almerex.instadownload.ui.navigation.NavigationMenu;

import java.util.HashMap;

public class MainActivity extends InstaActivity {

	/**
	 * Kept as a field so the lifecycle overrides below can forward each event to the hosted tab
	 * activities.
	 */
	LocalActivityManager mLocalActivityManager;
	/**
	 * Static and filled only in onCreate, so the static dialog methods need an instance created
	 * first.
	 */
	static Context mContext;
	static Context mParentConext;
	public static TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the return and next extras, locks portrait and builds the navigation bar, but only
		// when an action bar exists; every getNavigationBar() call below relies on that bar being
		// present.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initialize();
		GridViewConf();

		AdView mAdView = (AdView)findViewById(R.id.adView);
		 
        AdRequest adRequest = new AdRequest.Builder().build();
 
        mAdView.loadAd(adRequest);
		
		// The window context is used so the static dialogs can attach to this activity's window.
		mParentConext = this.getWindow().getContext();
		mContext = getBaseContext();

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// With singleMode false the manager lets several tab activities stay alive at once, not
		// just the visible one.
		mLocalActivityManager = new LocalActivityManager(this, false);
		// The manager has to be created before tabHost.setup receives it, because tabs whose
		// content is an Intent are started through it.
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(mLocalActivityManager);

		// Home Tab
		setupTab(HomeActivity.class, "home", "Home", R.drawable.home);
		// Search Tab
		setupTab(SearchActivity.class, "search", "Search",
				R.drawable.search_bottom);
		// Me Tab
		setupTab(UserWallActivity.class, "user", "User", R.drawable.user_icon);
		// Favorite Tab
		setupTab(UserLikedActivity.class, "favorite", "Favorite",
				R.drawable.favorite);
		// Contacts Tab
		setupTab(ContactsActivity.class, "contacts", "Contacts",
				R.drawable.contacts);
		// Download Tab
		setupTab(DownloadActivity.class, "download", "Download",
				R.drawable.download);

		// Tab ids are the titles passed to setupTab, such as "Home", not the lowercase tags. Only
		// the Search tab shows the search field. The Contacts and Download names match none of the
		// save or reset branches, so those buttons do nothing on those tabs.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("Home")) {
					Constants.current_Activity = "HomeActivity";
					getNavigationBar().VisibleSearch(false);
				}
				if (tabId.equals("User")) {
					Constants.current_Activity = "UserWallActivity";
					getNavigationBar().VisibleSearch(false);
				}
				if (tabId.equals("Favorite")) {
					Constants.current_Activity = "UserLikedActivity";
					getNavigationBar().VisibleSearch(false);
				}

				if (tabId.equals("Download")) {
					Constants.current_Activity = "DownloadActivity";
					getNavigationBar().VisibleSearch(false);
				}

				if (tabId.equals("Search")) {
					Constants.current_Activity = "SearchActivity";
					getNavigationBar().VisibleSearch(true);
				}

				if (tabId.equals("Contacts")) {
					Constants.current_Activity = "ContactsActivity";
					getNavigationBar().VisibleSearch(false);
				}
			}
		});

		// The listener was attached after the tabs were added, so the first Home selection never
		// reached it; the search field is hidden here instead.
		getNavigationBar().VisibleSearch(false);
	}
	private void GridViewConf()
	{
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Columns assume about 120 px per cell: a 720 x 1280 screen gives 720 / 120 = 6
			// columns and 1280 / 120 = 10 for landscape. Integer division drops the remainder.
			GridViewConfig.countColumn  = metrics.widthPixels / 120;
			GridViewConfig.countLandscape = metrics.heightPixels / 120;
			
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * The TAG argument is not used; title becomes the tab id that onTabChanged compares against.
	 */
	private void setupTab(final Class<?> ccls, final String TAG,
			final String title, final Integer iconId) {

		final Intent intent = new Intent().setClass(this, ccls);
		// Each tab gets its own inflated indicator view holding only the icon, so the title text
		// is not shown.
		View tabview = LayoutInflater.from(this).inflate(R.layout.custom_tab,
				null);

		ImageView img = (ImageView) tabview.findViewById(R.id.icon);
		if (iconId != null)
			img.setImageDrawable(getResources().getDrawable(iconId));

		TabHost.TabSpec setContent = tabHost.newTabSpec(title)
				.setContent(intent);

		setContent.setIndicator(tabview);

		tabHost.addTab(setContent);
	}
	
	static Dialog dialogLogout;
	static Dialog dialogAbout;
	/**
	 * Loads the site's logout page in an embedded WebView with JavaScript on. The page's cookies
	 * are then cleared in the shared WebView session.
	 */
	public static void showUrlLogut(){
		// dialogLogout is static, so a second call replaces it, and the close button then
		// dismisses only the newest dialog.
		dialogLogout = new Dialog(mParentConext);
    	dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLogout.setContentView(R.layout.dialog_logout);
	    
	    final WebView webView = (WebView) dialogLogout.findViewById(R.id.dialog_showurl_webview);
	    TextView title = (TextView) dialogLogout.findViewById(R.id.dialog_showurl_title);
	    title.setText("Logout");
	           
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setWebChromeClient(new WebChromeClient(){
	        @Override
	    	public void onProgressChanged(WebView view, int newProgress) {
	    	}
	    });
	            
	    // Setting any WebViewClient keeps redirects inside this WebView instead of handing them to
	    // an external browser.
	    webView.setWebViewClient(new WebViewClient()
	    {
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
	        }
	                
	    });
	           
			webView.loadUrl("https://instagram.com/accounts/logout/");       	   
			Button bntClose = (Button) dialogLogout.findViewById(R.id.dialog_showurl_bntClose);
			bntClose.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
				dialogLogout.dismiss();
					
				}
			});
			dialogLogout.show();
	}
	
	/**
	 * Builds a new About dialog on every call. The Rate and Close buttons both just dismiss it.
	 */
	public static void showAbout(){
		dialogAbout = new Dialog(mParentConext);
    	dialogAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAbout.setContentView(R.layout.dialog_about);
	    
	    TextView title = (TextView) dialogAbout.findViewById(R.id.dialog_showurl_title);
	    title.setText("InstaDownload");
	    
		Button bntClose = (Button) dialogAbout.findViewById(R.id.dialog_showurl_bntClose);
		Button bntRate = (Button) dialogAbout.findViewById(R.id.dialog_showurl_bntRate);
		bntClose.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
			dialogAbout.dismiss();
				
			}
		});
		
		bntRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			dialogAbout.dismiss();	
			}
		});
		dialogAbout.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	  
	}
	
	// The tab activities get their lifecycle from the manager, which gets it from here.
	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the tab activities are being paused for good along
		// with this one.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	@Override
	public void enterFullScreenMode() {
		// Don't do anything. Root activities don't goto full screen
	}

	@Override
	public void exitFullScreenMode() {
		// Don't do anything. Root activities don't exit from full screen
	}

	/**
	 * Because this override creates no fragment, the inherited currentFragment stays null, so
	 * InstaActivity.onActivityResult passes results to no fragment.
	 */
	@Override
	public <F extends BaseInstaFragment> void navigateTo(
			Class<F> fragmentClass, Section section, Bundle arguments,
			boolean addToBackStack) {
		// Don't do anything. Root activities don't navigate between fragments.
	}

	@Override
	public <A extends InstaActivity> void navigateTo(Class<A> activityClass,
			boolean isFinish, Section section, Bundle arguments) {
		// Don't do anything. Root activities don't navigate between activities.
	}

	@Override
	public <B extends InstaActivity> void navigateTo(Class<B> activityClass,
			HashMap arguments, boolean isFinish, Section section) {
		// Don't do anything. Root activities don't navigate between activities.
	}

	@Override
	public void exit() {
		// Don't do anything. Root activities don't exit.
	}

	@Override
	public void showProgress() {
		// Don't do anything. Root activities don't have a progress bar.
	}

	@Override
	public void hideProgress() {
		// Don't do anything. Root activities don't have a progress bar.
	}

	/**
	 * LEFT mode is passed on to InstaActivity's initializeNavigationMenu, which builds the menu
	 * that the bar's left button opens.
	 */
	private void initialize() {
		// initialize the navigation menu
		initializeNavigationMenu(NavigationMenu.Mode.LEFT);
	}

	@Override
	public void onBackPressed() {
		// This ends the whole process at once, so a back press never runs the pause, stop and
		// destroy forwarding above.
		android.os.Process.killProcess(android.os.Process
				.myPid());
	}

	@Override
	protected int getContainerId() {
		// Don't do anything. Root activity doesn't have a specific container.
		return 0;
	}

}
