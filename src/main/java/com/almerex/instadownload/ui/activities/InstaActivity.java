package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.log.Logger;
import com.almerex.instadownload.toolbox.WindowUtils;
import com.almerex.instadownload.ui.Section;
import com.almerex.instadownload.ui.fragments.BaseInstaFragment;
import com.almerex.instadownload.ui.navigation.NavigationBar;
import com.almerex.instadownload.ui.navigation.NavigationController;
import com.almerex.instadownload.ui.navigation.NavigationMenu;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base for the app's activities. It holds the navigation bar, the navigation menu, the progress
 * dialog and the fragment last shown through navigateTo, and implements NavigationController on
 * top of them.
 */
public abstract class InstaActivity extends Activity implements NavigationController {

	Context mContext;

	/**
	 * The progress dialog
	 */
	private Dialog progressDialog;

	/**
	 * The navigation bar
	 */
	private NavigationBar navigationBar;

	/**
	 * navigation left and right menus
	 */
	private NavigationMenu navigationMenu;

	/**
	 * The section as per UI paradignms
	 */
	protected Section currentSection;

	/**
	 * The indicator for return from next action class
	 */
	protected Class<?> returnActionClass = null;

	/**
	 * The indicator for request for the next action
	 */
	protected Class<?> nextActionClass = null;

	/**
	 * The current fragment instance
	 */
	protected BaseInstaFragment currentFragment;

	/**
	 * The ID for the fragment container
	 * 
	 * @return The ID of the view that contains the fragments
	 */
	protected abstract int getContainerId();

	/**
	 * Initialize the navigation menu. see {@link NavigationMenu} for mode
	 * descriptions.
	 * 
	 * @param mode
	 *            The mode to initialize for
	 */
	public void initializeNavigationMenu(NavigationMenu.Mode mode) {
		this.navigationMenu = new NavigationMenu(this, mode);
		this.navigationMenu.initialize();

		// determine if menu(s) are enabled
		determineMenuAvailabilityOnNavigate(currentFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// initialize incoming extra from
		Bundle extras = getIntent().getExtras();

		mContext = getBaseContext();

		// determine return action
		try {
			// getExtras() returns null when the launching intent carried no extras. The
			// NullPointerException from getString is caught, so a missing bundle leaves
			// returnActionClass null.
			returnActionClass = getClassFromName(extras
					.getString("return"));
		} catch (NullPointerException e) {
			// do nothing
		}

		// determine request for next activity
		try {
			nextActionClass = getClassFromName(extras
					.getString("next"));
		} catch (NullPointerException e) {
			// do nothing
		}

		// lock the screen to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// initialize the navigation bar
		if (getActionBar() != null) {
			// The bar is built only when the window has an action bar; otherwise navigationBar
			// stays null.
			this.initializeNavigationBar();
		}
	}

	/**
	 * Initialize the navigation bar
	 */
	public void initializeNavigationBar() {
		// An existing bar is reused, so calling this again reinitializes it rather than creating a
		// second one.
		if (navigationBar == null) {
			navigationBar = new NavigationBar(this, R.layout.view_action_bar);
		}

		// initialize the navigation bar
		navigationBar.initialize();
		
		navigationBar.setSaveAction(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dispatches on the name held in Constants.current_Activity, which MainActivity's
				// tab listener sets. Names with no branch here, such as "DownloadActivity" and
				// "ContactsActivity", make the button do nothing.
				if(Constants.current_Activity.equals("HomeActivity")){
					HomeActivity.saveImage();
				}
				else if(Constants.current_Activity.equals("UserWallActivity")){
					UserWallActivity.saveImage();
				}
				else if(Constants.current_Activity.equals("UserLikedActivity")){
					UserLikedActivity.saveImage();
				}
				else if(Constants.current_Activity.equals("SearchActivity")){
					SearchActivity.saveImage();
				}
			}
		});
		
