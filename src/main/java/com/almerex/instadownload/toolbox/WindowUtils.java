package com.almerex.instadownload.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class WindowUtils {

    /**
     * A spinning progress dialog for the activity; the caller shows and hides it.
     */
    public static Dialog buildProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        return dialog;
    }
}
