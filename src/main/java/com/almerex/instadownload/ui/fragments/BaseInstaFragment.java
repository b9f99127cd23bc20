/*
 * Gives the app's fragments a shared image loader and a link to their hosting activity as a
 * NavigationController. onAttach sets up the loader, stores the activity cast to the controller
 * interface, and then calls applyStyles, which subclasses can override. onDetach clears the
 * controller, so getNavigationController returns null outside attach/detach. runDelayed runs a
 * task once after a delay.
 */
package com.almerex.instadownload.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.almerex.instadownload.ui.navigation.NavigationController;

/**
 * Base class for the app's fragments. Holds the navigation controller (the hosting activity)
 * and the image loader object.
 */
public abstract class BaseInstaFragment extends Fragment {
    /**
     * Holds the ImageLoader singleton; it is fetched and initialised again on every attach.
     */
    public ImageLoader imageLoader;

    private NavigationController navigationController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        initImageLoader();

        // If the activity does not implement NavigationController, the cast fails, only a log line
        // is written, and the controller stays null.
        try {
            navigationController = (NavigationController) activity;
        } catch (ClassCastException ex) {
            Log.v("The activity is not an instance of a NavigationController", ex.getMessage());
        }

        // Runs last, so overrides already have the image loader and the controller.
        applyStyles();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it; the next onAttach
        // sets it again.
        navigationController = null;
    }

    /**
     * Returns false by default, meaning the fragment did not handle the back press; subclasses
     * override it to handle one.
     */
    public boolean onBackPressed() {
        return false;
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public void refresh(Bundle arguments) {
        setArguments(arguments);
    }

    public void applyStyles() {
        // subclasses may override
    }

    public void runDelayed(Runnable run, long millis) {
        // The tick interval equals the whole duration, so onTick does nothing and onFinish fires
        // once after millis. The timer posts through a Handler, so the calling thread must have a
        // Looper.
        new CountDownTimer(millis, millis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
                run.run();
            }
        }.start();
    }
}
