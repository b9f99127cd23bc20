/*
 * Puts a custom view, inflated from a layout id, into the host activity's action bar and wires
 * that view's buttons, search field and left/right action holders. initialize must run first: it
 * creates baseView, which every search, save, reset and action method looks up children in. show,
 * hide and remove act on the action bar directly and do nothing when the activity has none.
 * VisibleSearch and setSearchAction share the searchView and search fields.
 */
package com.almerex.instadownload.ui.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.ui.activities.SearchActivity;

/**
 *  The NavigationBar API is responsible for managing the current navigation bar
 */
public class NavigationBar {

    private Activity activity;
    private int layoutResourceId;
    /**
     * Null until initialize runs; methods that look up children in it need it set.
     */
    private View baseView;
    AutoCompleteTextView searchView;
    ImageButton search;

    public NavigationBar(Activity activity, int layoutResourceId) {
        this.activity = activity;
        this.layoutResourceId = layoutResourceId;
    }

    public void initialize() {
        // Inflated with no parent, so the view is only placed when it is set as the action bar's
        // custom view.
        baseView = View.inflate(activity, layoutResourceId, null);

        // Unlike show, hide and remove, this has no null check, so the activity's theme must
        // provide an action bar.
        ActionBar actionBar = activity.getActionBar();
        // Hides the home icon and title and turns on custom-view display, so the inflated view
        // takes the bar's space.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(baseView);
        actionBar.show();
    }

    /**
     * VI must not be null, because comparing it with false unboxes it. False uses GONE, so the
     * field and button also give up their layout space; true makes both visible.
     */
    public void VisibleSearch(Boolean VI) {
        searchView = (AutoCompleteTextView) baseView.findViewById(R.id.autoCompleteSearchTag);
        search = (ImageButton) baseView.findViewById(R.id.search_tag_text);
        if (VI == false) {
            searchView.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchAction() {
        search = (ImageButton) baseView.findViewById(R.id.search_tag_text);
        searchView = (AutoCompleteTextView) baseView.findViewById(R.id.autoCompleteSearchTag);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only while Constants.current_Activity is "SearchActivity"; on
                // any other screen the click does nothing. The text is read at click time, not
                // when the listener is set.
                if (Constants.current_Activity.equals("SearchActivity")) {
                    SearchActivity.SearchWithKey(searchView.getText().toString());
                }

            }
        });
    }

    public void setSaveAction(View.OnClickListener saveAction) {
        Button menu_save = (Button) baseView.findViewById(R.id.menu_save);
        menu_save.setOnClickListener(saveAction);
    }

    public void setResetAction(View.OnClickListener resetAction) {
        Button menu_reset = (Button) baseView.findViewById(R.id.menu_reset);
        menu_reset.setOnClickListener(resetAction);
    }

    public void setActionTitle(String title) {
    }

    public void setLeftAction(View view, View.OnClickListener action) {
        ViewGroup leftActionHolder = (ViewGroup) baseView.findViewById(R.id.action_left_holder);
        // Clears the holder first, so repeated calls swap the view instead of stacking views.
        leftActionHolder.removeAllViews();
        leftActionHolder.addView(view);
        // The listener is on the holder, so a tap anywhere in it triggers the action, not only on
        // the added view.
        leftActionHolder.setOnClickListener(action);
    }

    public void setRightAction(View view, View.OnClickListener action) {
        ViewGroup rightActionHolder = (ViewGroup) baseView.findViewById(R.id.action_right_holder);
        rightActionHolder.removeAllViews();
        rightActionHolder.addView(view);
        rightActionHolder.setOnClickListener(action);
    }

    public void setLeftActionButton(int resourceId, View.OnClickListener action) {
        // Sets only the holder's click listener; any view already in the holder stays.
        baseView.findViewById(R.id.action_left_holder).setOnClickListener(action);
    }

    public void setRightActionButton(int resourceId, View.OnClickListener action) {
        baseView.findViewById(R.id.action_right_holder).setOnClickListener(action);
    }

    public void show() {
        ActionBar actionBar = activity.getActionBar();

        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void remove() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            // Removes only the action bar's tabs; the custom view and the bar's visibility stay as
            // they are.
            actionBar.removeAllTabs();
        }

    }

    public void hide() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            activity.getActionBar().hide();
        }
    }
}