		navigationBar.setResetAction(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Same dispatch as the save action, calling the static Reload of the tab activity
				// named in Constants.current_Activity.
				if(Constants.current_Activity.equals("HomeActivity")){
					HomeActivity.Reload();
				}
				else if(Constants.current_Activity.equals("UserWallActivity")){
					UserWallActivity.Reload();
				}
				else if(Constants.current_Activity.equals("UserLikedActivity")){
					UserLikedActivity.Reload();
				}
				else if(Constants.current_Activity.equals("SearchActivity")){
					SearchActivity.Reload();
				}
			}
		});
		navigationBar.setSearchAction();
		// set the left icon and associated action
		navigationBar.setLeftActionButton(R.drawable.showmenu,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu is looked up when the button is clicked, so
						// initializeNavigationMenu may create it after this listener is set.
						getNavigationMenu().showLeftMenu();
					}
				});

		// set the right icon and associated action
		navigationBar.setRightActionButton(R.drawable.map,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getNavigationMenu().showRightMenu();
					}
				});
	}

	/**
	 * Make full screen
	 */
	@Override
	public void enterFullScreenMode() {
		navigationBar.hide();
	}

	/**
	 * reduce full screen
	 */
	@Override
	public void exitFullScreenMode() {
		navigationBar.show();
	}

	/**
	 * Retrieve the navigation bar
	 * 
	 * @return The navigation bar
	 */
	@Override
	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	/**
	 * Retrieve the navigation menu
	 * 
	 * @return The navigation menu
	 */
	@Override
	public NavigationMenu getNavigationMenu() {
		return navigationMenu;
	}

	/**
	 * Navigate to a sub-screen
	 * 
	 * @param fragmentClass
	 *            The fragment to navigate to
	 * @param section
	 *            The section in which the newly loaded fragment belongs to
	 * @param arguments
	 *            Optional parameters
	 * @param addToBackStack
	 *            If set to true, this flag enables popping of this fragment
	 *            when back button is pressed.
	 * @see InstaActivity#onBackPressed()
	 */
	@Override
	public <F extends BaseInstaFragment> void navigateTo(
			Class<F> fragmentClass, Section section, Bundle arguments,
			boolean addToBackStack) {

		if (currentFragment != null)
			Logger.logMessage("current Fragment: "
					+ currentFragment.getClass().getName()
					+ " -Fragment class: "
					+ fragmentClass.getName());
		else
			Logger.logMessage("current Fragment : null ");

		boolean addToStack = true;
		// Navigating to the class already shown still replaces it with a fresh instance but adds
		// no further back-stack entry. Repeated visits to one screen therefore need only one back
		// press to leave it.
		if (currentFragment != null
				&& currentFragment.getClass().equals(fragmentClass)) {
			addToStack = false;
		}

		try {
			// newInstance needs an accessible no-argument constructor. If it throws, the exception
			// is only printed and currentFragment keeps its previous value.
			currentFragment = fragmentClass.newInstance();

			if (arguments != null) {
				Logger.logMessage("navigateTo arguments != null");
				currentFragment.setArguments(arguments);
			}

			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(getContainerId(), currentFragment);
			if (addToBackStack && addToStack) {
				fragmentTransaction.addToBackStack(null);
			}

			// commitAllowingStateLoss lets navigation run after onSaveInstanceState without
			// throwing. The change may then be lost if the activity is recreated.
			fragmentTransaction.commitAllowingStateLoss();

			// determine menu availability
			determineMenuAvailabilityOnNavigate(fragmentClass);
			Logger.logMessage("navigateTo arguments try end ");
			Logger.logMessage("addToStack : " + addToStack);

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wrapper for starting an activity
	 * 
	 * @param activityClass
	 *            The activityClass associated with a hierarchy object
	 * @param isFinish
	 *            Indicator to initiate a finish on the current activity, true
	 *            to finish
	 */
	@Override
	public <A extends InstaActivity> void navigateTo(Class<A> activityClass,
			boolean isFinish, Section section, Bundle arguments) {
		// Create a new intent
		Intent intent = new Intent(this, activityClass);

		// These extras become the target's intent extras, where InstaActivity.onCreate reads
		// "return" and "next".
		if (arguments != null) {
			intent.putExtras(arguments);
		}

		// start the other activity
		startActivity(intent);

		// finish the current activity
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Wrapper for starting an activity
	 * 
	 * @param activityClass
	 * @param arguments
	 * @param isFinish
	 * @param section
	 */
	@Override
	public <A extends InstaActivity> void navigateTo(Class<A> activityClass,
			HashMap arguments, boolean isFinish, Section section) {
		// Create a new intent
		Intent intent = new Intent(this, activityClass);

		if (arguments != null) {

			Iterator myVeryOwnIterator = arguments.keySet().iterator();
			while (myVeryOwnIterator.hasNext()) {
				String key = (String) myVeryOwnIterator.next();
			}
		}

		// start the other activity
		startActivity(intent);

		// finish the current activity
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Resolve a class name to an activity class
	 * 
	 * @param name
	 *            The name for lookup
	 * @return The activity class retrieved
	 */
	@Override
	public Class getClassFromName(String name) {

		// Only "MainActivity" resolves to a class; every other name, and null, yields null.
		Class<?> activityClass = null;

		if (name != null) {
			if (name.equals("LoadingActivity")) {
			}

			if (name.equals("MainActivity")) {
				activityClass = MainActivity.class;
			}

		}

		return activityClass;

	}

	/**
	 * Exit's current activity
	 */
	@Override
	public void exit() {
		finish();
	}

	/**
	 * On Activity results, switch between the relative method in the fragments
	 * 
	 * @param requestCode
	 *            The request code for search
	 * @param resultCode
	 *            The result code
	 * @param data
	 *            The intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded to the fragment last shown by navigateTo. With none shown, they
		// stop here.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void showProgress() {
		// The dialog is built on first use and reused by later calls and by hideProgress.
		if (progressDialog == null) {
			progressDialog = WindowUtils.buildProgressDialog(this);
		}
		try {
			progressDialog.show();
		} catch (Exception e) {
		}

	}

	@Override
	public void hideProgress() {
		// dismiss releases the dialog's window; the instance stays for showProgress to show again.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Capture back press on the current activity
	 */
	@Override
	public void onBackPressed() {
		Logger.logMessage("onBackPressed");
		// The fragment gets the back press first, and returning true consumes it. Otherwise the
		// default handling runs, and currentFragment is cleared because it may no longer be the
		// fragment on screen.
		if (currentFragment == null || !currentFragment.onBackPressed()) {
			super.onBackPressed();
			currentFragment = null;
		}
	}

	/**
	 * Determine the menu availability on navigation
	 * 
	 * @param fragmentClass
	 *            The fragment that is loaded
	 */
	private <F extends BaseInstaFragment> void determineMenuAvailabilityOnNavigate(
			Class<F> fragmentClass) {

		if (navigationMenu == null) {

		}

	}

	private void determineMenuAvailabilityOnNavigate(Fragment fragment) {

	}

	private BaseInstaFragment getCurrentFragment() {
		FragmentManager fragmentManager = this.getFragmentManager();
		// Requires at least one back-stack entry; with none, the index is -1 and
		// getBackStackEntryAt throws.
		String tag = fragmentManager.getBackStackEntryAt(
				fragmentManager.getBackStackEntryCount() - 1).getName();

		BaseInstaFragment currentFragment = (BaseInstaFragment) fragmentManager
				.findFragmentByTag(tag);

		return currentFragment;
	}

}
