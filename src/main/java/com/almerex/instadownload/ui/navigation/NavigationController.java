package com.almerex.instadownload.ui.navigation;

import android.os.Bundle;

import com.almerex.instadownload.ui.Section;
import com.almerex.instadownload.ui.activities.InstaActivity;
import com.almerex.instadownload.ui.fragments.BaseInstaFragment;

import java.util.HashMap;

/**
 * Defines the entry point of the navigation. It is implemented by the activity hosting the
 * fragments.
 */
public interface NavigationController {

    public static final String RETURNACTIONNAME = "return";
    public static final String NEXTACTIONNAME = "next";
    public static final String MAINACTIVITYNAME = "MainActivity";
    public static final String STARTACTIVITYNAME = "LoadingActivity";


    /**
     * Moves the current navigation flow to the given activity for the given section.
     *
     * @param section      The target section
     * @param data         The data that drives the target section
     */
    public <A extends InstaActivity> void navigateTo(Class<A> activity, boolean closeCurrent, Section section, Bundle data);

    /**
     * Same as the Bundle overload, but data arrives as a raw HashMap and comes before closeCurrent
     * in the argument list.
     */
    public <A extends InstaActivity> void navigateTo(Class<A> activity, HashMap hmData, boolean closeCurrent, Section section);

    /**
     * Targets a fragment class instead of an activity. BaseInstaFragment's onAttach casts the host
     * to this interface, so a host that does not implement it leaves its fragments with a null
     * controller.
     */
    public <F extends BaseInstaFragment> void navigateTo(Class<F> targetFragment, Section section, Bundle params, boolean returnToPrevious);

    public NavigationBar getNavigationBar();

    public NavigationMenu getNavigationMenu();

    public void showProgress();

    public void hideProgress();

    public void enterFullScreenMode();

    public void exitFullScreenMode();

    public void exit();

    public Class getClassFromName(String className);

}
