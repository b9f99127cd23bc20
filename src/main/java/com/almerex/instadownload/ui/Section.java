package com.almerex.instadownload.ui;

/**
 * The sections of the app as the navigation names them.
 */
public enum Section {
    EDIT_PROFILE,
    REGULATIONS
}
