package com.almerex.instadownload.ui.fragments;

/**
 * Content of the right sliding menu. Only NavigationMenu's RIGHT and LEFT_RIGHT modes create it,
 * and the app uses LEFT, so it shows nothing of its own.
 */
public class RightMenuFragment extends BaseInstaFragment {
}
